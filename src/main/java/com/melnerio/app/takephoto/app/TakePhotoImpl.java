/*
 * Starts the system camera or image picker for a result, then turns what comes back in
 * onActivityResult into file paths and reports them to the listener as a TResult, or reports a
 * failure. A single picture with crop options goes through the UCrop screen first, and its answer
 * returns to onActivityResult as a second result. Each path is compressed when a CompressConfig is
 * set. The fields set before the other screen starts are needed when its result arrives, so the
 * host must forward onCreate, onSaveInstanceState and onActivityResult for them to survive the
 * activity being recreated.
 */
package com.melnerio.app.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melnerio.app.takephoto.compress.CompressConfig;
import com.melnerio.app.takephoto.model.CropOptions;
import com.melnerio.app.takephoto.model.TImage;
import com.melnerio.app.takephoto.model.TResult;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera and the gallery through the system's screens, cropping through the app's crop
 * screen, compression in place: the result goes to the listener.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * Request codes tell onActivityResult which started screen is answering.
     */
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CAPTURE = 1002;
    private static final int REQUEST_MULTIPLE = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    /**
     * Where the final single picture is written, either by the camera, by the copy from the
     * gallery or by UCrop.
     */
    private Uri outPutUri;
    /**
     * The file the camera writes to: the same as outPutUri without crop, and a cache file when
     * cropping.
     */
    private Uri captureUri;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        // Without crop the camera writes straight to outPutUri, so onActivityResult finds source
        // equal to outPutUri and skips the copy.
        capture(outPutUri, null, outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // With crop the shot lands in a timestamped cache file, so UCrop reads from one file and
        // writes its result to outPutUri.
        File file = new File(activity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        capture(outPutUri, options, Uri.fromFile(file));
    }

    private void capture(Uri outPutUri, CropOptions options, Uri captureUri) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.captureUri = captureUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // captureUri's path is handed over through the app's ".fileprovider" authority, so it must
        // lie in a directory that provider shares; the camera app gets a content URI, not a file
        // path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(captureUri.getPath())));
        // Lets the camera app write to that content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        // Only the limit is kept: picked() stops at that many URIs, so choosing 5 with a limit of
        // 3 yields 3.
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // A limit of 1 or less asks the picker for a single picture.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, REQUEST_MULTIPLE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // If starting throws, for example because no app handles the intent, a failure is
            // reported instead of crashing.
            listener.takeFail(null, "没有可用的应用");
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // A non-null config makes onActivityResult write a compressed copy of every picture.
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores, under the keys onSaveInstanceState writes, the state the pending result
        // depends on.
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            captureUri = savedInstanceState.getParcelable("captureUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            limit = savedInstanceState.getInt("limit");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("captureUri", captureUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putInt("limit", limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the host's own requests pass by untouched.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAPTURE
                && requestCode != REQUEST_MULTIPLE && requestCode != UCrop.REQUEST_CROP) {
            return;
        }
        // Any result that is not OK, including from the crop screen, is reported as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            List<String> paths = new ArrayList<>();
            // Each picked content URI is copied into its own cache file, named by nanoTime, so
            // every result is a readable path that compress can decode.
            if (requestCode == REQUEST_MULTIPLE) {
                for (Uri uri : picked(data)) {
                    File file = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
                    copy(uri, file);
                    paths.add(file.getPath());
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop has written the cropped picture to outPutUri.
                paths.add(outPutUri.getPath());
            } else {
                // The gallery returns a content URI in the intent; the camera's picture is in the
                // saved captureUri.
                Uri source = requestCode == REQUEST_GALLERY ? data.getData() : captureUri;
                if (cropOptions != null) {
                    // Nothing is reported yet: UCrop answers with REQUEST_CROP, which reaches the
                    // branch above.
                    UCrop.of(source, outPutUri).start(activity);
                    return;
                }
                // After a camera shot without crop source equals outPutUri; a gallery picture is
                // copied into outPutUri's file.
                if (!source.equals(outPutUri)) {
                    copy(source, new File(outPutUri.getPath()));
                }
                paths.add(outPutUri.getPath());
            }
            List<TImage> images = new ArrayList<>();
            for (String path : paths) {
                TImage image = new TImage(path);
                // Without a config compressPath stays equal to the original path, as set by the
                // TImage constructor.
                if (compressConfig != null) {
                    image.setCompressPath(compress(path));
                }
                images.add(image);
            }
            listener.takeSuccess(TResult.of(images));
        } catch (Exception e) {
            // Any exception along the way, such as a null intent or an unreadable stream, becomes
            // a failure; String.valueOf turns a null message into "null".
            listener.takeFail(null, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Collects the chosen URIs: from ClipData when several were picked, otherwise the intent's
     * single URI, or none, which leads to an empty result.
     */
    private List<Uri> picked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private void copy(Uri from, File to) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; both streams close
            // through try-with-resources.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Scales the longest side down to maxPixel and lowers the JPEG quality until the file fits
     * maxSize (or the quality reaches 10); written beside the original with a "_c" suffix.
     */
    private String compress(String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that can't be decoded is left as it is and its own path returned.
        if (bitmap == null) {
            return path;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > compressConfig.getMaxPixel()) {
            // A 4000 x 3000 picture with maxPixel 1200 gives scale 0.3 and becomes 1200 x 900.
            float scale = compressConfig.getMaxPixel() / (float) longest;
            // Math.max(1, ...) keeps a very thin picture from being scaled to a zero width or
            // height.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality goes 90, 80 and on down to 10; if the bytes still exceed maxSize at 10 they are
        // written anyway.
        while (bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // Strips the last extension: "/cache/pick_1.jpg" becomes "/cache/pick_1_c.jpg"; a path
        // without one just gets "_c.jpg" appended.
        File out = new File(path.replaceAll("\\.\\w+$", "") + "_c.jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getPath();
    }
}
