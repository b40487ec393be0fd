/*
 * A flex layout that shows member avatars as fixed-size circles, at most five per row. The
 * constructor derives the item size and spacing from the screen width. setData rebuilds all
 * children from a list of avatar URLs, and hides the view when the list is empty.
 */
package com.melnerio.app.module_hall.team.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.library.utils.CollectionUtils;

import app.image.ImageLoader2;

import java.util.List;

import com.quaratra.utils.DensityUtils;

public class GridMemberView extends FlexboxLayout {

    //一行最多显示的头像数
    private int maxColumns = 5;


    /**
     * All three sizes are in pixels, fixed in the constructor, and read by setData for every
     * child.
     */
    private int itemSize;
    private int horizontalSpacing;
    private int verticalSpacing;
    private Context context;

    public GridMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        itemSize = DensityUtils.dip2px(context, 43);
        // With a 1080px screen at density 3, itemSize is 129, so (1080 - 645) / 6 = 72 with
        // integer division. That leaves six equal gaps: one before each of the five avatars and
        // one after the last.
        horizontalSpacing = (DensityUtils.getScreenWidth(context) - itemSize * maxColumns) / (maxColumns + 1);//总间距等于屏幕宽度减去所有item的宽度 平均分成 maxColumns + 1 份之后的值
        verticalSpacing = DensityUtils.dip2px(context, 20);
    }

    public void setData(List<String> avatars) {
        // Clearing first lets repeated calls replace the avatars instead of appending to them.
        removeAllViews();

        if (CollectionUtils.isEmpty(avatars)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        //计算总行数
        int rowCount = (int) Math.ceil(avatars.size() * 1d / maxColumns);
        for (int i = 0; i < avatars.size(); i++) {
            CircleImageView imageView = new CircleImageView(context);
            ImageLoader2.loadAvatarUrl(avatars.get(i), imageView);

            LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
            // Only the first item of each row gets a left margin. With the right margins, each row
            // then has exactly six gaps, matching the spacing formula.
            if (i % maxColumns == 0) {//第一位的时候
                layoutParams.leftMargin = horizontalSpacing;
            } else {
                layoutParams.leftMargin = 0;
            }
            layoutParams.rightMargin = horizontalSpacing;

            //最后一行没有bottom Margin
            if (i / maxColumns == rowCount - 1) {//loction/最大列==行数-1
                layoutParams.bottomMargin = 0;
            }else{
                layoutParams.bottomMargin = verticalSpacing;
            }

            addView(imageView,layoutParams);

        }

    }
}
