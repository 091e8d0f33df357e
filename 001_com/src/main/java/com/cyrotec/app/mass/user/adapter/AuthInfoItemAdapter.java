/*
 * Binds each KeyValueEntity to a row that shows the key with a full-width colon appended, next to
 * the value. keyword is stored and returned, but getView never reads it.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class AuthInfoItemAdapter extends YmtBaseAdapter<KeyValueEntity> {
    @Nullable
    String keyword;

    public AuthInfoItemAdapter(List<KeyValueEntity> pList, Context pContext) {
        super(pList, pContext);
    }

    @Nullable
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; otherwise the existing one is
        // rebound.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_auth_info, null);
        }
        TextView tvKey = (TextView) ViewHolderUtil.get(convertView, R.id.tv_key);
        TextView tvValue = (TextView) ViewHolderUtil.get(convertView, R.id.tv_value);
        KeyValueEntity authDesc = getList().get(position);
        // For example, key "Name" with value "Li" shows "Name：" and "Li".
        tvKey.setText(authDesc.getKey() + "：");
        tvValue.setText(authDesc.getValue());
        return convertView;
    }
}
