/*
 * Callback that passes one boolean district result to its listener.
 */
package com.cyrotec.app.plugin.common.listener;

public interface DistrictResultListener {
	void districtResult(boolean is_current_districest);
}
