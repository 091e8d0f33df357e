/*
 * Supplies the cells for one page of the function grid. Each instance holds the full shared entity
 * list and its own page index, and it maps a cell position to the list index page * pageSize +
 * position. A tap on a cell opens the entity's target URL through PluginWorkHelper when one is
 * set, and otherwise passes the entity to the panel listener.
 */
package com.cyrotec.app.sdk.chat.function;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

@NBSInstrumented
public class FunctionGridViewAdapter extends BaseAdapter {
    /**
     * The whole entity list shared by every page, not a per-page slice, so edits to it are seen on
     * the next notifyDataSetChanged.
     */
    private final List<FunctionEntity> items;
    private final Context context;
    private int page;
    private int pageCount;
    private int pageSize;
    private OnFunctionPanelListener listener;
    private IImageLoaderProvider imageLoader;

    public FunctionGridViewAdapter(Context context, int page, int pageCount, List<FunctionEntity> items, OnFunctionPanelListener listener, IImageLoaderProvider imageLoader, int pageSize) {
        this.context = context;
        this.page = page;
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        this.items = items;
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    /**
     * Click-tracking instrumentation calls bracket the handling, and the exit call runs on both
     * branches.
     */
    private void onItemClick(FunctionEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (entity != null && !TextUtils.isEmpty(entity.getTargetUrl())) {
            PluginWorkHelper.jump(entity.getTargetUrl());
        } else {
            if (listener != null) {
                listener.onFunctionClicked(entity);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public List<FunctionEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Only the last page can be short. With 9 items and pageSize 8, page 1 shows 9 - 8 = 1
        // item; earlier pages report pageSize, capped by the items the shared list still holds.
        if (page == pageCount - 1) {
            // Becomes negative if the list has shrunk below this page's start; the outer max then
            // reports 0 cells.
            int count = items.size() - page * pageSize;

            return Math.max(0, Math.min(count, pageSize));
        } else {
            return Math.max(0, Math.min(items.size() - page * pageSize, pageSize));
        }
    }

    @Override
    public FunctionEntity getItem(int position) {
        // Page 1 with pageSize 8 maps position 0 to list index 8.
        return items.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no stale state
        // carries over between cells.
        View view = LayoutInflater.from(context).inflate(R.layout.item_function_grid, parent, false);
        RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.item_function_layout);
        ImageView image = (ImageView) view.findViewById(R.id.item_function_image);
        TextView title = (TextView) view.findViewById(R.id.item_function_title);
        ImageView mNewFlag = (ImageView) view.findViewById(R.id.item_function_newflag);
        FunctionEntity functionEntity = getItem(position);
        if (functionEntity != null) {
            // A positive value is used as a drawable resource; otherwise the URL goes to the image
            // loader, and with neither the image keeps its layout default.
            if (functionEntity.getImageUri() > 0) {
                image.setImageResource(functionEntity.getImageUri());
            } else if (imageLoader != null) {
                imageLoader.loadImage(context, functionEntity.getFunctionUrl(), image);
            }

            mNewFlag.setVisibility(functionEntity.isNew() ? View.VISIBLE : View.GONE);
            title.setText(functionEntity.getName());
        }

        // The click is bound on the image layout rather than the whole cell, and it captures the
        // entity read for this position.
        imageLayout.setOnClickListener(v -> onItemClick(functionEntity, v));
        return view;
    }
}
