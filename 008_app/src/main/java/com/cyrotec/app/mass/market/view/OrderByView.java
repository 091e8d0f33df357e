/*
 * A sort-option list held inside a Panel, built in the constructor. It fills a ListView with three
 * fixed entries, each drawn as one styled text row, and passes a tapped entry to the listener
 * given to setOnOrderBySelectListener. open() opens the panel, and setOnPanelListener hands panel
 * callbacks straight to the Panel, so an owner can react when the panel closes.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.OrderByEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.view.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序选项视图
 */
public class OrderByView extends FrameLayout {
    private final static int TYPE_COMPREHENSIVE = -1;
    private final static int TYPE_NEAREST = 0;
    private final static int TYPE_FARTHEST = 1;
    private final static int TYPE_EXTRA = 2;

    private Panel panel;
    private ListView listView;

    OnOrderBySelectListener selectListener;

    /**
     * Backs both the adapter and the click handler, so a clicked row position indexes straight
     * into this list.
     */
    List<OrderByEntity> entities = new ArrayList<>();

    public OrderByView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_orderby, this);
        panel = (Panel) findViewById(R.id.p_location_filter_drawer);
        listView = (ListView) findViewById(R.id.lv_panel_content);

        // The order added is the row order: position 0 is the first entry, position 2 the last.
        entities.add(new OrderByEntity(TYPE_COMPREHENSIVE, true, "综合排序"));
        entities.add(new OrderByEntity(TYPE_NEAREST, true, "距离最近"));
        entities.add(new OrderByEntity(TYPE_NEAREST, false, "距离最远"));
        listView.setAdapter(new YmtBaseAdapter<OrderByEntity>(entities, getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // Rows are styled only when newly inflated; a recycled convertView keeps its
                // earlier styling and only gets new text below.
                if (convertView == null) {
                    view = inflate(getContext(), android.R.layout.simple_list_item_1, null);
                    ((TextView)view).setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
                    ((TextView)view).setTextColor(getResources().getColor(R.color.color_333333));
                    // The same padding on left and right, and a separate value for top and bottom,
                    // read from resources as pixel sizes.
                    int pudRes = getResources().getDimensionPixelSize(R.dimen.px_24);
                    int pudResY = getResources().getDimensionPixelSize(R.dimen.px_32);

                    view.setPadding(pudRes, pudResY, pudRes, pudResY);
                }
                ((TextView)view).setText(getItem(position).text);
                return view;

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap is ignored and nothing in this class reacts to it.
                if (selectListener != null) {
                    selectListener.onSelect(entities.get(position));
                }
            }
        });

    }

    public void setOnPanelListener(Panel.OnPanelListener panelListener) {
        panel.setOnPanelListener(panelListener);
    }

    /**
     * Called by the popup owner right before the popup is shown.
     */
    public void open() {
        panel.setOpen(true, true);
    }

    public interface OnOrderBySelectListener {
        void onSelect(OrderByEntity orderEntity);
    }

    public void setOnOrderBySelectListener(OnOrderBySelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
