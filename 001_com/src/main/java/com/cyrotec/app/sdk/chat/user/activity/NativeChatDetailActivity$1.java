/*
 * Listens to the pull-to-refresh header of the chat screen and, once a pull reaches the refreshing
 * state, passes the activity's current conversation identifiers to its presenter. The two earlier
 * pull stages only log.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;

/**

* 下拉刷新时通知 presenter 刷新会话消息

*/

public class NativeChatDetailActivity$1 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {

    /**
     * This is a hot-patch hook shared by all instances. When a patch installed here claims a
     * method, PatchProxy reports isSupported and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$1(NativeChatDetailActivity activity) {

        this.activity = activity;

    }


    @Override

    public void onPulling(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24384, new Class[]{View.class}, Void.TYPE).isSupported) {

            return;

        }

        LogUtil.e("onPulling");

    }


    @Override

    public void onCanRefreshing(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24385, new Class[]{View.class}, Void.TYPE).isSupported) {

            return;

        }

        LogUtil.e("onCanRefreshing");

    }


    @Override

    public void onRefreshing(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24386, new Class[]{View.class}, Void.TYPE).isSupported) {

            return;

        }

        // dialogId, peerUid and peerType are read at pull time. A dialog id adopted after a send
        // by the send callback wrapper is therefore the one that gets refreshed.
        LogUtil.e("onRefreshing");

        ((NativeChatDetailContract.Presenter) activity.mPresenter).refreshMessages(activity.dialogId, activity.peerUid, activity.peerType);
    }
}
