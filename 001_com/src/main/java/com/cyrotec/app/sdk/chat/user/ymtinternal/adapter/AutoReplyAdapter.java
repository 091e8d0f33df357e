/*
 * Concrete adapter for the auto-reply settings list. It gives the base class its set of row
 * renderers and takes each row's view type directly from the AutoReplyItem's own item type.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyrotec.app.sdk.chat.user.activity.AutoResponseSettingActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyAddItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyEditCardItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyMoreCardItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyNormalCardItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyStatusItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyStatusSuccessItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyTitleEditItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView.AutoReplyTitleItem;

public class AutoReplyAdapter extends BaseAutoReplyAdapter {

    public AutoReplyAdapter(AutoResponseSettingActivity activity, LinearLayoutManager layoutManager) {
        super(activity, layoutManager);
        // initDelegates calls registerItemTypes below and builds the type-to-layout and
        // type-to-renderer maps. It must run here, right after super, because initViewHolder and
        // configViewHolder read those maps and would hit null without them.
        initDelegates();
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type is the item type stored on the row, so every item type in messages must
        // match a key under which one of the renderers below is registered.
        return messages.get(position).getItemType();
    }

    @Override
    protected int resolveItemType(AutoReplyItem data) {
        // Uses the same rule as getDefItemViewType, so type resolution and view-type lookup agree
        // for every row.
        return data.getItemType();
    }

    @Override
    protected void registerItemTypes() {
        // The delegate gathers these renderers into a SparseArray whose keys initDelegates then
        // treats as view types, wiring each renderer to this adapter and the activity.
        itemDelegate.addItem(new AutoReplyTitleEditItem());
        itemDelegate.addItem(new AutoReplyTitleItem());
        itemDelegate.addItem(new AutoReplyStatusSuccessItem());
        itemDelegate.addItem(new AutoReplyStatusItem());
        itemDelegate.addItem(new AutoReplyNormalCardItem());
        itemDelegate.addItem(new AutoReplyMoreCardItem());
        itemDelegate.addItem(new AutoReplyEditCardItem());
        itemDelegate.addItem(new AutoReplyAddItem());
    }

}
