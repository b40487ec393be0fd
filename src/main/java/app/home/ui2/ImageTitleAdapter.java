/*
 * Builds the tabs of a navigator: one scaling title view per title and an image indicator for the
 * selected tab. Every style field is read when getTitleView or getIndicator creates a view, so
 * setters affect only views created after they are called. Title clicks go through
 * dispatchItemClick to an optional listener that receives the index and the title view.
 */
package app.home.ui2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.home.adapter.ImagePagerIndicator;
import com.melnerio.app.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;

import java.util.List;

import navigator.IndicatorTitleView;
import navigator.IndicatorView2;
import navigator.CommonNavigatorAdapter;
import com.quaratra.utils.DensityUtils;

public class ImageTitleAdapter extends CommonNavigatorAdapter {
    private final List<? extends CharSequence> titles;
    private int indicatorIconRes;
    private final Context context;
    /**
     * Passed to setTextSize on each new title view.
     */
    private int titleTextSize = 24;
    private float minScale = 1.0f;
    private TitleClickListener itemClickListener;
    /**
     * Opaque ARGB colors for unselected and selected titles.
     */
    protected int normalColor = 0xff878b9c;
    protected int selectedColor = 0xff282828;
    /**
     * Starts true, and no shown member changes it.
     */
    private boolean showIndicator = true;

    public ImageTitleAdapter(Context context, List<? extends CharSequence> titles) {
        this.indicatorIconRes = R.drawable.ic_home_indicator_center;
        this.context = context;
        this.titles = titles;
    }

    public interface TitleClickListener {
         void onItemClick(int index, TextView view);
    }

    /**
     * The clicked view v is not used; the listener gets the title view itself, typed as TextView.
     */
    private void dispatchItemClick(int index, ScaleTransitionPagerTitleView titleView, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(index, titleView);
        }

    }

    @Override
    public int getCount() {
        return this.titles == null ? 0 : this.titles.size();
    }

    @Override
    public IndicatorView2 getIndicator(Context context) {
        // Returning null here leaves the navigator without an indicator.
        if (this.showIndicator == false) {
            return null;
        }
        return new ImagePagerIndicator(context, indicatorIconRes);
    }

    @Override
    public IndicatorTitleView getTitleView(Context context, final int index) {
        final ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, true);
        titleView.setNormalColor(this.normalColor);
        titleView.setSelectedColor(this.selectedColor);
        titleView.setMinScale(this.minScale);
        titleView.setTextSize(this.titleTextSize);
        // 5dp of padding on the left and right, converted to pixels for this context.
        int padding = DensityUtils.dpToPx(context, 5.0);
        titleView.setPadding(padding, 0, padding, 0);
        // index lies between 0 and getCount()-1, so titles is non-null here.
        titleView.setText(titles.get(index));
        titleView.setOnClickListener(v -> dispatchItemClick(index, titleView, v));
        return titleView;
    }

    public void setMinScale(float scale) {
        this.minScale = scale;
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
    }

    public void setItemClickListener(TitleClickListener onitemclick) {
        this.itemClickListener = onitemclick;
    }

    public void setIndicatorIconRes(int res) {
        this.indicatorIconRes = res;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public void setTitleTextSize(int size) {
        this.titleTextSize = size;
    }

    /**
     * The getters let Kotlin callers set these as properties.
     */
    public float getMinScale() {
        return minScale;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getIndicatorIconRes() {
        return indicatorIconRes;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }
}
