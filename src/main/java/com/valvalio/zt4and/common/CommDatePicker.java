/*
 * Holds a day-picker factory method that returns null instead of a dialog.
 */
package com.valvalio.zt4and.common;

import android.app.DatePickerDialog;

public class CommDatePicker {

    public static DatePickerDialog showDayPicker() {
        return null;
    }

}
