package albumlistener;

import app.media.callback.SelectionCallback;

/**
 * The image engine an album is built with (see AlbumBuilder.createAlbum).
 */
public interface AlbumListener extends SelectionCallback {
}
