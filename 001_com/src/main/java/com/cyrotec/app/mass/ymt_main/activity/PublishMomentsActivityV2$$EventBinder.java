/*
 * Subscribes an activity to three event-bus tags and forwards each event to the matching handler
 * method on the main thread. binding creates one subscription per tag, each filtered by tag and
 * payload type, and collects them all in the returned UnBinder so they can be released together.
 * The activity is reached only through a weak reference, so an active subscription does not keep
 * it alive, and events arriving after it is collected are dropped.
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

public final class PublishMomentsActivityV2$$EventBinder implements IEventBinder<PublishMomentsActivityV2> {
    @Override
    public UnBinder binding(PublishMomentsActivityV2 target) {
        UnBinder unBinder = new UnBinder();
        // Every callback reads the activity through this reference and checks get() for null, so
        // delivery is skipped once the activity is gone.
        final WeakReference<PublishMomentsActivityV2> activityRef = new WeakReference<>(target);

        {
            String[] ss = new String[]{"action_tag_result"};
            // observeOn moves delivery to the main thread, so the handler may touch views even
            // when the event is posted from another thread.
            unBinder.add(RxEvents.getInstance().asObservable(TagSuggestEntity.class, ss).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TagSuggestEntity>() {
                @Override
                public void call(TagSuggestEntity tagEntity) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null)
                        activityRef.get().onTagResult(tagEntity);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        }

        {
            String[] ss = new String[]{"action_topic_result"};
            unBinder.add(RxEvents.getInstance().asObservable(TagSuggestEntity.class, ss).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TagSuggestEntity>() {
                @Override
                public void call(TagSuggestEntity tagEntity) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null)
                        activityRef.get().onTopicResult(tagEntity);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        }

        {
            String[] ss = new String[]{"onWechatResp"};
            unBinder.add(RxEvents.getInstance().asObservable(BaseResp.class, ss).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResp>() {
                @Override
                public void call(BaseResp resp) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (activityRef.get() != null)
                        activityRef.get().onWechatResp(resp);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }));
        }

        // Holds all three subscriptions; they stay registered until whoever keeps this UnBinder
        // releases them.
        return unBinder;
    }
}
