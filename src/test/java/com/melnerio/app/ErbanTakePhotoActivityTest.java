/*
 * Drives ErbanTakePhotoActivity through its gallery and camera flows by replaying the intents it
 * starts. A caller asks for a photo, the built photo screen starts a pick or capture, the test
 * feeds a result back, and crop finishes the crop screen and returns its result. Every outcome
 * reaches the one shared listener, which records a word per call in told and keeps the last
 * success in result. Hand-built callers and screens cover a screen destroyed while a newer one
 * picks and a screen recreated while its pick is open.
 */
package com.melnerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.melnerio.app.takephoto.model.TResult;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Taking a photo from the gallery or the camera: pick or capture, crop, and the caller gets the cropped and compressed image; backing out tells it so, also when an earlier screen is destroyed after the pick started or the screen is recreated while it is open. */
@RunWith(RobolectricTestRunner.class)
public class ErbanTakePhotoActivityTest {

    /**
     * One entry per listener call, so a one-element list shows the caller was told exactly once.
     */
    private final List<String> told = new ArrayList<>();
    private TResult result;

    /**
     * The same listener goes to every openGallery and openCamera call, so all screens in a test
     * report into this one list.
     */
    private final ErbanTakePhotoActivity.TakePhotoListener listener = new ErbanTakePhotoActivity.TakePhotoListener() {
        @Override
        public void takeSuccess(TResult taken) {
            result = taken;
            told.add("success");
        }

        @Override
        public void takeFail(TResult taken, String msg) {
            told.add("fail " + msg);
        }

        @Override
        public void takeCancel() {
            told.add("cancel");
        }
    };

    /**
     * Builds the photo screen from the intent the caller started; its setup is where the tests
     * then find the pick request.
     */
    private ErbanTakePhotoActivity openGallery() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ErbanTakePhotoActivity.openGallery(caller, listener);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ErbanTakePhotoActivity.class, started).setup().get();
    }

    /**
     * Writes a real 40x40 JPEG so the crop and compress steps get decodable input. The parent
     * directories are made first so the stream can be opened.
     */
    private static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Takes the crop screen the photo screen opened and taps its crop button. */
    private static void crop(ShadowActivity shadow) {
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop button is found by position: the third child of the first child of the content
        // root. A layout change in the crop screen would move it.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // Hands the crop screen's own result code and data back to the photo screen under the crop
        // request's intent.
        shadow.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    @Test
    public void aPickedPhotoIsCroppedAndCompressedForTheCaller() throws IOException {
        ErbanTakePhotoActivity screen = openGallery();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = jpeg(new File(screen.getCacheDir(), "gallery.jpg"));
        // The pick result carries a file Uri pointing at the JPEG just written.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        crop(shadow);

        assertEquals(List.of("success"), told);
        assertTrue(new File(result.getImage().getOriginalPath()).length() > 0);
        assertTrue(new File(result.getImage().getCompressPath()).length() > 0);
        // After a success the photo screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backingOutOfTheGalleryTellsTheCallerItWasCancelled() {
        ErbanTakePhotoActivity screen = openGallery();
        ShadowActivity shadow = shadowOf(screen);
        // A cancelled pick has no data. The caller must hear cancel, and the screen must finish.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), told);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickStartedBeforeTheEarlierScreenIsDestroyedStillReachesItsCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ErbanTakePhotoActivity.openGallery(caller, listener);
        // The first screen is built from the caller's intent, then openGallery builds a second.
        // Destroying the first afterwards must not stop the second's cancel from reaching the
        // listener.
        ActivityController<ErbanTakePhotoActivity> first = Robolectric.buildActivity(ErbanTakePhotoActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ShadowActivity shadow = shadowOf(openGallery());
        first.pause().stop().destroy();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), told);
    }

    @Test
    public void aPickOpenWhileTheScreenIsRecreatedIsCroppedForItsCaller() throws IOException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ErbanTakePhotoActivity.openGallery(caller, listener);
        ActivityController<ErbanTakePhotoActivity> screen = Robolectric.buildActivity(ErbanTakePhotoActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        // The pick intent is read before recreate. The assertNull below checks that the recreated
        // screen does not start a second pick.
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        screen.recreate();
        ShadowActivity shadow = shadowOf(screen.get());
        assertNull(shadow.peekNextStartedActivityForResult());
        File picked = jpeg(new File(screen.get().getCacheDir(), "gallery.jpg"));
        // The pick result goes to the recreated instance, which must still move on to the crop
        // request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Cancelling the crop reports cancel, not failure.
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), told);
    }

    @Test
    public void theCameraWritesThroughAUriItIsGrantedAndThePhotoIsCroppedForTheCaller() throws IOException {
        // The camera permission is granted up front, so the screen starts the capture straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ErbanTakePhotoActivity.openCamera(caller, listener);
        ErbanTakePhotoActivity screen = Robolectric.buildActivity(ErbanTakePhotoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // The capture output must be a content Uri with write permission granted, so another app
        // can write into it. The test writes the JPEG through that same Uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A capture result carries no data; the photo is read from the output Uri written above.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

        crop(shadow);
        assertEquals(List.of("success"), told);
        assertTrue(new File(result.getImage().getOriginalPath()).length() > 0);
    }
}
