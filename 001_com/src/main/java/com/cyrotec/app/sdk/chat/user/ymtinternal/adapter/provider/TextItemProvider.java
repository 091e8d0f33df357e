/*
 * Renders plain text chat messages, with HTML-like markup, links and emoji. convert can highlight
 * a tag string in orange inside one message. It does so only while the adapter's allow-edit flag
 * is false and the message id matches the adapter's context id. After the highlight, a delayed
 * refreshList sets the flag and redraws the list. formatContent turns the text into spans, routing
 * anchor tags to YmtpageTagHandler and emoji through EmojiUtils.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.emoji.EmojiUtils;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.controller.YmtpageTagHandler;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.ChattingManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;

public class TextItemProvider extends BaseItemProvider {

    /**
     * Supplies the context message id, tag and allow-edit flag that decide highlighting, and is
     * redrawn by refreshList.
     */
    private final NativeChatMessageListAdapter messageListAdapter;
    private final ChattingManager chattingManager;

    public TextItemProvider(ChattingManager chattingManager, NativeChatMessageListAdapter messageListAdapter) {
        this.chattingManager = chattingManager;
        this.messageListAdapter = messageListAdapter;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            String content = item.getContent();
            long contextId = messageListAdapter.getContextId();
            boolean hasTipOnMessage = messageListAdapter.isAllowEdit();
            String contextTag = messageListAdapter.getContextTag();
            // Highlighting applies only to the message whose id equals the adapter's context id,
            // only while allow-edit is false, and only when the non-empty tag occurs in the
            // content.
            if (contextId == item.getMsgId() && !hasTipOnMessage && contextTag != null && !TextUtils.isEmpty(contextTag) && !TextUtils.isEmpty(content) && content.contains(contextTag)) {
                int keyStartIntex = content.indexOf(contextTag);
                // The 20 added is the length of the opening font tag inserted first, so the
                // closing tag lands right after the tag text: for a 4-character tag at index 10,
                // the font tag goes at 10 and the closing tag at 10 + 4 + 20 = 34.
                int keyEndIntex = content.indexOf(contextTag) + contextTag.length() + 20;
                StringBuilder stringBuilder = new StringBuilder(content);
                stringBuilder.insert(keyStartIntex, "<font color=#ff7901>");
                stringBuilder.insert(keyEndIntex, "</font>");
                content = stringBuilder.toString();
                // Two seconds later refreshList sets allow-edit to true and redraws, so later
                // binds skip this branch and the highlight disappears; each bind that passes the
                // check posts another refresh.
                BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> refreshList(), 2000);
            }

            TextView mMessageContent = (TextView) helper.getView(R.id.text_message_body);
            if (mMessageContent != null) {
                formatContent(new WeakReference<>(mMessageContent), content);
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/TextItemProvider");
            e.printStackTrace();
            // Any exception is logged, printed and reported with a fixed description, and the body
            // text is left unset for this bind.
            Trace.errorTraceDetail("chat text error", "String index out of range: -1",
                    "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/TextItemProvider");
        }
    }

    /**
     * Newlines become <br> and anchor tags are renamed to <yp>, so Html.fromHtml hands them to
     * YmtpageTagHandler as unknown tags instead of handling them as links itself.
     */
    private SpannableStringBuilder formatContent(WeakReference<TextView> messageBody, String content) {
        // Empty content returns an empty builder and leaves the view untouched.
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        }
        content = content.replace("\n", "<br>");
        content = content.replace("<a ", "<yp ").replaceAll("</a>", "</yp>");
        if (content.startsWith("<yp")) {
            // Content that begins with a <yp> tag gets a leading non-breaking space, so the custom
            // tag never starts the text.
            content = "&nbsp;" + content;
        }
        SpannableStringBuilder spannableString = (SpannableStringBuilder) Html.fromHtml(content, null, new YmtpageTagHandler(context));
        // LinkMovementMethod lets clickable spans in the body respond to taps; EmojiUtils then
        // puts the text, with emoji, on the view.
        messageBody.get().setMovementMethod(LinkMovementMethod.getInstance());
        EmojiUtils.setEmojiText(context, messageBody, spannableString.toString(), spannableString);
        return spannableString;
    }

    private void refreshList() {
        // 刷新消息列表颜色
        messageListAdapter.setAllowEdit(true);
        messageListAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return 2131301620;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1001, 2001, 1037, 2037};
    }
}
