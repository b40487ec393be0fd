/*
 * Contract for a controller that measures, lays out and drags the header and content views of a
 * RefreshLayout. It is driven by touch events and value animators, and a ScrollChecker decides
 * whether the content can still scroll.
 */
package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface RefreshLayerController {

    /**
     * 设置基本参数
     *
     * @param layout  刷新布局
     * @param header  头部
     * @param content 内容正体
     */
    void setupViews(RefreshLayout layout, View header, View content);

    /**
     * 计算内部视图尺寸
     */
    void measureChildren(int spec, int specHeight);

    /**
     * 重置内部视图
     */
    void resetViews();

    /**
     * 布局子视图
     */
    void layoutChildren(int left, int paddingTop, int right, int bottom);

    /**
     * 创建布局
     */
    ViewGroup.LayoutParams createLayoutParams();

    /**
     * 获取自身
     */
    View getView();

    /**
     * 获取内容高度
     */
    int getChildHeight();

    /**
     * 获取内容视图
     */
    View getChildView();

    /**
     * 设置滚动控制
     */
    void setScrollChecker(ScrollChecker scrollChecker);

    /**
     * 设置刷新偏移量
     */
    void setRefreshOffset(int refreshOffset);

    /**
     * setBounds
     */
    void setBounds(int upper, int lower);

    /**
     * Builds an animator listener from the layout, a bound, the refresh offset and the status to
     * move to next.
     */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(RefreshLayout srl, int bound, int refreshOffset, int nextStatus);

    boolean isPullingDown();

    int getCurrentPosition();

    boolean isRefreshing();

    void setPullEnabled(boolean isEnabled);

    /**
     * Receives raw touch events; setPullEnabled controls whether pulling is allowed.
     */
    void onTouchEvent(MotionEvent e);
}
