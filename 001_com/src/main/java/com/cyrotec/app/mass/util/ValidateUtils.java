/*
 * Checks whether a string parses as a double within a range, returning false instead of throwing
 * on bad text. Each method first lets PatchProxy supply the answer; otherwise Double.parseDouble
 * decides the format, a comparison against 1E08 decides the range, and a NumberFormatException is
 * logged and turned into false. A null string makes parseDouble throw NullPointerException, which
 * is not caught here.
 */
package com.cyrotec.app.mass.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class ValidateUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Validate if the string is a number which is over 0 and less than 100000000
     */
    public static boolean isPositiveNumeric(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2841, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            // parseDouble trims surrounding whitespace and accepts forms like 1e3; NaN fails both
            // comparisons, so "NaN" gives false, as do "0" and "100000000".
            double number = Double.parseDouble(str);
            if (!(number > 0 && number < 1E08)) {
                return false;
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            return false;
        }
        return true;
    }

    /**
     * Validate if the string is a number less than 100000000
     */
    public static boolean isNumericBelowLimit(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2842, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            Double number = Double.valueOf(Double.parseDouble(str));
            // There is no lower bound, so "-5" and "-Infinity" pass, while "NaN" fails the
            // comparison and returns false.
            if (!(number < 1E08)) {
                return false;
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            return false;
        }
        return true;
    }

    /**
     * Same parse and bound as isNumericBelowLimit, so both give the same answer for every input
     * when no patch intervenes.
     */
    public static boolean isNumericWithinLimit(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2843, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            Double number = Double.valueOf(Double.parseDouble(str));
            if (!(number < 1E08)) {
                return false;
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e);
            return false;
        }
        return true;
    }
}
