// Stand-in for Matisse 0.5 (com.zhihu.matisse): sets up a pick and starts the picker for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.spec = SelectionSpec.newInstance();
        spec.mimeTypeSet = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /** Numbers the picked items in the order they were picked. */
    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // No check here; Matisse throws IllegalArgumentException when maxSelectable is below 1.
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /** Offers the "original image" switch. */
    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    /** The "original image" switch's state when the picker opens. */
    public SelectionCreator originalSelected(boolean selected) {
        spec.originalSelected = selected;
        return this;
    }

    /** Largest original, in MB, the switch accepts. */
    public SelectionCreator maxOriginalSize(int size) {
        spec.originalMaxSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        // Values below 1 become 1 here; Matisse throws IllegalArgumentException instead.
        spec.spanCount = Math.max(1, spanCount);
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
        }
    }
}
