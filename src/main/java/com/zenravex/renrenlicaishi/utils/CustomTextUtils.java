/*
 * Sets small EditText hints and turns empty or missing values into the display text "0.00".
 */
package com.zenravex.renrenlicaishi.utils;

import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import java.math.BigDecimal;

public class CustomTextUtils {
    private static SharedPreferences sp;
    public static void setCustomHint(CharSequence hint,EditText editText){
        SpannableString hintString = new SpannableString(hint);
        // Size 12 with dip set to true, so the hint scales with screen density, not with the
        // user's font size.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12,true);
        hintString.setSpan(span,0,hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(hintString);
    }
    public static String string2Zero(String str){
        if (str == null || str.length() == 0 || "null".equals(str) || "".equals(str)) {
            return "0.00";
        } else {
           return str;
        }
    }
    public static String string2Zero(BigDecimal str){
        // A BigDecimal never equals the string "null", so only a null reference yields "0.00"; for
        // example 1.50 gives "1.50".
        if (str != null&&!"null".equals(str)) {
            return String.valueOf(str);
        } else {
            return "0.00";
        }
    }
    public static String string2Zero(Integer str){
        // Zero is treated like null: 0 gives "0.00", while 5 gives "5" with no decimals.
        if (str != null&&str!=0) {
            return String.valueOf(str);
        } else {
            return "0.00";
        }
    }
}
