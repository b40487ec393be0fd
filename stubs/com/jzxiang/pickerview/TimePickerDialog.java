// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview): bottom dialog with year, month (and day) wheels that hands the picked time to its OnDateSetListener.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private static final int YEARS_AROUND = 50;

    private PickerConfig mPickerConfig = new PickerConfig();
    private final Calendar calendar = Calendar.getInstance();
    private int minYear;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private TextView sure;

    private static TimePickerDialog newInstance(PickerConfig pickerConfig) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mPickerConfig = pickerConfig;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setBackgroundColor(mPickerConfig.mThemeColor);
        TextView cancel = toolbarText(context, "取消");
        cancel.setOnClickListener(this);
        TextView title = toolbarText(context, mPickerConfig.mTitleString);
        sure = toolbarText(context, "确定");
        sure.setOnClickListener(this);
        toolbar.addView(cancel);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure);
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(context);
        minYear = calendar.get(Calendar.YEAR) - YEARS_AROUND;
        year = wheel(context, wheels, new NumericWheelAdapter(context, minYear, minYear + 2 * YEARS_AROUND, null, "年"),
                calendar.get(Calendar.YEAR) - minYear);
        month = wheel(context, wheels, new NumericWheelAdapter(context, 1, 12, "%02d", "月"), calendar.get(Calendar.MONTH));
        day = wheel(context, wheels, dayAdapter(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)), calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setVisibility(mPickerConfig.mType == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
        year.addChangingListener((wheel, oldValue, newValue) -> updateDays());
        month.addChangingListener((wheel, oldValue, newValue) -> updateDays());
        root.addView(wheels);
        return root;
    }

    private TextView toolbarText(Context context, String text) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    private WheelView wheel(Context context, LinearLayout parent, NumericWheelAdapter adapter, int current) {
        WheelView wheel = new WheelView(context);
        adapter.setConfig(mPickerConfig);
        wheel.setConfig(mPickerConfig);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(mPickerConfig.cyclic);
        wheel.setCurrentItem(current);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static NumericWheelAdapter dayAdapter(Context context, int year, int month) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        return new NumericWheelAdapter(context, 1, first.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d", "日");
    }

    private void updateDays() {
        int current = day.getCurrentItem();
        NumericWheelAdapter adapter = dayAdapter(day.getContext(), minYear + year.getCurrentItem(), month.getCurrentItem());
        adapter.setConfig(mPickerConfig);
        day.setViewAdapter(adapter);
        day.setCurrentItem(Math.min(current, adapter.getItemsCount() - 1));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sure) {
            sureClicked();
        }
        dismiss();
    }

    /** The picked year, month and day (the day wheel's even when hidden) at the time of day the picker opened. */
    public long getCurrentMillSeconds() {
        Calendar picked = (Calendar) calendar.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, minYear + year.getCurrentItem());
        picked.set(Calendar.MONTH, month.getCurrentItem());
        picked.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
        return picked.getTimeInMillis();
    }

    private void sureClicked() {
        if (mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, getCurrentMillSeconds());
        }
    }

    public static class Builder {
        private final PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        /**
         * The colour is only stored; these wheels draw every item in the normal colour, whereas
         * the library paints the centred item in this one.
         */
        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(mPickerConfig);
        }
    }
}
