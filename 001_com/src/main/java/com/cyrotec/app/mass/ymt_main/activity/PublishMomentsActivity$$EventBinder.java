/*
 * Connects the publish-moments screen to the app's event bus by subscribing three handlers, for
 * tag results, topic results and share responses. Each subscription is filtered by a string tag
 * that must equal the one in the matching @Receive annotation on the activity. Each delivers on
 * the Android main thread. The handlers reach the activity only through a weak reference, so an
 * event arriving after the activity is gone is dropped. binding returns one UnBinder holding all
 * subscriptions; whoever calls it must release that UnBinder to stop delivery.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds no state of its own; everything it creates lives in the UnBinder returned by binding.
 */
public final class PublishMomentsActivity$$EventBinder implements IEventBinder<PublishMomentsActivity> {

    @Override
    public UnBinder binding(final PublishMomentsActivity target) {
        // Collects each subscription added below, so a single release on the caller's side cancels
        // all three at once.
        UnBinder unBinder = new UnBinder();

        // Shared by all three handlers; get() is checked on every event because the activity may
        // be collected between subscription and delivery.
        final WeakReference<PublishMomentsActivity> activityRef = new WeakReference<PublishMomentsActivity>(target);

        {
            Action1 action = new Action1<TagSuggestEntity>() {

                // Forwards to onTagResult only while the activity is still reachable; otherwise
                // the event is silently ignored.
                public void onEvent(TagSuggestEntity tagEntry) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null) {
                        activityRef.get().onTagResult(tagEntry);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }


                @Override
                public void call(TagSuggestEntity param) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    onEvent(param);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            };
            // Must match the tag in the activity's @Receive for onTagResult, or no events reach
            // this handler.
            String[] tags = new String[]{"action_tag_result"};
            // observeOn switches to the main thread so the activity method can update views
            // directly.
            unBinder.add(RxEvents.getInstance().asObservable(TagSuggestEntity.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(action));
        }

        {
            Action1 action = new Action1<TagSuggestEntity>() {

                // Same weak-reference check as the first handler, but forwards to onTopicResult.
                public void onEvent(TagSuggestEntity tagEntry) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null) {
                        activityRef.get().onTopicResult(tagEntry);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }


                @Override
                public void call(TagSuggestEntity param) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    onEvent(param);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            };
            // Topic results share the TagSuggestEntity type with tag results and are told apart
            // only by this tag.
            String[] tags = new String[]{"action_topic_result"};
            unBinder.add(RxEvents.getInstance().asObservable(TagSuggestEntity.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(action));
        }

        {
            Action1 action = new Action1<BaseResp>() {

                // Forwards BaseResp events to onWechatResp, which only logs the error code.
                public void onEvent(BaseResp resp) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null) {
                        activityRef.get().onWechatResp(resp);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }


                @Override
                public void call(BaseResp param) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    onEvent(param);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            };
            String[] tags = new String[]{"onWechatResp"};
            unBinder.add(RxEvents.getInstance().asObservable(BaseResp.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(action));
        }

        // Returned to the caller, which owns these subscriptions from here on.
        return unBinder;
    }
}
