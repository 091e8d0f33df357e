package com.cyrotec.app.mass.user.listener;

/**
 * Callback that receives the chosen business scope as text.
 */
public interface OnBusinessScopeSelectListener {
    /**
     * 处理选中的行
     *
     * @param businessScope 选中的行
     */
    void onBusinessScopeSelected(String businessScope);
}
