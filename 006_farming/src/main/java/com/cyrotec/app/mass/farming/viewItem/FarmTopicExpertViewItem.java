/*
 * Binds one expert card in the experts panel's horizontal list. It loads the avatar, sets the
 * name, attaches an ExpertClickListener that reads this item when clicked, and decides whether to
 * show a tag icon. The icon shows only when the expert has a tag with a non-zero id and
 * YmtTagsConfigManager finds a matching tag config.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.farming.FarmingApp;
import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.entity.FarmExpertEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;

/**
 * 专家会诊 item
 */
public class FarmTopicExpertViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Source of the avatar, name and tag here, and of customer_id when the card is clicked; it
     * must be non-null before binding.
     */
    public FarmExpertEntity expertEntity;

    public FarmTopicExpertViewItem(FarmExpertEntity expertEntity) {
        this.expertEntity = expertEntity;
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_item_topic_expert, null);
    }

    @Override
    public void onConfigView(View view) {
        ImageView iv_avatar = ViewHolderUtil.get(view, R.id.iv_avatar);
        TextView tv_name = ViewHolderUtil.get(view, R.id.tv_name);
        ImageView iv_tag = ViewHolderUtil.get(view, R.id.iv_tag);
        // The avatar placeholder drawable is passed for both of the drawable arguments.
        ImageLoadManager.loadAvatar(FarmingApp.getApp().getCurrentActivity(), expertEntity.portrait, iv_avatar, R.drawable.avatar_img, R.drawable.avatar_img);
        tv_name.setText(expertEntity.name);
        // A new listener is set on each bind and replaces any earlier one on this view.
        view.setOnClickListener(new ExpertClickListener(this));
        // && binds tighter than ||, so the icon hides when the tag is null or both ids are 0; for
        // example, group 0 and type 5 goes to the lookup. INVISIBLE keeps the icon's space in the
        // layout.
        if (expertEntity.tag == null || expertEntity.tag.group_id == 0 && expertEntity.tag.type_id == 0) {
            iv_tag.setVisibility(View.INVISIBLE);
        } else {
            iv_tag.setVisibility(View.VISIBLE);
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(expertEntity.tag.group_id, expertEntity.tag.type_id);
            // If no tag config matches, the icon is hidden and no image is loaded into it.
            if (ymtTagEntity != null) {
                ImageLoadManager.loadImage(view.getContext(), ymtTagEntity.icon, iv_tag);
            } else {
                iv_tag.setVisibility(View.INVISIBLE);
            }
        }

    }
}
