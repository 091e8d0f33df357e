/*
 * Starts a reload when the user pulls the fragment's list down: the refresh callback sets the
 * fragment's presenter into its loading state.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.main.ymtinternal.contract.MessageDialogsContract;

public class MessageDialogsFragment$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strong reference to the owning fragment; the presenter is read from its mPresenter field on
     * every refresh.
     */
    final MessageDialogsFragment fragment;

    MessageDialogsFragment$1(MessageDialogsFragment messageDialogsFragment) {
        this.fragment = messageDialogsFragment;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // mPresenter is cast to MessageDialogsContract.Presenter, so it must be set before the
        // first pull; a supported hot patch skips the call.
        if (!PatchProxy.proxy(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, 23734, new Class[]{PullToRefreshBase.class}, Void.TYPE).isSupported) {
            ((MessageDialogsContract.Presenter) this.fragment.mPresenter).setLoading(true);
        }
    }
}
