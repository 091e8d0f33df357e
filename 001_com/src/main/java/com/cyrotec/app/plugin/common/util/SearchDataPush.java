/*
 * Sends one INFO code-log event per distinct feed item style, IM message type or main style, using
 * a static map as a per-process record of what has already been sent. All three methods share that
 * map, so a key sent by any of them suppresses the same key in the others. Every failure is caught
 * and logged locally instead of being thrown.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;

public class SearchDataPush {
    /**
     * Keys act as a sent-set, and each value equals its key. Nothing removes entries, so each key
     * is logged at most once until the process restarts.
     */
    public static HashMap<String, String> hashMap = new HashMap<>();


    public static void uploadStyleData(SupplyItemInSupplyListEntity item) {
        if (item == null){
            return;
        }

        // The styles listed here are never reported.
        if ("banner".equals(item.style)  ||"supplyV3".equals(item.style) ||"videoV3".equals(item.style)
                ||"rank_topic".equals(item.style)||"search_tip".equals(item.style)||"img".equals(item.style)
                ||"search_tip_image".equals(item.style)||"videoV4".equals(item.style)||"video_act".equals(item.style)
                ||"local_order".equals(item.style)||"diamond_area_view".equals(item.style)||"supply_act".equals(item.style)){
            return;
        }
        try{
            if (hashMap != null && hashMap.get(item.style)==null){
                // The key is recorded before sending, so if building or sending the event throws,
                // the style is still treated as sent.
                hashMap.put(item.style,item.style);
                // A null style is stored as a null key with a null value, so it passes the check
                // again on later calls but is never logged. An empty style is recorded and
                // skipped.
                if (item.style != null) {
                    if (!TextUtils.isEmpty(item.style)) {
                        CodeLogBuilder builder = new CodeLogBuilder(LogLevel.INFO);
                        builder.setEventId("feed_item_style")
                                .setBrief("app").setSource(item.style).setOwnerAndSend("com/ymt360/app/plugin/common/util/SearchDataPush");

                    }
                }
            }
        }catch (Throwable e){
            LocalLog.log(e,"com/ymt360/app/plugin/common/util/SearchDataPush");
            e.printStackTrace();
        }

    }

    public static void uploadStyleData(YmtMessage message) {
        try {
            // The message type as text is the key; for example, type 3 becomes "3". A null message
            // throws here and is caught below.
            if (hashMap != null && hashMap.get(String.valueOf(message.getMsg_type())) == null) {
                hashMap.put(String.valueOf(message.getMsg_type()), String.valueOf(message.getMsg_type()));
                CodeLogBuilder builder = new CodeLogBuilder(LogLevel.INFO);
                JsonObject jsonObjectMsg = new JsonObject();
                // The whole message is serialized as JSON into the payload under "default".
                jsonObjectMsg.addProperty("default", JsonHelper.toJson3(message));
                builder.setEventId("im_data")
                        .setBrief("app").setSource("im_data_style" + message.getMsg_type()).setPayload(jsonObjectMsg).setOwnerAndSend("com/ymt360/app/plugin/common/util/SearchDataPush");
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/SearchDataPush");
            e.printStackTrace();
        }
    }


    public static void uploadMainStyleData(String style) {
        if (style ==null || TextUtils.isEmpty(style)){
            return;
        }

        try{
            if (hashMap != null && hashMap.get(style)==null){
                hashMap.put(style,style);
                    CodeLogBuilder builder = new CodeLogBuilder(LogLevel.INFO);
                    builder.setEventId("main_style")
                            .setBrief("app").setSource(style).setOwnerAndSend("com/ymt360/app/plugin/common/util/SearchDataPush");
            }
        }catch (Throwable e){
            LocalLog.log(e,"com/ymt360/app/plugin/common/util/SearchDataPush");
            e.printStackTrace();
        }

    }
}
