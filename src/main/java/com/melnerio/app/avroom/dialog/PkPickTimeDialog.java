/*
 * Bottom dialog with two wheels that pick a duration, with minutes from 0 to 30 and seconds of 0
 * or 30. Each minute change rebuilds the seconds wheel, so the total stays between 30 seconds and
 * 30 minutes in 30-second steps. The two wheel listeners keep the minute and second fields
 * current. OK shows the choice in a toast and reports minute * 60 + second to the listener.
 * onCreate must run before any wheel callback, because the callbacks use the adapters it creates.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jzxiang.pickerview.wheel.WheelView;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.dialog.ToastDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.melnerio.library.utils.ToastUtils;

public class PkPickTimeDialog extends ToastDialog implements View.OnClickListener {
    private TextView tvCancel;
    private TextView tvOk;

    /**
     * The defaults, 0 minutes and 30 seconds, match the seconds list [30] set up in onCreate, so
     * OK with no scrolling gives 30.
     */
    private int minute = 0;
    private int second = 30;
    private OnTimePickedListener listener;

    private WheelView wvMinute;
    private WheelView wvSecond;

    private NumericWheelAdapter minuteAdapter;
    private SecondWheelAdapter secondAdapter;

    Context context;

    public PkPickTimeDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        // Window attributes are set in the constructor, so the dialog is full width, as tall as
        // its content and placed at the bottom.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Shows whatever Integer list it holds. setItems swaps the list and raises both the changed
     * and the invalidated event, so the wheel picks up the new item count as well as the new text.
     */
    private class SecondWheelAdapter extends com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter {
        List<Integer> values = new ArrayList<>();

        protected SecondWheelAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemsCount() {
            return values.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Each value is zero-padded to two digits and then followed by a unit suffix, so 0
            // shows as "00".
            return String.format("%02d", values.get(index)) + "秒";
        }

        public void setItems(List<Integer> list) {
            values = list;
            notifyDataChangedEvent();
            notifyDataInvalidatedEvent();
        }
    }

    /**
     * Because the minute adapter starts at 0, newVal is both the index and the minute. At 0
     * minutes the only option is 30 seconds, at 30 minutes it is 0 seconds, and any other minute
     * offers 0 or 30. The seconds wheel goes back to its first item each time. For example, moving
     * from 0 to 5 minutes changes the list from [30] to [0, 30] and sets second to 0.
     */
    private void onMinuteChanged(WheelView wheel, int oldVal, int newVal) {
        minute = newVal;
        int s0 = 30;
        if (newVal == 0) {
            secondAdapter.setItems(Collections.singletonList(s0));
            wvSecond.setCurrentItem(0, false);
            second = 30;
        } else if (newVal == 30) {
            secondAdapter.setItems(Collections.singletonList(0));
            wvSecond.setCurrentItem(0, false);
            second = 0;
        } else {
            secondAdapter.setItems(Arrays.asList(0, s0));
            wvSecond.setCurrentItem(0, false);
            second = 0;
        }
    }

    private void onSecondChanged(WheelView wheel, int oldIndex, int newIndex) {
        // second is read by index from the list currently shown. Because setItems always replaces
        // the list before the wheel moves, the index falls inside it.
        second = secondAdapter.values.get(newIndex);
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The id is compared with the bound views' own ids, so only these two labels take action
        // here.
        if (v.getId() == tvCancel.getId()) {
            dismiss();
        } else if (v.getId() == tvOk.getId()) {
            // The dialog closes before the listener runs. Picking 5 minutes and 30 seconds, for
            // example, shows the toast and sends 5 * 60 + 30 = 330.
            dismiss();
            ToastUtils.show("当前选择时间 " + minute + "分钟" + second + "秒", 0);
            if (listener != null) {
                listener.onTimePicked(minute * 60 + second);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_pk_pick_time);

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        wvMinute = (WheelView) findViewById(R.id.wv_minute);
        wvSecond = (WheelView) findViewById(R.id.wv_second);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        com.jzxiang.pickerview.config.PickerConfig settings = new com.jzxiang.pickerview.config.PickerConfig();
        settings.mWheelTVNormalColor = getContext().getResources().getColor(R.color.color_999999);
        settings.mWheelTVSelectorColor = getContext().getResources().getColor(R.color.black);
        settings.mWheelTVSize = 16;
        // The minutes wheel wraps around, so scrolling past 30 goes back to 0. The seconds wheel
        // further down does not wrap.
        settings.cyclic = true;
        settings.mThemeColor = getContext().getResources().getColor(R.color.color_FFFFFF);

        // The range starts at 0, so setCurrentItem(minute) and onMinuteChanged can use index and
        // minute interchangeably.
        minuteAdapter = new NumericWheelAdapter(getContext(), 0, 30, "%02d", "分钟");
        minuteAdapter.setConfig(settings);
        wvMinute.setConfig(settings);
        wvMinute.setViewAdapter(minuteAdapter);
        wvMinute.setCurrentItem(minute, false);
        wvMinute.setCyclic(settings.cyclic);
        final PkPickTimeDialog self = this;
        wvMinute.addChangingListener((wheel, oldValue, newValue) -> self.onMinuteChanged(wheel, oldValue, newValue));

        com.jzxiang.pickerview.config.PickerConfig settings2 = new com.jzxiang.pickerview.config.PickerConfig();
        settings2.mWheelTVNormalColor = getContext().getResources().getColor(R.color.color_999999);
        settings2.mWheelTVSelectorColor = getContext().getResources().getColor(R.color.black);
        settings2.mWheelTVSize = 16;
        settings2.cyclic = false;
        settings2.mThemeColor = getContext().getResources().getColor(R.color.color_FFFFFF);

        secondAdapter = new SecondWheelAdapter(getContext());
        // [30] is the list onMinuteChanged would build for minute 0, the starting minute.
        secondAdapter.setItems(Collections.singletonList(30));
        secondAdapter.setConfig(settings2);
        wvSecond.setConfig(settings2);
        wvSecond.setViewAdapter(secondAdapter);
        wvSecond.setCurrentItem(0, false);
        wvSecond.setCyclic(false);
        wvSecond.addChangingListener((wheel, oldValue, newValue) -> self.onSecondChanged(wheel, oldValue, newValue));
    }

    public interface OnTimePickedListener {
        void onTimePicked(long seconds);
    }
}
