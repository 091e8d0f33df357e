/*
 * Builds a two-row panel from a Node tree. The first child node's children become icon items in
 * ll_source_customers, and the second child's children become data items in ll_data_aera, with
 * thin gray lines between them. The constructors inflate the layout and look up both rows through
 * initView, and initData then fills them. Each row is cleared before it is refilled, so initData
 * can be called again with new data. Every item gets a DataListener built from its display's url
 * and title.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.listener.DataListener;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.List;

public class DataHomeViewItem extends LinearLayout {

    private LinearLayout ll_source_customers;
    private LinearLayout ll_data_aera;

    public DataHomeViewItem(Context context) {
        super(context);
        initView(context);
    }

    public DataHomeViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The context argument is not used; inflation goes through getContext(), and both rows are
     * attached to this view.
     */
    public void initView(Context context) {
        inflate(getContext(), R.layout.view_data_home, this);
        ll_source_customers = (LinearLayout) findViewById(R.id.ll_source_customers);//引流
        ll_data_aera = (LinearLayout) findViewById(R.id.ll_data_aera);

    }

    /**
     * The node must be non-null. A null child list from node.getNodes() is handled by both row
     * builders.
     */
    public void initData(Node node) {

        initChilds(node.getNodes());

    }

    private void initChilds(List<Node> nodes) {
        initHeader(nodes);
        initDataArea(nodes);
    }

    private void initDataArea(List<Node> nodes) {
        // This row reads index 1, so it needs at least two entries. With exactly one, it returns
        // before the clearing step, so data views from an earlier call stay in place.
        if (nodes == null || ListUtil.isEmpty(nodes) || nodes.size() <= 1) {
            return;
        }

        if (ll_data_aera == null) {
            return;
        }

        // Clearing first keeps a repeated initData from appending a second copy of every item.
        if (ll_data_aera.getChildCount() > 0) {
            ll_data_aera.removeAllViews();
        }

        Node node = nodes.get(1);
        if (node == null || node.getNodes() == null) {
            return;
        }

        // Null children and children without a display are skipped, so the row can hold fewer
        // items than node.getNodes().size().
        for (int i = 0; i < node.getNodes().size(); i++) {
            Node node1 = node.getNodes().get(i);

            if (node1 == null) {
                continue;
            }

            BaseDisplay baseDisplay = node1.getDisplayDesc();

            if (baseDisplay == null) {
                continue;
            }

            ChildDataViewItem item = new ChildDataViewItem(this.getContext());
            item.initData(baseDisplay);
            item.setOnClickListener(new DataListener(baseDisplay.getUrl(), baseDisplay.getTitle()));

            // A zero width with weight 1 splits the space left after the fixed-width separators
            // equally, so three items each get a third of it.
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            item.setLayoutParams(layoutParams);
            ll_data_aera.addView(item);
            // The test uses the raw index, so a separator follows every position but the last. For
            // three children it gives item, line, item, line, item.
            if (i < node.getNodes().size() - 1) {
                View viewLine = new View(this.getContext());
                LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_1), getResources().getDimensionPixelSize(R.dimen.px_40));
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                viewLine.setLayoutParams(params);
                viewLine.setBackgroundResource(R.color.mid_gray);
                ll_data_aera.addView(viewLine);
            }
        }
    }

    /**
     * Unlike the data row, the header only needs index 0, so a one-entry list still fills it.
     */
    private void initHeader(List<Node> nodes) {
        if (nodes == null || ListUtil.isEmpty(nodes)) {
            return;
        }

        if (ll_source_customers == null) {
            return;
        }

        if (ll_source_customers.getChildCount() > 0) {
            ll_source_customers.removeAllViews();
        }

        Node node = nodes.get(0);
        if (node == null || node.getNodes() == null) {
            return;
        }

        for (int i = 0; i < node.getNodes().size(); i++) {
            Node nodeItem = node.getNodes().get(i);

            if (nodeItem == null) {
                continue;
            }

            BaseDisplay baseDisplay = nodeItem.getDisplayDesc();

            if (baseDisplay == null) {
                continue;
            }

            ChildIconViewItem item = new ChildIconViewItem(this.getContext());
            item.initData(baseDisplay);
            item.setOnClickListener(new DataListener(baseDisplay.getUrl(), baseDisplay.getTitle()));

            // As in the data row, equal weights split the header width evenly across icons, but no
            // separators are added here.
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            item.setLayoutParams(layoutParams);
            ll_source_customers.addView(item);
        }
    }
}
