/*
 * Stand-in for EasyMoneyEditText (com.wajahatkarim3:easymoneywidgets), which no registry here
 * serves: a number field whose amount is given back with grouping commas. Only the members this
 * app calls.
 */
package com.wajahatkarim3.easymoneywidgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

public class EasyMoneyEditText extends AppCompatEditText {

    public EasyMoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /** The amount typed, for example "1,250,000", or "" when there is none. */
    public String getFormattedString() {
        String digits = String.valueOf(getText()).replaceAll("[^0-9]", "");
        return digits.isEmpty() ? "" : NumberFormat.getIntegerInstance(Locale.US).format(new BigInteger(digits));
    }
}
