/*
 * Forwards each TagSuggestEntity delivered through an RxJava Action1 to
 * PublishMomentsActivity.onTagResult. The activity is reached only through a WeakReference, so the
 * subscription does not keep a finished screen in memory.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PublishMomentsActivity$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity$$EventBinder binder;
    final WeakReference activityRef;

    PublishMomentsActivity$$EventBinder$1(PublishMomentsActivity$$EventBinder publishMomentsActivity$$EventBinder, WeakReference weakReference) {
        this.binder = publishMomentsActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The incoming object is cast without a check, so an event of any other type would throw
        // ClassCastException here.
        onTagResult((TagSuggestEntity) obj);
    }

    public void onTagResult(TagSuggestEntity tagSuggestEntity) {
        if (PatchProxy.proxy(new Object[]{tagSuggestEntity}, this, changeQuickRedirect, false, 12968, new Class[]{TagSuggestEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A cleared reference means the screen is gone, and the event is dropped without any
        // effect.
        if (this.activityRef.get() != null) {
            ((PublishMomentsActivity) this.activityRef.get()).onTagResult(tagSuggestEntity);
        }
    }
}
