package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * Handles a reply saying the login timed out.
 */
public interface IProcessLoginTimeout {
    void processLoginTimeout(Context context);
}
