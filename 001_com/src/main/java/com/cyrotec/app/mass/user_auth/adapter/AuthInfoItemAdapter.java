/*
 * Renders each key/value pair of the list as one row, reusing a recycled row view when one is
 * given. The key gets a full-width colon appended and the value is shown as given. A nullable
 * extra string can be stored and read back alongside the rows.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class AuthInfoItemAdapter extends YmtBaseAdapter<KeyValueEntity> {
    @Nullable
    String extraInfo;

    public AuthInfoItemAdapter(List<KeyValueEntity> list, Context context) {
        super(list, context);
    }

    @Nullable
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when no recycled view is passed in; otherwise the old
        // view is rebound, so both text fields are set on every call to replace the previous row's
        // text.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.auth_info_item, null);
        }
        TextView txtKey = (TextView) ViewHolderUtil.get(convertView, R.id.txt_left);
        TextView txtValue = (TextView) ViewHolderUtil.get(convertView, R.id.txt_right);
        KeyValueEntity keyValueEntity = getList().get(position);
        // A key of "Name" is displayed as "Name：" in the left text view.
        txtKey.setText(keyValueEntity.getKey() + "：");
        txtValue.setText(keyValueEntity.getValue());

        return convertView;
    }
}
