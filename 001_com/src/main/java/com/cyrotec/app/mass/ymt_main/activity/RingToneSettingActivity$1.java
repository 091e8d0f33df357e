/*
 * Binds a list of ringtone names to rows that show the name without its extension. Each row also
 * gets a selected or unselected icon and text color, chosen by comparing it with the activity's
 * selectedRingTone. Every bind attaches a new click listener for that row, which changes the
 * selection and calls back into this adapter to redraw.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;

public class RingToneSettingActivity$1 extends CommonRecyclerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared state: the bind reads selectedRingTone, and click listeners write it and the media
     * player.
     */
    final RingToneSettingActivity activity;

    RingToneSettingActivity$1(RingToneSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter
    public int getLayouId() {
        return R.layout.story_item;
    }

    @Override // com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter
    public void getItemView(RecyclerViewHolderUtil holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13072, new Class[]{RecyclerViewHolderUtil.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Items are raw names with their extensions, which are stripped only for display.
        String ringtone = (String) getItem(position);
        TextView tv_ringtone_name = (TextView) holder.getView(R.id.tv_ringtone_name);
        ImageView iv_selected = (ImageView) holder.getView(R.id.iv_selected);
        tv_ringtone_name.setText(this.activity.stripExtension(ringtone));
        // A null or empty selection leaves every row unselected. Otherwise only the exact full
        // name, extension included, matches.
        if (TextUtils.isEmpty(this.activity.selectedRingTone) || !this.activity.selectedRingTone.equals(ringtone)) {
            tv_ringtone_name.setTextColor(-13421773);
            iv_selected.setImageResource(R.drawable.img_ring_unselected);
        } else {
            tv_ringtone_name.setTextColor(-16733045);
            iv_selected.setImageResource(R.drawable.img_ring_selected);
        }
        // A fresh listener on each bind captures this position's name, so a recycled view never
        // keeps the name of a previous row.
        holder.itemView.setOnClickListener(new RingToneSettingActivity$1$1(this, ringtone));
    }
}
