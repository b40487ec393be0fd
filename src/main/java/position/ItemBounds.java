package position;

/**
 * Where one tab title sits in its navigator: the title view's bounds and the bounds of its
 * content (the text) inside it, in the title container's coordinates.
 */
public class ItemBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int contentHeight() {
        return contentBottom - contentTop;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }

    public int verticalCenter() {
        return top + height() / 2;
    }
}
