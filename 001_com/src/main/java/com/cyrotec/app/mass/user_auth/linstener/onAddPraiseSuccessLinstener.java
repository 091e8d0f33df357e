/*
 * Callback that reports the praised state as a single boolean value.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface onAddPraiseSuccessLinstener {
	void addPraiseStatus(boolean praised);

}
