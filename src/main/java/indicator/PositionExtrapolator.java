package indicator;

import android.annotation.TargetApi;
import android.os.Build;

import position.ItemBounds;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PositionExtrapolator {

    // For an index outside the list, shifts the nearest item's bounds by whole item widths
    public static ItemBounds extrapolate(List<ItemBounds> contentPositionDataList, int index) {
        // The list must not be empty: an out-of-range index reads get(0) or get(size - 1), which
        // then throws.
        if (index >= 0 && index <= contentPositionDataList.size() - 1) {
            return contentPositionDataList.get(index);
        } else {
            ItemBounds extrapolationPositionData = new ItemBounds();
            ItemBounds nearPositionData;
            int offset;
            if (index < 0) {
                nearPositionData = contentPositionDataList.get(0);
                offset = index;
            } else {
                nearPositionData = contentPositionDataList.get(contentPositionDataList.size() - 1);
                // E.g. size 5, index 7: offset 7 - 5 + 1 = 3, so x moves three widths right of the
                // last item. Index -2 moves the first item two widths left.
                offset = index - contentPositionDataList.size() + 1;
            }

            extrapolationPositionData.x1 = nearPositionData.x1 + (offset * nearPositionData.getWidth());
            // Only x coordinates shift; every y stays that of the nearest item.
            extrapolationPositionData.y1 = nearPositionData.y1;
            extrapolationPositionData.x2 = nearPositionData.x2 + (offset * nearPositionData.getWidth());
            extrapolationPositionData.y2 = nearPositionData.y2;
            extrapolationPositionData.x3 = nearPositionData.x3 + (offset * nearPositionData.getWidth());
            extrapolationPositionData.y3 = nearPositionData.y3;
            extrapolationPositionData.x4 = nearPositionData.x4 + (offset * nearPositionData.getWidth());
            extrapolationPositionData.y4 = nearPositionData.y4;

            return extrapolationPositionData;
        }
    }
}
