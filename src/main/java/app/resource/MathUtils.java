package app.resource;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    /**
     * Rounds to the given number of fraction digits, halves away from zero: round(2.345, 2) is 2.35.
     */
    public static double round(double value, int fractionDigits) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return value;
        return new BigDecimal(Double.toString(value)).setScale(fractionDigits, RoundingMode.HALF_UP).doubleValue();
    }
}
