// Stand-in for the Tencent QQ open SDK (not served by any registry): share requests are kept, nothing reaches QQ; results come back as cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** Share bundles handed to shareToQQ / shareToQzone, newest last. */
    public static final List<Bundle> SHARED = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /**
     * QQ is not there: the share is kept and reported as cancelled.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        synchronized (SHARED) {
            SHARED.add(params);
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != com.tencent.connect.common.Constants.REQUEST_QQ_SHARE
                && requestCode != com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                listener.onComplete(data.getStringExtra("key_response"));
            } else {
                listener.onCancel();
            }
        }
        return true;
    }
}
