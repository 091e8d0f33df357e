/*
 * Helpers for card entry: re-spacing a card number as it is typed while keeping the cursor beside
 * the same digit, building a four-digit expiry string, and shifting dates. format and formatShort
 * change the FormatResult passed in, replacing its text and cursor.
 */
package com.garlevel.securepay.token.util;

import java.util.Calendar;
import java.util.Date;

public class CardNumberFormatter {

    /**
     * Each position is a length of the spaced result, spaces included, at which a space is added;
     * {4, 9, 14, 19} gives groups of four and {3, 8} gives 3, 4, then the rest.
     */
    public static final int[] SEPARATOR_POSITIONS_SHORT = new int[] { 3, 8 };
    public static final int[] SEPARATOR_POSITIONS_MID = new int[] { 6, 15 };
    public static final int[] SEPARATOR_POSITIONS_DEFAULT = new int[] { 4, 9, 14, 19 };

    /**
     * Builds YYMM: year 2025 and month 3 give "25" + "0" + "3" = "2503". The year needs at least
     * two digits or substring throws.
     */
    public static String formatExpiry(int month, int year) {
        StringBuilder result = new StringBuilder();
        String yearString = year + "";
        yearString = yearString.substring(yearString.length() - 2);
        result.append(yearString);
        if (month <= 9) {
            result.append("0");
        }
        result.append(month);
        return result.toString();
    }

    public static void formatShort(FormatResult formatResult) {
        applyFormat(formatResult, SEPARATOR_POSITIONS_SHORT);
    }

    public static Date previousDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so day 0 rolls back: March 1 becomes the last day of
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar.getTime();
    }

    public static Date addYears(Date date, int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Under lenient rollover, February 29 plus one year becomes March 1.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + count);
        return calendar.getTime();
    }

    public static void format(FormatResult formatResult) {
        applyFormat(formatResult, SEPARATOR_POSITIONS_DEFAULT);
    }

    // Re-inserts spaces at the given positions and moves the cursor behind the same character.
    private static void applyFormat(FormatResult formatResult, int[] separatorPositions) {
        String input = formatResult.text;
        int cursor = formatResult.cursor;
        StringBuilder buffer = new StringBuilder();
        // Spaces already in the input are dropped and separators are re-added, so repeated
        // formatting gives the same text.
        for (int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);
            if (c != ' ') {
                buffer.append(c);
            }
            for (int position : separatorPositions) {
                if (buffer.length() == position) {
                    buffer.append(' ');
                    break;
                }
            }
        }
        // trim drops the separator added when the input ends exactly at a group end, so "1234"
        // stays "1234", not "1234 ".
        formatResult.text = buffer.toString().trim();
        if (cursor != -1) {
            // Cursor -1 means no cursor; otherwise it must lie within the input. Count the
            // non-space characters before it, then walk the new text to just past that many:
            // "12345" with cursor 5 becomes "1234 5" with cursor 6.
            int rawCursor =
                    input.substring(0, cursor).replaceAll(" ", "").length();
            int cursorLength = 0;
            int rawLength = 0;
            while (true) {
                if (rawLength >= formatResult.text.length()) {
                    // Reaching the end without a match, as when the cursor sits at 0, leaves the
                    // cursor unchanged.
                    return;
                }
                char currentChar = formatResult.text.charAt(rawLength);
                if (currentChar != ' ') {
                    cursorLength++;
                }
                rawLength++;
                if (cursorLength == rawCursor) {
                    break;
                }
            }
            formatResult.cursor = rawLength;
        }
    }
}
