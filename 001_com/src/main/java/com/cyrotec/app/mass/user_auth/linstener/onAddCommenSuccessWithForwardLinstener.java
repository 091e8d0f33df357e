/*
 * Callback that passes comment text, a treasure id and a forwarded flag.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface onAddCommenSuccessWithForwardLinstener {
	void onAddCommenSuccess(String content,long treasureId,boolean isForward);
}
