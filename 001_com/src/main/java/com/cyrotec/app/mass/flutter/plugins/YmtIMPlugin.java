package com.cyrotec.app.mass.flutter.plugins;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.action.IAction;
import com.cyrotec.app.mass.flutter.utils.JsonHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles "ymt_im_plugin". A few methods are served inline, and every other method name is
 * dispatched to an IAction class found by reflection.
 */
public class YmtIMPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Holds one IAction instance per method name, created on first use and reused for later calls.
     */
    private Map<String, IAction> actionCache = new ConcurrentHashMap<>();
    private MethodChannel channel;

    /**
     * Subtracting 32 turns an ASCII lowercase first letter into uppercase, e.g. "fetchList"
     * becomes "FetchList". Method names routed to actions must therefore start with a-z. Empty or
     * null input gives "".
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) return "";
        char[] arr = str.toCharArray();
        arr[0] -= 32;
        return String.valueOf(arr);
    }

    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine == null)
            return;
        engine.getPlugins().add(new YmtIMPlugin());
    }

    /**
     * Removes each <...> span non-greedily, e.g. "<b>hi</b> there" becomes "hi there". Null is
     * treated as empty.
     */
    public String stripHtmlTags(@Nullable String str) {
        str = str == null ? "" : str;
        return str.replaceAll("\\<.*?\\>", "");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "ymt_im_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @SuppressLocalLog
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("update_message".equals(call.method)) {
            long id = (long) call.argument("id");
            String meta = (String) call.argument("meta");
            // The stored message is updated only when the id is positive and meta is non-empty.
            if (id > 0 && !TextUtils.isEmpty(meta)) {
                YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(meta, id);
            }
        } else if ("setReadMsgCallBack".equals(call.method)) {
            int newCount = UnreadMessageManager.getInstance().getNewCustomerCnt() - 1;// 未读消息数本地减一
            // A count already at zero would go to -1, so it is left unchanged.
            if (newCount >= 0) {
                UnreadMessageManager.getInstance().setNewCustomerUnread(newCount);
            }
            result.success(true);
        } else if ("getChatConversationWithCid".equals(call.method)) {//获取会话列表
            List<String> peer_cid = (List<String>) call.argument("peer_cid");
            final List<Long> peer_uid = new ArrayList<>();
            // Each cid must be a decimal number string, or Long.parseLong throws.
            for (String value : peer_cid) {
                peer_uid.add(Long.parseLong(value));
            }
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                if (ListUtil.isEmpty(peer_uid)) {
                    return;
                }
                new AsyncTask<Void, Void, Object>() {

                    @Override
                    protected Object doInBackground(Void... voids) {
                        HashMap<Long, YmtConversation> conversationHashMap = YmtChatDbManager.getInstance().getConversionDao().queryContentByCustomerId(peer_uid);
                        if (conversationHashMap != null) {
                            for (Long cid : peer_uid) {
                                // The map keys are Long, and the lookup uses the same boxed value.
                                YmtConversation conversation = conversationHashMap.get((long) cid);
                                if (conversation != null) {

                                    String summary = conversation.getSummary();


                                    // Order matters. Voice and image file names are checked before
                                    // the "yp" link test, so a summary ending in .ogg or .jpg is
                                    // never parsed as a link.
                                    if (TextUtils.isEmpty(summary)) {
                                        conversation.setSummary("");
                                    } else if (summary.endsWith(".ogg")) {
                                        conversation.setSummary("[语音消息]");
                                    } else if (summary.endsWith(".jpg")) {
                                        conversation.setSummary("[图片]");
                                    } else if (summary.contains("yp")) {//跳转链接
                                        ArrayList<String> matchs = StringUtil.parsePageJumpUrl(summary);
                                        // When there is no match, the summary is kept as stored.
                                        if (matchs != null && matchs.size() > 0) {
                                            String jumpUrl = matchs.get(0);
                                            try {
                                                // Index 0 is the matched link text and index 2 is
                                                // its display name. A match list shorter than three
                                                // throws here, and the summary falls back to plain
                                                // tag stripping.
                                                String name = matchs.get(2);
                                                conversation.setSummary(stripHtmlTags(summary.replaceFirst(Pattern.quote(jumpUrl), Matcher.quoteReplacement("[" + name + "]"))));

                                            } catch (Exception e) {
                                                LocalLog.log(e, "com/cyrotec/app/mass/flutter/plugins/YmtIMPlugin$1");
                                                conversation.setSummary(stripHtmlTags(summary));
                                            }
                                        }
                                    } else {
                                        conversation.setSummary(stripHtmlTags(summary));
                                    }
                                }
                            }
                        }
                        return conversationHashMap;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        String replyStr = JsonHelper.toJson(o);
                        result.success(replyStr);
                    }
                }.execute();
            }
        } else {
            try {
                IAction iAction = actionCache.get(call.method);
                if (iAction == null) {
                    // Method "fooBar" loads com.cyrotec.app.mass.flutter.action.FooBarAction, which
                    // needs a public no-argument constructor. Lookup or execution errors are only
                    // printed.
                    iAction = (IAction) Class.forName("com.cyrotec.app.mass.flutter.action." + capitalize(call.method) + "Action").newInstance();
                    actionCache.put((String) call.method, iAction);
                }
                iAction.execute(call, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
