/*
 * Checks the currency entry screen. The amount field turns typed digits into cents, formatted for
 * the default locale. Submitting finishes the screen with RESULT_OK and the formatted text in the
 * value extra, while an empty field shows the required error and keeps the screen open. Tests set
 * the JVM default locale, and the After method restores the one captured when the test instance
 * was built.
 */
package com.lanmenex.my.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CurrencyActivityTest {
    /**
     * JUnit builds a new instance for each test, so this holds the locale from just before that
     * test.
     */
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    private static CurrencyActivity open() {
        return Robolectric.buildActivity(CurrencyActivity.class).setup().get();
    }

    @Test
    public void returnsTheTypedAmountCountedInCents() {
        Locale.setDefault(Locale.US);
        CurrencyActivity activity = open();
        EditText amount = activity.findViewById(R.id.currencyTIE);
        // The digits count as cents: 1234 gives 12.34, with the separator two digits from the
        // right.
        amount.setText("1234");
        assertEquals("12.34", amount.getText().toString());

        activity.findViewById(R.id.submitBtn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("12.34", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void refusesAnEmptyAmount() {
        CurrencyActivity activity = open();
        EditText amount = activity.findViewById(R.id.currencyTIE);

        activity.findViewById(R.id.submitBtn).performClick();

        assertFalse(activity.isFinishing());
        // getError returns a CharSequence, so String.valueOf turns it into a String that can be
        // compared with the resource text.
        assertEquals(activity.getString(R.string.required_error_msg), String.valueOf(amount.getError()));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void keepsTheDecimalCommaWithoutGroupingInAGermanLocale() {
        Locale.setDefault(Locale.GERMANY);
        CurrencyActivity activity = open();
        EditText amount = activity.findViewById(R.id.currencyTIE);

        amount.setText("1234");
        assertEquals("12,34", amount.getText().toString());
        // 123456 gives 1234,56: a comma before the cents and no grouping dot in the thousands.
        amount.setText("123456");
        assertEquals("1234,56", amount.getText().toString());
    }
}
