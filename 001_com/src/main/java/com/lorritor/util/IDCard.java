/*
 * Validates 18-character identity numbers with a weighted checksum over the first 17 digits,
 * checks that a name consists of CJK ideographs, and masks numbers and addresses for display.
 * isValidate calls isDigital, convertCharToInt and getPowerSum in that order.
 */
package com.lorritor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class IDCard
{
	/**
	 * One weight per leading digit; getPowerSum sums only when its input has exactly these 17
	 * entries and returns 0 otherwise.
	 */
	private static int[] power = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
			10, 5, 8, 4, 2 };

	private static String[] verifyCode = { "1", "0", "X", "9", "8",
			"7", "6", "5", "4", "3", "2" };

	public static boolean isValidate(String idcard) {
		int n, gs;
		// A null idcard throws here; any length other than 18 fails before parsing.
		if (idcard.length() != 18) {
			return false;
		}
		
		String id17 = idcard.substring(0, 17);
		String id18 = idcard.substring(17, 18);
		
		// Checking for ASCII digits first keeps convertCharToInt from hitting a
		// NumberFormatException.
		if (isDigital(id17)) {
			int[] idCard1 = convertCharToInt(id17.toCharArray());
			gs = getPowerSum(idCard1);
			// The weighted sum mod 11 indexes verifyCode: a remainder of 2 expects "X", compared
			// case-insensitively, so "x" also passes.
			n = gs % 11;
			String code = verifyCode[n];
			if(id18.equalsIgnoreCase(code)){
				return true;
			}else {
				return false;
			}    // 比较校验码
		} else {
			return false;
		}
		
	}

	public static boolean isDigital(String str)
	{
		if (TextUtils.isEmpty(str))
		{
			return false;
		}
		else {
			String regex = "^[0-9]*$";
			if (str.matches(regex))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public static int getPowerSum(int[] iArr) {
		int iSum = 0;

		if (power.length == iArr.length) {
			for (int i = 0; i < iArr.length; i++) {
				for (int j = 0; j < power.length; j++) {
					if (i == j) {
						iSum = iSum + iArr[i] * power[j];
					}
				}
			}
		}
		return iSum;
	}
	
	/**
	 * 将字符数组转为整型数组
	 * 
	 * @param ca
	 * @return
	 * @throws NumberFormatException
	 */
	public static int[] convertCharToInt(char[] ca) throws NumberFormatException {
		int len = ca.length;
		int[] ia = new int[len];
		for (int i = 0; i < len; i++) {
			ia[i] = Integer.parseInt(String.valueOf(ca[i]));
		}
		return ia;
	}

	/**
	 * 判断输入的姓名时候是否是中文，如果是返回true，否则false
	 * @param userName
	 * @return
	 */
	public static boolean isChinaName(String userName) {
		if (TextUtils.isEmpty(userName)) {
			return false;
		}
		//判断输入的姓名里面是否包含空格，如果输入的姓名里面只有空格，则返回false
		if(userName.trim().length() < 2) {
			return false;
		}
		//判断是否为数字
        if (Pattern.matches("[0-9]", userName)) {
            return false;
        }
		// 判断是否包含英文字母
		if (Pattern.matches(".*[a-zA-Z]+.*", userName)) {
			return false;
		}
		//可以包括·，保证长度在2以上
		String chinaString = "^([\\u4e00-\\u9fa5\\u3400-\\u4db5]+(·[\\u4e00-\\u9fa5\\u3400-\\u4db5]+)*){2,}$";
		return Pattern.matches(chinaString, userName);
	}

	/**
	 * 脱敏身份证号码信息。
	 * @param idNumber 读取到的身份证号码
	 */
	public static String formatIDCardNumber(String idNumber) {
		if (TextUtils.isEmpty(idNumber)) {
			return "";
		}
		// Keeps the first four and last two characters around twelve asterisks, whatever the input
		// length; input shorter than four characters throws.
		idNumber = idNumber.subSequence(0, 4) + "************" + idNumber.substring(idNumber.length() - 2);
		return idNumber;
	}

	/**
	 * 处理地址信息脱敏
	 * @param address
	 * @return
	 */
	public static String formatAddress(String address) {
		if (TextUtils.isEmpty(address)) {
			return "";
		}
		// Addresses under six characters come back unmasked; longer ones keep six characters
		// followed by sixteen asterisks.
		if (address.length() < 6) {
			return  address;
		}
		address = address.subSequence(0, 6) + "****************";
		return address;
	}
}
