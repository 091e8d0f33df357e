package com.cyrotec.app.mass.face_ocr.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 活体检测用到的设备工具
 */
public class ConUtil {

	/**
	 * 本机的设备号（ANDROID_ID），联网授权时用它标识设备
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
