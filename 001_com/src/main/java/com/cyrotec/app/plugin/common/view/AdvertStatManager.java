/*
 * Polls every registered AdvertEvent on one background thread every DELAY (100) ms. The shared
 * instance starts a fresh scheduled executor when the first listener is added, and shuts it down
 * when the last one is removed. add and remove are synchronized, so the size check and the
 * executor change happen together. The copy-on-write list lets ScrollTask iterate while views
 * register or leave.
 */
package com.cyrotec.app.plugin.common.view;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdvertStatManager {
    private static volatile AdvertStatManager instance;
    public static final int DELAY = 100;//广告轮询监听时间
    @Nullable
    private ScheduledThreadPoolExecutor executor;
    private CopyOnWriteArrayList<AdvertEvent> advertEvents = new CopyOnWriteArrayList<AdvertEvent>();

    public interface AdvertEvent {
        void performEvent();
    }

    /**
     * shutdownNow cancels the queued periodic run and interrupts a running one. Failures are
     * logged and swallowed.
     */
    private void shutdownExecutor() {
        if (executor != null) {
            try {
                executor.shutdownNow();
                executor.shutdown();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/AdvertStatManager");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shuts down any previous executor before creating a single-thread one, so only one polling
     * schedule runs. The same ScrollTask instance is reused.
     */
    private void restartExecutor() {
        shutdownExecutor();
        executor = new ShadowScheduledThreadPoolExecutor(1,"\u200bcom.ymt360.app.plugin.common.view.AdvertStatManager",true);
        scheduleScrollTask();
    }

    @Nullable
    private ScrollTask scrollTask;

    private void scheduleScrollTask() {
        if (scrollTask == null) {
            scrollTask = new ScrollTask();
        }
        // The first run is immediate, then one runs every DELAY ms. A run that overruns delays the
        // next one rather than overlapping it.
        executor.scheduleAtFixedRate(scrollTask, 0, DELAY, TimeUnit.MILLISECONDS);
    }

    @NBSInstrumented
    private class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            try {
                // Null entries are skipped. The catch matters: an exception escaping a
                // scheduleAtFixedRate task would cancel all later runs, while a caught one only
                // skips the remaining listeners for this tick.
                for (AdvertEvent event : advertEvents) {
                    if (event != null) {
                        event.performEvent();
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/AdvertStatManager$ScrollTask");
                new CodeLogBuilder(LogLevel.INFO).
                        setEventId("ya_track_new_error").
                        setBrief("app").
                        setSource("advert_events").
                        setOwnerAndSend("com/cyrotec/app/plugin/common/view/AdvertStatManager$ScrollTask");
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }


    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static AdvertStatManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (AdvertStatManager.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new AdvertStatManager();
                return instance;
            }
        }
    }

    /**
     * Duplicates are not filtered. Polling starts only when the list goes from empty to one entry:
     * adding A starts it, adding B next does not.
     */
    public synchronized void addAdvertEvent(AdvertEvent advertEvent) {
        advertEvents.add(advertEvent);
        if (advertEvents.size() == 1) {//第一个事件加入时启动轮询
            restartExecutor();
        }
    }

    /**
     * Removes one occurrence; the executor stops once the list is empty.
     */
    public synchronized void removeAdvertEvent(AdvertEvent advertEvent) {
        advertEvents.remove(advertEvent);
        if (advertEvents.size() == 0) {//没有事件时停止轮询
            shutdownExecutor();
        }
    }
}
