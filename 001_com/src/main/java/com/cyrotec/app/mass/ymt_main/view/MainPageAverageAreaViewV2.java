/*
 * Lays out a MainPageStructEntity's nodes in two columns, using the letter pattern in
 * displayDesc.layout. Each column is either an "A" slot holding one node or a "BB" slot holding a
 * pair. The left column's kind comes from how the pattern starts and the right column's from how
 * it ends. picNum counts the nodes the left column used, so the right column starts reading after
 * them. showSubSkill is passed to every item view that is built.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应A、BB布局
 */
public class MainPageAverageAreaViewV2 extends LinearLayout {
    public MainPageAverageAreaViewV2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageAverageAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private Context context;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_main_page_average_area_view_v2, this);
        leftColumn = findViewById(R.id.linear_root_left);
        rightColumn = findViewById(R.id.linear_root_right);
    }

    /**
     * Any pattern that does not start with "A" counts as BB, for example "BA" or "C". The display
     * value must be non-null.
     */
    public String getLeftType(String display) {
        return display.startsWith("A") ? "A" : "BB";
    }

    /**
     * Any pattern that does not end with "A" counts as BB. For example, "ABB" gives a BB right
     * column.
     */
    public String getRightType(String display) {
        return display.endsWith("A") ? "A" : "BB";
    }

    public void setUpView(MainPageStructEntity entity, boolean showSubSkill) {
        // With no nodes the whole area is hidden. Otherwise it is shown and both columns are
        // rebuilt from scratch.
        if (entity == null || ListUtil.isEmpty(entity.nodes)) {
            Log.e("dev", "MainPageAverageAreaViewV2 empty");
            this.setVisibility(View.GONE);
            return;
        }

        this.setVisibility(View.VISIBLE);
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
        // picNum is the index of the first node not taken by the left column.
        int picNum = 0;
        DisplayDescEntity displayDesc = entity.displayDesc;
        // Without a layout pattern the view stays visible but both columns are left empty.
        if (displayDesc != null && displayDesc.layout != null && !TextUtils.isEmpty(displayDesc.layout)) {
            if (getLeftType(displayDesc.layout).equals("A")) {
                List<MainPageStructEntity> nodes = entity.nodes;
                if (nodes != null && !ListUtil.isEmpty(nodes)) {
                    MainPageStructEntity node = nodes.get(0);
                    if (node != null) {
                        leftColumn.addView(new MainPageAViewItem(getContext(), node, showSubSkill));
                        // If nodes[0] is null, picNum stays 0, so the right column starts at node
                        // 0.
                        picNum = 1;
                    }
                }
            } else {
                List<MainPageStructEntity> nodes = entity.nodes;
                if (nodes != null && !ListUtil.isEmpty(nodes)) {
                    // The left BB item receives the whole node list, not just two nodes, and the
                    // right column then skips the first two.
                    leftColumn.addView(new MainPageBBViewItem(getContext(), nodes, showSubSkill));
                    picNum = 2;
                }
            }
            if (getRightType(displayDesc.layout).equals("A")) {
                List<MainPageStructEntity> nodes = entity.nodes;
                // Right A takes one node at picNum. For "AA" with 2 nodes, the left column gets
                // node 0 and the right gets node 1. With only 1 node, the right column stays
                // empty.
                if (nodes != null && !ListUtil.isEmpty(nodes) && nodes.size() > picNum) {
                    MainPageStructEntity node = nodes.get(picNum);
                    if (node != null) {
                        rightColumn.addView(new MainPageAViewItem(getContext(), node, showSubSkill));
                    }
                }
            } else {
                List<MainPageStructEntity> nodes = entity.nodes;
                // Right BB needs two nodes after the left column's. For "BBBB", nodes.size() must
                // exceed 3, and nodes 2 and 3 are used.
                if (nodes != null && !ListUtil.isEmpty(nodes) && nodes.size() > picNum + 1) {
                    MainPageStructEntity node2 = nodes.get(picNum);
                    MainPageStructEntity node1 = nodes.get(picNum + 1);
                    List<MainPageStructEntity> itemArrayList = new ArrayList<>();
                    // Order is kept: the node at picNum comes first, then the one at picNum + 1.
                    // Null nodes here are passed through unchecked.
                    itemArrayList.add(node2);
                    itemArrayList.add(node1);
                    rightColumn.addView(new MainPageBBViewItem(getContext(), itemArrayList, showSubSkill));
                }
            }
        }
    }
}
