/*
 * Static checks on user-entered strings: names made of CJK-range characters with optional
 * separators, 11-digit numbers starting with 1, null-like text, and yyyyMMdd dates. A date must
 * round-trip through the format exactly and fall within bounds computed by CardNumberFormatter
 * from today. isValidDate marks each rejection by throwing InvalidDateException and catching it
 * alongside ParseException to return false.
 */
package com.garlevel.securepay.token.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Validator {
    /**
     * check whether the name is Chinese name
     */
    public static boolean isChineseName(String name) {
        // Null and single-character input fail before the regex runs.
        if (name == null || name.length() <= 1)
            return false;
        else {
            // Accepts characters from U+2E80 to U+FE4F, a range covering CJK ideographs,
            // optionally split by '.', '|' or the middle dot U+00B7; a Latin letter or digit
            // anywhere makes the match fail.
            String chineseRegex = "^([\u2e80-\ufe4f]*)([.|\u00b7]*)([\u2e80-\ufe4f]*)$";

            return name.matches(chineseRegex);
        }
    }


    public static boolean isPhoneNumber(String mdn) {
        if (isEmpty(mdn)) {
            return false;
        }
        // Pattern.matches requires the whole trimmed string to match: exactly 11 digits, the first
        // of which is 1.
        String regex = "1[0-9]{10}";
        return Pattern.matches(regex, mdn.trim());
    }

    public static boolean isEmpty(String string) {
        // Only the exact spellings "null" and "NULL" count as empty, not "Null", and a
        // whitespace-only string is not empty.
        return TextUtils.isEmpty(string) || "NULL".equals(string) || "null".equals(string);
    }

    /**
     * 验证日期的有效性
     */
    public static boolean isValidDate(String date) {
        if (UiHelper.isBlank(date)) {
            return false;
        }


        // The word 长期 is accepted without any date parsing.
        if (date.equalsIgnoreCase("长期"))
            return true;
        boolean result = true;
        DateFormat format = new SimpleDateFormat("yyyyMMdd");

        try {
            Date formattedDate = format.parse(date);
            // SimpleDateFormat is lenient by default, so an impossible day such as the 31st of a
            // 30-day month rolls into the next month. Formatting the result back and comparing it
            // with the input rejects such strings, as well as input with trailing text or
            // different padding.
            if (!format.format(formattedDate).equalsIgnoreCase(date)) {
                throw new InvalidDateException();
            }
            Date today = new Date();


            // The date is rejected when it is earlier than CardNumberFormatter.previousDay(today)
            // or later than CardNumberFormatter.addYears(today, 30).
            if (formattedDate.before(CardNumberFormatter.previousDay(today))) {
                throw new InvalidDateException();
            }

            if (formattedDate.after(CardNumberFormatter.addYears(today, 30))) {
                throw new InvalidDateException();
            }
        } catch (ParseException | InvalidDateException exception) {
            result = false;
        }

        return result;
    }
}
