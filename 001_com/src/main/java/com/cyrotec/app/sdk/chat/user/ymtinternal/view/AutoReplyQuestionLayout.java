/*
 * Fills a vertical list with one row per auto-reply question, colouring text and divider by
 * whether the message is the user's own, and turns taps on rows of others' messages into an
 * RxEvents post carrying that question.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class AutoReplyQuestionLayout extends LinearLayout {

    private LayoutInflater inflater;

    public AutoReplyQuestionLayout(Context context) {
        this(context, null);
    }

    public AutoReplyQuestionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoReplyQuestionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);

        setOrientation(VERTICAL);
    }

    /**
     * Each call rebuilds the rows from scratch, but null or empty input returns before clearing,
     * so any earlier rows stay.
     */
    public void initData(final YmtMessage message, final List<AutoReplyCardMsgMeta.Question> questions) {

        if (questions == null || questions.isEmpty()) {
            return;
        }

        removeAllViews();

        for (final AutoReplyCardMsgMeta.Question question : questions) {

            View child = inflater.inflate(R.layout.item_auto_reply_question, this, false);

            TextView tvQuestion = child.findViewById(R.id.tv_question);
            View dividerLine = child.findViewById(R.id.dividerline);

            // Own messages get white text and the same grey divider at 0x33 alpha, about 20%
            // opacity; others get coloured text and an opaque divider.
            if (message.isIs_mine()) {
                tvQuestion.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                dividerLine.setBackgroundColor(0x33F2F2F2);
            } else {
                tvQuestion.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2980d8));
                dividerLine.setBackgroundColor(0xFFF2F2F2);
            }
            // A row with a blank question is still added, but shows no text and gets no click
            // listener.
            if (!TextUtils.isEmpty(question.question)) {
                tvQuestion.setText(question.question);

                tvQuestion.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here is the anonymous listener's own, so each row is checked
                        // under its own key; an early return also skips the enter and exit calls.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/view/AutoReplyQuestionLayout$1");

                        // Rows in the user's own message respond to the tap but post nothing.
                        if (!message.isIs_mine()) {
                            RxEvents.getInstance().post("auto_reply_send_question", question);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            addView(child);
        }
    }
}
