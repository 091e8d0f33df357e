package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * Handles a reply saying the session has expired.
 */
public interface IProcessSessionInvalid {
    void processSessionInvalid(Context context);
}
