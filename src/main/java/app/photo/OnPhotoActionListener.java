/*
 * Callbacks a photo page's host receives, each with the page position.
 */
package app.photo;

public interface OnPhotoActionListener {
    void onClick(int position);

    void onItemLongClick(int position);
}
