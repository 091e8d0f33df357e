package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.LimitEditText;

/**
 * Editable question card. Its answer field is length-limited, and each edit is written back to the
 * adapter at the bound position.
 */
@NBSInstrumented
public class AutoReplyEditCardItem extends BaseAutoReplyItem {
    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tvTitleEdit = holder.getView(R.id.tv_title_edit);
        if (tvTitleEdit != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitleEdit.setText(item.getTitle());
            }
        }

        TextView tvDeleteCardEdit = holder.getView(R.id.tv_delete_card_edit);
        if (tvDeleteCardEdit != null) {
            // The delete link is hidden while only one question item remains, so the last question
            // cannot be deleted from this card.
            tvDeleteCardEdit.setVisibility(adapter.countQuestionItems() > 1 ?
                    View.VISIBLE : View.GONE);
            tvDeleteCardEdit.setOnClickListener(v -> onEditClick(position, v));
        }

        RelativeLayout rlRefuseContainerEdit = holder.getView(R.id.rl_refuse_container_edit);
        if (rlRefuseContainerEdit != null) {
            rlRefuseContainerEdit.setOnClickListener(v -> onRefuseClick(position, v));
        }
        TextView tvRefuseMsgEdit = holder.getView(R.id.tv_refuse_msg_edit);
        if (tvRefuseMsgEdit != null) {
            // The refusal text shows only when refuse content is non-empty and the refuse flag is
            // set. Focusing the answer field clears that flag.
            if (TextUtils.isEmpty(item.getRefuseContent()) || !item.isRefuseVisible()) {
                //刚进来界面是不显示失败状态
                tvRefuseMsgEdit.setVisibility(View.GONE);
            } else {
                tvRefuseMsgEdit.setVisibility(View.VISIBLE);
                tvRefuseMsgEdit.setText(item.getRefuseContent());
            }
        }
        LimitEditText etQuestionAnswer = holder.getView(R.id.et_question_answer);
        if (etQuestionAnswer != null) {
            etQuestionAnswer.setHint("请输入问题答案");
            // The limit is set before the text, and the counter starts at the answer's length. For
            // example, "abc" shows 3, and an empty or null answer shows 0.
            etQuestionAnswer.setMax(item.getLimit());
            View editText = etQuestionAnswer.getEditText();
            if (editText != null) {
                editText.setOnFocusChangeListener((v, hasFocus) -> {
                    onFocusChange(position, v, hasFocus);
                });
            }
            // Every text change stores the full answer via setAnswerAt, using the position
            // captured when the row was bound.
            etQuestionAnswer.setLimitEditTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s != null){
                        String ans = s.toString();
                        adapter.setAnswerAt(position, ans);
                    }
                }

            });
            String answer = item.getAnswer();
            if (!TextUtils.isEmpty(answer)) {
                etQuestionAnswer.setText(answer);
                etQuestionAnswer.setNumber(answer.length());
            } else {
                etQuestionAnswer.setText("");
                etQuestionAnswer.setNumber(0);
            }
            //修改editText背景
            etQuestionAnswer.setRootBackgroundColor(R.color.ymt_sdk_newQuestion_bg_color);
        }
        TextView tv_question_title = holder.getView(R.id.tv_question_title);
        if (tv_question_title != null) {

            // The question takes precedence over the content. The return ends bind, so any step
            // added below this block is skipped when a question exists.
            if (!TextUtils.isEmpty(item.getQuestion())) {
                tv_question_title.setText(item.getQuestion());
                return;
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                tv_question_title.setText(item.getContent());

            }
        }
    }

    /**
     * Gaining focus clears the refuse flag in the adapter, so the message is gone on the next
     * rebind.
     */
    private void onFocusChange(int position, View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.setRefuseVisibleAt(position, false);
        }
    }

    /**
     * The keyboard is hidden before the error code is shown. The row is then redrawn after its
     * flag is cleared, so the refusal text turns GONE.
     */
    private void onRefuseClick(int position, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        activity.hideImm();
        activity.showErrorCode(position);
        adapter.getItems().get(position).setRefuseVisible(false);
        adapter.notifyItemChanged(position);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Delete hands the activity the item list and this card's position.
     */
    private void onEditClick(int position, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        activity.showMovedItems(adapter.getItems(), position);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_edit_cardview;
    }
}
