/*
 * Builds text tabs for a navigator, with a fixed-size rounded line indicator raised by a bottom
 * margin the caller supplies. Each tab is a TitleTextView that changes color only on selection and
 * deselection, not while the user swipes. A tab click reports its index to an optional listener;
 * the adapter itself selects nothing.
 */
package app.home.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;


import navigator.IndicatorTitleView;
import navigator.IndicatorView2;
import navigator.CommonNavigatorAdapter;
import com.quaratra.utils.DensityUtils;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    private List<String> titles;
    private Context context;
    /**
     * Pixel value put straight into the indicator's layout params.
     */
    private int bottomMargin;
    private TitleSelectedListener itemSelectedListener;


    public interface TitleSelectedListener {
        void onItemSelected(int position);
    }

    public TitleNavigatorAdapter(Context context, List<String> titles, int bottomMargin) {
        this.titles = titles;
        this.context = context;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // Null titles mean zero tabs, so getTitleView is never asked for an index.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode makes the line use the 9dp width set below rather than the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Sizes are converted with the adapter's own context, while the color below comes from the
        // context passed in.
        indicator.setLineHeight(DensityUtils.dpToPx(this.context, 5.0));
        indicator.setRoundRadius(DensityUtils.dpToPx(this.context, 5.0));
        indicator.setLineWidth(DensityUtils.dpToPx(this.context, 9.0));
        indicator.setColors(context.getResources().getColor(R.color.app_248cfe));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The layout params fill the parent, so only this margin moves the line up from the bottom
        // edge.
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, final int index) {
        // A new view is made on every call, and its click sends the captured index.
        TitleTextView titleTextView = new TitleTextView(context, titles.get(index));
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(index);
                }
            }
        });
        return titleTextView;
    }

    /**
     * Fixed at 30dp high with centered size-16 text; its color is set only by the selection
     * callbacks, so it keeps the default text color until the first callback.
     */
    class TitleTextView extends AppCompatTextView implements IndicatorTitleView {

        public TitleTextView(Context context, String title) {
            super(context);
            this.setHeight(DensityUtils.dpToPx(getContext(), 30.0f));
            this.setTextSize(16);
            this.setText(title);
            this.setGravity(Gravity.CENTER);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(getResources().getColor(R.color.color_666666));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(getResources().getColor(R.color.color_333333));
        }

        /**
         * Left empty, so nothing changes while the user swipes between tabs.
         */
        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean isLeftToRight) {

        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean isLeftToRight) {

        }
    }

    /**
     * Passing null clears it; clicks then do nothing.
     */
    public void setItemSelectedListener(TitleSelectedListener onItemselected) {
        this.itemSelectedListener = onItemselected;
    }
}
