// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.ValueFormatter): turns axis values into
// label text. Without an override a value is shown as a number with at most one decimal.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    private final DecimalFormat number = new DecimalFormat("###,###,##0.#");

    /**
     * The library returns String.valueOf(value).
     */
    public String getFormattedValue(float value) {
        return number.format(value);
    }
}
