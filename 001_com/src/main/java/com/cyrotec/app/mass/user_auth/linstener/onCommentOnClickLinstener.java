/*
 * Two no-argument callbacks: one shows the soft input and the other handles clicks.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface onCommentOnClickLinstener {
	void showSoftInput();

	void onClick();

}
