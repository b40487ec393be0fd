package com.pelridor.erban.sadmin;

import static org.junit.Assert.assertEquals;

import com.melnerio.app.R;
import com.melnerio.app.Screens;
import com.melnerio.core.RoomSession;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStandIn;

/** The super admin's screen for the room they are in. */
@RunWith(RobolectricTestRunner.class)
public class RoomSAdminManagerActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @After
    public void logout() {
        RoomSession.await(AuthModel.get().logout());
    }

    @Test
    public void cancellingCloseRoomSendsNoCloseOperation() {
        RoomSession.login("13800000001");
        RoomSession.enter(100002);
        RoomSAdminManagerActivity admin = screens.open(RoomSAdminManagerActivity.class);

        admin.findViewById(R.id.stv_op_close_room).performClick();
        RoomSession.idle();
        admin.getDialogManager().getDialog().findViewById(R.id.btn_cancel).performClick();
        RoomSession.idle();

        assertEquals(0, ApiStandIn.current().store().all("superAdminOps").size());
    }
}
