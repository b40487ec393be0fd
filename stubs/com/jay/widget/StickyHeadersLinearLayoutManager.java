// Stand-in for sticky-layoutmanager (com.jay.widget): vertical LinearLayoutManager that draws the header of the rows in view pinned at the top.
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    /**
     * The header is only drawn over the list, so it takes no touches; the library instead attaches
     * it as a real child view that can be clicked.
     */
    private final RecyclerView.ItemDecoration pinner = new RecyclerView.ItemDecoration() {
        private RecyclerView.ViewHolder header;
        private int headerPosition = RecyclerView.NO_POSITION;

        @Override
        @SuppressWarnings("unchecked")
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof StickyHeaders) || parent.getChildCount() == 0) {
                return;
            }
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            int position = first;
            while (position >= 0 && !((StickyHeaders) adapter).isStickyHeader(position)) {
                position--;
            }
            if (position < 0 || first == RecyclerView.NO_POSITION) {
                return;
            }
            if (header == null || headerPosition != position || header.getItemViewType() != adapter.getItemViewType(position)) {
                header = adapter.createViewHolder(parent, adapter.getItemViewType(position));
                headerPosition = position;
            }
            adapter.bindViewHolder(header, position);
            View view = header.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            float top = 0;
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                if (childPosition != RecyclerView.NO_POSITION && ((StickyHeaders) adapter).isStickyHeader(childPosition)) {
                    top = Math.min(0, child.getTop() - view.getMeasuredHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
    };

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(pinner);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(pinner);
    }
}
