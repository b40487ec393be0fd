package com.melnerio.app.family.view.activity;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import java.util.ArrayList;
import java.util.List;

/** The family home: a visitor joins an open family; a member leaves through the more menu. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    static FamilyHomeActivity open(String familyId) {
        Intent intent = new Intent().putExtra("KEY_EXTRA_1", familyId);
        FamilyHomeActivity activity = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        idleUntil(() -> activity.getMvpPresenter().getFamily() != null);
        return activity;
    }

    static JsonObject member(String familyId, long uid) {
        for (JsonObject m : ApiStandIn.current().store().where("familyMembers",
                row -> row.get("familyId").getAsString().equals(familyId) && row.get("uid").getAsLong() == uid)) {
            return m;
        }
        return null;
    }

    /** The title bar's actions in order (share, then more for members). */
    public static View action(View root, int index) {
        return actions(root).get(index);
    }

    public static List<View> actions(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        if (view.getTag() instanceof TitleBar.Action) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aVisitorJoinsAnOpenFamily() {
        login("13800000002", "abc123456");
        FamilyHomeActivity home = open("1");
        View join = home.findViewById(R.id.rl_join_family);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("加入成功.", ShadowToast.getTextOfLatestToast());
        assertNotNull(member("1", 100002));
    }

    @Test
    public void aMemberLeavesThroughTheMoreMenu() {
        login("13800000003", "abc123456");
        FamilyHomeActivity home = open("1");
        action(home.getWindow().getDecorView(), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu2).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        idleUntil(home::isFinishing);

        assertEquals("退出家族成功.", ShadowToast.getTextOfLatestToast());
        assertNull(member("1", 100003));
    }
}
