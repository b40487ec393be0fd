/*
 * Lets the items of a RecyclerView be swiped left or right but not dragged, and reports each swipe
 * to one optional listener. While ItemTouchHelper draws a swipe, onChildDraw turns the horizontal
 * offset into a fraction of the item's width. When ItemTouchHelper counts the swipe as done,
 * onSwiped passes on the holder, its adapter position and the direction.
 */
package swipe;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipes the top card of a stack left or right and tells the listener how far it has gone and when
 * it has left.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Null until set. Both callbacks check it first, so swipes still animate when no listener is
     * attached.
     */
    private OnSwipeListener onSwipeListener;

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The drag flags are 0, so items can't be dragged to reorder them. Swipes are allowed both
        // left and right.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (onSwipeListener != null) {
            onSwipeListener.onSwiped(viewHolder, viewHolder.getAdapterPosition(), direction);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        int width = viewHolder.itemView.getWidth();
        // A width of 0 (the item not yet laid out) would mean dividing by zero, so it is skipped,
        // as are action states other than swiping. Example: dX of -270 on a 1080 px item gives a
        // fraction of -0.25 and LEFT.
        if (onSwipeListener != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && width > 0) {
            onSwipeListener.onSwiping(viewHolder, dX / width, dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
    }

    public interface OnSwipeListener {
        void onSwiping(RecyclerView.ViewHolder viewHolder, float fraction, int direction);

        void onSwiped(RecyclerView.ViewHolder viewHolder, int adapterPosition, int direction);
    }
}
