/*
 * Pairs a nullable wechat_num string with a nullable target URL.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class CallbackEntity {
	@Nullable
	public String wechat_num;
	@Nullable
	public String target_url;
}
