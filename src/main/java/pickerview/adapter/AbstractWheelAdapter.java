/*
 * Base wheel adapter that turns item indexes into views. getView reuses the cached view or creates
 * one from itemResource, finds its TextView, and fills it with the subclass's getItemText. It
 * styles the view only when it is the built-in default TextView. Resource id -1 means a plain
 * TextView made in code, 0 means no view, and any other value is inflated as a layout. Styling
 * reads text color and size from a DateSettings that is created lazily when none was set.
 */
package pickerview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jzxiang.pickerview.R;

import picker.DateSettings;

/**
 * @use 一个抽象的轮子适配器类
 */
public abstract class AbstractWheelAdapter extends DataSetObservableAdapter {

    // 滚轮项目资源
    protected int itemResource;

    // 包含TextView的滚轮项目资源
    protected int textViewResource;

    // 空项资源
    protected int emptyItemResource;

    /**
     * Lazily created by configureTextView or getConfig; setting it to null makes the next use fall
     * back to a new default DateSettings.
     */
    private DateSettings config;
    // 布局Inflater(便携）
    protected LayoutInflater inflater;

    // 上下文
    protected Context context;

    // 文本上下内边距
    private int textPadding = 0;

    /**
     * 构造器
     * @param context 这个上下文
     */
    protected AbstractWheelAdapter(Context context) {
        // -1 selects the built-in TextView, which getView then styles via configureTextView.
        this(context, -1);
    }

    /**
     * 构造器
     * @param context 这个上下文
     * @param itemResource 滚轮项目资源ID
     */
    protected AbstractWheelAdapter(Context context, int itemResource) {
        // Text view id 0 means the item view itself must be the TextView.
        this(context, itemResource, 0);
    }

    /**
     * 构造器
     * @param context 这个上下文
     * @param itemResource 滚轮项目资源ID
     * @param textViewResource 滚轮项目的文本视图ID
     */
    protected AbstractWheelAdapter(Context context, int itemResource, int textViewResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.textViewResource = textViewResource;
        // Vertical padding is read once here and applied to every default TextView.
        textPadding = context.getResources().getDimensionPixelSize(R.dimen.textview_default_padding);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 给定的id，返回相应的文本视图;
     * @param view 项目视图或视图本身分组;
     * @param textResource 文本项资源ID;
     * @return 找到了文本视图;
     */
    private TextView findTextView(View view, int textResource) {
        TextView text = null;
        try {
            // 资源ID为0时，视图本身应为TextView
            if (textResource == 0 && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != 0) {
                // A non-TextView found under this id throws ClassCastException here, which is
                // rethrown below as IllegalStateException.
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }

        // Null when the id is 0 and the view is not a TextView, or when the id is not found;
        // getView then leaves the item unlabelled.
        return text;
    }

    /**
     * 给定资源id，返回相应的视图;
     * @return 一个滚动项目的Viewinflate项;
     * @param resource 资源项目的id;
     */
    private View createItem(int resource, ViewGroup parent) {
        switch (resource) {
            // -1 表示使用默认的TextView
            case -1:
                return new TextView(context);
            // A 0 resource yields no view, which getDropDownView returns as is when no cached view
            // exists.
            case 0:
                return null;
            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes return null without touching the cached view.
        if (index >= 0 && index < getItemsCount()) {
            if (cachedView == null) {
                cachedView = createItem(itemResource, parent);
            }
            TextView textView = findTextView(cachedView, textViewResource);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    // Null item text is shown as empty so a recycled view never keeps its old
                    // label.
                    text = "";
                }
                textView.setText(text);

                if (itemResource == -1) {
                    configureTextView(textView);
                }
            }
            return cachedView;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(View cachedView, ViewGroup parent) {
        View view;
        if (cachedView != null) {
            view = cachedView;
        } else {
            // Only creates a view when none is cached; with emptyItemResource at its default 0
            // this is null.
            view = createItem(emptyItemResource, parent);
        }
        if (emptyItemResource == -1 && view instanceof TextView) {
            configureTextView((TextView) view);
        }

        return view;
    }

    /**
     * 配置文本视图
     */
    protected void configureTextView(TextView view) {
        if(config == null)
            config = new DateSettings();
        view.setTextColor(config.textColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, textPadding, 0, textPadding);
        view.setTextSize(config.textSize);
        view.setLines(1);
    }

    /**
     * 获取项目的文本
     * @param index 项目索引
     * @return 项目文本或空
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public DateSettings getConfig() {
        if(config == null)
            config = new DateSettings();
        return config;
    }

    public void setConfig(DateSettings config) {
        this.config = config;
    }
}
