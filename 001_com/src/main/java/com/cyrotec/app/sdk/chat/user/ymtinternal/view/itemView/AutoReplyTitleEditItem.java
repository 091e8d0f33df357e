/*
 * Binds an editable answer row made of a title, a refusal message and a LimitEditText capped at
 * the item's limit. Typed text flows back to the adapter through setContentAt. Gaining focus
 * clears the item's refuse-visible flag through setRefuseVisibleAt, so the refusal message shows
 * only until the user starts editing.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.LimitEditText;

public class AutoReplyTitleEditItem extends BaseAutoReplyItem {
    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tvTitleNormal = holder.getView(R.id.tv_title_normal);
        if (tvTitleNormal != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitleNormal.setText(item.getTitle());
            }
        }
        TextView tvRefuseMsg = holder.getView(R.id.tv_refuse_msg);
        if (tvRefuseMsg != null) {
            // Example: refuse text is present and isRefuseVisible is true, so the message is
            // shown. Either empty text or a false flag hides it.
            if (TextUtils.isEmpty(item.getRefuseContent()) || !item.isRefuseVisible()) {
                //刚进来界面是不显示失败状态
                tvRefuseMsg.setVisibility(View.GONE);
            } else {
                tvRefuseMsg.setVisibility(View.VISIBLE);
                tvRefuseMsg.setText(item.getRefuseContent());
            }
        }
        LimitEditText etContentEdit = holder.getView(R.id.et_content_edit);
        if (etContentEdit != null) {
            etContentEdit.setMax(item.getLimit());
            View editText = etContentEdit.getEditText();
            if (editText != null) {
                // The lambda captures this bind's position, so focus on the edit box updates the
                // item at that index.
                editText.setOnFocusChangeListener((v, hasFocus) -> {
                    onFocusChange(position, v, hasFocus);
                });
            }
            etContentEdit.setLimitEditTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        String answer = s.toString();
                        // Stores each edit in the adapter at the captured position; a null
                        // Editable is skipped.
                        adapter.setContentAt(position, answer);
                    }
                }
            });
            // The counter is set to the content length, for example 12 for a twelve-character
            // answer. When content is empty, the field is cleared and the counter is set to 0.
            if (!TextUtils.isEmpty(item.getContent())) {
                etContentEdit.setText(item.getContent());
                etContentEdit.setNumber(item.getContent().length());
            } else {
                etContentEdit.setText("");
                etContentEdit.setNumber(0);
            }

            //设置内容的背景
            etContentEdit.setRootBackground(R.drawable.ymt_sdk_auto_reply_title_rootbackground);


        }

    }

    /**
     * Only a gain of focus acts here. Losing focus leaves the flag untouched, so once the flag is
     * cleared it is not restored by this method.
     */
    private void onFocusChange(int position, View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.setRefuseVisibleAt(position, false);
        }
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_title_edit_layout;
    }
}
