/*
 * Binds the success variant of the status card: a title, content text and two images, a success
 * icon and a status icon, each drawn from resource ids on the item.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

/**
 * 自动回复状态成功
 */
public class AutoReplyStatusSuccessItem extends BaseAutoReplyItem {

    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tvCard = holder.getView(R.id.tv_title);
        if (tvCard != null) {
            // As in the other cards, an empty title or content does not overwrite the current
            // text.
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
        ImageView ivStatusSuccessCircle = holder.getView(R.id.iv_status_success_circle);
        if (ivStatusSuccessCircle != null) {
            // The success icon is applied only for a positive resource id; otherwise the image is
            // left unchanged.
            if (item.getStatusSuccessIcon() > 0) {
                ivStatusSuccessCircle.setImageResource(item.getStatusSuccessIcon());
            }
        }
        ImageView ivStatusCircle = holder.getView(R.id.iv_status_circle);
        if (ivStatusCircle != null) {
            if (item.getStatus() > 0) {
                ivStatusCircle.setImageResource(item.getStatusIcon());
            }
        }
    }

    @Override
    public int getViewType() {
        // Returns 8, the view type reported for this card, which uses the status_success layout
        // below.
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_status_success_layout;
    }
}
