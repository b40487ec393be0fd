/*
 * Static helpers that create album pickers from an Activity, Fragment or FragmentActivity, and
 * forward image saving, bitmap recycling, media scanning and selector setup to their helper
 * classes. Each picker factory passes isCamera and the listener to AlbumBuilder.createAlbum, maps
 * multiple onto setUseWidth, and returns the builder for the caller to finish.
 */
package photoalbum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnerio.library.easyphoto.builder.AlbumBuilder;

import java.io.File;

import albumlistener.AlbumListener;
import albumselector.AlbumSelector;
import app.image.save.ImageSaver;
import app.image.save.SaveImageCallback;
import mediascan.MediaFileScanner;

public class PhotoAlbumHelper {


    /**
     * 统一设置 AlbumBuilder,统一初始化 AlbumBuilder ,
     */
    public static AlbumBuilder newAlbumBuilder(Activity activity, boolean isCamera, boolean multiple, @NonNull AlbumListener listener) {
        return AlbumBuilder.createAlbum(activity, isCamera, listener).setUseWidth(multiple);
    }

    public static AlbumBuilder newFragmentAlbumBuilder(Fragment fragment, boolean isCamera, boolean multiple, @NonNull AlbumListener listener) {
        return AlbumBuilder.createAlbum(fragment, isCamera, listener).setUseWidth(multiple);
    }

    public static AlbumBuilder newFragmentActivityAlbumBuilder(FragmentActivity fragmentActivity, boolean isCamera, boolean multiple, @NonNull AlbumListener listener) {
        return AlbumBuilder.createAlbum(fragmentActivity, isCamera, listener).setUseWidth(multiple);
    }


    /**
     * Uses createCamera, which takes no listener or isCamera flag, while multiple still goes to
     * setUseWidth.
     */
    public static AlbumBuilder newFragmentAlbumBuilderSimple( Fragment fragment, boolean multiple ){
        return AlbumBuilder.createCamera(fragment).setUseWidth(multiple);
    }

    /**
     * The varargs array may be empty when no files are passed.
     */
    public static void scanFiles(Context context, File... files) {
        MediaFileScanner.scan(context, files);
    }

    public static void releaseBitmap(Bitmap bitmap) {
        ImageSaver.recycleBitmap(bitmap);
    }

    /**
     * Returns nothing, so the result of the save is reported only through saveImageCallback.
     */
    public static void processBitmap(Activity currentActivity, String path, String fileName, Bitmap bitmap, boolean needCompress, SaveImageCallback saveImageCallback) {
        ImageSaver.saveImage(currentActivity, path, fileName, bitmap, needCompress, saveImageCallback);
    }

    /**
     * The selector is set through a static AlbumBuilder method rather than on a single builder.
     */
    public static void configureAlbum(AlbumSelector selector) {
        AlbumBuilder.setAlbumSelector(selector);
    }

}
