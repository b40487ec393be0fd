// Stand-in for fourmob DateTimePicker 0.0.2 (com.fourmob.datetimepicker.date): a date picker dialog (androidx) that hands the picked day to its OnDateSetListener.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;
    private boolean closeOnSingleTapDay;

    /**
     * The vibrate flag is ignored; the library vibrates on picks when it is true.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /** Picking a day closes the dialog and reports it at once. */
    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(requireContext());
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(minYear, Calendar.JANUARY, 1);
        picker.setMinDate(bound.getTimeInMillis());
        bound.set(maxYear, Calendar.DECEMBER, 31);
        picker.setMaxDate(bound.getTimeInMillis());
        picker.init(year, month, day, (view, y, m, d) -> {
            if (closeOnSingleTapDay) {
                report(y, m, d);
                dismiss();
            }
        });
        // This shows the platform DatePicker with OK and Cancel buttons, not the library's own day
        // grid and Done button.
        return new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> report(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void report(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        if (listener != null) {
            listener.onDateSet(this, y, m, d);
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }
}
