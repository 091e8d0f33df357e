package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * Shows and hides the wait indicator of a request.
 */
public interface ILoadingWidget {
    void showLoading(Context context);

    void hideLoading(Context context);
}
