/*
 * A LinearLayout that inflates R.layout.view_test_popup and shows recent text messages in its
 * ListView, newest first, while consuming every touch. The public messages list is the same object
 * MyAdapter reads from. addMessage changes that list and then notifies the adapter, so the rows
 * refresh.
 */
package com.cyrotec.app.mass.service;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.R;

import java.util.ArrayList;
import java.util.List;

public class HUDView extends LinearLayout {


    public List<String> messages = new ArrayList<>();
    public ListView listView;
    public MyAdapter adapter;

    public HUDView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_test_popup, this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(context, messages);

        listView.setAdapter(adapter);
    }

    public void addMessage(String msg)
    {
        // Newest message goes on top; drop the oldest one at the end when full
        if(messages.size() > 20)
        {
            messages.remove(messages.size() - 1);
        }

        messages.add(0, msg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims every touch that reaches this view, so none is handed back to its
        // parent.
        return true;
    }

    public static class MyAdapter extends BaseAdapter {

        private final Context context;
        private final List<String> items;

        public MyAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is not reused. COMPLEX_UNIT_PX
            // applies the px_11 dimension as raw pixels, so it is not scaled a second time.
            TextView t = new TextView(context);

            t.setText(items.get(position));
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_11));
            t.setTextColor(Color.BLACK);

            return t;
        }
    }
}
