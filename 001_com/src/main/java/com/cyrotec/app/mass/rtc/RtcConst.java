/*
 * Shared call constants: chat type codes, ten end-of-call codes from 10000 to 10009, and the text
 * shown for each code. The router compares RtcAuthInfo.type against the two type codes, and
 * REASON_TEXT_BY_CODE turns an end code into its text.
 */
package com.cyrotec.app.mass.rtc;

import java.util.HashMap;
import java.util.Map;

public class RtcConst {

    /**
     * PluginActionRouter opens the audio chat for 14 and the video chat for 15; it only logs any
     * other type.
     */
    public final static int AUDIO_CHAT_TYPE = 14;
    public final static int VIDEO_CHAT_TYPE = 15;



    public final static int ERROR_CODE_10000 = 10000;
    public final static int ERROR_CODE_10001 = 10001;
    public final static int ERROR_CODE_10002 = 10002;
    public final static int ERROR_CODE_10003 = 10003;
    public final static int ERROR_CODE_10004 = 10004;
    public final static int ERROR_CODE_10005 = 10005;
    public final static int ERROR_CODE_10006 = 10006;
    public final static int ERROR_CODE_10007 = 10007;
    public final static int ERROR_CODE_10008 = 10008;
    public final static int ERROR_CODE_10009 = 10009;

    public final static String REASON_TEXT_1 = "取消呼叫";
    public final static String REASON_TEXT_2 = "拒绝邀请";
    public final static String REASON_TEXT_3 = "呼叫超时";
    public final static String REASON_TEXT_4 = "不支持该功能";
    public final static String REASON_TEXT_5 = "主动挂断";
    public final static String REASON_TEXT_6 = "被动挂断";
    public final static String REASON_TEXT_7 = "前端错误";
    public final static String REASON_TEXT_8 = "对方不在线";
    public final static String REASON_TEXT_9 = "对方为老版本";
    public final static String REASON_TEXT_10 = "对方占线";

    /**
     * Filled once in the static block. Code 10000+k maps to REASON_TEXT_(k+1); for example, 10003
     * maps to REASON_TEXT_4. A code outside 10000–10009 makes get return null.
     */
    public final static Map<Integer, String> REASON_TEXT_BY_CODE = new HashMap<>();
    static {
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10000, REASON_TEXT_1);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10001, REASON_TEXT_2);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10002, REASON_TEXT_3);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10003, REASON_TEXT_4);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10004, REASON_TEXT_5);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10005, REASON_TEXT_6);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10006, REASON_TEXT_7);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10007, REASON_TEXT_8);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10008, REASON_TEXT_9);
        REASON_TEXT_BY_CODE.put(ERROR_CODE_10009, REASON_TEXT_10);
    }

}
