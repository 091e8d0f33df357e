/*
 * Lists key-value pairs as rows showing a key label followed by its value;
 * GuideCallPhoneUsersAdapter uses it for each contact's nested description list.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;

import java.util.List;

public class KeyValueAdapter extends YmtBaseAdapter<KeyValueEntity> {

    public KeyValueAdapter(List<KeyValueEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_key_vlaue, null);
        }
        // ViewHolderUtil supplies the child views, so the same lookup works for fresh and recycled
        // rows without a holder class.
        TextView keyView = ViewHolderUtil.get(convertView, R.id.key);
        TextView valueView = ViewHolderUtil.get(convertView, R.id.value);

        KeyValueEntity keyValueEntity = getList().get(position);
        // The key is shown with a colon and a space appended before the separate value text.
        keyView.setText(keyValueEntity.getKey() + ": ");
        valueView.setText(keyValueEntity.getValue());
        return convertView;
    }
}
