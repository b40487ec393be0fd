// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): what a WheelView shows.
package com.jzxiang.pickerview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.jzxiang.pickerview.config.PickerConfig;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The item's view, or null for an index outside the items. */
    View getItem(int index, View convertView, ViewGroup parent);

    PickerConfig getConfig();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
