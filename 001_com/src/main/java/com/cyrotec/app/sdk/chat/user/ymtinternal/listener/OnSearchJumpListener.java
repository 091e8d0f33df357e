/*
 * Declares one callback that hands over the search name, an integer type and a number as a string.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.listener;

/**
 * 搜索界面点击结果跳转
 */
public interface OnSearchJumpListener {
    void onSearchItemClickJump(String searchName, int type, String number);
}
