package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * Handles a reply saying the user is no longer valid.
 */
public interface IProcessUserInvalid {
    void processUserInvalid(Context context);
}
