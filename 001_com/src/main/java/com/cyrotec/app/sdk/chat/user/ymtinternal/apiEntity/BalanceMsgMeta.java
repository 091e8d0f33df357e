/*
 * Holds the display strings of a balance-change message: title, description, arrival time, change
 * and its reason, version, and a button label with its target URL.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class BalanceMsgMeta {
	  @Nullable
	 public String title;// 我的账户余额发生变动
	  @Nullable
      public String desc;//余额变动至xxx元
	  @Nullable
	  public String time;//到账时间
	  @Nullable
	  public String change;
	  @Nullable
	  public String change_detail;//变动原因
	  @Nullable
	  public String version;
	  @Nullable
	  public String btn_text;
	  @Nullable
	  public String target_url;
}
