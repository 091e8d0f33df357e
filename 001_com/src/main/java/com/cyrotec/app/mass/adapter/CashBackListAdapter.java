package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.CashBackListItem;

import java.util.List;

/**
 * The cash-back rows: name and amount, then status and time.
 */
public class CashBackListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CashBackListItem> items;

    public CashBackListAdapter(Context context, List<CashBackListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CashBackListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CashBackListItem item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name + "  " + item.amount);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.status_info + "  " + item.time);
        return convertView;
    }
}
