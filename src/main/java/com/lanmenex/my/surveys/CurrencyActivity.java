/*
 * Collects a money amount from the user and returns it to the activity that opened this screen.
 * onCreate sets up the layout, colours the toolbar and submit button with the theme colour from
 * PrefsHelper, attaches AmountTextWatcher and prefills any "value" extra. The watcher rebuilds
 * every edit from its digits alone into a two-decimal amount with no currency symbol.
 * submitCurrency sends the trimmed text back as the "value" extra with RESULT_OK and finishes, so
 * a caller only receives it if it started this activity for a result.
 */
package com.lanmenex.my.surveys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;

import java.text.NumberFormat;

public class CurrencyActivity extends BaseSurveyActivity {
    private TextInputEditText amountInput;
    private Button submitButton;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Color.parseColor throws IllegalArgumentException unless the stored theme string is a
        // colour it accepts, such as "#RRGGBB".
        toolbar.setBackgroundColor(Color.parseColor(PrefsHelper.getThemeColor(this)));
    }

    /**
     * Requires the button's background in the layout to be a GradientDrawable, otherwise the cast
     * throws ClassCastException; setColor recolours that shape in place.
     */
    private void tintSubmitButton() {
        ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor(PrefsHelper.getThemeColor(this)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        setupToolbar();
        if (!AppUtils.isTablet(this)) {
            // Phones are locked to portrait; tablets may rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.amountInput = (TextInputEditText) findViewById(R.id.currencyTIE);
        this.submitButton = (Button) findViewById(R.id.submitBtn);
        // The watcher is attached before the prefill below, so a passed value is reformatted too:
        // "12.34" keeps its digits "1234" and comes back as 12.34, while "5" becomes "0.05".
        this.amountInput.addTextChangedListener(new AmountTextWatcher());
        if (getIntent().hasExtra("value")) {
            this.amountInput.setText(getIntent().getStringExtra("value"));
        }
        tintSubmitButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void submitCurrency(View v) {
        // Trimming makes an entry of only spaces count as blank.
        String value = this.amountInput.getText().toString().trim();
        // Only a non-blank amount is returned with RESULT_OK. A blank one stays on screen
        // with an error.
        if (!value.isEmpty()) {
            // This bare Intent only carries the result extra back to the caller.
            Intent intent = new Intent();
            intent.putExtra("value", value);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        this.amountInput.setError(getResources().getString(R.string.required_error_msg));
    }

    /**
     * Keeps the field as a fixed two-decimal amount. Each change is reduced to its digits and
     * reformatted, and the cursor is then moved to the end.
     */
    private class AmountTextWatcher implements TextWatcher {
        /**
         * The default locale's currency symbol is read once, when the watcher is built. It matches
         * the formatter created on each edit as long as the default locale does not change in
         * between.
         */
        private String currencySymbol = NumberFormat.getCurrencyInstance().getCurrency().getSymbol();
        /**
         * Guards against re-entry, because writing the reformatted text back into the Editable
         * fires afterTextChanged again.
         */
        private boolean updating = false;

        public AmountTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            // A nested call made while this one is rewriting the text finds updating set and
            // returns without doing anything.
            if (!this.updating) {
                this.updating = true;
                try {
                    // Every digit counts as cents. Typing "1234" gives 12.34, formatted as
                    // "$12.34", which becomes "12.34" once the symbol is dropped. No grouping
                    // separators are used, so 123456 shows as "1234.56" ("1234,56" in a locale
                    // with a decimal comma).
                    String parsed = s.toString().replaceAll("\\D", "");
                    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
                    currencyFormat.setGroupingUsed(false);
                    // The symbol is removed literally, as it may contain regex characters such as "$";
                    // the spaces around it, no-break ones included, go with it
                    String formatted = currencyFormat.format(Double.parseDouble(parsed) / 100.0d).replace(this.currencySymbol, "").replaceAll("[\\s\\u00A0\\u202F]", "");
                    // This replaces the whole content, which fires the nested callback that the
                    // guard skips.
                    s.replace(0, s.length(), formatted);
                } catch (NumberFormatException e) {
                    // Reached when no digits remain, for instance after deleting everything:
                    // parseDouble("") throws NumberFormatException, so the field is emptied
                    // instead.
                    s.clear();
                }
                // Moving the cursor to the end makes new digits always append on the right, which
                // shifts the cents along.
                Selection.setSelection(CurrencyActivity.this.amountInput.getText(), s.toString().length());
                // Cleared only after the cursor move, so later user edits are handled again.
                this.updating = false;
            }
        }
    }

    public CurrencyActivity() {
        new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().matches("^\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})")) {
                    String userInput = "" + s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);
                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }
                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, '.');
                    CurrencyActivity.this.amountInput.removeTextChangedListener(this);
                    CurrencyActivity.this.amountInput.setText(cashAmountBuilder.toString());
                    CurrencyActivity.this.amountInput.setTextKeepState(cashAmountBuilder.toString());
                    Selection.setSelection(CurrencyActivity.this.amountInput.getText(), cashAmountBuilder.toString().length());
                    CurrencyActivity.this.amountInput.addTextChangedListener(this);
                }
            }
        };
    }
}
