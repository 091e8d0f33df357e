/*
 * Measures free space on the data directory off the main thread, then posts the low-storage dialog
 * runnable when less than 50 MB remain. doInBackground hands its work to checkLowStorage, and
 * onPostExecute hands its result to handleStorageResult. Each of those two methods first offers
 * the call to the patch proxy and returns the patch's result if one is supported.
 */
package com.cyrotec.app.push.dao;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;

import java.io.File;

public class BaseMessageDBOp$1 extends AsyncTask {
    final BaseMessageDBOp baseOp;

    BaseMessageDBOp$1(BaseMessageDBOp baseop){
        super();
        baseOp = baseop;
    }

    public Boolean checkLowStorage(Void... notpara) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                notpara
        }, this, patchRedirect, false, 2191, new Class[]{
                Void[].class
        }, Boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // The product is computed in long because blockSize is long; for example 12,800 free
        // blocks of 4096 bytes give 51,200 K.
        long sizeK = (stat.getAvailableBlocks() * blockSize) / 1024L;
        // Integer division truncates, so 51,200 K gives 50 and is not low, while 51,199 K gives 49
        // and is low.
        if(sizeK / 1024L < 50L) {
            Log.infoTagged("storage_full", (new StringBuilder()).append("left space:").append(sizeK).append("K").toString(),"com/cyrotec/app/push/dao/BaseMessageDBOp$1");
            return Boolean.valueOf(true);
        } else
        {
            return Boolean.valueOf(false);
        }
    }

    @Override
    public Object doInBackground(Object[] aobj)
    {
        return checkLowStorage((Void[])aobj);
    }

    public void handleStorageResult(Boolean isLow)
    {
        if (PatchProxy.proxy(new Object[]{
                isLow
        }, this, patchRedirect, false, 2192, new Class[]{
                Boolean.class
        }, Void.TYPE).isSupported) {
            return;
        } else
        {
            // The base handler runs before the dialog is queued.
            super.onPostExecute(isLow);
            if(isLow.booleanValue()) {
                // The dialog must be posted to the handler, which keeps it out of the background
                // work.
                BaseYMTApp.getApp().getHandler().post(new BaseMessageDBOp$1$1(this));
            }
            return;
        }
    }

    @Override
    public void onPostExecute(Object aobj)
    {
        handleStorageResult((Boolean)aobj);
    }
    public static ChangeQuickRedirect patchRedirect;

}
