/*
 * List adapter for the coin action rows, backed by the actions list in the activity's
 * configResponse, which the config callback sets and then refreshes through notifyDataSetChanged.
 * getCount returns 0 until a config with a payload and actions exists. getView binds each action's
 * icon, title and subtitle, reusing rows through a ViewHolder kept in the view tag. Each bound row
 * gets a click listener that holds its own entity.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.apiEntity.TCoinConfigActionEntity;

public class TCoinBalanceActivity$3 extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TCoinBalanceActivity activity;

    TCoinBalanceActivity$3(TCoinBalanceActivity baseAdapter) {
        super();
        activity = baseAdapter;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3119, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Any link in the chain may be null: before config loads, after a failed load, or when the
        // payload has no actions. Each case gives an empty list.
        if (activity.configResponse != null && activity.configResponse.payload != null && activity.configResponse.payload.actions != null) {
            return activity.configResponse.payload.actions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getActionEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public TCoinConfigActionEntity getActionEntity(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3120,
                new Class[]{int.class}, TCoinConfigActionEntity.class);
        if (result.isSupported) {
            return (TCoinConfigActionEntity) result.result;
        }
        // No null checks here; this relies on getCount having been nonzero, which needs the whole
        // chain present.
        return activity.configResponse.payload.actions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
                false, 3121, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        final TCoinConfigActionEntity entity = getActionEntity(position);
        ViewHolder holder;

        // A new row is inflated and its child views looked up once; recycled rows take the holder
        // from the tag and skip the lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.listview_item_tcoin_action, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.container = convertView.findViewById(R.id.ll_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the three known ids set an icon. Any other id clears the icon a recycled row
        // still shows.
        if ("buy_tcoin".equals(entity.action_id)) {
            holder.icon.setImageResource(R.drawable.icon_buy_tcoin);
        } else if ("make_tcoin".equals(entity.action_id)) {
            holder.icon.setImageResource(R.drawable.icon_make_tcoin);
        } else if ("consume_tcoin".equals(entity.action_id)) {
            holder.icon.setImageResource(R.drawable.icon_consume_tcoin);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(entity.title);
        holder.subTitle.setText(entity.sub_title);
        // A fresh listener is set on every bind, because a recycled row may now show a different
        // entity than when it was created.
        convertView.setOnClickListener(new TCoinBalanceActivity$3$1(this, entity));
        return convertView;
    }

    /**
     * Caches a row's child views and is stored as the row view's tag.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subTitle;
        public View container;
    }
}
