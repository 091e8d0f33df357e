/*
 * Supplies banner images to a cover-flow gallery that seems endless, because getCount reports
 * Integer.MAX_VALUE and every position is wrapped onto the real list with position modulo its
 * size. getItemView reuses or creates an ImageView and sizes it from two dimension resources. It
 * then loads the item's image through ImageLoadManager and wires a click that is recorded by
 * SensorsDataAutoTrackHelper before jumping to the item's target_url. setBannerItems swaps the
 * list and asks the gallery to refresh.
 */
package com.cyrotec.app.mass.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.MallBannerEntity;
import com.cyrotec.app.mass.ad.view.fancycoverflow.FancyCoverFlowAdapter;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

public class MallBannerAdapter extends FancyCoverFlowAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width and height are read once, in pixels, in the constructor. They are applied to every
     * item view both as layout params and as minimum size.
     */
    private final int itemWidth;
    private final int itemHeight;
    private Context context;
    /**
     * Must hold at least one item whenever the gallery asks for items, because each lookup takes
     * position modulo its size and an empty list divides by zero.
     */
    private List<MallBannerEntity.BannerItemEntity> bannerItems;

    public MallBannerAdapter(Context context, List<MallBannerEntity.BannerItemEntity> bannerItems) {
        this.context = context;
        this.bannerItems = bannerItems;

        this.itemWidth = context.getResources().getDimensionPixelSize(R.dimen.px_640);
        this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px_188);
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1456, new Class[]{int.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }

        // Wraps the virtual position onto the list. With 4 banners, position 10 returns the item
        // at index 2.
        return bannerItems.get(position % bannerItems.size());
    }

    @Override
    public int getCount() {
        // This huge count lets the gallery scroll a long way without reaching an end, while the
        // real items repeat.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1457, new Class[]{int.class}, long.class);
        if (proxy.isSupported) {
            return  (long)proxy.result;
        }

        // Ids repeat with the list, so in a 4-item list positions 2 and 6 both get id 2.
        return position % bannerItems.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, viewGroup}, this, changeQuickRedirect, false, 1458, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View)proxy.result;
        }

        // convertView must be null or an ImageView made by this method, because it is cast without
        // a check.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
        }

        // Layout params are set on every bind, for new and recycled views alike, so every item
        // keeps the same fixed size.
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        final MallBannerEntity.BannerItemEntity bannerItem = bannerItems.get(position % bannerItems.size());
        ImageLoadManager.loadImage(imageView.getContext(), bannerItem.image, imageView);
        imageView.setMinimumWidth(itemWidth);
        imageView.setMinimumHeight(itemHeight);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The listener captures the item bound in this call, so a clicked recycled view opens the
        // banner it was last bound to.
        imageView.setOnClickListener((View view) -> onBannerClick(bannerItem, view));

        return imageView;
    }

    private static void onBannerClick(final MallBannerEntity.BannerItemEntity bannerItem, View view) {
        // The click is tracked before the PatchProxy check, so it is recorded even when the proxy
        // takes over the call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{bannerItem, view}, null, changeQuickRedirect, true, 1460, new Class[]{MallBannerEntity.BannerItemEntity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }

        PluginWorkHelper.jump(bannerItem.target_url);
    }

    public void setBannerItems(List<MallBannerEntity.BannerItemEntity> mBannerItems) {
        if (PatchProxy.proxy(new Object[]{mBannerItems}, this, changeQuickRedirect, false, 1459, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // The new list replaces the old reference as it is and is not copied. notifyDataSetChanged
        // makes the gallery rebind its views to the new items.
        bannerItems = mBannerItems;
        notifyDataSetChanged();
    }
}
