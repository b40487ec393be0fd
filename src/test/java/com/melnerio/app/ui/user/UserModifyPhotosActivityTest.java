/*
 * Walks the album opened from the profile editor end to end: the user photo cell starts a picker,
 * whose result is a JPEG written by jpeg; the album then starts a crop screen, whose result leads
 * to an upload into the store's privatePhoto array. In edit mode, the delete mark on the new cell
 * removes that photo again. Each step takes the intent the album started and feeds its result back
 * with receiveResult, since Robolectric does not run those screens for the album. The grid always
 * holds one cell more than the album's photos: 2 with one photo, 1 with none.
 */
package com.melnerio.app.ui.user;

import static com.melnerio.app.team.view.NimTeamManagementActivityTest.withText;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.easyphoto.models.album.entity.Photo;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiStandIn;

/**
 * The photo album opened from the profile editor: a picked photo is cropped, uploaded and added to
 * the user's album; in edit mode its delete mark removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserModifyPhotosActivityTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void aPickedPhotoIsUploadedToTheAlbumAndDeletedFromIt() throws IOException {
        // Gets the user model before logging in, so it exists when the login happens; the wait
        // below then sees the user it cached.
        UserModel.get();
        login("13800000001", "abc123456");
        idleUntil(() -> UserModel.get().getCacheLoginUserInfo() != null);
        // Grants both storage permissions before the album opens, so no permission request stops
        // the picking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoModifyActivity editor = Robolectric.buildActivity(UserInfoModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoModifyActivity.class)
                        .putExtra("userId", 100001L)).setup().get();
        editor.findViewById(R.id.layout_photos).performClick();
        // The album is built from the intent the editor started for a result, so it gets the same
        // extras.
        UserModifyPhotosActivity album = Robolectric.buildActivity(UserModifyPhotosActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity shadow = shadowOf(album);
        GridView grid = album.findViewById(R.id.gridView);

        // Cell 0's photo view starts the picker; the wait covers the album starting it only after
        // any checks it makes.
        cell(grid, 0).findViewById(R.id.iv_user_photo).performClick();
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File picked = jpeg(new File(album.getCacheDir(), "gallery.jpg"));
        ArrayList<Photo> photos = new ArrayList<>();
        // Describes the written file as a 300 by 300 JPEG of its real length, matching the bitmap
        // jpeg creates.
        photos.add(new Photo("gallery.jpg", Uri.fromFile(picked), picked.getPath(), 0, 300, 300,
                picked.length(), 0, "image/jpeg"));
        // Hands the picked photo back under the extra key the picker's result uses.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        JsonObject user = ApiStandIn.current().store().find("users", "uid", 100001);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        // The upload adds exactly one entry to the user's privatePhoto array.
        assertEquals(1, ((JsonArray) user.get("privatePhoto")).size());

        withText(album.getWindow().getDecorView(), "编辑").performClick();
        // Cell 1 is the uploaded photo; its delete mark works only after edit mode is on.
        cell(grid, 1).findViewById(R.id.iv_photo_delete).performClick();
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals(0, ((JsonArray) user.get("privatePhoto")).size());
    }

    private static View cell(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        // A null convertView makes the adapter build a fresh view for the position, with the
        // adapter's click handlers bound to it.
        return adapter.getView(position, null, grid);
    }

    private static File jpeg(File file) throws IOException {
        // A fixed seed gives the same pixels every run.
        Random random = new Random(1);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // 0xFF000000 keeps each pixel opaque; nextInt(0xFFFFFF) picks the colour from 0 to
                // 0xFFFFFE.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; random pixels keep the compressed file well above empty.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
