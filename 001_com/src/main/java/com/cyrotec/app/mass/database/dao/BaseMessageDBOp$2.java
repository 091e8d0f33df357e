package com.cyrotec.app.mass.database.dao;

import android.os.AsyncTask;

/**
 * Reopens the shared message database off the main thread.
 */
public class BaseMessageDBOp$2 extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
        BaseMessageDBOp.reopenDatabase();
        return null;
    }
}
