/*
 * Returns bounds for an indicator index, so positions past either end of the list are computed
 * instead of failing. An in-range index returns the stored object itself. Any other index gets a
 * new ItemBounds built from the nearest end item.
 */
package indicator;

import android.annotation.TargetApi;
import android.os.Build;

import position.ItemBounds;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PositionExtrapolator {

    // For an index outside the list, shifts the nearest item's bounds by whole item widths
    public static ItemBounds extrapolate(List<ItemBounds> contentPositionDataList, int index) {
        if (index >= 0 && index <= contentPositionDataList.size() - 1) {
            return contentPositionDataList.get(index);
        } else {
            ItemBounds extrapolationPositionData = new ItemBounds();
            ItemBounds nearPositionData;
            int offset;
            // With 3 items, index 5 uses the last item and an offset of 5 − 3 + 1 = 3, moving it
            // three widths right; index −2 uses the first item and moves it two widths left. An
            // empty list makes either get call throw IndexOutOfBoundsException.
            if (index < 0) {
                nearPositionData = contentPositionDataList.get(0);
                offset = index;
            } else {
                nearPositionData = contentPositionDataList.get(contentPositionDataList.size() - 1);
                offset = index - contentPositionDataList.size() + 1;
            }

            extrapolationPositionData.left = nearPositionData.left + (offset * nearPositionData.width());
            // Only the horizontal edges move; top and bottom are copied unchanged.
            extrapolationPositionData.top = nearPositionData.top;
            extrapolationPositionData.right = nearPositionData.right + (offset * nearPositionData.width());
            extrapolationPositionData.bottom = nearPositionData.bottom;
            extrapolationPositionData.contentLeft = nearPositionData.contentLeft + (offset * nearPositionData.width());
            extrapolationPositionData.contentTop = nearPositionData.contentTop;
            extrapolationPositionData.contentRight = nearPositionData.contentRight + (offset * nearPositionData.width());
            extrapolationPositionData.contentBottom = nearPositionData.contentBottom;

            return extrapolationPositionData;
        }
    }
}
