/*
 * Scales a media's width and height into a maxSize box for display, keeping the aspect ratio but
 * clamping extreme shapes to 2:5.
 */
package app.community.dynamic;

import com.melnerio.core.community.bean.DynamicMedia;

public class MediaSizeCalculator {

    public static ImageSize fitSize(int imgWidth, int imgHeight, int maxSize) {
        int width = maxSize;
        int height = maxSize;
        ImageSize size = new ImageSize();
        // The longer side becomes maxSize and ratios past 2:5 are clamped, e.g. 100x400 at maxSize
        // 300 gives 120x300, while 300x400 gives 225x300.
        if (imgWidth < imgHeight) {
            if (imgWidth * 5 <= imgHeight * 2) {
                height = maxSize;
                width = maxSize * 2 / 5;
            } else if (imgHeight > 0) {
                height = maxSize;
                width = imgWidth * maxSize / imgHeight;
            }
        } else {
            if (imgHeight * 5 <= imgWidth * 2) {
                width = maxSize;
                height = maxSize * 2 / 5;
            } else if (imgWidth > 0) {
                width = maxSize;
                height = imgHeight * maxSize / imgWidth;
            }
        }
        size.width = width;
        size.height = height;
        return size;
    }

    public static ImageSize fitMedia(DynamicMedia media, int maxSize) {
        // Null media yields a 0x0 size.
        if (media == null) {
            return new ImageSize();
        }
        return fitSize(media.getWidth(), media.getHeight(), maxSize);
    }
}
