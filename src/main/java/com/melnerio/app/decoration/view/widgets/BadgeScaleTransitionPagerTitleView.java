/*
 * A RelativeLayout that wraps a scaling pager title together with a small badge dot. Every
 * indicator callback and every text setter is forwarded to the title. The badge sits against the
 * title's right edge and starts hidden, so only the title shows until something makes the badge
 * visible.
 */
package com.melnerio.app.decoration.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;

import navigator.IndicatorTitleView;

public class BadgeScaleTransitionPagerTitleView extends RelativeLayout implements IndicatorTitleView {

    /**
     * Inner title that does the actual color and scale changes; each public method here delegates
     * to it.
     */
    private ScaleTransitionPagerTitleView titleView;
    private View badgeView;
    private Context context;

    public BadgeScaleTransitionPagerTitleView(Context context) {
        this(context, null);
    }

    public BadgeScaleTransitionPagerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeScaleTransitionPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both children are built in code. The title must get the id car_indicator because the badge's
     * ALIGN_RIGHT rule points at that id. RelativeLayout resolves rules at layout time, so adding
     * the badge first still works.
     */
    private void initView(Context context){
        this.context = context;
        titleView = new ScaleTransitionPagerTitleView(context);
        badgeView = new View(context);
        badgeView.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // Size and margin are raw pixels, not dp, so the 20 by 20 px dot and its 10 px margin
        // change physical size with screen density.
        LayoutParams badgeLayoutParams = new LayoutParams(20, 20);
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.car_indicator);
        badgeLayoutParams.leftMargin = 10;
        badgeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        badgeView.setLayoutParams(badgeLayoutParams);
        badgeView.setId(R.id.car_badge);
        // GONE rather than INVISIBLE, so the hidden badge takes no space and does not affect
        // measuring.
        badgeView.setVisibility(View.GONE);
        addView(badgeView);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered in this layout, and wrap_content lets the title size itself from its text and
        // scale.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(layoutParams);
        titleView.setId(R.id.car_indicator);
        addView(titleView);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    /**
     * 非选中状态下， 文本的颜色
     */
    public void setNormalColor(int color) {
        titleView.setNormalColor(color);
    }

    /**
     * 选中状态下，文本的颜色
     */
    public void setSelectedColor(int color) {
        titleView.setSelectedColor(color);
    }

    /**
     * 设置文本
     */
    public void setText(String text){
        titleView.setText(text);
    }

    /**
     * 设置字号大小
     */
    public void setTextSize(float size) {
        titleView.setTextSize(size);
    }

    /**
     * 字体缩放最小值
     */
    public void setMinScale(float minScale) {
        titleView.setMinScale(minScale);
    }
}
