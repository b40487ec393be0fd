/*
 * Turns a pager's scroll callbacks into per-index Listener events: onSelected and onDeselected,
 * plus onEnter and onLeave with a 0–1 fraction. Callers feed it setItemCount, setScrollState,
 * onPageScrolled and onPageSelected. selectedMap remembers which indices have had
 * dispatchSelected, and selectedOffsets keeps each index's last enter fraction so redundant events
 * can be skipped. previousIndex, currentIndex and scrollState decide which indices may receive
 * enter and leave events.
 */
package indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PageSelectionTracker {

    private int previousIndex;
    private int currentIndex;
    private int scrollState;
    private float lastPosition;
    private Listener listener;
    private SparseBooleanArray selectedMap = new SparseBooleanArray();
    private SparseArray<Float> selectedOffsets = new SparseArray<>();
    private boolean forceDispatch;
    private int itemCount;

    private void dispatchSelected(int index) {
        if (listener != null)
            listener.onSelected(index, itemCount);
        selectedMap.put(index, true);
    }

    /**
     * Fires only for the current index, while scrollState is 1, or when forced. The stored offset
     * is 1 minus leavePercent, so a full leave records 0.
     */
    private void dispatchLeave(int index, float leavePercent, boolean isLeftToRight, boolean force) {
        if (forceDispatch || index == currentIndex || scrollState == 1 || force) {
            if (listener != null)
                listener.onLeave(index, itemCount, leavePercent, isLeftToRight);
            selectedOffsets.put(index, 1.0f - leavePercent);
        }
    }

    /**
     * Allowed for previousIndex, while scrollState is 1, when forced, or for a neighbour of
     * currentIndex whose stored offset isn't yet 1.
     */
    private void dispatchEnter(int index, float enterPercent, boolean isLeftToRight, boolean force) {
        if (forceDispatch || index == previousIndex || scrollState == 1 || force
                || ((index == currentIndex - 1 || index == currentIndex + 1) && selectedOffsets.get(index, 0.0f) != 1.0f)) {
            if (listener != null)
                listener.onEnter(index, itemCount, enterPercent, isLeftToRight);
            selectedOffsets.put(index, enterPercent);
        }
    }

    private void dispatchDeselected(int index) {
        if (listener != null)
            listener.onDeselected(index, itemCount);
        selectedMap.put(index, false);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPositionOffsetFromZero = position + positionOffset;
        boolean leftToRight = lastPosition <= currentPositionOffsetFromZero;
        // A non-zero scroll state means the pager is dragging or settling
        if (scrollState != 0) {
            if (currentPositionOffsetFromZero != lastPosition) {
                boolean markSelected = true;
                int nextPosition = position + 1;
                // An offset of 0 while moving forward means the pager sits exactly on position, so
                // the active pair becomes position and position − 1, with a full enter and a full
                // leave.
                if (positionOffset == 0.0f && leftToRight) {
                    markSelected = false;
                    nextPosition = position - 1;
                }
                // Every index outside the active pair is forced to a full enter unless it already
                // has one, so only the pair carries a partial fraction.
                for (int i = 0; i < itemCount; i++) {
                    if (i != position && i != nextPosition && selectedOffsets.get(i, 0.0f) != 1.0f)
                        dispatchEnter(i, 1.0f, leftToRight, true);
                }
                if (!markSelected) {
                    float enterPercent = 1.0f - positionOffset;
                    dispatchEnter(nextPosition, enterPercent, true, false);
                    dispatchLeave(position, enterPercent, true, false);
                } else {
                    // Forward from 2.1 to 2.25, enter(2, 0.25) and leave(3, 0.25) store 0.25 for
                    // index 2 and 0.75 for index 3. Backward from 2.5 to 2.25 gives an
                    // enterPercent of 0.75, so index 3 stores 0.75 and index 2 stores 0.25.
                    if (leftToRight) {
                        dispatchEnter(position, positionOffset, true, false);
                        dispatchLeave(nextPosition, positionOffset, true, false);
                    } else {
                        float enterPercent = 1.0f - positionOffset;
                        dispatchEnter(nextPosition, enterPercent, false, false);
                        dispatchLeave(position, enterPercent, false, false);
                    }
                }
            }
        } else {
            // When idle, every other index is marked selected and fully entered, and the current
            // index gets a forced full leave and a deselect. With itemCount 0, only the current
            // index is touched.
            for (int i = 0; i < itemCount; i++) {
                if (i != currentIndex) {
                    if (!selectedMap.get(i))
                        dispatchSelected(i);
                    if (selectedOffsets.get(i, 0.0f) != 1.0f)
                        dispatchEnter(i, 1.0f, false, true);
                }
            }
            dispatchLeave(currentIndex, 1.0f, false, true);
            dispatchDeselected(currentIndex);
        }
        lastPosition = currentPositionOffsetFromZero;
    }

    public void onPageSelected(int position) {
        // previousIndex must be saved before currentIndex changes, because dispatchEnter lets the
        // old page keep receiving enter events.
        previousIndex = currentIndex;
        currentIndex = position;
        dispatchDeselected(position);
        for (int i = 0; i < itemCount; i++) {
            if (i != currentIndex && !selectedMap.get(i))
                dispatchSelected(i);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setForceDispatch(boolean forceDispatch) {
        this.forceDispatch = forceDispatch;
    }

    /**
     * Clearing both maps makes every index count as unmarked, with offset 0, under the new count.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        selectedMap.clear();
        selectedOffsets.clear();
    }

    public interface Listener {

        void onSelected(int index, int itemCount);

        void onDeselected(int index, int itemCount);

        void onEnter(int index, int itemCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int itemCount, float leavePercent, boolean leftToRight);

    }
}
