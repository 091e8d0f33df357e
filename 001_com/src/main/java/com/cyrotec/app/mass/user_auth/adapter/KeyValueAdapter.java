/*
 * Binds KeyValueEntity rows to a key/value layout in a list. A row shows an arrow and gets a click
 * handler only when it carries a target URL. getView reuses the passed-in row view and looks up
 * its three child views through ViewHolderUtil. On click, jumpToTarget records a statistics event
 * named from the key's leading characters, then hands the URL to PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

@NBSInstrumented
public class KeyValueAdapter extends YmtBaseAdapter<KeyValueEntity> {
    /**
     * Defaults to true, so the two-argument constructor shows the arrow on linkable rows; only the
     * three-argument constructor can turn it off.
     */
    private boolean showIcon = true;

    public KeyValueAdapter(List<KeyValueEntity> list, boolean showIcon, Context context) {
        super(list, context);
        this.showIcon = showIcon;
    }


    public KeyValueAdapter(List<KeyValueEntity> list, Context context) {
        super(list, context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.view_key_value, null);
        }
        TextView tv_key = ViewHolderUtil.get(convertView, R.id.tv_key);
        TextView tv_value = ViewHolderUtil.get(convertView, R.id.tv_value);
        ImageView iv_arrow = ViewHolderUtil.get(convertView, R.id.iv_arrow);

        final KeyValueEntity item = getList().get(position);
        tv_key.setText(item.getKey());
        tv_value.setText(item.getValue());
        // Rows are recycled, so both branches set the arrow visibility and the click listener
        // again; without clearing the listener here, a recycled row could still open the previous
        // row's URL.
        if (TextUtils.isEmpty(item.getTarget_url())) {
            iv_arrow.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else {
            if (showIcon) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_arrow.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(v -> jumpToTarget(item, v));
        }
        return convertView;
    }

    private static void jumpToTarget(KeyValueEntity item, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The regex keeps only the leading run of characters in the U+4E00 to U+9FA5 ideograph
        // range and drops the rest; e.g. a key of two such characters followed by digits yields
        // just those two characters, and a key starting with a Latin letter yields an empty label.
        StatServiceUtil.trackEvent("trade_level","function", item.getKey().replaceAll("^([\u4E00-\u9FA5]*).*$","$1"));

        PluginWorkHelper.jump(item.getTarget_url());
        NBSActionInstrumentation.onClickEventExit();
    }
}
