package app.media.callback;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the album's thumbnails; the album screen reads it from MediaSelectionState.callback.
 */
public interface SelectionCallback {
    void loadPhoto(Context context, Uri uri, ImageView imageView);

    void loadGif(Context context, Uri gifUri, ImageView imageView);
}
