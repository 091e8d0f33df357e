/*
 * Delivers posted events to registered receiver objects by reflection. post queues the event on a
 * main-thread Handler, and doEvent then walks the receivers in priority order, higher first and
 * earlier registration first within a priority. For each receiver it calls onEvent(EventType) on
 * the main thread, then schedules onEventBackground(EventType) on a thread pool. An onEvent
 * handler can call abortEvent to stop the rest of that delivery, including its own background
 * call.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrotec.app.mass.EventFilter;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 1 按优先级处理事件，同一级别先注册，先处理
 * 2 接收者可调用 abortEvent() 中止事件继续分发
 * 3 可通过 EventFilter 指定事件的 msg、what，只处理指定的事件
 */
public class EventsManager {
    public static final int PRIORITY_MIN = Integer.MIN_VALUE;
    public static final int PRIORITY_DEFULT = 0;
    public static final int PRIORITY_MAX = Integer.MAX_VALUE;

    private static final EventsManager mInstance = new EventsManager();

    public static EventsManager getInstance() {
        return mInstance;
    }

    public static String onEventBackground = "onEventBackground";
    public static String onEvent = "onEvent";


    /**
     * Sorted by EventReceiver.compareTo; doEvent iterates a copy, so registering or unregistering
     * during a delivery does not disturb the current pass.
     */
    Set<EventReceiver> mEventQueue = new TreeSet<>();
    /**
     * A cached pool runs background handlers concurrently, so they need not finish in priority
     * order.
     */
    ThreadPoolExecutor mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    /**
     * Only main-thread code sets it, through abortEvent, and doEvent reads it and clears it at the
     * start of each event.
     */
    private boolean isAbortEvent = false;

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            doEvent(msg.obj);
        }
    };

    final void doEvent(Object event) {
        if (event == null) {
            return;
        }
        isAbortEvent = false;

        // The synchronous call comes first so that an abort from it also cancels that receiver's
        // background call.
        for (EventReceiver receiver : new ArrayList<>(mEventQueue)) {
            Class eventReceiver = receiver.receiverClass;
            onEvent(event, receiver, eventReceiver);
            if (isAbortEvent) {
                return;
            }
            onEventBackground(event, receiver, eventReceiver);
            if (isAbortEvent) {
                return;
            }
        }
    }

    private void onEvent(final Object event, final EventReceiver receiver, final Class<?> eventReceiver) {
        execEvent(onEvent, event, receiver, eventReceiver);
    }

    private void onEventBackground(final Object event, final EventReceiver receiver, final Class<?> eventReceiver) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execEvent(onEventBackground, event, receiver, eventReceiver);
            }
        });
    }

    /**
     * Returns the first generic type argument of the class's direct superclass, or null when the
     * superclass is not parameterized or the argument is not a plain Class.
     */
    Class<?> getActualTypeArgument(Class<?> superClass) {
        Class<?> classType = null;
        try {
            classType = ((Class<?>) ((ParameterizedType) superClass.getGenericSuperclass())
                    .getActualTypeArguments()[0]);
        } catch (Exception e) {
        }
        return classType;
    }

    /**
     * 动态调用事件接收器的方法
     * 反射执行该方法时，会判断该方法是否使用了方法过滤器，如果使用了则判断过滤条件；
     * 根据方法的过滤条件，跳过未指定的事件
     */
    final void execEvent(String eventMethod, Object event, EventReceiver receiver, Class<?> eventReceiver) {
        Class<?> eventClass = event.getClass();
        try {
            // getDeclaredMethod needs an exact match on the name and the event's runtime class, so
            // a handler taking a supertype, or one inherited from a parent class, is not found;
            // that NoSuchMethodException is the normal no-handler case and is not logged.
            Method method = eventReceiver.getDeclaredMethod(eventMethod, eventClass);
            if (method != null) {
                Class<?> methodType = getActualTypeArgument(method.getParameterTypes()[0]);
                Class<?> eventType = getActualTypeArgument(eventClass);
                if (methodType == eventType) {
                    if (!checkCanExe(event, method)) {
                        // setAccessible lets private handler methods be invoked too.
                        method.setAccessible(true);
                        method.invoke(receiver.receiver, event);
                    }
                }
            }
        } catch (Exception e) {
            if (!(e instanceof NoSuchMethodException))
                e.printStackTrace();
        }
    }

    /**
     * 1 根据事件类型，判断过滤条件（String、Intent类型的，按msg过滤，Intent取action；Integer、Message类型的按what过滤）；
     * 2 不在过滤条件中的事件将被跳过；方法未使用EventFilter时不过滤；
     *
     * @param event 事件对象
     * @param m     事件执行方法
     * @return true 表跳过当前事件的执行,反之不跳过
     */
    private boolean checkCanExe(Object event, Method m) {
        // Example: a filter with msg {"login"} and an Intent whose action is "login" returns
        // false, so the handler runs; a filter with what {1, 2} and Integer 5 returns true, so it
        // is skipped.
        boolean isAbort;
        EventFilter filter = m.getAnnotation(EventFilter.class);
        if (filter != null) {
            boolean isMsgType = event instanceof String || event instanceof Intent;
            if (isMsgType) {
                String msg = event instanceof Intent ? ((Intent) event).getAction()
                        : event.toString();
                List<String> msgs = Arrays.asList(filter.msg());
                isAbort = !msgs.contains(msg);
            } else {
                boolean isWhatType = event instanceof Integer || event instanceof Message;
                if (isWhatType) {
                    int what = event instanceof Message ? ((Message) event).what : (Integer) event;
                    isAbort = true;
                    for (int filterWhat : filter.what()) {
                        if (filterWhat == what) {
                            isAbort = false;
                            break;
                        }
                    }
                } else {
                    isAbort = false;
                }
            }
        } else {
            isAbort = false;
        }
        return isAbort;
    }

    public synchronized void abortEvent() {
        // Works only on the main thread, where onEvent handlers run; a call from onEventBackground
        // has no effect.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            isAbortEvent = true;
        }
    }

    /**
     * Wraps a registered object with its priority and a registration sequence number used to break
     * ties.
     */
    static class EventReceiver implements Comparable<EventReceiver> {
        /**
         * Static map from each receiver object to its latest wrapper; unRegister uses it to find
         * the wrapper to remove.
         */
        static Map<Object, EventReceiver> receiverMap = new HashMap<>();

        static long sequence;

        long order;

        Integer priority;
        Object receiver;
        Class receiverClass;

        EventReceiver(Object receiver, int priority) {
            this(receiver);
            this.priority = priority;
        }

        EventReceiver(Object receiver) {
            super();
            this.receiver = receiver;
            this.receiverClass = receiver.getClass();
            // The counter rises once per wrapper, which gives the registration order.
            this.order = sequence++;
            receiverMap.put(receiver, this);
        }

        static EventReceiver findReceiver(Object object) {
            return receiverMap.get(object);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            EventReceiver receiver1 = (EventReceiver) o;
            String objStr = receiver.toString();
            String objStr2 = receiver1.receiver.toString();
            return objStr.equals(objStr2);
        }

        @Override
        public int hashCode() {
            return receiver.hashCode();
        }

        @Override
        public int compareTo(EventReceiver receiver) {
            // The reversed comparison puts higher priority first: A at 10 against B at 0 gives
            // 0.compareTo(10) = -1, so A sorts first. Equal priorities fall back to the sequence
            // number, except that receivers equal by equals return 0, and the TreeSet keeps only
            // the first.
            int result = receiver.priority.compareTo(this.priority);
            return result != 0 || receiver.equals(this) ? result : (order < receiver.order ? -1 : 1);
        }

        @Override
        public String toString() {
            return "Receiver{" +
                    "priority=" + priority +
                    ", receiver=" + receiverClass.getSimpleName() +
                    '}';
        }

    }

    /**
     * @param receiver 事件接收者
     */
    public EventsManager register(Object receiver) {
        register(receiver, PRIORITY_DEFULT);
        return this;
    }

    /**
     * 注册事件接收器
     *
     * @param receiver 事件接收者
     * @param priority 该接收者的优先级，相对其他接收者，该接收者对事件处理的先后顺序
     */
    public EventsManager register(Object receiver, int priority) {
        // Registering the same object again with the same priority leaves the set unchanged, since
        // compareTo returns 0; receiverMap still switches to the newest wrapper.
        EventReceiver eventReceiver = new EventReceiver(receiver, priority);
        mEventQueue.add(eventReceiver);
        return this;
    }

    public EventsManager unRegister(Object receiver) {
        // TreeSet removal matches the wrapper through compareTo, so an equal receiver with the
        // same priority is removed.
        EventReceiver eventReceiver = EventReceiver.receiverMap.remove(receiver);
        if (eventReceiver != null) {
            mEventQueue.remove(eventReceiver);
        }
        return this;
    }

    /**
     * @param event       事件
     * @param delayMillis 到达执行点的时间
     */
    public EventsManager post(Object event, int delayMillis) {
        // Even a delay of 0 only queues the event, so handlers never run inside post itself.
        Message msg = Message.obtain();
        msg.obj = event;
        mHandler.sendMessageDelayed(msg, delayMillis);
        return this;
    }

    public EventsManager post(Object event) {
        post(event, 0);
        return this;
    }

}
