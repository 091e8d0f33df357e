package com.cyrotec.app.mass.database.dao;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.cyrotec.app.mass.YMTApp;

/**
 * Checks, off the main thread, whether the internal storage has less than 50M left, and then
 * warns the user on the current screen.
 */
public class BaseMessageDBOp$1 extends AsyncTask<Void, Void, Boolean> {
    private static final long LOW_STORAGE_BYTES = 50L * 1024 * 1024;
    final BaseMessageDBOp outer;

    BaseMessageDBOp$1(BaseMessageDBOp outer) {
        this.outer = outer;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() < LOW_STORAGE_BYTES;
    }

    @Override
    protected void onPostExecute(Boolean low) {
        if (Boolean.TRUE.equals(low) && YMTApp.getApp() != null && YMTApp.getApp().getCurrentActivity() != null) {
            YMTApp.getApp().getCurrentActivity().runOnUiThread(new BaseMessageDBOp$1$1(this));
        }
    }
}
