/*
 * Holds one nullable content string for a Feige message.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class FeigeMsgMeta {
	@Nullable
	public String content;//飞鸽对接内容
}
