package app.refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shared base for HeaderComponent and FooterComponent. getView must not return null, and onFinish
 * returns an int to its caller.
 */
public interface RefreshComponent extends com.scwang.smartrefresh.layout.listener.OnStateChangedListener {

    /**
     * 获取视图
     *
     * @return 返回显示视图
     */
    @NonNull
    View getView();

    /**
     * 获取样式
     *
     * @return 返回视图样式
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     *
     * @param primaryColors 颜色数组
     */
    void setPrimaryColors(@ColorInt int... primaryColors);

    /**
     * 初始化
     */
    void onInitialized(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * 拖动中
     *
     * @param percent 拖动比例
     * @param offset  拖动偏移量
     * @param height  视图高度
     */
    void onMoving(float percent, int offset, int height);

    /**
     * 开始动画
     */
    void onStartAnimator(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 结束动画
     */
    int onFinish(RefreshKernel kernel, boolean success);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();
}
