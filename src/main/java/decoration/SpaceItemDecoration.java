package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list: space between neighbours, and before the first and after the last
 * item where asked. A vertical list spaces rows; any other list (horizontal, wrapping rows)
 * spaces items sideways and its wrapped rows apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int firstSpace;
    private final int lastSpace;

    public SpaceItemDecoration(int space, boolean includeFirst, boolean includeLast) {
        this.space = space;
        this.firstSpace = includeFirst ? space : 0;
        this.lastSpace = includeLast ? space : 0;
    }

    public SpaceItemDecoration(Context context, int spaceDp) {
        this(context, spaceDp, 0);
    }

    /**
     * spaceDp between the items, edgeDp before the first and after the last.
     */
    public SpaceItemDecoration(Context context, int spaceDp, int edgeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.space = Math.round(spaceDp * density);
        this.firstSpace = Math.round(edgeDp * density);
        this.lastSpace = firstSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? firstSpace : 0;
        int after = position == state.getItemCount() - 1 ? lastSpace : space;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else if (manager instanceof LinearLayoutManager) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(before, 0, after, space);
        }
    }
}
