/*
 * Formats amounts as text. One method turns a value in cents into a two-decimal string with
 * thousands grouping. The other two print a number with no grouping and up to seven fraction
 * digits.
 */
package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringUtil {
	/**
	 * 将以分为单位的金额转换为钱格式，带千分位逗号。
	 */
	public static String formatCentAmount(double value) {
		String result = "0.00";
		try {
			DecimalFormat df = new DecimalFormat();
			String style = "###,###,###,###,###,##0.00";
			df.applyPattern(style);
			// The value is divided by 100 before formatting, so 123456 becomes "1,234.56" and 5
			// becomes "0.05"; separator symbols follow the default locale.
			result = df.format(value / 100d);
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/mass/pay/util/StringUtil");
			result = "0.00";
			e.printStackTrace();
		}
		return result;
	}

	public static String formatDoubleNumber(Double num) {
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMinimumFractionDigits(0);
		// Trailing zeros are dropped and at most seven fraction digits are printed, so 1.5 gives
		// "1.5" and 2.0 gives "2".
		formatter.setMaximumFractionDigits(7);
		formatter.setMaximumIntegerDigits(20);
		formatter.setMinimumIntegerDigits(1);
		// With grouping off, 1234567 prints as "1234567".
		formatter.setGroupingUsed(false);
		return formatter.format(num);
	}

	public static String formatLongNumber(Long num) {
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMinimumFractionDigits(0);
		formatter.setMaximumFractionDigits(7);
		// Same settings as the double version, so a Long prints as its plain digits, for example
		// 1234567 as "1234567".
		formatter.setMaximumIntegerDigits(20);
		formatter.setMinimumIntegerDigits(1);
		formatter.setGroupingUsed(false);
		return formatter.format(num);
	}
}
