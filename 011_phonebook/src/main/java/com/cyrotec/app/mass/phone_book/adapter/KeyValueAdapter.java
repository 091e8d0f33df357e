/*
 * List adapter that shows each KeyValueEntity as a key label and a value. It reuses a recycled row
 * view when one is given, looks up both TextViews with ViewHolderUtil, and rebinds them on every
 * call.
 */
package com.cyrotec.app.mass.phone_book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;

public class KeyValueAdapter extends YmtBaseAdapter<KeyValueEntity> {

    public KeyValueAdapter(List<KeyValueEntity> list, Context context) {
        super(list, context);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a null convertView triggers inflation, so recycled rows skip layout inflation.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.item_key_value, null);
        }

        TextView key = (TextView) ViewHolderUtil.get(convertView, R.id.tv_key);
        TextView value = (TextView) ViewHolderUtil.get(convertView, R.id.tv_vaule);

        KeyValueEntity entity = getList().get(position);
        // The key gets ": " appended, so key "Phone" displays as "Phone: ".
        key.setText(entity.getKey()+": ");
        value.setText(entity.getValue());

        return convertView;
    }

}
