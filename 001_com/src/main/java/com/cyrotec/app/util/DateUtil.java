/*
 * Formats, parses and compares dates and times using SimpleDateFormat, the legacy Date setters and
 * getters, and android.text.format.Time, all in the default time zone. The pattern constants feed
 * the formatting and parsing methods. formatTimestamp passes its input through toMillis, so values
 * in seconds are accepted as well as milliseconds. Each method first calls PatchProxy.proxy with
 * changeQuickRedirect and its own number, and returns the proxy's result when isSupported is true.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.text.format.Time;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
	public static final String SHORT_YEAR_DATE_PATTERN = "yy-MM-dd";
	public static final String SLASH_DATE_TIME_PATTERN = "MM/dd HH:mm:ss";
	public static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss";
	public static final String SLASH_MINUTE_PATTERN = "MM/dd HH:mm";
	public static final String MONTH_DAY_PATTERN = "MM-dd";
	public static final String CHINESE_MONTH_DAY_TIME_PATTERN = "MM月dd日 HH:mm";
	/**
	 * Indexed from Sunday at 0, the same order as Date.getDay().
	 */
	public static final String[] WEEKDAY_NAMES = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	public static String getCurrentDateTime() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],
				null, changeQuickRedirect, true, 2729, new Class[0],
				String.class);
		if (patchProxyResult.isSupported)
			return (String) patchProxyResult.result;
		Date date = new Date(System.currentTimeMillis());
		// Building a new formatter on each call keeps callers on different threads from sharing
		// one, which SimpleDateFormat does not support.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DATE_TIME_PATTERN);
		return simpleDateFormat.format(date);
	}

	public static String formatTimestamp(long milliss)  {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Long.valueOf(milliss)
				}, null, changeQuickRedirect, true, 2730, new Class[] { Long.TYPE }, String.class);
		if (patchProxyResult.isSupported)
			return (String) patchProxyResult.result;
		Date date = new Date(toMillis(milliss));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				DATE_TIME_PATTERN);
		return simpleDateFormat.format(date);
	}

	public static long toMillis(long milliss) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Long.valueOf(milliss)
				}, null, changeQuickRedirect, true, 2731, new Class[] { Long.TYPE }, Long.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Long) patchProxyResult.result).longValue();
		}
		// A value of exactly ten digits is treated as seconds and gets three zeros appended, so
		// 1234567890 becomes 1234567890000. Any other length, such as a 13-digit millisecond
		// value, comes back unchanged.
		StringBuffer stringBuffer = new StringBuffer();
		String str = String.valueOf(milliss);
		stringBuffer.append(str);
		if (str.length() == 10) {
			stringBuffer.append("000");
		}
		return Long.parseLong(stringBuffer.toString());
	}

	public static String formatTimestamp(long milliss, String pattern)  {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Long.valueOf(milliss), pattern
				}, null, changeQuickRedirect, true, 2732, new Class[] { Long.TYPE, String.class }, String.class);
		if (patchProxyResult.isSupported)
			return (String) patchProxyResult.result;
		Date date = new Date(toMillis(milliss));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(date);
	}

	public static String formatDate(Date date, String pattern) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {
				date, pattern }, null, changeQuickRedirect, true, 2733, new Class[] {
				Date.class, String.class }, String.class);
		if (patchProxyResult.isSupported)
			return (String) patchProxyResult.result;

		return new SimpleDateFormat(pattern).format(date);
	}

	public static long toDateMillis(int year, int month, int date) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(date)
				}, null, changeQuickRedirect, true, 2734, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }, Long.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Long) patchProxyResult.result).longValue();
		}
		// Starts from the current moment, so the hours, minutes, seconds and milliseconds of now
		// are kept. The month is zero-based, as Date.setMonth expects, and an out-of-range day
		// rolls into the next month because Date is lenient.
		Date date2 = new Date();
		date2.setYear(year - 1900);
		date2.setMonth(month);
		date2.setDate(date);
		return date2.getTime();
	}

	public static Date parseDate(String value) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {
				value }, null, changeQuickRedirect, true, 2735, new Class[] { String.class }, Date.class);
		if (patchProxyResult.isSupported)
			return (Date) patchProxyResult.result;
		return parseDate(value, DATE_PATTERN);
	}

	public static Date parseDate(String value, String pattern) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {
				value, pattern }, null, changeQuickRedirect, true, 2736, new Class[] {
				String.class, String.class }, Date.class);
		if (patchProxyResult.isSupported) {
			return (Date) patchProxyResult.result;
		}
		// A value that does not match the pattern is logged and yields null rather than an
		// exception, so callers must check for null. SimpleDateFormat.parse may also succeed on a
		// matching prefix and ignore any trailing text.
		Date date = null;
		try {
			date = new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			LocalLog.log(e, "com/ymt360/app/util/DateUtil");
			e.printStackTrace();
		}
		return date;
	}

	public static long toDateTimeMillis(int year, int month, int date, int hour,
			int minute) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(date), Integer.valueOf(hour), Integer.valueOf(minute)
				}, null, changeQuickRedirect, true, 2737, new Class[] { Integer.TYPE,
				Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE },
				Long.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Long) patchProxyResult.result).longValue();
		}
		// Unlike toDateMillis, the year goes to setYear unchanged, so it is read as years since
		// 1900. Seconds and milliseconds come from the current moment.
		Date date2 = new Date();
		date2.setYear(year);
		date2.setMonth(month);
		date2.setDate(date);
		date2.setHours(hour);
		date2.setMinutes(minute);
		return date2.getTime();
	}

	public static boolean isDateBefore(int year, int month, int date) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {
				Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(date) }, null,
				changeQuickRedirect, true, 2738, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }, Boolean.TYPE);
		if (patchProxyResult.isSupported)
			return ((Boolean) patchProxyResult.result).booleanValue();
		// getYear counts from 1900 and getMonth from zero, so the arguments must use the same
		// forms. A date equal to today returns false.
		Date date2 = new Date();
		int currentYear = date2.getYear();
		int currentMonth = date2.getMonth();
		int currentDate = date2.getDate();
		if (year < currentYear) {
			return true;
		} else if (year == currentYear) {
			if (month < currentMonth) {
				return true;
			}

			if (month == currentMonth && date < currentDate) {
				return true;
			}
		}

		return false;
	}

	public static boolean isFirstAfterIgnoreCase(String a, String b) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(
				new Object[] { a, b }, null, changeQuickRedirect, true, 2739,
				new Class[] { String.class, String.class }, Boolean.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Boolean) patchProxyResult.result).booleanValue();
		}
		// Compares lexically without regard to case, so for zero-padded strings "09:30" against
		// "10:00" gives false. Two equal strings also give false.
		return a.compareToIgnoreCase(b) > 0;
	}

	public static int parseMinutesOfDay(String time) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { time
		}, null, changeQuickRedirect, true, 2740, new Class[] { String.class }, Integer.TYPE);
		if (patchProxyResult.isSupported) {
			return ((Integer) patchProxyResult.result).intValue();
		}
		// Expects "H:mm" form. ":30" has an empty hour that is read as 0, giving 30, and "8:15"
		// gives 8*60+15 = 495. Input without a colon has no second element, and the index throws.
		String[] hhmm = time.split(":");
		if (TextUtils.isEmpty(hhmm[0])) {
			hhmm[0] = "0";
		}
		return Integer.parseInt(hhmm[0]) * 60 + Integer.parseInt(hhmm[1]);
	}

	public static String getCurrentMonthDay() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0],
				null, changeQuickRedirect, true, 2741, new Class[0],
				String.class);
		if (patchProxyResult.isSupported)
			return (String) patchProxyResult.result;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				MONTH_DAY_PATTERN);
		return simpleDateFormat.format(date);
	}

	public static boolean isInTimeWindow(int beginHour, int beginMinute, int endHour, int endMinute) {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { Integer.valueOf(beginHour), Integer.valueOf(beginMinute), Integer.valueOf(endHour), Integer.valueOf(endMinute)
				}, null, changeQuickRedirect, true, 2742, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Boolean.TYPE);
		if (patchProxyResult.isSupported)
			return ((Boolean) patchProxyResult.result).booleanValue();
		// Each Time starts at now and has only its hour and minute replaced, so the seconds of now
		// carry into both bounds. The comparisons include both ends.
		boolean inSpan = false;
		long now = System.currentTimeMillis();
		Time nowTime = new Time();
		nowTime.set(now);
		Time beginTime1 = new Time();
		beginTime1.set(now);
		beginTime1.hour = beginHour;
		beginTime1.minute = beginMinute;
		Time endTime1 = new Time();
		endTime1.set(now);
		endTime1.hour = endHour;
		endTime1.minute = endMinute;
		// A begin equal to the end is not before it, so it takes the midnight branch.
		if (beginTime1.before(endTime1)) {
			if (nowTime.before(beginTime1) || nowTime.after(endTime1)) {
				;
			} else {
				inSpan = true;
			}
		} else {
			// window spans midnight: move the begin back by one day
			long yesterday = beginTime1.toMillis(true);
			// Subtracting a day gives yesterday's begin. For a 22:00 to 06:00 window, a time of
			// 03:00 lies between yesterday 22:00 and today 06:00 and counts as inside.
			beginTime1.set(yesterday - 24 * 60 * 60 * 1000);
			if (nowTime.before(beginTime1) || nowTime.after(endTime1)) {
				inSpan = false;
			} else {
				inSpan = true;
			}
			long sevenPM = beginTime1.toMillis(true);
			// Adding the day back restores today's begin, so times from the begin up to midnight
			// also count. At 23:00 the test above fails because 23:00 is after 06:00, but here
			// 23:00 is not before 22:00, so inSpan becomes true.
			beginTime1.set(sevenPM + 24 * 60 * 60 * 1000);
			
			if(nowTime.before(beginTime1)){
			}else{
				inSpan = true;
			}
			
		}
		return inSpan;
	}
}
