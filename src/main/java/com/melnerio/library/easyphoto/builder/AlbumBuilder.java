package com.melnerio.library.easyphoto.builder;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melnerio.library.easyphoto.ui.EasyPhotosActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import albumlistener.AlbumListener;
import albumselector.AlbumSelector;
import app.media.selection.MediaSelectionState;

/**
 * Sets up one album (or a camera shot) and opens it. The picked items come back in
 * onActivityResult as a Photo list under RESULT_PHOTOS. The settings live in MediaSelectionState,
 * which each new builder resets.
 */
public class AlbumBuilder {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** Set once for every album; nothing in the album reads it back. */
    public static AlbumSelector albumSelector;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;
    private final Intent options = new Intent();

    private AlbumBuilder(Activity activity, Fragment fragment, boolean onlyCamera) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
        MediaSelectionState.reset();
        options.putExtra(EasyPhotosActivity.EXTRA_ONLY_CAMERA, onlyCamera);
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, AlbumListener engine) {
        return album(new AlbumBuilder(activity, null, false), isShowCamera, engine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, AlbumListener engine) {
        return album(new AlbumBuilder(null, fragment, false), isShowCamera, engine);
    }

    private static AlbumBuilder album(AlbumBuilder builder, boolean isShowCamera, AlbumListener engine) {
        MediaSelectionState.showCamera = isShowCamera;
        MediaSelectionState.callback = engine;
        return builder;
    }

    /**
     * Opens the camera only; the shot comes back as a one-photo result.
     */
    public static AlbumBuilder createCamera(Fragment fragment) {
        return new AlbumBuilder(null, fragment, true);
    }

    public static void setAlbumSelector(AlbumSelector selector) {
        albumSelector = selector;
    }

    /**
     * When on, pictures the media store gives no size for get it read from their file.
     */
    public AlbumBuilder setUseWidth(boolean useWidth) {
        options.putExtra(EasyPhotosActivity.EXTRA_USE_WIDTH, useWidth);
        return this;
    }

    public AlbumBuilder setCount(int count) {
        MediaSelectionState.maxCount = count;
        return this;
    }

    public AlbumBuilder setGif(boolean showGif) {
        MediaSelectionState.showGif = showGif;
        return this;
    }

    public AlbumBuilder setVideo(boolean showVideo) {
        MediaSelectionState.allowVideo = showVideo;
        return this;
    }

    /**
     * Shows only videos of this mime sub type (such as mp4).
     */
    public AlbumBuilder setShowVideoType(String videoType) {
        options.putExtra(EasyPhotosActivity.EXTRA_VIDEO_TYPE, videoType);
        return this;
    }

    public AlbumBuilder setVideoMaxSecond(int maxSecond) {
        MediaSelectionState.maxDuration = maxSecond * 1000L;
        return this;
    }

    public AlbumBuilder setMinFileSize(long minFileSize) {
        options.putExtra(EasyPhotosActivity.EXTRA_MIN_SIZE, minFileSize);
        return this;
    }

    public AlbumBuilder setMaxFileSize(long maxFileSize) {
        options.putExtra(EasyPhotosActivity.EXTRA_MAX_SIZE, maxFileSize);
        return this;
    }

    /**
     * Shows only items whose mime type or name holds one of the given words (jpg, png, video...).
     */
    public AlbumBuilder filter(String... types) {
        MediaSelectionState.videoKeywords = Arrays.asList(types);
        return this;
    }

    public AlbumBuilder onlyVideo() {
        MediaSelectionState.allowVideo = true;
        return filter("video");
    }

    /**
     * This album has no puzzle screen; every caller turns the menu off.
     */
    public AlbumBuilder setPuzzleMenu(boolean showPuzzleMenu) {
        return this;
    }

    /**
     * This album has no clean menu; every caller turns it off.
     */
    public AlbumBuilder setCleanMenu(boolean showCleanMenu) {
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        options.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority);
        return this;
    }

    public void start(int requestCode) {
        Fragment f = fragment.get();
        Activity a = f != null ? f.getActivity() : activity.get();
        if (a == null) {
            return;
        }
        Intent intent = new Intent(a, EasyPhotosActivity.class).putExtras(options);
        if (f != null) {
            f.startActivityForResult(intent, requestCode);
        } else {
            a.startActivityForResult(intent, requestCode);
        }
    }
}
