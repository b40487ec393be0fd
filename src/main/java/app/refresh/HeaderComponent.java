package app.refresh;

/**
 * Header pull and release callbacks report the offset in pixels, together with the header height
 * and the maximum drag height.
 */
public interface HeaderComponent extends RefreshComponent {

    /**
     * 正在拉动
     *
     * @param percent       拉动的百分比
     * @param offset        拉动的偏移量像素值
     * @param headerHeight  Header 原始的高度
     * @param maxDragHeight 最大拉动高度
     */
    void onPulling(float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * 释放时触发
     *
     * @param percent       拉动的百分比
     * @param offset        拉动的偏移量像素值
     * @param headerHeight  Header 原始的高度
     * @param maxDragHeight 最大拉动高度
     */
    void onReleasing(float percent, int offset, int headerHeight, int maxDragHeight);
}
