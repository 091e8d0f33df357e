/*
 * Declares one callback that receives the clicked view and its integer position.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
