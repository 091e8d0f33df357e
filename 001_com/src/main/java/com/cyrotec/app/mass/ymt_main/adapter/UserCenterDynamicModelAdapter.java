/*
 * Binds user-center entries to reusable list rows, each with an icon, a title and a red dot.
 * getView reuses rows through a holder kept in the view's tag. A tap on a row may record the
 * entry's text as the login way, reports the click, and opens the entry's target URL.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.fragment.MyHomePageFragment;
import com.cyrotec.app.mass.ymt_main.viewItem.DynamicModelViewItem;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

/**
 * 功能描述：用户中心模块
 */
@NBSInstrumented
public class UserCenterDynamicModelAdapter extends YmtBaseAdapter<DynamicModelViewItem.DynamicModelItemEntity> {

    public UserCenterDynamicModelAdapter(List<DynamicModelViewItem.DynamicModelItemEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHomeGridItemHolder holder;
        // A new row is inflated only when none is offered for reuse. Its holder is stored in the
        // tag, so later calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(2131493379, null);
            holder = new MyHomeGridItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHomeGridItemHolder) convertView.getTag();
        }
        final DynamicModelViewItem.DynamicModelItemEntity entity = mList.get(position);
        // Icon and title are set when non-empty and cleared otherwise, so a reused row does not
        // show what it was last bound with.
        if (!TextUtils.isEmpty(entity.img)) {
            ImageLoadManager.loadImage(mContext, entity.img, holder.iconView);
        } else {
            holder.iconView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(entity.text)) {
            holder.titleView.setText(entity.text);
        } else {
            holder.titleView.setText(null);
        }
        // The listener is replaced on every bind, so a reused row always acts on the entry it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(entity, v);
        });

        // Set on every bind for the same reuse reason as the icon and title.
        holder.redDot.setVisibility(entity.hasRedPoint() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * The text and URL checks are independent. An entry with a URL but no text still opens its
     * URL, but it is neither reported nor recorded as a login way.
     */
    private static void onItemClick(DynamicModelViewItem.DynamicModelItemEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(entity.text)) {
            // The text is recorded as the login way only while no phone number is bound.
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay(entity.text);
            }
            MyHomePageFragment.reportDynamicClick(entity.text);
        }

        if (!TextUtils.isEmpty(entity.target_url)) {
            PluginWorkHelper.jump(entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Caches a row's views so repeated binds avoid findViewById.
     */
    class MyHomeGridItemHolder {
        View itemView;
        ImageView iconView;
        TextView titleView;
        ImageView redDot;

        public MyHomeGridItemHolder(View itemView) {
            this.itemView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.titleView = (TextView) this.itemView.findViewById(R.id.title);
            this.redDot = (ImageView) this.itemView.findViewById(R.id.bottom_seller_center_remouseMassage_red_dot);
        }
    }

}
