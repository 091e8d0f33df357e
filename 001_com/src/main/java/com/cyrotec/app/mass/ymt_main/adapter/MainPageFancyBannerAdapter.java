/*
 * Feeds a cover-flow banner with image views, one per entity. A list of two or more entities looks
 * endless because the adapter reports a huge count and folds each position back onto the list with
 * a modulo. Each view loads the entity's icon and opens its target link when tapped, and setItems
 * swaps the list and asks the flow to redraw.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlowAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

@NBSInstrumented
public class MainPageFancyBannerAdapter extends FancyCoverFlowAdapter {
    /**
     * Pixel sizes are read once from dimension resources, and every item view gets them as both
     * its layout size and its minimum size.
     */
    private final int itemWidth;
    private final int itemHeight;
    private Context context;
    private List<MainPageListDataEntity> items;
    // Size of the list the banner was built with; getCount reports the endless count instead.
    private int realCount;

    public MainPageFancyBannerAdapter(Context context, List<MainPageListDataEntity> items) {
        this.context = context;
        this.items = items;
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.px_648);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px_372);
        realCount = items.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused here, and the cast relies on the flow handing back only views
        // that this method built.
        ImageView imageView = (ImageView) convertView;

        if (imageView == null) {
            imageView = new ImageView(context);
        }
        // These params are set on every call, for new and reused views alike, so each view keeps
        // the banner size.
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));


        // Folds the endless position onto the list, so with 3 items position 7 shows item 1. An
        // empty list never reaches here because getCount then reports 0.
        MainPageListDataEntity item = items.get(position % items.size());
        ImageLoadManager.loadImage(imageView.getContext(), item.icon_url,
                imageView);

        imageView.setMinimumWidth(itemWidth);
        imageView.setMinimumHeight(itemHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener is replaced on each bind, so a reused view opens the entity it now shows.
        imageView.setOnClickListener(v -> {
           openEntity(item, v);
        });


        return imageView;
    }

    private static void openEntity(MainPageListDataEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setItems(List<MainPageListDataEntity> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports 0 and a single item reports 1 so it doesn't scroll. Larger sizes
        // report Integer.MAX_VALUE, which lets the flow run without an end.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        // An empty or null list returns the raw position, which avoids a modulo by zero. Otherwise
        // ids repeat every list length, so position 5 in a 2-item list has id 1.
        if (items == null || items.size() == 0) return position;
        return position % items.size();
    }
}
