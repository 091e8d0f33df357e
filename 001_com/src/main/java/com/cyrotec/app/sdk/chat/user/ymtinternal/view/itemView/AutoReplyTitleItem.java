/*
 * Binds a plain title row and sets its text only when the item's title is non-empty.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

public class AutoReplyTitleItem extends BaseAutoReplyItem {

    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        TextView tvTitleNormal = holder.getView(R.id.tv_title_normal);
        if (tvTitleNormal != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitleNormal.setText(item.getTitle());
            }
        }
    }

    @Override
    public int getViewType() {
        // Returns 2, while AutoReplyTitleEditItem uses 1 for the editable row that shares the same
        // title view id.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_title_layout;
    }
}
