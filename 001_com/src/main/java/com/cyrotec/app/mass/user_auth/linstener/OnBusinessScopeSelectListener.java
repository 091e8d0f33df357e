/*
 * Callback that hands the selected business scope string to its implementer.
 */
package com.cyrotec.app.mass.user_auth.linstener;

public interface OnBusinessScopeSelectListener {
    void onBusinessScopeSelect(String businessScope);
}
