// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): the picker's look and its listener.
package com.jzxiang.pickerview.config;

import android.graphics.Color;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

public class PickerConfig {
    public Type mType = Type.YEAR_MONTH_DAY;
    public int mThemeColor = 0xFFE60012;
    public String mTitleString = "";
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = Color.BLACK;
    public int mWheelTVSize = 12;
    public boolean cyclic = true;
    public OnDateSetListener mCallBack;
}
