/*
 * Static helpers for the call feature. They load a native library together with the dependencies
 * its load errors name, format a duration in seconds as a clock string, map call error codes to
 * user-facing end messages, and build or send log entries.
 */
package com.cyrotec.app.mass.rtc;

import android.os.Build;

import com.google.gson.JsonObject;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.util.LogUtil;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtcUtil {
	private static Pattern libraryErrorPattern = Pattern.compile("dlopen failed: library \"lib(.+).so\" not found");

	public static void loadLibrary(String libName) {
		// The dependency-chasing load below is skipped on API 30 and above.
		if (Build.VERSION.CODENAME.equals("R") || Build.VERSION.SDK_INT >= 30) {
			return;
		}
		// 加载失败时从错误信息中取出缺失的依赖库，先加载依赖库再重试

		LinkedList<String> queue = new LinkedList<>();
		queue.add(libName);

		// The queue works as a stack of pending libraries. For example, if "wukong_ua" fails with
		// a message naming "libfoo.so", then "foo" is pushed in front and loaded first, after
		// which "wukong_ua" is retried.
		while (queue.size() > 0) {
			try {
				LogUtil.a("try", queue.peekFirst());
				System.loadLibrary(queue.peekFirst());
				// An entry is removed only after it loads successfully.
				queue.pop();
			} catch (UnsatisfiedLinkError e) {
				LogUtil.a("catch", e.getMessage());
				// matches() needs the whole message to fit the pattern. Any other error is
				// rethrown to the caller.
				Matcher m = libraryErrorPattern.matcher(e.getMessage());
				if (m.matches()) {
					String sharedLibrary = m.group(1);
					LogUtil.a("match", sharedLibrary);
					queue.addFirst(sharedLibrary);
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * For example, 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05". 65 gives "01:05",
	 * because the hour part is left out when it is zero.
	 */
	public static String formatDuration(long duration) {
		long hour = duration / 3600;
		long minute = (duration % 3600) / 60;
		long second = (duration % 3600) % 60;

		StringBuilder builder = new StringBuilder();

		if (hour > 0) {
			if (hour < 10) {//数值小于10的，前面拼接0
				builder.append(0);
			}
			builder.append(hour);
			builder.append(":");//添加分割符
		}

		if (minute > 0) {
			if (minute < 10) {//数值小于10的，前面拼接0
				builder.append(0);
			}
			builder.append(minute);
		} else {
			builder.append("00");
		}
		builder.append(":");//添加分割符

		if (second > 0) {
			if (second < 10) {//数值小于10的，前面拼接0
				builder.append(0);
			}
			builder.append(second);
		} else {
			builder.append("00");
		}

		return builder.toString();
	}

	public static String getErrorMessage(int errorCode) {
		// An unknown code gives an empty end message, so the result then starts with ", ".
		return getChatEndMessage(false, errorCode) + ", 请直接拨打电话!";
	}

	public static void reportError(int channelId,String channelInfo, int errorCode, String errorMsg) {
		JsonObject json = new JsonObject();
		json.addProperty("default", errorMsg);
		// The channel id goes in as the type, the channel info as the brief, and the message under
		// the "default" key.
		new CodeLogBuilder(LogLevel.ERROR).setEventId("rtc_chat").setType(String.valueOf(channelId)).setBrief(channelInfo).setErrCode(String.valueOf(errorCode)).setPayload(json).setOwnerAndSend("com/ymt360/app/mass/rtc/RtcUtil");
	}

	public static String buildLogMessage(long selfId, String userInfo, String message) {
		StringBuilder builder = new StringBuilder();
		// A null message gives an empty string. An empty message gives only the from/to header,
		// with no newline.
		if (message != null) {
			builder.append("from:");
			builder.append(String.valueOf(selfId));
			builder.append(" to:");
			builder.append(userInfo);
			if (message.length() > 0) {
				builder.append("\n");
				builder.append(message);
			}
		}
		return builder.toString();
	}

	public static String getChatEndMessage(boolean isChannelClosed, int errorCode) {
		String badNetworkMsg = "网络异常，聊天结束";
		if (!isChannelClosed) {
			// 10004 and 10005 break out to the generic "聊天已结束". In the closed case below, codes
			// such as 10003 or 10007 fall to default and give "".
			switch (errorCode) {
				case 10000:
					return "聊天已取消";
				case 10001:
					return "对方拒绝了您的聊天请求";
				case 10002:
					return "对方无应答";
				case 10003:
					return "对方暂不支持该功能";
				case 10004:
				case 10005:
					break;
				case 10006:
					return badNetworkMsg;
				case 10007:
					return "对方不在线";
				case 10008:
					return "对方版本不支持音视频聊天";
				case 10009:
					return "对方正在进行音视频聊天";
				default:
					return "";
			}
		} else {
			switch (errorCode) {
				case 10000:
				case 10002:
					return "对方已挂断，聊天结束";
				case 10001:
					return "已拒绝，聊天结束";
				case 10004:
				case 10005:
					break;
				case 10006:
					return badNetworkMsg;
				default:
					return "";
			}
		}

		return "聊天已结束";
	}
}
