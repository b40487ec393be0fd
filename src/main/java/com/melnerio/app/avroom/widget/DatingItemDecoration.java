package com.melnerio.app.avroom.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratra.utils.DensityUtils;

/**
 * Spacing of the dating seat grid (see DatingSpanSizeLookup): the host's full-width row at
 * adapter position 0 keeps 10dp below it, and every guest seat keeps 6dp above it, so the two
 * rows of four guests stand apart from the host and from each other.
 */
public class DatingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.set(0, 0, 0, DensityUtils.dip2px(view.getContext(), 10f));
        } else {
            outRect.set(0, DensityUtils.dip2px(view.getContext(), 6f), 0, 0);
        }
    }
}
