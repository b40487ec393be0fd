package albumselector;

/**
 * Set once for every album through AlbumBuilder.setAlbumSelector.
 */
public interface AlbumSelector {
}
