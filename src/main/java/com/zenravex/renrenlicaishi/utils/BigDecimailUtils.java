/*
 * Turns BigDecimal amounts into plain digit strings, either trimmed of trailing zeros or fixed to
 * a number of decimals.
 */
package com.zenravex.renrenlicaishi.utils;

import java.math.BigDecimal;

/**
 * BigDecimal转纯数字文本（无千分位、无单位），null视为0
 */
public class BigDecimailUtils {

    /**
     * 去掉末尾的0：5000.00 → "5000"，0.50 → "0.5"
     */
    public static String BigDecimalToString(BigDecimal value) {
        if (value == null) {
            return "0";
        }
        // toPlainString avoids the exponent form that stripTrailingZeros can produce: 1000.00
        // strips to 1E+3, which prints as "1000".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 保留scale位小数（四舍五入）：0.5, 4 → "0.5000"
     */
    public static String BigDecimalToString(BigDecimal value, int scale) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
