/*
 * Binds a card that shows a title above a MoreCardItemView, which is filled from the item's nested
 * item list.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.MoreCardItemView;

/**
 * 更多问题的item
 */
public class AutoReplyMoreCardItem extends BaseAutoReplyItem {

    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        if (tv_title != null) {
            // An empty title leaves the text view as it was rather than clearing it.
            if (!TextUtils.isEmpty(item.getTitle())) {
                tv_title.setText(item.getTitle());
            }
        }
        MoreCardItemView mcivMoreCard = holder.getView(R.id.mciv_more_card);
        if (mcivMoreCard != null) {
            // The nested list is passed as it is, so how null or empty lists are shown depends on
            // MoreCardItemView.
            mcivMoreCard.initLayout(item.getItems());
        }

    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_more_cardview;
    }
}
