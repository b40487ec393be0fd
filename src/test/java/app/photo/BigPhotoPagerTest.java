/*
 * Opens BigPhotoActivity from two screens, each time from a copy of the intent made by a parcel
 * round trip in open. From PublishActivity, the test answers the picker with three picked items,
 * taps the second, pages to the third and deletes it through the confirm dialog. It then passes
 * the preview's result back to the publish screen. From DynamicDetailActivity, it turns stored
 * dynamic 1 into one with a real PNG in the cache, taps the picture, long-presses it and chooses
 * save, then checks the MediaStore insert. Each test runs between the login in the before-method
 * and the logout in the after-method.
 */
package app.photo;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.community.photo.BigPhotoActivity;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.app.community.publish.view.PublishActivity;
import com.melnerio.core.auth.AuthModel;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CustomItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

/**
 * The big-photo pager as the app opens it: from the publish screen, a tap on a picked picture
 * shows the pictures from that one, and the user pages to another and deletes it; from a
 * dynamic's page, a long press on its picture saves it to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class BigPhotoPagerTest {

    @Before
    public void logIn() {
        login("13800000001", "abc123456");
    }

    @After
    public void logOut() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aPickedPictureIsPagedToAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // The read permission is granted before the add tile is tapped, because the test expects
        // that tap to start the picker for a result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent publishIntent = new Intent(app, PublishActivity.class).putExtra("worldId", 1L);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, publishIntent).setup().get();
        RecyclerView images = publish.findViewById(R.id.rv_images);
        // With nothing picked yet, child 0 is the add tile.
        images.getChildAt(0).performClick();
        ArrayList<CustomItem> picked = new ArrayList<>();
        for (String name : new String[]{"cat.png", "dog.png", "fox.png"}) {
            // Only these paths are compared later, so the files are never written.
            picked.add(new CustomItem(app.getCacheDir() + "/" + name, CustomItem.TYPE_IMAGE, "png"));
        }
        // Answers the pending picker request with RESULT_OK, the selection list and the mime type,
        // just as the picker would.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked)
                        .putExtra(Matisse.EXTRA_RESULT_MIME_TYPE, "image"));

        idle();
        // After the idle, children 0 to 2 are the picked pictures, so tapping child 1 opens the
        // pager on index 1 with the title 2/3.
        images.getChildAt(1).performClick();
        // The request is kept so that its intent can be used again when the preview's result is
        // delivered back to the publish screen.
        ShadowActivity.IntentForResult opened = shadowOf(publish).getNextStartedActivityForResult();
        BigPhotoActivity preview = open(opened.intent);
        ViewPager pager = preview.findViewById(R.id.pager);
        TitleBar title = preview.findViewById(R.id.title_bar);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title.getTitle().toString());

        pager.setCurrentItem(2);
        idle();
        assertEquals("3/3", title.getTitle().toString());
        preview.findViewById(R.id.iv_delete).performClick();
        idle();
        // Delete asks for confirmation through the screen's common dialog, and ok confirms it.
        preview.getDialogManager().getDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Three pictures minus the deleted one leaves 2 pages.
        assertEquals(2, pager.getAdapter().getCount());

        preview.finish();
        // Read after finish: the deleted third picture is missing, and the first two keep their
        // order. This can be checked against picked because the preview worked on a parcelled
        // copy.
        List<CustomItem> left = shadowOf(preview).getResultIntent().getParcelableArrayListExtra("key_img_url");
        assertEquals(List.of(picked.get(0).getPath(), picked.get(1).getPath()), List.of(left.get(0).getPath(), left.get(1).getPath()));
        shadowOf(publish).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        // The two pictures left, and the tile to add more.
        assertEquals(3, images.getAdapter().getItemCount());
    }

    @Test
    public void aDynamicsPictureIsSavedToTheAlbumOnALongPress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "cat.png");
        // A real 8 by 8 PNG, so the save has an image it can decode.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject media = new JsonObject();
        media.addProperty("resUrl", picture.getPath());
        media.addProperty("format", "png");
        media.addProperty("width", 8);
        media.addProperty("height", 8);
        // Changes the stored dynamic 1 before the detail screen loads it: type 2 and a one-entry
        // resource list that points at that file.
        JsonObject dynamic = ApiStandIn.current().store().find("dynamics", "dynamicId", 1);
        dynamic.addProperty("type", 2);
        dynamic.add("dynamicResList", new JsonArray());
        dynamic.getAsJsonArray("dynamicResList").add(media);
        Intent detailIntent = new Intent(app, DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", 1L).putExtra("extra_world_id", 1L);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, detailIntent).setup().get();
        // The detail loads asynchronously, so the test waits until the image list has laid out its
        // single child.
        idleUntil(() -> detail.findViewById(R.id.rv_image) != null && ((RecyclerView) detail.findViewById(R.id.rv_image)).getChildCount() == 1);
        ((RecyclerView) detail.findViewById(R.id.rv_image)).getChildAt(0).performClick();
        // The write permission is granted only now, just before the preview that saves the picture
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BigPhotoActivity preview = open(shadowOf(detail).getNextStartedActivity());

        preview.findViewById(R.id.image_view).performLongClick();
        idle();
        shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存到相册").performClick();
        // The save finishes later, so the test waits for its success toast instead of idling once.
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        // The album entry is stored as JPEG, even though the source is a PNG.
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    /** Opens the pager with a copy of the intent, as the system hands it (not the caller's own list). */
    private static BigPhotoActivity open(Intent intent) {
        // The round trip through a Parcel gives the preview its own list. Deleting in the preview
        // therefore leaves the caller's picked list unchanged.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        BigPhotoActivity preview = Robolectric.buildActivity(BigPhotoActivity.class, copy).setup().get();
        idle();
        return preview;
    }

    private static void idle() {
        // Runs every task already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
