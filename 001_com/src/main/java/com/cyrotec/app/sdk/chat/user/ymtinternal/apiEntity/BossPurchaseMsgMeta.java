/*
 * Groups content, a target URL and a user's icon, identity and name as plain strings.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

public class BossPurchaseMsgMeta {
	public String content;
	public String target_url;
	public String user_icon;
	public String user_identity;
	public String user_name;
}
