/*
 * Callback receiving a view and an int position when the split position changes.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.listener;

import android.view.View;

public interface OnSplitPositionListener {

    void onSplitPositionChanged(View view, int position);
}
