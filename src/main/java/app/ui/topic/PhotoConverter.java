package app.ui.topic;

import com.melnerio.core.community.bean.DynamicMedia;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between a post's media, the photo viewer's items and the picker's selection.
 */
public final class PhotoConverter {

    private PhotoConverter() {
    }

    /**
     * A post's media as photo viewer items (a GIF keeps its type so it plays).
     */
    public static ArrayList<CustomItem> convert(List<DynamicMedia> mediaList) {
        ArrayList<CustomItem> items = new ArrayList<>();
        if (mediaList == null) {
            return items;
        }
        for (DynamicMedia media : mediaList) {
            items.add(new CustomItem(media.getResUrl(),
                    media.isGif() ? CustomItem.TYPE_GIF : CustomItem.TYPE_IMAGE, null));
        }
        return items;
    }

    /**
     * The picker's selection as the file paths a post uploads.
     */
    public static List<String> toPaths(List<CustomItem> selected) {
        List<String> paths = new ArrayList<>();
        if (selected != null) {
            for (CustomItem item : selected) {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<CustomItem> toPhotoItems(List mediaList) {
        return convert((List<DynamicMedia>) mediaList);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<CustomItem> toPhotoList(List mediaList) {
        return convert((List<DynamicMedia>) mediaList);
    }
}
