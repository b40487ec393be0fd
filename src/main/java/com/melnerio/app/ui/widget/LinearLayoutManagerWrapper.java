package com.melnerio.app.ui.widget;

import android.content.Context;

/**
 * The crash-safe list layout manager under the name some list screens use.
 */
public class LinearLayoutManagerWrapper extends RecyclerViewNoBugLinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
