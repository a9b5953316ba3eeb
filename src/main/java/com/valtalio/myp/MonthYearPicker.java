/*
 * Builds an AlertDialog that holds two NumberPickers, one for the month and one for the year, both
 * preset to the current date. The year can range from MIN_YEAR up to the current year. build must
 * run before show, getSelectedYear or getSelectedMonthName, because those read the dialog and
 * pickers that build creates. The listeners passed to build receive the button clicks and can read
 * the choice through the two getters.
 */
package com.valtalio.myp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A dialog with a month and a year picker; the year runs from MIN_YEAR to the current year
 * and starts on the current month and year.
 */
public class MonthYearPicker {

    private static final int MIN_YEAR = 1950;

    private final Activity activity;
    private AlertDialog pickerDialog;
    private NumberPicker monthNumberPicker;
    private NumberPicker yearNumberPicker;
    /**
     * Month names come from the default locale. The array has 13 entries, and for the Gregorian
     * calendar the last one is empty.
     */
    private final String[] monthNames = new DateFormatSymbols().getMonths();

    public MonthYearPicker(Activity activity) {
        this.activity = activity;
    }

    public void build(DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener) {
        Calendar now = Calendar.getInstance();
        View view = LayoutInflater.from(activity).inflate(R.layout.month_year_picker_view, null);

        monthNumberPicker = (NumberPicker) view.findViewById(R.id.monthNumberPicker);
        monthNumberPicker.setMinValue(0);
        monthNumberPicker.setMaxValue(11);
        // Copying 12 entries drops the 13th so the displayed values match the 0 to 11 range
        // exactly.
        monthNumberPicker.setDisplayedValues(java.util.Arrays.copyOf(monthNames, 12));
        // Calendar.MONTH is zero-based, so it serves directly as the picker index. For example,
        // March gives 2.
        monthNumberPicker.setValue(now.get(Calendar.MONTH));

        yearNumberPicker = (NumberPicker) view.findViewById(R.id.yearNumberPicker);
        yearNumberPicker.setMinValue(MIN_YEAR);
        // The current year is the upper bound, so no future year can be picked.
        yearNumberPicker.setMaxValue(now.get(Calendar.YEAR));
        yearNumberPicker.setValue(now.get(Calendar.YEAR));

        pickerDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.positive_button_text, positiveButtonListener)
                .setNegativeButton(R.string.negative_button_text, negativeButtonListener)
                .create();
    }

    public void show() {
        pickerDialog.show();
    }

    public int getSelectedYear() {
        return yearNumberPicker.getValue();
    }

    public String getSelectedMonthName() {
        // The picker value stays between 0 and 11, so the empty 13th name is never returned.
        return monthNames[monthNumberPicker.getValue()];
    }
}
