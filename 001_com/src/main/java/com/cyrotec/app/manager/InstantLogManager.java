/*
 * Collects log entries and uploads them in batches through API.fetch. add schedules a one-shot
 * task one second ahead whenever the list is empty, and entries added before the task fires join
 * the same batch. The task calls flush, which sends a copy of the list, and then clears the list.
 * List changes and the task all hold the same class-wide lock that getInstance uses.
 */
package com.cyrotec.app.manager;

import com.cyrotec.app.entity.InstantLogEntity;
import com.cyrotec.app.entityApi.InstantLogApi;
import com.cyrotec.app.fetchers.api.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 需要实时提交到服务端的日志
 */
public class InstantLogManager {
    /**
     * The list is created lazily in add and stays null until the first entry arrives.
     */
    CopyOnWriteArrayList<InstantLogEntity> pendingLogs;

    private Timer timer;

    private static volatile InstantLogManager instance = null;

    private InstantLogManager() {

    }

    public static InstantLogManager getInstance() {
        if (instance == null) {
            synchronized (InstantLogManager.class) {
                if (instance == null) {
                    instance = new InstantLogManager();
                }
            }
        }
        return instance;
    }

    public void add(final InstantLogEntity log) {
        // 批量上报
        synchronized (InstantLogManager.class) {
            if (pendingLogs == null) {
                pendingLogs = new CopyOnWriteArrayList<>();
            }
            // For example, with three entries added within a second, the first finds the list
            // empty and schedules the task, the other two only append, and all three go out in one
            // request.
            if (pendingLogs.size() == 0) { //列表为空时才启动定时任务，只用一个定时器
                if (timer == null) {
                    timer = new Timer();
                }

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (InstantLogManager.class) {
                            if (pendingLogs != null && pendingLogs.size() > 0) {
                                flush();
                                // The list is cleared as soon as the request is handed to
                                // API.fetch, and the empty callback does nothing with the
                                // response.
                                pendingLogs.clear();
                            }
                        }
                    }
                };
                timer.schedule(task, 1000); // 延时1s再执行一次commit
            }
            pendingLogs.add(log);
        }
    }

    final void flush() {
        synchronized (InstantLogManager.class) {
            // The copy gives the request its own list, which the clear in the timer task does not
            // touch.
            CopyOnWriteArrayList<InstantLogEntity> tmpLogs = new CopyOnWriteArrayList<>();
            tmpLogs.addAll(pendingLogs);
            API.fetch(new InstantLogApi.InstantLogRequest(tmpLogs),
                    new APICallback<InstantLogApi.InstantLogResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, InstantLogApi.InstantLogResponse response) {

                }
            }, "");
        }
    }
}
