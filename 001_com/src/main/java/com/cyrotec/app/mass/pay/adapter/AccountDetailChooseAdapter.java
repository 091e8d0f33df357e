package com.cyrotec.app.mass.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of the filter chooser on the account details page: the options of the tapped filter, with
 * the current one checked. A selected index of -1 checks none (the date pair).
 */
public class AccountDetailChooseAdapter extends BaseAdapter {

    private Context context;
    private String[] items = new String[0];
    private int selected = -1;

    public AccountDetailChooseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows. A null array leaves the chooser empty.
     */
    public void setItems(String[] items, int selected) {
        this.items = items == null ? new String[0] : items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView textView = (CheckedTextView) convertView;
        if (textView == null) {
            textView = (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        textView.setText(items[position]);
        textView.setChecked(position == selected);
        return textView;
    }
}
