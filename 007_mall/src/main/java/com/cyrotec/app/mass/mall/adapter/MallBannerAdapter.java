/*
 * Adapter for an endlessly scrolling banner in a cover-flow view. It reports Integer.MAX_VALUE
 * items and maps each position onto the real list with modulo, so position 7 over 3 items shows
 * item 1. Each item is a fixed-size ImageView whose image is loaded by ImageLoadManager. A click
 * goes through an ItemClickListener to onBannerClick, which jumps to the item's target_url. Items
 * must be non-empty, since every lookup takes a modulo of the list size.
 */
package com.cyrotec.app.mass.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.apiEntity.MallBannerEntity;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlowAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

public class MallBannerAdapter extends FancyCoverFlowAdapter {
    private Context context;
    private List<MallBannerEntity.BannerItemEntity> items;

    private final int itemWidth;
    private final int itemHeight;

    public MallBannerAdapter(Context context, List<MallBannerEntity.BannerItemEntity> items) {
        this.context = context;
        this.items = items;

        // Pixel sizes are read once from dimension resources and applied to every item as both
        // layout size and minimum size.
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.px_640);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px_188);
    }

    // Endless banner: positions wrap around the item list.
    @Override
    public int getCount() {
        // Endless scrolling comes from this huge count; getItem, getItemId and getItemView all
        // wrap the position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i % items.size());
    }

    @Override
    public long getItemId(int i) {
        // Returns the wrapped index, so positions 1, 4 and 7 over 3 items all share id 1.
        return i % items.size();
    }

    @Override
    public View getItemView(int i, View reuseableView, ViewGroup viewGroup) {
        ImageView imageView;

        // A recycled view is reused as an ImageView; its size, image, scale type and listener are
        // all set again below for the new item.
        if (reuseableView != null) {
            imageView = (ImageView) reuseableView;
        } else {
            imageView = new ImageView(context);
        }

        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));

        MallBannerEntity.BannerItemEntity bannerItemEntity = items.get(i % items.size());
        ImageLoadManager.loadImage(imageView.getContext(), bannerItemEntity.image, imageView);

        imageView.setMinimumWidth(itemWidth);
        imageView.setMinimumHeight(itemHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(MallBannerAdapter$ItemClickListener.create(bannerItemEntity));

        return imageView;
    }

    // Click action of a banner item.
    static void onBannerClick(MallBannerEntity.BannerItemEntity entity, View view) {
        PluginWorkHelper.jump(entity.target_url);
    }

    public void setItems(List<MallBannerEntity.BannerItemEntity> items) {
        // Observers are notified so the view re-reads items; the count stays Integer.MAX_VALUE
        // whatever the new size.
        this.items = items;
        notifyDataSetChanged();
    }
}
