package com.cyrotec.app.plugin.common.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

/**
 * Price input watcher of the plugins: the checks of mass.util.PriceTextWatcher (digits only, at
 * most two decimals), and, when built with a maximum, a value above it loses the key just typed.
 */
public class PriceTextWatcher extends com.cyrotec.app.mass.util.PriceTextWatcher {
    private final double maxValue;

    public PriceTextWatcher() {
        this(Double.MAX_VALUE);
    }

    public PriceTextWatcher(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (!TextUtils.isEmpty(text) && maxValue < Double.MAX_VALUE) {
            try {
                if (Double.parseDouble(text) > maxValue) {
                    int end = Selection.getSelectionEnd(s);
                    if (end <= 0) {
                        end = s.length();
                    }
                    s.delete(end - 1, end);
                    return;
                }
            } catch (NumberFormatException ignored) {
                // Not a number yet; the base checks below deal with it.
            }
        }
        super.afterTextChanged(s);
    }

    @Override
    public void onInputChanged(String input) {
        afterPrice(input);
    }

    /**
     * The price text after each accepted edit, under the name the plugins' watchers use.
     */
    public void afterPrice(String price) {
    }
}
