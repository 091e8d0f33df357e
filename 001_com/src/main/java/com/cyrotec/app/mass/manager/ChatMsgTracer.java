/*
 * Counts chat push deliveries through a start point, five later stages, and named stop reasons,
 * then periodically logs the totals through Trace. Callers mark each stage by appending a
 * placeholder to that stage's list and record stops by reason string. flushTraceStats does nothing
 * until more than 10 seconds have passed since the last start mark. It then logs a per-reason
 * tally and the drop-off between consecutive stages, and clears every list. All reads and writes
 * go through one shared lock.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.util.Trace;

import java.util.ArrayList;

public class ChatMsgTracer {
    /**
     * These constants are also the switch labels in flushTraceStats. Any other string passed to
     * recordStopReason is stored but counted under no reason.
     */
    public static final String unloginReturnReason = "unlogin_return";
    public static final String waitingReturnReason = "waiting_return";
    public static final String msgResponseFailReason = "msg_response_fail";
    public static final String msgResponseEmptyReason = "msg_response_empty";
    public static final String mainQueryUnreadNullReason = "main_query_unread_null";
    public static final String pluginQueryUnreadNullReason = "plugin_query_unread_null";
    public static ChangeQuickRedirect patchRedirect;
    //聊天推送开始收
    public static ArrayList startEvents = new ArrayList();
    //聊天推送到达第二阶段
    public static ArrayList stageTwoEvents = new ArrayList();
    //聊天推送到达第三阶段
    public static ArrayList stageThreeEvents = new ArrayList();
    //聊天推送到达第四阶段
    public static ArrayList stageFourEvents = new ArrayList();
    //聊天推送到达第五阶段
    public static ArrayList stageFiveEvents = new ArrayList();
    //聊天推送到达第六阶段
    public static ArrayList stageSixEvents = new ArrayList();
    //聊天推送终止事件
    public static ArrayList<String> stopReasons = new ArrayList<>();

    /**
     * Stays 0 until the first start mark, so a flush before any start always passes the 10-second
     * check.
     */
    private static long lastStartTime = 0;

    /**
     * Guards every list and lastStartTime, so a flush counts and clears one consistent snapshot
     * while marks wait.
     */
    private static final Object lock = new Object();

    public static void recordStopReason(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 1845, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            stopReasons.add(str);
        }
    }

    public static void markStartEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            // Only start marks move this time, so a steady stream of starts keeps postponing the
            // flush.
            lastStartTime = System.currentTimeMillis();
            startEvents.add(new Object());
        }
    }

    public static void markStageTwoEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            stageTwoEvents.add(new Object());
        }
    }

    public static void markStageThreeEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            stageThreeEvents.add(new Object());
        }
    }

    public static void markStageFourEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            stageFourEvents.add(new Object());
        }
    }

    public static void markStageFiveEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            stageFiveEvents.add(new Object());
        }
    }

    public static void markStageSixEvent() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            stageSixEvents.add(new Object());
        }
    }

    /**
     * 距上次开始事件超过10秒时汇总上报统计并清空
     */
    public static void flushTraceStats() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            // For example, a last start at 100000 and a flush at 108000 gives 8000, so nothing is
            // logged or cleared and data keeps accumulating. A flush at 110001 proceeds.
            if (System.currentTimeMillis() - lastStartTime > 10 * 1000) {
                int unlogin_return_num = 0;
                int waiting_return_num = 0;
                int msg_response_fail_num = 0;
                int msg_response_empty_num = 0;
                int main_query_unread_null_num = 0;
                int plugin_query_unread_null_num = 0;
                for (String stopReason : stopReasons) {
                    switch (stopReason) {
                        case unloginReturnReason:
                            unlogin_return_num++;
                            break;
                        case waitingReturnReason:
                            waiting_return_num++;
                            break;
                        case msgResponseFailReason:
                            msg_response_fail_num++;
                            break;
                        case msgResponseEmptyReason:
                            msg_response_empty_num++;
                            break;
                        case mainQueryUnreadNullReason:
                            ++main_query_unread_null_num;
                            break;
                        case pluginQueryUnreadNullReason:
                            ++plugin_query_unread_null_num;
                            break;
                    }
                }
                // A line is logged only when at least one known reason was counted, for example
                // "unlogin_return:2;waiting_return:0;msg_response_fail:1;msg_response_empty:0;main_query_unread_null:0;plugin_query_unread_null:0".
                if (unlogin_return_num + waiting_return_num + msg_response_fail_num + msg_response_empty_num + main_query_unread_null_num + plugin_query_unread_null_num > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("unlogin_return:");
                    sb.append(unlogin_return_num);
                    sb.append(";");
                    sb.append("waiting_return:");
                    sb.append(waiting_return_num);
                    sb.append(";");
                    sb.append("msg_response_fail:");
                    sb.append(msg_response_fail_num);
                    sb.append(";");
                    sb.append("msg_response_empty:");
                    sb.append(msg_response_empty_num);
                    sb.append(";");
                    sb.append("main_query_unread_null:");
                    sb.append(main_query_unread_null_num);
                    sb.append(";");
                    sb.append("plugin_query_unread_null:");
                    sb.append(plugin_query_unread_null_num);
                    Trace.logInfoPair("chat_push_stop_reason", sb.toString());
                }
                // Cleared whether or not a line was logged, which also drops unrecognized strings.
                stopReasons.clear();

                // Each value is how many reached the previous stage but not this one. For example,
                // 10 starts and 8 stage-two marks give to2 = 2. A later stage marked more often
                // than its predecessor gives a negative value.
                int to2 = startEvents.size() - stageTwoEvents.size();
                int to3 = stageTwoEvents.size() - stageThreeEvents.size();
                int to4 = stageThreeEvents.size() - stageFourEvents.size();
                int to5 = stageFourEvents.size() - stageFiveEvents.size();
                int to6 = stageFiveEvents.size() - stageSixEvents.size();

                // The product is nonzero only when every difference is nonzero. Sizes 10,8,6,5,3,1
                // log "2,2,1,2,2", but sizes 10,8,8,5,3,1 make to3 zero and nothing is logged.
                if (startEvents.size() > 0 &&
                        to2 * to3 * to4 * to5 * to6 != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(to2)
                            .append(",")
                            .append(to3)
                            .append(",")
                            .append(to4)
                            .append(",")
                            .append(to5)
                            .append(",")
                            .append(to6);
                    Trace.logInfoPair("chat_push_funnel", sb.toString());
                }
                // Stage lists are cleared whether or not the funnel was logged, so the next window
                // counts from zero.
                startEvents.clear();
                stageTwoEvents.clear();
                stageThreeEvents.clear();
                stageFourEvents.clear();
                stageFiveEvents.clear();
                stageSixEvents.clear();
            }
        }

    }

}
