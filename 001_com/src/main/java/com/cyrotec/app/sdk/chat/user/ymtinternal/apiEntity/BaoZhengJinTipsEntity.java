/*
 * Tip holder with an icon path, where msg and title start as empty strings rather than null.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class BaoZhengJinTipsEntity {
	@Nullable
	public String icon;//保证金图标
	@Nullable
	public String msg ="";//内容
	@Nullable
	public String title = "";//标题
}
