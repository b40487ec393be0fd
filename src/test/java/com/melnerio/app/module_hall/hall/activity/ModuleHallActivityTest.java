package com.melnerio.app.module_hall.hall.activity;

import static com.melnerio.app.family.view.activity.FamilyHomeActivityTest.action;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

/** The owner's hall page: the hall and its members, and renaming it from the settings icon. */
@RunWith(RobolectricTestRunner.class)
public class ModuleHallActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    static ModuleHallActivity openHall(long hallId, long ownerUid) {
        Intent intent = new Intent().putExtra("key_hall_id", hallId).putExtra("key_owner_uid", ownerUid)
                .putExtra("key_other_uid", ownerUid);
        return Robolectric.buildActivity(ModuleHallActivity.class, intent).setup().get();
    }

    @Test
    public void theOwnerSeesTheHallAndRenamesIt() {
        login("13800000001", "abc123456");
        ModuleHallActivity hall = openHall(1, 100001);
        TextView name = hall.findViewById(R.id.tv_hall_name);
        TextView count = hall.findViewById(R.id.tv_member_count);
        idleUntil(() -> name.getText().length() > 0 && count.getText().toString().contains("2"));
        assertEquals("Ann的厅", name.getText().toString());
        assertEquals("成员列表（2人）", count.getText().toString());

        hall.findViewById(R.id.iv_setting).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();
        HallNameSettingActivity setting = Robolectric.buildActivity(HallNameSettingActivity.class, next).setup().get();
        EditText input = setting.findViewById(R.id.et_hall_name);
        assertEquals("Ann的厅", input.getText().toString());

        input.setText("一二三四五六七八九十一二三四五六");
        action(setting.getWindow().getDecorView(), 0).performClick();
        assertEquals("房间名不能超过15个字", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());

        input.setText("星河厅");
        action(setting.getWindow().getDecorView(), 0).performClick();
        idleUntil(setting::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河厅", ApiStandIn.current().store().find("halls", "hallId", 1).get("hallName").getAsString());
    }
}
