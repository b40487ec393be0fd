// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): told the picked time when the picker's sure button is tapped.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
