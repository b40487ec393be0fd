package app.refresh;

/**
 * Footer counterpart of HeaderComponent; the parameter named headerHeight holds the footer's
 * height.
 */
public interface FooterComponent extends RefreshComponent {

    /**
     * 正在拉动
     *
     * @param percent       拉动的百分比
     * @param offset        拉动的偏移量像素值
     * @param headerHeight  Footer 原始的高度
     * @param maxDragHeight 最大拉动高度
     */
    void onPullingUp(float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * 释放时触发
     *
     * @param percent       拉动的百分比
     * @param offset        拉动的偏移量像素值
     * @param headerHeight  Footer 原始的高度
     * @param maxDragHeight 最大拉动高度
     */
    void onReleasingUp(float percent, int offset, int headerHeight, int maxDragHeight);
}
