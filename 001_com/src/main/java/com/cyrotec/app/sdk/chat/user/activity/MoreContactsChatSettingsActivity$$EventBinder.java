package com.cyrotec.app.sdk.chat.user.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final public class MoreContactsChatSettingsActivity$$EventBinder implements IEventBinder {

    @Override
    public UnBinder binding(Object boundTarget) {
        final MoreContactsChatSettingsActivity target = (MoreContactsChatSettingsActivity) boundTarget;
        final UnBinder unBinder = new UnBinder();

        final WeakReference<MoreContactsChatSettingsActivity> temp = new WeakReference<>(target);
        unBinder.add(RxEvents.getInstance().asObservable(ChatEventAlias.class, new String[]{"edit_user_alias_change"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChatEventAlias>() {
            public void onAliasEvent(ChatEventAlias chatEventAlias) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (temp.get() != null) {
                    temp.get().onAliasChanged(chatEventAlias);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(ChatEventAlias chatEventAlias) {
                NBSRunnableInstrumentation.preRunMethod(this);
                onAliasEvent(chatEventAlias);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        return unBinder;
    }
}
