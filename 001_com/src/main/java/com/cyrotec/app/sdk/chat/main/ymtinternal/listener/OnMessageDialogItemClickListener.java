/*
 * Receives list row events by position: click, long click returning a boolean as Android's
 * onLongClick does, and child clicks identified by view id.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.listener;

import android.view.View;

public interface OnMessageDialogItemClickListener {

    /**
     * 点击
     */
    void onItemClick(View view, int position);

    /**
     * 长按
     */
    boolean onItemLongClick(View view, int position);

    /**
     * 点击条目里的子控件
     */
    void onItemChildClick(int viewId, int position);

}
