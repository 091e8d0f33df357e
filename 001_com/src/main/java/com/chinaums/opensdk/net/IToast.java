package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * Shows a short hint to the user.
 */
public interface IToast {
    void showHint(Context context, int resId);

    void showHint(Context context, String text);
}
