/*
 * AsyncTask that takes the pre_url of a VideoPicUploadEntity and passes it, together with the
 * activity, to LivePublisherActivity.handlePreUrl. Because this happens in doInBackground, the
 * call runs on a worker thread rather than the main thread.
 */
package com.cyrotec.app.mass.live.activity;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

public class LivePublisherActivity$13 extends AsyncTask
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;
    final VideoPicUploadEntity entity;

    LivePublisherActivity$13(LivePublisherActivity publisherActivity, VideoPicUploadEntity uploadEntity)
    {
        activity = publisherActivity;
        entity = uploadEntity;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        return sendPreUrl((Void[])params);
    }

    public Void sendPreUrl(Void... voids)
    {
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[] {
            voids
        }, this, changeQuickRedirect, false, 1843, new Class[] {
            Void[].class
        }, Void.class);
        if (patchproxyresult.isSupported)
        {
            return (Void)patchproxyresult.result;
        }
        LivePublisherActivity.handlePreUrl(activity, entity.getPre_url());
        // No value is produced for the task result; the only work done is the handlePreUrl call.
        return null;
    }

}
