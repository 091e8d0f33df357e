/*
 * RecyclerView adapter for the list of password-free payment agreements. The base class supplies
 * the context and dataItemList. initViewHolder inflates a row, and configViewHolder fills it with
 * the entry's title, logo and status text. Tapping a row opens the detail screen for that entry,
 * unless the tap follows the last one too fast.
 */
package com.cyrotec.app.mass.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.pay.activity.PswFreeDetailActivity;
import com.cyrotec.app.mass.pay.apiEntity.PswFreeEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PswFreeListAdapter extends BaseRecyclerViewAdapter {

    public PswFreeListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        PswFreeViewHolder pswFreeViewHolder = (PswFreeViewHolder) holder;
        // Each item must be a PswFreeEntity, or the cast throws.
        final PswFreeEntity entity = (PswFreeEntity) dataItemList.get(position);
        pswFreeViewHolder.titleText.setText(entity.title);
        ImageLoadManager.loadImage(context, entity.logo, pswFreeViewHolder.logoView);

        // A new listener is set on every bind and replaces the old one, so a reused row opens the
        // entry it now shows.
        pswFreeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hashCode() here is the listener's own. A too-fast repeat returns before the
                // instrumentation enter call, so enter and exit stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/pay/adapter/PswFreeListAdapter$1");
                context.startActivity(PswFreeDetailActivity.createIntent(entity));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A channel title X gives "已开启X免密"; a null or empty title falls back to the text without a
        // channel.
        if(!TextUtils.isEmpty(entity.channel_id_title)){
            pswFreeViewHolder.statusText.setText("已开启" + entity.channel_id_title + "免密");
        }else {
            pswFreeViewHolder.statusText.setText("已开启免密");
        }

    }

    @Override
    protected Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.psw_free_list_item, null);
        // Inflated without a parent, the row gets no layout params from one, so width is set to
        // fill the list and height to wrap the content.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PswFreeViewHolder(v);
    }

    private class PswFreeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView icon;
        public ImageView logoView;
        public TextView statusText;

        public PswFreeViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title);
            icon = (ImageView) view.findViewById(R.id.iv_arrow);
            logoView = (ImageView) view.findViewById(R.id.logo);
            statusText = (TextView)view.findViewById(R.id.tv_wx_pay_open_free);
        }
    }
}
