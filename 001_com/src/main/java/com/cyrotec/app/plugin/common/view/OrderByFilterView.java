/*
 * A filter panel that lists sort choices in a ListView. add appends an orderBy key and its label
 * to the list backing the adapter. Tapping a row passes the label and the entry to the inherited
 * notifyFilter and records that row as checked. The checked row is drawn in a highlight color with
 * its check icon, and the other rows in the plain color without it.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.XClickUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderByFilterView extends PanelFilterView<OrderByFilterView.OrderByEntity> {

    private ListView listView;
    private Panel panel;

    /**
     * The adapter is built over this list, and add appends to it without notifying the adapter.
     */
    private List<OrderByEntity> entities = new ArrayList<>();
    /**
     * -1 means no row is checked. Only a row tap changes it.
     */
    private int checkedPos = -1;

    public OrderByFilterView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_filter_orderby, this);
        panel = (Panel) findViewById(R.id.panel);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new YmtBaseAdapter<OrderByEntity>(entities, getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are reused through convertView, so the text color and the icon
                    // visibility are both set on every bind to clear a previous row's state.
                    convertView = View.inflate(getContext(), R.layout.item_ymt_top_filter, null);
                }
                TextView text = (TextView) convertView.findViewById(R.id.text);
                ImageView checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
                text.setText(getItem(position).text);

                if (checkedPos == position) {
                    text.setTextColor(0xFF00AC8B);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    text.setTextColor(0xFF333333);
                    checkIcon.setVisibility(View.GONE);
                }

                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that XClickUtil flags as fast repeats are dropped before any
                // instrumentation or filter call.
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                notifyFilter(entities.get(position).text, entities.get(position));
                // checkedPos is set after notifyFilter and no notifyDataSetChanged follows, so the
                // check mark moves only when the list next rebinds its rows.
                checkedPos = position;
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public OrderByFilterView add(String orderBy, String text) {
        entities.add(new OrderByEntity(orderBy, text));
        return this;
    }

    @Override
    public void setCurrent(OrderByEntity entity) {

    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    public static class OrderByEntity {
        public String orderBy;
        public String text;

        public OrderByEntity(String orderBy, String text) {
            this.orderBy = orderBy;
            this.text = text;
        }
    }
}
