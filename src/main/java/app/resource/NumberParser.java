package app.resource;

import app.core.types.OutParam;

import java.math.BigDecimal;

public class NumberParser {
    /**
     * Whether text is a number; if so, result receives it.
     */
    public static boolean tryParse(String text, OutParam<Double> result) {
        if (text == null)
            return false;
        try {
            double value = new BigDecimal(text.trim()).doubleValue();
            result.set(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
