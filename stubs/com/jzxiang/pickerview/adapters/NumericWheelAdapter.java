// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): wheel adapter for the numbers min..max, formatted and followed by a unit.
package com.jzxiang.pickerview.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String unit;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String unit) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.unit = unit;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public int getItemValue(int index) {
        return minValue + index;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = getItemValue(index);
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return unit != null ? text + unit : text;
    }
}
