/*
 * Forwards each TagSuggestEntity delivered through an RxJava Action1 to
 * PublishMomentsActivity.onTopicResult, the topic counterpart of the tag relay. A WeakReference to
 * the activity keeps the subscription from holding the screen alive.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PublishMomentsActivity$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity$$EventBinder binder;
    final WeakReference activityRef;

    PublishMomentsActivity$$EventBinder$2(PublishMomentsActivity$$EventBinder publishMomentsActivity$$EventBinder, WeakReference weakReference) {
        this.binder = publishMomentsActivity$$EventBinder;
        this.activityRef = weakReference;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        onTopicResult((TagSuggestEntity) obj);
    }

    public void onTopicResult(TagSuggestEntity tagSuggestEntity) {
        // A patch installed in changeQuickRedirect that supports this call replaces the body
        // entirely, so the activity is not notified in that case.
        if (PatchProxy.proxy(new Object[]{tagSuggestEntity}, this, changeQuickRedirect, false, 12969, new Class[]{TagSuggestEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With the reference cleared, the topic result is discarded.
        if (this.activityRef.get() != null) {
            ((PublishMomentsActivity) this.activityRef.get()).onTopicResult(tagSuggestEntity);
        }
    }
}
