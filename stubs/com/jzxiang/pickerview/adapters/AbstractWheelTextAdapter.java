// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): wheel adapter whose items are texts.
package com.jzxiang.pickerview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jzxiang.pickerview.R;
import com.jzxiang.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private PickerConfig config;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    @Override
    public PickerConfig getConfig() {
        if (config == null) {
            config = new PickerConfig();
        }
        return config;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.textview_default_padding);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        view.setTextColor(getConfig().mWheelTVNormalColor);
        view.setTextSize(getConfig().mWheelTVSize);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onInvalidated();
        }
    }
}
