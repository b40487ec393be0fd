/*
 * Mutable width and height pair; the no-argument form starts both at zero.
 */
package app.community.dynamic;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(int size) {
        width = height = size;
    }

    public ImageSize() {
        this(0);
    }
}
