/*
 * Callback that delivers a tip string to the implementer of onListTipClick.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface OnListTipClickLinstener {
	void onListTipClick(String tip);
}
