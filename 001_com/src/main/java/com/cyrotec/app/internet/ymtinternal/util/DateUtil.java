/*
 * Reads the server clock from an HTTP response. getServerTime takes the Date header, and
 * parseHttpDate parses it in the RFC 1123 format into milliseconds since the epoch. The result is
 * -1 when the header is missing, empty or unparsable.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Response;

/**
 * 从http中解析的出server time
 *
 */
public class DateUtil {

    /**
     * 根据response获取Date信息，解析失败时返回-1
     */
    public static long getServerTime(Response response) {
        String dateString = response.header("Date");
        if (!TextUtils.isEmpty(dateString)) {
            Long d;
            d = parseHttpDate(dateString);
            if (d != null) {
                return d.longValue();
            }
        }
        return -1L;
    }

    /**
     * 解析Date信息
     */
    private static Long parseHttpDate(final String dateString) {
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and cannot be shared between threads. Locale.US keeps the English day and month
            // names the format expects, whatever the device locale.
            SimpleDateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            // GMT applies when the parsed text does not set its own zone.
            rfc1123Format.setTimeZone(TimeZone.getTimeZone("GMT"));
            final Date serverTime = rfc1123Format.parse(dateString.trim());
            if (serverTime != null) {
                return serverTime.getTime();
            }
        } catch (final ParseException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/DateUtil");
        }
        return null;
    }

}
