/*
 * Checks whether a millisecond timestamp falls on today's calendar date, with the check routed
 * first through a Robust PatchProxy redirect.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSameDay(long millis) {
        // If the proxy reports isSupported, its boxed Boolean is returned and the local comparison
        // is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(millis)}, null, changeQuickRedirect, true, 15011, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());

        Calendar another = Calendar.getInstance();
        another.setTimeInMillis(millis);

        // Both YEAR and DAY_OF_YEAR must match in the default time zone, because day 100 of two
        // different years differs only in YEAR.
        return another.get(Calendar.YEAR) == today.get(Calendar.YEAR) && another.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
