// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): told when a WheelView's current item changes.
package com.jzxiang.pickerview.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
