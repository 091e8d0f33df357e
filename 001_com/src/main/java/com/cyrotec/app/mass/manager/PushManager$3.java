package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;
import com.cyrotec.app.mass.YMTApp;

/**
 * Sets the JPush alias of this install to the user's uid, off the main thread.
 */
public class PushManager$3 extends AsyncTask<Void, Void, Void> {
    final PushManager pushManager;

    PushManager$3(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JPushInterface.setAlias(YMTApp.getContext(), 0, "" + UserInfoManager.getInstance().getUid());
        return null;
    }
}
