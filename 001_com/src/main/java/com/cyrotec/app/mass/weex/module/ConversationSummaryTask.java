/*
 * Loads the chat conversations for a list of peer uids in the background, rewrites each
 * conversation's summary into display text, and hands the whole map to a JS callback as JSON.
 * Empty summaries become empty strings and ".ogg" or ".jpg" endings become bracketed labels. Text
 * containing "yp" has its first parsed link swapped for a bracketed label before HTML is removed
 * through the owning module. Other text only has its HTML removed.
 */
package com.cyrotec.app.mass.weex.module;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.bridge.JSCallback;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取聊天界面记录摘要
 */
@NBSInstrumented
class ConversationSummaryTask extends AsyncTask {
    /**
     * Only stores its inputs; the query and the callback both wait until the task is executed.
     */
    ConversationSummaryTask(WeexUtilModule weexUtilModule, List peerUids, JSCallback jsCallback) {
        this.weexUtilModule = weexUtilModule;
        this.peerUids = peerUids;
        this.jsCallback = jsCallback;
    }
    final WeexUtilModule weexUtilModule;
    final List peerUids;
    final JSCallback jsCallback;

    @Nullable
    @Override
    protected Object doInBackground(Object[] objects) {
        HashMap<Long, YmtConversation> conversations = null;
        // The map is keyed by peer uid; uids with no stored conversation are absent and skipped by
        // the null check below.
        conversations = YmtChatDbManager.getInstance().getConversionDao().queryContentByCustomerId(peerUids);
        ArrayList<String> matchArrayList;
        // The list is cast without checking, so elements must be Long or iteration throws
        // ClassCastException.
        for (Long peerUid : (List<Long>) peerUids) {
            YmtConversation conversation = conversations.get(peerUid);
            if (conversation != null) {
                String summary = conversation.getSummary();
                // A null or empty summary is set to "", so the JSON carries an empty string for
                // it.
                if (TextUtils.isEmpty(summary)) {
                    conversation.setSummary("");
                } else if (summary.endsWith(".ogg")) {
                    conversation.setSummary("[语音消息]");
                } else if (summary.endsWith(".jpg")) {
                    conversation.setSummary("[图片]");
                } else {
                    // 用解析结果的第三项（加方括号）替换第一项匹配内容
                    if (summary.contains("yp")) {
                        matchArrayList = StringUtil.parsePageJumpUrl(summary);
                        // A null or empty parse result leaves the summary untouched, with its HTML
                        // not removed. Fewer than three entries lands in the catch, which falls
                        // back to HTML removal only. The first entry is matched as literal text.
                        if (matchArrayList != null && matchArrayList.size() > 0)
                            try {
                                // With a parse result [A, B, C], the first literal A becomes
                                // "[C]", and then HTML is removed; quoteReplacement keeps any "$"
                                // or "\" in C literal.
                                conversation.setSummary(weexUtilModule.getRemoveHtmlStr(summary.replaceFirst(Pattern.quote(matchArrayList.get(0)), Matcher.quoteReplacement("[" + matchArrayList.get(2) + "]"))));
                            } catch (Exception e) {
                                // The tag string only labels the logged exception.
                                LocalLog.log(e, "com/cyrotec/app/mass/weex/module/WeexUtilModule$38");
                                conversation.setSummary(weexUtilModule.getRemoveHtmlStr(summary));
                            }
                    } else {
                        conversation.setSummary(weexUtilModule.getRemoveHtmlStr(summary));
                    }
                }
            }
        }
        // Runs on the worker thread and sends every fetched conversation, including ones whose
        // summary was left unchanged.
        jsCallback.invoke(JsonHelper.toJson3(conversations));
        return null;
    }
}
