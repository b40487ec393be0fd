/*
 * Holds media-picker settings and selection progress as static fields shared by the whole process
 * rather than per instance. Callers write limits, mode flags and views here before or during
 * selection. reset() puts most fields back to their defaults between sessions. The helper methods
 * read this shared state to check whether views are still alive, whether the picker is in image
 * mode, and how file names compare with the video keywords.
 */
package app.media.selection;

import android.view.View;

import app.media.callback.SelectionCallback;

import com.melnerio.library.easyphoto.models.album.entity.Photo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaSelectionState {
    public static int maxCount = 1;
    public static int minCount = 1;
    public static long minDuration = 1;
    /**
     * The long is capped at the int maximum, so it matches the value reset() restores.
     */
    public static long maxDuration = Integer.MAX_VALUE;
    public static int columnCount = 1;

    /**
     * The views are held weakly, so the picker never keeps a screen alive; read them through
     * hasPrimaryView/hasSecondaryView.
     */
    public static WeakReference<View> primaryView;
    public static WeakReference<View> secondaryView;
    public static boolean previewing = false;
    public static boolean compressing = false;

    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();
    public static boolean singleSelect = false;
    public static boolean originalPhoto = false;
    public static String lastPath = "";
    public static boolean showCamera = false;
    public static String lastCameraPath = null;
    public static boolean allowVideo = false;
    public static int mediaType = 1;
    public static boolean showGif = false;
    public static boolean showPreviewButton = true;
    public static boolean cropping = false;
    public static List<String> videoKeywords = new ArrayList<>();
    public static boolean loading = false;
    public static boolean finished = false;
    public static String errorMessage = null;
    public static boolean enabled = true;
    public static long startTime = 0;
    public static long endTime = Long.MAX_VALUE;
    public static SelectionCallback callback = null;
    public static boolean hidden = false;
    public static boolean locked = false;
    public static int pageIndex = 0;
    public static int pageCount = 0;

    /**
     * lastCameraPath, cropping, errorMessage and callback keep their values across reset.
     * selectedPhotos is cleared in place, so anyone holding that list sees it emptied.
     * videoKeywords is replaced with a new list, so an old reference keeps its previous contents.
     */
    public static void reset() {
        maxCount = 1;
        minCount = 1;
        minDuration = 1;
        maxDuration = Integer.MAX_VALUE;
        columnCount = 1;

        primaryView = null;
        secondaryView = null;
        previewing = false;
        compressing = false;

        selectedPhotos.clear();
        singleSelect = false;
        originalPhoto = false;
        lastPath = "";
        showCamera = false;
        mediaType = 1;
        allowVideo = false;
        showGif = false;
        showPreviewButton = true;
        videoKeywords = new ArrayList<>();
        loading = false;
        finished = false;
        enabled = true;
        startTime = 0;
        endTime = Long.MAX_VALUE;
        hidden = false;
        locked = false;
        pageIndex = 0;
        pageCount = 0;
    }

    public static boolean hasSecondaryView() {
        // The field is copied to a local first so a concurrent write of null between the null
        // check and get() cannot throw.
        WeakReference<View> ref = secondaryView;
        // This returns false both when no view was set and when the referenced view has been
        // garbage collected.
        return ref != null && ref.get() != null;
    }

    public static boolean hasPrimaryView() {
        WeakReference<View> ref = primaryView;
        return ref != null && ref.get() != null;
    }

    public static boolean isImageMode() {
        // The default type 1 makes image mode the state after reset.
        return mediaType == 1;
    }

    public static boolean matchesVideoKeyword(String name) {
        // Only the name is lowercased, so a keyword holding uppercase letters never matches. For
        // example, "Clip_VIDEO.mp4" becomes "clip_video.mp4" and matches "video". A null name
        // throws NullPointerException, and an empty keyword list always gives false.
        String lower = name.toLowerCase();
        for (String keyword : videoKeywords) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoOnly() {
        // True only for the exact list ["video"]; ["video", "clip"] or ["Video"] give false.
        return videoKeywords.size() == 1 && videoKeywords.get(0).equals("video");
    }
}
