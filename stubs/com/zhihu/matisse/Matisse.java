// Stand-in for the Matisse 0.5 fork (com.zhihu.matisse): entry to the media picker and reader of its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String EXTRA_RESULT_MIME_TYPE = "extra_result_mime_type";

    private final WeakReference<Activity> context;

    private Matisse(Activity activity) {
        context = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return context.get();
    }

    /** The picked items. */
    public static List<CustomItem> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    /** Whether the "original image" switch was on. */
    public static boolean obtainOriginalState(Intent data) {
        return data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }

    /** "image" or "video": the kind of media picked. */
    public static String obtainMimeType(Intent data) {
        return data.getStringExtra(EXTRA_RESULT_MIME_TYPE);
    }
}
