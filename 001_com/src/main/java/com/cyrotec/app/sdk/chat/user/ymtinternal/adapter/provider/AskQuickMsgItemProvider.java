/*
 * Shows a quick-question card. Up to four questions from the message meta are written into four
 * fixed text views. Tapping one records a statistic and posts the question's text on the app event
 * bus under auto_send_message. Rows whose adapter view type is not above 2000 show the questions
 * disabled.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AskQuickEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AskQuickMsgMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.Locale;

@NBSInstrumented
public class AskQuickMsgItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            AskQuickMsgMeta model = JsonHelper.fromJson2(data.getMeta(), AskQuickMsgMeta.class);
            if (model != null) {

                TextView tvQ1 = (TextView) helper.getView(R.id.tv_q1);
                TextView tvQ2 = (TextView) helper.getView(R.id.tv_q2);
                TextView tvQ3 = (TextView) helper.getView(R.id.tv_q3);
                TextView tvQ4 = (TextView) helper.getView(R.id.tv_q4);

                // All four views are hidden first, so a reused row with fewer questions shows none
                // left over from an earlier message.
                tvQ1.setVisibility(View.GONE);
                tvQ2.setVisibility(View.GONE);
                tvQ3.setVisibility(View.GONE);
                tvQ4.setVisibility(View.GONE);


                if (model.question != null){
                    // Only indexes 0 to 3 have a view; a fifth or later question gets no view and
                    // is skipped.
                    for (int i=0; i<model.question.size(); i++) {
                        AskQuickEntity askQuickEntity = model.question.get(i);
                        TextView targetView = null;

                        if(i==0){
                            targetView = tvQ1;
                        }else if(i==1){
                            targetView = tvQ2;
                        }else if(i==2){
                            targetView = tvQ3;
                        }else if(i==3){
                            targetView = tvQ4;
                        }

                        if(targetView!=null){
                            targetView.setVisibility(View.VISIBLE);
                            // Each question is shown wrapped in square brackets; for example,
                            // price becomes [price].
                            targetView.setText(String.format(Locale.ENGLISH, "[%s]", askQuickEntity.question));

                            // 仅类型大于 2000 的消息可点击
                            if (adapter.getItemViewType(position) > 2000) {
                                targetView.setEnabled(true);
                                // The listener captures this entity and replaces any listener left
                                // from a previous binding of the same view.
                                targetView.setOnClickListener(v -> sendQuickQuestion(askQuickEntity, v));

                            } else {
                                targetView.setEnabled(false);
                            }
                        }
                    }
                }


            }
        } catch (Exception e) {
            // A parse failure or a bad entry is logged and swallowed. Views already changed keep
            // their new state.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/AskQuickMsgItemProvider");
            e.printStackTrace();
        }
    }

    /**
     * Wraps the work in click enter and exit calls. The statistic is recorded on every tap (id 7
     * gives id_7), but the send event is posted only when the question text is non-empty.
     */
    private static void sendQuickQuestion(AskQuickEntity askQuickEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("chat_quick", "function", "id_" + askQuickEntity.id);

        if (!TextUtils.isEmpty(askQuickEntity.question)){
            RxEvents.getInstance().post("auto_send_message", askQuickEntity.question);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_template_ask_quick;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1022, 2022};
    }
}
