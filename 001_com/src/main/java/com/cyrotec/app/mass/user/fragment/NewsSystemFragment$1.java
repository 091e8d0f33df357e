/*
 * Pull-to-refresh listener for the fragment's ListView that starts a new
 * NewsSystemFragment.LoadMoreTask on every pull gesture.
 */
package com.cyrotec.app.mass.user.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewsSystemFragment$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewsSystemFragment fragment;

    NewsSystemFragment$1(NewsSystemFragment newsSystemFragment) {
        this.fragment = newsSystemFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A patched implementation, when present, replaces this body entirely.
        if(PatchProxy.proxy(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, 8007, new Class[]{PullToRefreshBase.class}, Void.TYPE).isSupported){
            return;
        }
        // A fresh task is built per refresh because an AsyncTask instance can execute only once;
        // it takes no parameters, hence the empty Void array.
        new NewsSystemFragment.LoadMoreTask(this.fragment).execute(new Void[0]);
    }
}
