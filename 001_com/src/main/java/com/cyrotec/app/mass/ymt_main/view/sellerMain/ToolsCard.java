/*
 * Builds the body of the tools card as a five-column grid of icon-and-title cells, one per node,
 * served by ToolAdapter. ToolHolder caches each cell's views on the recycled convertView, so
 * binding only refreshes content. A cell click goes through jumpToTool. It redirects to SMS login
 * with the tool's URL as the target when login is required and no phone is bound, otherwise it
 * jumps straight to the URL. Either way it records a "tools_card" stat event.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.stat.StatServiceUtil;

import java.net.URLEncoder;
import java.util.List;

/***
 * 工具
 */
public class ToolsCard extends BaseCard{


    public ToolsCard(Context context) {
        super(context);
    }

    @Override
    public View getChildrenView( List<Node> nodes) {
        ExpandableHeightGridView gridView = new ExpandableHeightGridView(getContext());
        gridView.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.px_30));
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is the gap between the five columns.
        gridView.setHorizontalSpacing(SizeUtil.px(R.dimen.px_16));
        gridView.setAdapter(new ToolAdapter(nodes,getContext()));
        // Cells fill rows of five, e.g. 7 nodes give a row of 5 and a row of 2.
        gridView.setNumColumns(5);
        return gridView;
    }


    @NBSInstrumented
    class ToolAdapter extends YmtBaseAdapter<Node> {

        public ToolAdapter(List<Node> mObjects, Context context) {
            super(mObjects, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToolHolder holder = null;
            // A cell is inflated only when no recycled view is offered, and its holder is stored
            // in the view's tag for reuse.
            if (convertView == null) {
                // With a null parent, the layout's root params are not applied, and the grid gives
                // the cell its own params.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_tool, null);
                holder = new ToolHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ToolHolder) convertView.getTag();
            }

            final Node node = getItem(position);
            final BaseDisplay display = node.getDisplayDesc();
            // The icon and title are set on every bind, because a recycled cell may still show
            // another node's content.
            ImageLoadManager.loadImage(ToolsCard.this.getContext(),display.getImg(), holder.iconView);
            holder.titleView.setText(display.getTitle());

            // The listener is replaced on each bind so a recycled cell opens its current node, not
            // the one it showed before.
            convertView.setOnClickListener(v -> jumpToTool(display, v));

            return convertView;
        }

        private void jumpToTool(BaseDisplay display, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // The login redirect is taken only when login is exactly 1 and no phone is bound. The
            // target URL is encoded so it stays a single parameter value.
            if (display.getLogin() == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay(display.getTitle());
                PluginWorkHelper.jump("sms_login?targetUrl=" + URLEncoder.encode(display.getUrl()));
            } else {
                PluginWorkHelper.jump(display.getUrl());
            }
            // The event is recorded on both branches, keyed by the tool's title.
            StatServiceUtil.trackEventWithValidation("tools_card", "function", display.getTitle());
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * This caches the cell's views so getView avoids findViewById on recycled cells; itemView
     * keeps the cell root.
     */
    static class ToolHolder {
        TextView titleView;
        ImageView iconView;
        View itemView;

        public ToolHolder(View item) {
            this.itemView = item;
            titleView = (TextView) item.findViewById(R.id.textview_tool_name);
            iconView = (ImageView) item.findViewById(R.id.icon);
        }
    }
}
