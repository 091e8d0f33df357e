/*
 * Callback that receives a comment's text together with a long treasure id.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface onAddCommenSuccessLinstener {
	void onCommentAdded(String content, long treasureId);
}
