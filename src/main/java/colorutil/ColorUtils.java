/*
 * Treats a color as light when its weighted RGB brightness exceeds 130, so white scores 255 and
 * black scores 0.
 */
package colorutil;

import android.graphics.Color;

public class ColorUtils {
    /**
     * 确定某种颜色是亮色还是深色
     */
    public static boolean isLightColor(int color) {
        return Math.sqrt(Color.red(color) * Color.red(color) * 0.241
                + Color.green(color) * Color.green(color) * 0.691
                + Color.blue(color) * Color.blue(color) * 0.068) > 130.0;
    }
}
