/*
 * Subscribes a PublishProductEntity to Intent events posted under "action_deletePublishVideo" and
 * hands each one to its onDeleteVideo on the io scheduler. The returned UnBinder holds that one
 * subscription.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.content.Intent;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PublishProductEntity$$EventBinder implements IEventBinder<PublishProductEntity> {
    @Override
    public UnBinder binding(PublishProductEntity o) {
        UnBinder unBinder = new UnBinder();
        // The entity is held only weakly, so the subscription does not keep it reachable; once it
        // is collected, the null check drops each later event.
        final WeakReference<PublishProductEntity> weakReference = new WeakReference<>(o);
        unBinder.add(RxEvents.getInstance().asObservable(Intent.class, "action_deletePublishVideo").observeOn(Schedulers.io()).subscribe((Action1) new Action1<Intent>() {

            @Override
            public void call(Intent ids) {

                PublishProductEntity entity = weakReference.get();
                if (entity != null) {
                    entity.onDeleteVideo(ids);
                }
            }
        }));

        return unBinder;
    }
}
