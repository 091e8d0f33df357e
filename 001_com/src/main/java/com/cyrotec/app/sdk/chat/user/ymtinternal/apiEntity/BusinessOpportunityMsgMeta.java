/*
 * Holds a card's title, content, button label and target URL, plus an optional picture that may be
 * absent.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class BusinessOpportunityMsgMeta {
	  @Nullable
	  public String title;
	  @Nullable
      public String content;
	  @Nullable
      public String button;
	  @Nullable
      public String target_url;
	  @Nullable
      public String pic;//便民信息卡图片，可以没有
}
