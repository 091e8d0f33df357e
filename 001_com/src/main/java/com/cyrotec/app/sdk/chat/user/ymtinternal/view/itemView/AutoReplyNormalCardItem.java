/*
 * Binds a card that shows a question title and its answer. A refusal message is visible only when
 * the item's status is 4 and its refusal text is not empty.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

/**
 * 普通card,直接展示问题答案
 */
public class AutoReplyNormalCardItem extends BaseAutoReplyItem {
    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tvCard = holder.getView(R.id.tv_title);
        if (tvCard != null) {
            // Title and content are set only when they are non-empty; otherwise each view keeps
            // its current text.
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvCard.setText(item.getTitle());
            }
        }
        TextView tvCardContent = holder.getView(R.id.tv_card_content);
        if (tvCardContent != null) {
            if (!TextUtils.isEmpty(item.getContent())) {
                tvCardContent.setText(item.getContent());
            }
        }
        TextView tvRefuseMessage = holder.getView(R.id.tv_refuse_message);
        if (tvRefuseMessage != null) {
            // Example: status 4 with refuse text shows that text. Status 4 with empty text, or any
            // other status, hides the view, so every branch sets the visibility explicitly.
            if (item.getStatus() == 4) {
                //审核失败
                if (TextUtils.isEmpty(item.getRefuseContent())) {
                    tvRefuseMessage.setVisibility(View.GONE);
                } else {
                    tvRefuseMessage.setVisibility(View.VISIBLE);
                    tvRefuseMessage.setText(item.getRefuseContent());
                }
            } else {
                tvRefuseMessage.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getViewType() {
        // Each subclass returns its own number here, and this card's is 4.
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_normal_cardview;
    }
}
