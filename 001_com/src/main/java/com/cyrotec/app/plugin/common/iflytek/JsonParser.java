/*
 * Maps numeric speech-engine error codes to short error keys and joins the words of a recognition
 * result JSON into one string. Both methods are static and keep no state; getErrorMsg supplies the
 * brief for the synthesizer's init failure log.
 */
package com.cyrotec.app.plugin.common.iflytek;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析类
 */

public class JsonParser {
    /**
     * Sorts codes into bands: below 20000 gives "base_error"; 20000 to 20999 gives a named key for
     * 20001 through 20016 and "error_on_func" for the rest; 21000 and above gives "error_engine".
     * For example 20013 maps to "error_text_overflow", 20000 to "error_on_func" and 21500 to
     * "error_engine".
     */
    public static String getErrorMsg(int code) {
        if (code < 20000) {
            return "base_error";
        }
        if (code < 21000) {
            switch (code) {
                case 20001:
                    return "error_no_network";

                case 20002:
                    return "error_network_timeout";

                case 20003:
                    return "error_net_exception";

                case 20004:
                    return "error_invalid_result";

                case 20005:
                    return "error_no_match";

                case 20006:
                    return "error_audio_recoed";

                case 20007:
                    return "error_no_speech";
                case 20008:
                    return "error_speech_timeout";
                case 20009:
                    return "error_empty_utterance";
                case 20010:
                    return "error_file_access";
                case 20011:
                    return "error_play_media";
                case 20012:
                    return "error_invalid_param";
                case 20013:
                    return "error_text_overflow";
                case 20014:
                    return "error_invalid_data";
                case 20015:
                    return "error_login";
                case 20016:
                    return "error_permission_denied";
                default:
                    return "error_on_func";

            }
        }
        return "error_engine";
    }

    /**
     * Appends the "w" text of the first "cw" entry of each "ws" element, so
     * {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} yields "abc". Any parsing error is logged
     * and the text gathered so far is returned, empty if the top level fails.
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/iflytek/JsonParser");
            e.printStackTrace();
        }
        return ret.toString();
    }
}
