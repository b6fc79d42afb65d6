/*
 * Parses strings to numbers leniently, returning 0 instead of throwing on null, blank or malformed
 * input.
 */
package com.online.market.util;

import java.math.BigDecimal;

/**
 * 数字转换
 */
public class UtilNumber {

    /**
     * 转为 double，保留两位小数(四舍五入)；无法解析时为 0
     */
    public static double DoubleValueOf(String value) {
        try {
            // Half-up rounding turns "2.345" into 2.35 and "2.344" into 2.34 before the conversion
            // to double.
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 转为 int，"3.0" 这样的小数形式也可解析；无法解析时为 0
     */
    public static int IntegerValueOf(String value) {
        try {
            // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
