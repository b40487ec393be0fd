/*
 * Writes a bitmap as a PNG on a new background thread and reports the outcome on the activity's UI
 * thread through SaveImageCallback. On Android 10 and later the image goes into MediaStore under a
 * DCIM subfolder named after the last segment of dirPath. Earlier versions write a temp-named file
 * straight into dirPath and can ask PhotoAlbumHelper to scan it. The save path never calls
 * recycleBitmap, so the caller keeps ownership of the bitmap.
 */
package app.image.save;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import photoalbum.PhotoAlbumHelper;
import uri.UriPathUtils;

public class ImageSaver {

    /**
     * Skips null or already recycled bitmaps, but requests a garbage collection in every case.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * Returns at once while the work runs on its own thread; needAlbumInsert only affects the
     * branch for versions before Android 10.
     */
    public static void saveImage(final Activity activity, final String dirPath, final String prefix,
                                 final Bitmap bitmap, final boolean needAlbumInsert,
                                 final SaveImageCallback callback) {
        // 开启一个新线程来进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Android 10 及以上通过 MediaStore 保存
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveToMediaStore(activity, dirPath, prefix, bitmap, callback);
                    return;
                }

                File dirFile = new File(dirPath);
                // A failed mkdirs is reported as onFailure rather than onError, because there is
                // no IOException to pass on.
                if(!dirFile.exists() || !dirFile.isDirectory()) {
                    boolean createSuccess = dirFile.mkdirs();
                    if(!createSuccess) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                        return;
                    }
                }

                try {
                    // The name is prefix plus a generated number plus .png, so repeated saves
                    // create new files instead of overwriting. File.createTempFile requires the
                    // prefix to be at least three characters.
                    final File imageFile = File.createTempFile(prefix, ".png", dirFile);
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    try {
                        // format 图片格式
                        // quality 图片质量
                        // stream 保存图片的输出流
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        // Runs even when compress throws, so the stream is closed before any
                        // onError callback.
                        fos.close();
                    }

                    if (needAlbumInsert) {
                        PhotoAlbumHelper.scanFiles(activity, imageFile);
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 恢复主线程，才能执行对应的UI任务
                            callback.onSuccess(imageFile);
                        }
                    });
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }

            }
        }).start();
    }

    private static void saveToMediaStore(Activity activity, String dirPath,
                                         String prefix, Bitmap bitmap, SaveImageCallback callback) {
        // contentValues data
        String realName = prefix + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, realName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // 存储到DCIM下与dirPath最后一级同名的目录
        int realStart = dirPath.lastIndexOf("/");
        if(realStart > 0 && realStart == dirPath.length() - 1) {
            realStart--;
            realStart = dirPath.substring(0, realStart).lastIndexOf("/");
        }
        String relativePath = dirPath.substring(realStart + 1);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + relativePath);
        ContentResolver resolver = activity.getContentResolver();
        String state = Environment.getExternalStorageState();
        final Uri uri;
        // Uses the external images collection when shared storage is mounted, and the internal one
        // otherwise.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        // A null uri from insert is reported as onFailure, and nothing is written.
        if(uri == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
            return;
        }

        try {
            // 通过Uri图片地址获取输出流
            OutputStream bufferedInputStream = resolver.openOutputStream(uri);
            try {
                // 写入数据
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedInputStream);
                if(bufferedInputStream != null) {
                    bufferedInputStream.flush();
                }
            } finally {
                if(bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 通过uri再次换取实际的图片存储路径
                    String imagePath = UriPathUtils.getPath(activity, uri);
                    if(imagePath == null) {
                        callback.onFailure();
                        return;
                    }
                    File imageFile = new File(imagePath);
                    callback.onSuccess(imageFile);
                }
            });



        } catch (final IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }
}
