// Stand-in for Matisse 0.5 (com.zhihu.matisse): the settings of the pick in progress, shared by SelectionCreator and MatisseActivity.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable = 1;
    public int spanCount = 3;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;
    public boolean originalable;
    public boolean originalSelected;
    public int originalMaxSize = Integer.MAX_VALUE;
    public int orientation = -1;

    private static SelectionSpec current = new SelectionSpec();

    public static SelectionSpec getInstance() {
        return current;
    }

    public static SelectionSpec newInstance() {
        current = new SelectionSpec();
        return current;
    }
}
