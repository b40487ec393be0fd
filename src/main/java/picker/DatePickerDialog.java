/*
 * Builds its whole layout in code: an optional title, one Row of NumberPicker wheels (two rows in
 * day mode), a divider and cancel and confirm buttons. The dialog reads the builder's fields
 * directly as config. On confirm, onOk reads each Row's picked Calendar, widens it to the mode's
 * range, formats both ends, calls the listener and then dismisses. When several modes are set, day
 * mode wins over week and week over month; with no mode set, start and end are the same day.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the income pages. It picks one day and hands back the range the page shows:
 * the day itself, the Monday-to-Sunday week of the day (week mode), the day's month (month mode),
 * or, in day mode, a start and an end day picked on two rows. Dates are "yyyy-MM-dd".
 */
public class DatePickerDialog extends DialogFragment {

    public interface DatePickerListener {
        void onDateSelected(long currentMillis, String startDate, String endDate);
    }

    /**
     * These defaults apply when the dialog is created without build(); build replaces this object
     * with the builder itself.
     */
    private DatePickerBuilder config = new DatePickerBuilder();
    private DatePickerListener listener;
    private Row first;
    private Row second;

    public void setDatePickerListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(config.title)) {
            root.addView(text(context, config.title, config.textColor));
        }
        first = new Row(context, config.showDay ? config.startMillis : config.selectedMillis);
        root.addView(first.view);
        if (config.showDay) {
            second = new Row(context, config.endMillis);
            root.addView(second.view);
        }
        View line = new View(context);
        line.setBackgroundColor(config.lineColor);
        // A 1-pixel divider, not scaled by density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = text(context, "取消", config.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = text(context, "确定", config.textColor);
        ok.setOnClickListener(v -> onOk());
        // Zero width with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(root);
        return dialog;
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        // 12dp converted to pixels: at density 2.0 the padding is 24px, and the cast truncates any
        // fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    private void onOk() {
        Calendar picked = first.picked();
        // Both ends start as copies of the picked day, so with no mode set the range is that
        // single day.
        Calendar start = (Calendar) picked.clone();
        Calendar end = (Calendar) picked.clone();
        if (config.showDay) {
            end = second.picked();
            // The order of the rows does not matter: if the first row holds the later day, the
            // ends are swapped so start is never after end.
            if (end.before(start)) {
                Calendar swap = start;
                start = end;
                end = swap;
            }
        } else if (config.showWeek) {
            // Monday of the picked day's week, then the Sunday after it.
            int fromMonday = (picked.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // Worked example: Wednesday has DAY_OF_WEEK 4, so (4+5)%7 = 2 days back to Monday;
            // Sunday (1) gives 6 days back, and Monday (2) gives 0.
            start.add(Calendar.DAY_OF_MONTH, -fromMonday);
            end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, 6);
        } else if (config.showMonth) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            // getActualMaximum follows the picked month and year, so a 30-day month ends on the
            // 30th and February ends on the 28th or the 29th.
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (listener != null) {
            // currentMillis is the start of the range and keeps the time of day the row was opened
            // with, because picked clones the row's time.
            listener.onDateSelected(start.getTimeInMillis(), format.format(start.getTime()), format.format(end.getTime()));
        }
        dismiss();
    }

    /**
     * Year, month and day wheels (no day wheel for Type.YEAR_MONTH) set to a time; the day wheel
     * follows the month's length.
     */
    private class Row {
        final LinearLayout view;
        /**
         * Holds the opening time; picked clones it, so the hour and minute carry over into the
         * result.
         */
        final Calendar time = Calendar.getInstance();
        final NumberPicker year;
        final NumberPicker month;
        final NumberPicker day;

        Row(Context context, long millis) {
            time.setTimeInMillis(millis);
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER);
            // The year wheel spans 1970 to 2100; the month wheel shows 1-12, while Calendar counts
            // months from 0.
            year = wheel(context, 1970, 2100, time.get(Calendar.YEAR));
            month = wheel(context, 1, 12, time.get(Calendar.MONTH) + 1);
            day = wheel(context, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
            // Even when hidden in YEAR_MONTH mode, the day wheel still feeds picked, so the result
            // keeps the opening day, clamped to the month's length.
            day.setVisibility(config.type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
            // A change of year or month resets the day wheel's maximum to the new month's length,
            // for example 28 or 29 after moving to February.
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> day.setMaxValue(picked().getActualMaximum(Calendar.DAY_OF_MONTH));
            year.setOnValueChangedListener(fitDays);
            month.setOnValueChangedListener(fitDays);
        }

        private NumberPicker wheel(Context context, int min, int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            picker.setTextColor(config.textColor);
            view.addView(picker);
            return picker;
        }

        Calendar picked() {
            Calendar picked = (Calendar) time.clone();
            // The day is set to 1 first so that changing year and month cannot overflow: with the
            // 31st kept, setting April would roll a lenient Calendar into May.
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(Calendar.YEAR, year.getValue());
            picked.set(Calendar.MONTH, month.getValue() - 1);
            // The clamp covers a day wheel value beyond the new month's length: 31 in a 30-day
            // month gives the 30th.
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return picked;
        }
    }

    public static class DatePickerBuilder {
        private Type type = Type.YEAR_MONTH_DAY;
        private String title = "";
        private int lineColor = Color.LTGRAY;
        private int textColor = Color.DKGRAY;
        private int cancelColor = Color.BLACK;
        /**
         * Read once, when the builder is made; start and end copy it at that moment, so a later
         * setSelectedMillis leaves them unchanged.
         */
        private long selectedMillis = System.currentTimeMillis();
        private long startMillis = selectedMillis;
        private long endMillis = selectedMillis;
        private boolean showDay;
        private boolean showWeek;
        private boolean showMonth;

        public DatePickerBuilder setType(Type type) {
            this.type = type;
            return this;
        }

        public DatePickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DatePickerBuilder setLineColor(int color) {
            this.lineColor = color;
            return this;
        }

        public DatePickerBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public DatePickerBuilder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public DatePickerBuilder setSelectedMillis(long millis) {
            this.selectedMillis = millis;
            return this;
        }

        /** Day mode: a start and an end day, first set to setStartMillis and setEndMillis. */
        public DatePickerBuilder setShowDay(boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public DatePickerBuilder setShowWeek(boolean showWeek) {
            this.showWeek = showWeek;
            return this;
        }

        public DatePickerBuilder setShowMonth(boolean showMonth) {
            this.showMonth = showMonth;
            return this;
        }

        public DatePickerBuilder setStartMillis(long millis) {
            this.startMillis = millis;
            return this;
        }

        public DatePickerBuilder setEndMillis(long millis) {
            this.endMillis = millis;
            return this;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            // The dialog keeps this builder, not a copy, so setters called after build still
            // change what onCreateDialog reads.
            dialog.config = this;
            return dialog;
        }
    }
}
