/*
 * A sort-choice filter panel that keeps its adapter, so check and clearCheck can move the check
 * mark and redraw at once. Tapping a row calls notifyFilter with its label and entry and records
 * that row. Tapping the more view calls close(false). Tapping this view itself calls the
 * overridden close, which also calls onClose(true) on onCloseLisitener. getOrderByList hands out
 * the same list the adapter shows.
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
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class OrderByFilterView2 extends PanelFilterView<OrderByFilterView2.OrderByEntity> {

    private ListView listView;
    private Panel panel;

    private List<OrderByEntity> entities = new ArrayList<>();
    private int checkedPos = -1;
    private YmtBaseAdapter<OrderByEntity> adapter;

    public OrderByFilterView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        // inflate with this as root returns this view, so v is the filter view itself, not the
        // inflated layout.
        View v = inflate(getContext(), R.layout.view_filter_orderby2, this);
        panel = (Panel) v.findViewById(R.id.panel);
        listView = (ListView) v.findViewById(R.id.listView);
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here hashCode is the anonymous listener's own, and it is passed with the view to
                // the fast-click check.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/OrderByFilterView2$1");
                // This calls the inherited close(boolean), not the close() override below.
                close(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        adapter = new YmtBaseAdapter<OrderByEntity>(entities, getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.item_ymt_top_filter2, null);
                }
                TextView text = (TextView) convertView.findViewById(R.id.text);
                ImageView checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
                text.setText(getItem(position).text);

                if (checkedPos == position) {
                    text.setTextColor(0xFFFF7901);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    text.setTextColor(0xFF666666);
                    checkIcon.setVisibility(View.GONE);
                }

                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @DoubleCLick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position);
                notifyFilter(entities.get(position).text, entities.get(position));
                // No notifyDataSetChanged follows this assignment, unlike in check and clearCheck,
                // so the mark moves on the next rebind.
                checkedPos = position;
                NBSActionInstrumentation.onItemClickExit();

            }
        });

        // Clicks that reach this view without being consumed by a child close the panel through
        // the override below.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/OrderByFilterView2$4");
                close();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void close() {
        // The base close runs before the listener is told, and the listener is skipped when it is
        // unset.
        super.close();
        if (onCloseLisitener != null) {
            onCloseLisitener.onClose(true);
        }
    }

    public OrderByFilterView2 add(String orderBy, String text) {
        entities.add(new OrderByEntity(orderBy, text));
        return this;
    }

    /**
     * There is no range check, so a pos outside the list just leaves every row unchecked.
     */
    public void check(int pos) {
        checkedPos = pos;
        adapter.notifyDataSetChanged();
    }

    public void clearCheck() {
        // -1 matches no position, so every row draws unchecked.
        checkedPos = -1;
        adapter.notifyDataSetChanged();
    }

    public int getCheckedPos() {
        return checkedPos;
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

    /**
     * Returns the same list object the adapter was built over, so changing it changes what add and
     * the click handler see.
     */
    public List<OrderByEntity> getOrderByList() {
        return this.entities;
    }
}
