/*
 * Binds a list of followed customers, with one inflated row per FollowCustomerInfoEntity held in
 * the base adapter's dataItemList. Each bind sets padding by position, styles the action button
 * from focus and button_clicked, loads the avatar, shortens the nickname and attaches two new
 * click listeners. The action-button listener writes the row's position into clickedPosition,
 * which callers read through getClickedPosition; the row listener only navigates.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;

public class FollowCustomerAdapter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FollowCustomerAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13455, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        // The row is inflated with no parent, so the inflater does not apply the root element's
        // layout_ attributes from XML.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_view_main_page_follow_customer, null);
        return new ViewHolder(layout);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowCustomerInfoEntity entity;
        // Returns early when a patch handled the call, when there is no data list, or when the
        // entity at this position is null; entity is assigned inside the condition itself.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13456, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported || dataItemList == null || (entity = (FollowCustomerInfoEntity) dataItemList.get(position)) == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every row gets px_24 of left padding, and only the last row also gets it on the right.
        // For a 3-item list, position 2 is padded on both sides and positions 0 and 1 only on the
        // left.
        if (position == dataItemList.size() - 1) {
            viewHolder.itemLayout.setPadding((int) context.getResources().getDimension(R.dimen.px_24),
                    0, (int) context.getResources().getDimension(R.dimen.px_24), 0);
        } else {
            viewHolder.itemLayout.setPadding((int) context.getResources().getDimension(R.dimen.px_24),
                    0, 0, 0);
        }
        viewHolder.actionButton.setVisibility(View.VISIBLE);
        // focus == 1 switches to the disabled "clicked" style only when button_clicked is set. Any
        // other case shows the enabled button with its normal text.
        if (entity.focus == 1 && entity.button_clicked != null) {
            viewHolder.actionButton.setEnabled(false);
            viewHolder.actionButton.setText(entity.button_clicked);
            viewHolder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.button_radius_press_999));
        } else {
            viewHolder.actionButton.setText(entity.button);
            viewHolder.actionButton.setEnabled(true);
            viewHolder.actionButton.setBackground(context.getResources().getDrawable(R.drawable.button_radius_tip_999));
        }
        // A new listener is attached on each bind, so a reused holder always carries the current
        // position and entity.
        viewHolder.actionButton.setOnClickListener(new FollowCustomerAdapter$1(this, position, entity));
        // The default avatar is set first, so a reused row does not keep the previous row's image
        // when avatar_url is null or empty.
        viewHolder.avatarView.setImageResource(R.drawable.ic_plugin_main_default_avatar);
        if (entity.avatar_url != null && !TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadAvatar(context, entity.avatar_url, viewHolder.avatarView);
        }
        String nick_name = entity.nick_name;
        // Names longer than 6 characters keep their first 6 and gain "...", so "ABCDEFGH" becomes
        // "ABCDEF...". A null name reaches setText unchanged.
        if (nick_name != null && nick_name.length() > 6) {
            nick_name = nick_name.substring(0, 6) + "...";
        }
        viewHolder.nickNameView.setText(nick_name);
        viewHolder.descView.setText(entity.desc);
        viewHolder.itemView.setOnClickListener(new FollowCustomerAdapter$2(this, entity));
        viewHolder.advertView.setData(entity, 1001);
    }

    /**
     * Holds the position of the last row whose action button was clicked, written by the button
     * listener; it stays 0 until the first such click.
     */
    int clickedPosition = 0;

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Looks up the row's subviews by id once, when the holder is created, so binding does not
     * search the view tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nickNameView;
        TextView descView;
        TextView actionButton;
        LinearLayout itemLayout;
        AdvertFrameLayout advertView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.image_view_user_avatar);
            nickNameView = itemView.findViewById(R.id.text_view_nick_name);
            descView = itemView.findViewById(R.id.text_view_desc);
            actionButton = itemView.findViewById(R.id.button_action);
            advertView = itemView.findViewById(R.id.view_advert);
            itemLayout = itemView.findViewById(R.id.layout_global);
        }
    }
}
