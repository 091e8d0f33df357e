package com.garlevel.securepay.token.util;

/**
 * Text being formatted and its cursor position; CardNumberFormatter updates both in place.
 */
public class FormatResult {
    public String text;
    public int cursor;

    public FormatResult(String text, int cursor) {
        this.text = text;
        this.cursor = cursor;
    }
}
