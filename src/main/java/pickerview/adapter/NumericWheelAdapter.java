/*
 * Wheel adapter over a consecutive integer range, using the base adapter's default TextView. Each
 * index maps to minValue plus index, optionally formatted and suffixed.
 */
package pickerview.adapter;

import android.content.Context;
import android.text.TextUtils;

/**
 * @use 数值滚轮适配器
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    // 最小值
    private int minValue;
    
    // 最大值
    private int maxValue;
    
    // 格式
    private String format;

    private String suffix;

    /**
     * 构造器
     * @param context 这个上下文
     * @param minValue 为指轮分配的最小值
     * @param maxValue 为指轮分配的最大值
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String suffix) {
        super(context);
        
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.suffix = suffix;
    }

    @Override
    public int getItemsCount() {
        // Bounds are inclusive, e.g. 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Example: minValue 1, index 0, format "%02d", suffix "月" gives "01月"; with no format
            // the value is plain decimal.
            String text = TextUtils.isEmpty(format) ? Integer.toString(value) : String.format(format, value);
            if(!TextUtils.isEmpty(suffix))
                text += suffix;
            return text;
        }
        return null;
    }
}
