/*
 * Binds a status card with a title, content text and a status image taken from the item's icon
 * resource id.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

public class AutoReplyStatusItem extends BaseAutoReplyItem {

    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tvCard = holder.getView(R.id.tv_title);
        if (tvCard != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvCard.setText(item.getTitle());
            }
        }
        TextView tvCardContent = holder.getView(R.id.tv_card_content);
        if (tvCardContent != null) {
            // Empty content leaves the view's text unchanged.
            if (!TextUtils.isEmpty(item.getContent())) {
                tvCardContent.setText(item.getContent());
            }
        }

        ImageView ivStatusCircle = holder.getView(R.id.iv_status_circle);
        if (ivStatusCircle != null) {
            // Only a positive id is applied, since zero is not a valid resource id. With zero or
            // less, the image view keeps whatever it showed before.
            if (item.getStatusIcon() > 0) {
                ivStatusCircle.setImageResource(item.getStatusIcon());
            }
        }
    }

    @Override
    public int getViewType() {
        // Returns 3, the number this class reports as its view type.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_status_layout;
    }
}
