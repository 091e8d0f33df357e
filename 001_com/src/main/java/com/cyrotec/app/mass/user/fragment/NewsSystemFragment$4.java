/*
 * AsyncTask that marks a list of PollingMsg records as read. doInBackground delegates to
 * markMsgsRead on the worker thread, which records each message id and sets the read flag through
 * the polling-message DAO. onPostExecute delegates to onMarkComplete on the UI thread, which only
 * runs AsyncTask's default post-execute step. The msgs list passed at construction must hold only
 * PollingMsg objects.
 */
package com.cyrotec.app.mass.user.fragment;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.util.ImplFactory;

import java.util.ArrayList;
import java.util.List;

public class NewsSystemFragment$4 extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewsSystemFragment fragment;
    /**
     * Ids are appended in iteration order, so duplicate messages give duplicate entries.
     */
    List<Long> msgIds = new ArrayList<>();
    final List msgs;

    NewsSystemFragment$4(NewsSystemFragment newsSystemFragment, List list) {
        this.fragment = newsSystemFragment;
        this.msgs = list;
    }

    public Void markMsgsRead(Void... voidArr) {
        // If a patch handles the call, its result is returned and the loop never runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voidArr}, this, changeQuickRedirect, false, 8008, new Class[]{Void[].class}, Void.class);
        if (proxyResult.isSupported)
            return (Void) proxyResult.result;
        // An empty list marks nothing, while a null list throws NullPointerException when the loop
        // starts.
        for (PollingMsg pollingMsg : (List<PollingMsg>) this.msgs) {
            this.msgIds.add(pollingMsg.getMessageId());
            ((IPollingMsgDao) ImplFactory.getImpl(IPollingMsgDao.class)).setHasReadByMsgId(String.valueOf(pollingMsg.getMessageId()));
        }
        return null;
    }

    public void onMarkComplete(Void voidR) {
        if(PatchProxy.proxy(new Object[]{voidR}, this, changeQuickRedirect, false, 8009, new Class[]{Void.class}, Void.TYPE).isSupported){
            return;
        }
        super.onPostExecute(voidR);
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        return markMsgsRead((Void[]) objArr);
    }

    @Override
    public void onPostExecute(Object obj) {
        onMarkComplete((Void) obj);
    }
}
