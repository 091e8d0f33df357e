/*
 * Delivers a topic result from an RxJava stream to the publish screen: call casts the payload to
 * TagSuggestEntity, and onTopicResult forwards it to the activity's method of the same name.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class PublishMomentsActivityV2$$EventBinder$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivityV2$$EventBinder binder;
    /**
     * Held weakly so a late event cannot keep a destroyed activity reachable.
     */
    final WeakReference activityRef;

    PublishMomentsActivityV2$$EventBinder$2(PublishMomentsActivityV2$$EventBinder publishMomentsActivityV2$$EventBinder, WeakReference weakReference) {
        this.binder = publishMomentsActivityV2$$EventBinder;
        activityRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        onTopicResult((TagSuggestEntity) obj);
    }

    public void onTopicResult(TagSuggestEntity tagSuggestEntity) {
        if (PatchProxy.proxy(new Object[]{tagSuggestEntity}, this, changeQuickRedirect, false, 13019, new Class[]{TagSuggestEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event is dropped once the activity has been collected; the cast assumes the referent
        // is a PublishMomentsActivityV2.
        if (activityRef.get() != null) {
            ((PublishMomentsActivityV2) activityRef.get()).onTopicResult(tagSuggestEntity);
        }
    }
}
