/*
 * Single-method callback interface whose implementers refresh a message count.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.listener;

public interface OnRefreshUserCardMessageNum {
    void refreshMessageNum();
}
