/*
 * A process-wide event bus built on RxJava 1. post wraps a tag and payload in an EventEntity and
 * pushes it through one serialized PublishSubject, and the asObservable overloads filter that
 * stream by tag and payload class. postSticky also keeps the latest event per tag in a map, which
 * asObservableSticky replays to its subscribers alongside live events. binding hands a receiver
 * object to a generated binder class, which sets up its subscriptions and returns an UnBinder.
 */
package com.cyrotec.app.rxbus;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * 事件管理总线；
 * 整个APP进程共用一套；
 */

public class RxEvents {
    private static RxEvents ourInstance = new RxEvents();
    /**
     * The serialized wrapper lets post run from several threads at once, and the PublishSubject
     * delivers only to subscribers present when an event is posted.
     */
    private SerializedSubject<EventEntity, EventEntity> subject
            = new SerializedSubject<>(PublishSubject.<EventEntity>create());
    /**
     * Holds only the last event given to postSticky for each tag. ConcurrentHashMap rejects nulls,
     * so a null tag or event here throws NullPointerException.
     */
    private final Map<String, Object> mStickEventMap = new ConcurrentHashMap<>();

    public static RxEvents getInstance() {
        return ourInstance;
    }

    private RxEvents() {
    }

    public Observable<EventEntity> asObservable() {
        return subject.ofType(EventEntity.class).onBackpressureBuffer();
    }

    /**
     * tag过滤返回event, 可以是多个tag, event须为cls的实例；
     * 已存在的粘性事件会先发送给订阅者；
     */
    public <T> Observable<T> asObservableSticky(final Class<T> cls, final String... tag) {
        // Locking the map keeps this snapshot consistent with concurrent postSticky and
        // removeStickyEvent calls.
        synchronized (mStickEventMap) {
            Observable<T> observable = asObservable(cls, tag);
            final ArrayList<Object> events = new ArrayList<>();
            // Sticky events are read when the observable is built, not when it is subscribed. For
            // example, postSticky("a", 1) made after this call reaches subscribers only as a live
            // event.
            for (String key : tag) {
                final Object o = mStickEventMap.get(key);
                // isInstance is false for a missing entry, so a tag with no sticky event, or with
                // one of another class, adds nothing.
                if (cls.isInstance(o)) {
                    events.add(o);
                }
            }
            if (events.size() > 0) {
                // Each subscriber to the merged stream gets the same snapshot, emitted
                // synchronously on subscribe. This replay never calls onCompleted.
                return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        for (Object event : events) {
                            subscriber.onNext((T) event);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    /**
     * 通过生成的 $$EventBinder 类绑定事件；
     */
    public <T> UnBinder binding(T binder) {
        if (binder == null) {
            throw new RuntimeException("binder is not be null");
        }
        try {
            // Looks for a generated class named "<binder class>$$EventBinder" in the binder's own
            // class loader: the nearest class (the binder's own, else a superclass) with one binds.
            Class<?> bindClass = null;
            for (Class<?> c = binder.getClass(); bindClass == null; c = c.getSuperclass()) {
                try {
                    bindClass = (Class<?>) binder.getClass().getClassLoader().loadClass(c.getName() + "$$EventBinder");
                } catch (ClassNotFoundException e) {
                    // The lookup gives up only at a class with no superclass. The exception is
                    // then caught below and logged, and binding returns null.
                    if (c.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
            // The generated class must be instantiable through newInstance; otherwise the
            // exception is caught and null is returned.
            IEventBinder eventBinder = (IEventBinder) bindClass.newInstance();
            return eventBinder.binding(binder);
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/rxbus/RxEvents");
            return null;
        }
    }

    public <T> void post(String tag,T event) {
        subject.onNext(new EventEntity<T>(tag,event));
    }

    public <T> void postSticky(String tag,T event) {
        synchronized (mStickEventMap) {
            mStickEventMap.put(tag, event);
        }
        post(tag,event);
    }

    /**
     * Only sticky observables built after this call stop seeing the event; ones built earlier keep
     * their snapshot.
     */
    public void removeStickyEvent(String tag) {
        synchronized (mStickEventMap) {
            mStickEventMap.remove(tag);
        }
    }

    public Observable<Object> asObservable(final String... tag) {
        return asObservable(Object.class, tag);
    }

    public <T> Observable<T> asObservable(final Class<T> eventClass, final String... tag) {
        return subject
                .filter(new Func1<EventEntity, Boolean>() {
                    @Override
                    public Boolean call(EventEntity entity) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Tags are matched with equals against each given tag. With no tags
                        // passed, nothing passes the filter.
                        Boolean matches = Arrays.asList(tag).contains(entity.tag);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return matches;
                    }
                })
                .filter(new Func1<EventEntity, Boolean>() {
                    @Override
                    public Boolean call(EventEntity entity) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // isInstance is false for null, so events posted with a null payload never
                        // reach these subscribers.
                        Boolean matches = eventClass.isInstance(entity.event);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return matches;
                    }
                }).map(new Func1<EventEntity, T>() {
                    @Override
                    public T call(EventEntity entity) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Object event = entity.event;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return (T) event;
                    }
                })
                .onBackpressureBuffer();
    }

    public static class EventEntity<T> {
        public String tag;
        public T event;

        public EventEntity(String tag, T event) {
            this.tag = tag;
            this.event = event;
        }
    }

}
