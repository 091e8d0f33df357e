/*
 * Shows order tabs (OrderTabEntity) as cells, each with a remotely loaded icon, a label and a
 * count badge capped at 99. Taps go to handleItemClick. It reports the tab label and drops rapid
 * repeat taps. Users without a bound phone number are sent to SMS verification; for everyone else
 * it opens the tab's target_url. Each return in that path closes the instrumentation enter call it
 * opened.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.fragment.MyHomePageFragment;
import com.cyrotec.app.plugin.common.entity.OrderTabEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.List;

@NBSInstrumented
public class MyHomeOrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderTabEntity> items;

    public MyHomeOrderItemAdapter(Context context, @Nullable List<OrderTabEntity> entities) {
        this.context = context;
        this.items = entities;
    }

    public void setItems(List<OrderTabEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHomeGridItemHolder holder = null;
        // The cell is inflated once and its holder cached in the tag; recycled cells reuse it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mass_my_home_order_item, null);
            holder = new MyHomeGridItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHomeGridItemHolder) convertView.getTag();
        }

        final OrderTabEntity entity = items.get(position);
        // An empty icon URL or label clears what the recycled view showed before, and the count
        // badge is reset in both directions.
        if (!TextUtils.isEmpty(entity.icon_url)) {
            ImageLoadManager.loadImage(context, entity.icon_url, holder.iconView);
        } else {
            holder.iconView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(entity.tab_text)) {
            holder.titleView.setText(entity.tab_text);
        } else {
            holder.titleView.setText(null);
        }
        // Zero or negative counts hide the badge. Counts above 99 are written back into the entity
        // as 99, so 150 shows as 99 and stays 99 on later binds.
        if (entity.order_num > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            if (entity.order_num > 99) {
                entity.order_num = 99;
            }
            holder.countView.setText(entity.order_num+"");
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        // The lambda captures this position's entity; rebinding a recycled cell replaces the
        // listener with one for the new entity.
        holder.rootView.setOnClickListener(v -> handleItemClick(entity,v));

        return convertView;
    }
    private void handleItemClick(OrderTabEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
       // The report comes before the double-tap check, so a tap that is then dropped as a repeat
       // is still reported.
       if(!TextUtils.isEmpty(entity.tab_text)) {
            MyHomePageFragment.reportOrderClick(entity.tab_text);
        }
        if(OnSingleClickListenerUtil.isQuickDoubleClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        //需要手机号登录
        if(!PhoneNumberManager.getInstance().isPhoneNumberBound()){
            // Returns without opening the target; the user must tap again after verification.
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", context);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A tab with no target_url shows an error toast instead of navigating.
        if(!TextUtils.isEmpty(entity.target_url)) {
            PluginWorkHelper.jump(entity.target_url);
        } else{
            ToastUtil.show("网络异常, 请稍候重试!");
        }
        NBSActionInstrumentation.onClickEventExit();
   }

    /**
     * Despite its name, this holder belongs to the order cell layout and holds a count text rather
     * than a badge image.
     */
    class MyHomeGridItemHolder {
        ImageView iconView;
        TextView titleView;
        TextView countView;
        View rootView;

        public MyHomeGridItemHolder(View convertView) {
            rootView = convertView;
            iconView = (ImageView) convertView.findViewById(R.id.iconView);
            titleView = (TextView) rootView.findViewById(R.id.titleView);
            countView = (TextView) rootView.findViewById(R.id.countView);
        }
    }
}
