/*
 * Draws a centered horizontal row of dot views as a page indicator. The default dot width, height
 * and margin are given in dp and converted to pixels once during construction. Both selection
 * methods walk the dots list, giving the dot at the given position the selected drawable and the
 * rest the unselected one, and setDifSelectedPage also resizes every dot.
 */
package com.melnerio.app.ui.gift.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melnerio.app.R;

import java.util.ArrayList;
import java.util.List;

import com.quaratra.utils.DensityUtils;

public class PageIndicatorView extends LinearLayout {

    private Context context = null;

    /**
     * Holds dp until init converts it; values set later through setDotSize or setHeight are used
     * as pixels with no conversion.
     */
    private int dotWidth = 6;

    private int dotHeight = 6;

    /**
     * Kept as a double for the dp conversion but cast to int each time it is applied as a margin.
     */
    private double dotMargin = 5;

    private List<View> dots = new ArrayList<>();

    private int selectRes = R.drawable.shape_indicator_present_visible;

    private int noSelectRes = R.drawable.shape_indicator_present_invisible;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        this.dotWidth = DensityUtils.dip2px(context, dotWidth);
        this.dotHeight = DensityUtils.dip2px(context, dotHeight);
        dotMargin = DensityUtils.dip2px(context, (float) dotMargin);
    }

    /**
     * 设置不同页数选中图片
     *
     * @param position
     */
    public void setDifSelectedPage(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // The selected dot gets dotWidth by dotHeight plus the margin on all four sides, while
            // every other dot becomes a dotHeight square with no margin. As a result, setDotSize
            // changes only the selected dot's width.
            if (i == position) {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        dotWidth, dotHeight);
                params.setMargins((int) dotMargin, (int) dotMargin, (int) dotMargin, (int) dotMargin);
                dots.get(i).setLayoutParams(params);
                dots.get(i).setBackgroundResource(selectRes);

            } else {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        dotHeight, dotHeight);
                dots.get(i).setLayoutParams(params);
                dots.get(i).setBackgroundResource(noSelectRes);
            }
        }
    }

    /**
     * 设置点点的大小
     *
     * @param dotWidth
     */
    public void setDotSize(int dotWidth) {
        this.dotWidth = dotWidth;
    }

    public void setHeight(int dotHeight) {
        this.dotHeight = dotHeight;
    }

    public void setNoSelectRes(int noSelectRes) {
        this.noSelectRes = noSelectRes;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    /**
     * 设置选中页
     *
     * @param position
     */
    public void setSelectedPage(int position) {
        // Only backgrounds change, so sizes set by setDifSelectedPage stay as they were; a
        // position outside 0 to size-1 leaves every dot unselected.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                dots.get(i).setBackgroundResource(selectRes);
            } else {
                dots.get(i).setBackgroundResource(noSelectRes);
            }
        }
    }

}
