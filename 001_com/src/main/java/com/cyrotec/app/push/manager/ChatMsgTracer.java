/*
 * Collects counters for a chat push pipeline and periodically sends them as two trace events.
 * Callers log each run with recordStart, then recordStep1 through recordStep5 as the run gets
 * further, and log why a run stopped with addStopReason. reportAndReset turns these into a count
 * per reason and a funnel of drop-offs between stages, then empties everything. All access through
 * the methods takes the same lock, but the lists are public static and can also be reached without
 * it.
 */
package com.cyrotec.app.push.manager;

import com.cyrotec.app.log.trace.Trace;

import java.util.ArrayList;

public class ChatMsgTracer {
    public static final String UNLOGIN_RETURN_REASON = "unlogin_return";
    public static final String WAITING_RETURN_REASON = "waiting_return";
    public static final String MSG_RESPONSE_FAIL_REASON = "msg_response_fail";
    public static final String MSG_RESPONSE_EMPTY_REASON = "msg_response_empty";
    public static final String MAIN_QUERY_UNREAD_NULL_REASON = "main_query_unread_null";
    public static final String PLUGIN_QUERY_UNREAD_NULL_REASON = "plugin_query_unread_null";


    /**
     * Only list sizes are ever read; each entry is a placeholder Object standing for one recorded
     * event.
     */
    public static ArrayList startList = new ArrayList();
    public static ArrayList step1List = new ArrayList();
    public static ArrayList step2List = new ArrayList();
    public static ArrayList step3List = new ArrayList();
    public static ArrayList step4List = new ArrayList();
    public static ArrayList step5List = new ArrayList();
    //这里顺便把停止消息发送的原因也加上
    public static ArrayList<String> stopReasons = new ArrayList<>();
    /**
     * Written only by recordStart and never by reportAndReset, so the 10-second gate measures time
     * since the latest start, not since the last report; it starts at 0, so the first call passes.
     */
    private static long lastReportTime = 0;
    private static final Object lock = new Object();

    public static void reportAndReset() {
        synchronized (lock) {
            // When a start was recorded within the last 10 seconds the call does nothing and keeps
            // all counters, so reports fire only after starts have paused.
            if (System.currentTimeMillis() - lastReportTime > 10 * 1000) {
                int unloginCnt = 0;
                int waitingCnt = 0;
                int failCnt = 0;
                int emptyCnt = 0;
                int mainUnreadNullCnt = 0;
                int pluginUnreadNullCnt = 0;
                // Reasons that match none of the six constants are not counted, but they are still
                // removed by the clear below.
                for (String reason : stopReasons) {
                    switch (reason) {
                        case UNLOGIN_RETURN_REASON:
                            unloginCnt++;
                            break;
                        case WAITING_RETURN_REASON:
                            waitingCnt++;
                            break;
                        case MSG_RESPONSE_FAIL_REASON:
                            failCnt++;
                            break;
                        case MSG_RESPONSE_EMPTY_REASON:
                            emptyCnt++;
                            break;
                        case MAIN_QUERY_UNREAD_NULL_REASON:
                            mainUnreadNullCnt++;
                            break;
                        case PLUGIN_QUERY_UNREAD_NULL_REASON:
                            pluginUnreadNullCnt++;
                            break;
                    }
                }
                if (unloginCnt + waitingCnt + failCnt + emptyCnt + mainUnreadNullCnt + pluginUnreadNullCnt > 0) {
                    Trace.infoTraceDetail("chat_push_stop_reason",
                            "unlogin_return:" + unloginCnt +
                                    ";waiting_return:" + waitingCnt +
                                    ";msg_response_fail:" + failCnt +
                                    ";msg_response_empty:" + emptyCnt +
                                    ";main_query_unread_null:" + mainUnreadNullCnt +
                                    ";plugin_query_unread_null:" + pluginUnreadNullCnt,
                            "com/ymt360/app/push/manager/ChatMsgTracer");
                }
                stopReasons.clear();

                // Each value is how many entries reached one stage but not the next. Example:
                // sizes 10, 9, 7, 6, 4, 1 give step values 1, 2, 1, 2, 3.
                int step1 = startList.size() - step1List.size();
                int step2 = step1List.size() - step2List.size();
                int step3 = step2List.size() - step3List.size();
                int step4 = step3List.size() - step4List.size();
                int step5 = step4List.size() - step5List.size();

                // Sent only when every stage difference is non-zero: with sizes 10 and 10 for
                // start and step1, step1 is 0, the product is 0 and nothing is sent, though the
                // lists are still cleared below.
                if (startList.size()>0 && step1 * step2 * step3 * step4 * step5 != 0) {
                    Trace.infoTraceDetail("chat_push_funnel", step1 + "," + step2 + "," + step3 + "," + step4 + "," + step5,
                            "com/ymt360/app/push/manager/ChatMsgTracer");
                }

                startList.clear();
                step1List.clear();
                step2List.clear();
                step3List.clear();
                step4List.clear();
                step5List.clear();
            }
        }
    }

    public static void addStopReason(String reason) {
        synchronized (lock) {
            stopReasons.add(reason);
        }
    }

    public static void recordStart(){
        synchronized (lock) {
            lastReportTime = System.currentTimeMillis();
            startList.add(new Object());
        }
    }

    public static void recordStep1(){
        synchronized (lock) {
            step1List.add(new Object());
        }

    }

    public static void recordStep2(){
        synchronized (lock) {
            step2List.add(new Object());
        }

    }

    public static void recordStep3(){
        synchronized (lock) {
            step3List.add(new Object());
        }

    }

    public static void recordStep4(){
        synchronized (lock) {
            step4List.add(new Object());
        }

    }

    public static void recordStep5(){
        synchronized (lock) {
            step5List.add(new Object());
        }

    }
}
