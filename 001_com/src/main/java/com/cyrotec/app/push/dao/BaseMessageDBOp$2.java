/*
 * Closes the shared static database handle of BaseMessageDBOp on a background thread.
 */
package com.cyrotec.app.push.dao;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class BaseMessageDBOp$2 extends AsyncTask {

    BaseMessageDBOp$2(){ }

    @Override
    public Object doInBackground(Object[] aobj)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                aobj
        }, this, patchRedirect, false, 2194, new Class[]{
                Object[].class
        }, Object.class);
        if (result.isSupported) {
            return result.result;
        } else
        {
            // If a handle is open, it is closed first.
            if(BaseMessageDBOp.db != null) {
                BaseMessageDBOp.db.close();
            }
            // The handle is cleared even when it was already null, so later code finds no stale
            // reference.
            BaseMessageDBOp.db = null;
            return null;
        }
    }
    public static ChangeQuickRedirect patchRedirect;
}
