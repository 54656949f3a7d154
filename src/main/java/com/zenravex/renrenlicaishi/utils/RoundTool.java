/*
 * Divides doubles through BigDecimal, rounding half up to ten decimals.
 */
package com.zenravex.renrenlicaishi.utils;

import java.math.BigDecimal;

/**
 * 精确除法
 */
public class RoundTool {

    /**
     * v1/v2，保留10位小数（四舍五入）；v2为0时返回0
     */
    public static double div(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        // Double.toString makes each BigDecimal hold the short decimal form, so 0.1 stays 0.1; 1
        // divided by 3 gives 0.3333333333.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), 10, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
