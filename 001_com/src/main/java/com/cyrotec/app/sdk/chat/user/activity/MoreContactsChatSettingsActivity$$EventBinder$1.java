/*
 * Forwards chat alias events to the settings activity's onAliasChanged, but only while that
 * activity is still reachable through a weak reference. A patch hook may take over each call
 * first.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class MoreContactsChatSettingsActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MoreContactsChatSettingsActivity$$EventBinder binder;
    /**
     * Weak, so this subscription does not keep the activity alive; once it is collected, get()
     * returns null and later events are dropped.
     */
    final WeakReference activityRef;

    MoreContactsChatSettingsActivity$$EventBinder$1(MoreContactsChatSettingsActivity$$EventBinder binder, WeakReference activityRef) {
        this.binder = binder;
        this.activityRef = activityRef;
    }

    /**
     * Throws ClassCastException if the event is not a ChatEventAlias.
     */
    public void call(Object event) {
        this.forwardAlias((ChatEventAlias)event);
    }

    public void forwardAlias(ChatEventAlias event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24209, new Class[]{ChatEventAlias.class}, Void.TYPE);
        // When isSupported is true, the patch has handled the call and this body is skipped.
        if (!proxy.isSupported && this.activityRef.get() != null) {
            ((MoreContactsChatSettingsActivity)this.activityRef.get()).onAliasChanged(event);
        }
    }
}
