/*
 * Drives PublishActivity under Robolectric for world 1. Text goes into the content field, and the
 * first cell of the image grid starts a picker for a result. The test answers that request with a
 * freshly written PNG in the Matisse result extras. The publish button's state is read before and
 * after the picture arrives, then the button is tapped. The outcome is checked in the dynamics
 * table of ApiStandIn's store, which holds one row before either test publishes. Tear-down logs
 * out so each test starts from its own login.
 */
package com.melnerio.app.community.publish.view;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CustomItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

/**
 * Publishing a dynamic in a world: text and a picture picked in the gallery; a publish the server
 * refuses leaves the button on, to try again.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aMemberPublishesTextAndAPictureInTheWorld() throws Exception {
        login("13800000002", "abc123456");
        // Storage read permission is granted before the screen is built, so the picker path
        // already has it when the image cell is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // worldId goes in as a long extra; the assertions below expect the stored dynamic to carry
        // worldId 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("worldId", 1L);
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        TextView publish = page.findViewById(R.id.tv_publish);
        ((TextView) page.findViewById(R.id.et_content)).setText("猫咪午睡");
        // With text but no picture, the button is still off; it turns on only after the picked
        // image is delivered.
        assertFalse(publish.isEnabled());

        RecyclerView images = page.findViewById(R.id.rv_images);
        // The first child of the image grid starts the picker for a result; the started intent is
        // taken back so the result can be delivered against that same request.
        images.getChildAt(0).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 ARGB bitmap compressed to PNG gives a real, decodable file at the path handed
            // back as the pick.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<CustomItem> picked = new ArrayList<>();
        picked.add(new CustomItem(picture.getPath(), CustomItem.TYPE_IMAGE, "png"));
        // The result carries what the screen reads from Matisse: the picked items under
        // EXTRA_RESULT_SELECTION and the mime type under EXTRA_RESULT_MIME_TYPE.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked)
                .putExtra(Matisse.EXTRA_RESULT_MIME_TYPE, "image"));
        assertTrue(publish.isEnabled());

        publish.performClick();
        // The store holds one dynamic before the tap, so a count of 2 means exactly one new row
        // was written.
        idleUntil(() -> ApiStandIn.current().store().all("dynamics").size() == 2);
        // The new row is picked by author uid 100002 and by content, then checked for world 1 and
        // for a single entry in dynamicResList, the one picture.
        List<JsonObject> dynamics = ApiStandIn.current().store().where("dynamics", d -> d.get("uid").getAsLong() == 100002
                && "猫咪午睡".equals(d.get("content").getAsString()));
        assertEquals(1, dynamics.size());
        assertEquals(1, dynamics.get(0).get("worldId").getAsLong());
        assertEquals(1, dynamics.get(0).getAsJsonArray("dynamicResList").size());
    }

    @Test
    public void aRefusedPublishCanBeTriedAgain() throws Exception {
        login("13800000001", "abc123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("worldId", 1L);
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ((RecyclerView) page.findViewById(R.id.rv_images)).getChildAt(0).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dog.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<CustomItem> picked = new ArrayList<>();
        picked.add(new CustomItem(picture.getPath(), CustomItem.TYPE_IMAGE, "png"));
        // The intent the image cell started is answered directly, with the same selection shape as
        // in the first test.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked)
                        .putExtra(Matisse.EXTRA_RESULT_MIME_TYPE, "image"));

        TextView publish = page.findViewById(R.id.tv_publish);
        publish.performClick();
        // Not a member of the world, so the server refuses the dynamic.
        idleUntil(() -> "加入世界后才能在世界发布动态".equals(ShadowToast.getTextOfLatestToast()));
        // Still one dynamic, so the refused publish stored nothing, and the button is enabled
        // again for another try.
        assertEquals(1, ApiStandIn.current().store().all("dynamics").size());
        assertTrue(publish.isEnabled());
    }
}
