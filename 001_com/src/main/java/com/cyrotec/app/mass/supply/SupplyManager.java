package com.cyrotec.app.mass.supply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the views of the supply list's banner cards.
 */
public class SupplyManager {
    private static SupplyManager instance;

    public static synchronized SupplyManager getInstance() {
        if (instance == null) {
            instance = new SupplyManager();
        }
        return instance;
    }

    /**
     * One page per suggest item of the card: the item's icon, and a tap opens the item's url.
     */
    public List<ImageView> createBannerImageViews(Context context, SupplyItemInSupplyListEntity itemEntity,
                                                  List<SupplySuggestItem> suggestItems) {
        List<ImageView> imageViews = new ArrayList<>();
        if (suggestItems == null) {
            return imageViews;
        }
        for (final SupplySuggestItem item : suggestItems) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(item.icon)) {
                ImageLoadManager.loadImage(context, item.icon, imageView);
            }
            imageView.setOnClickListener((View v) -> {
                if (!TextUtils.isEmpty(item.url)) {
                    PluginWorkHelper.jump(item.url);
                }
            });
            imageViews.add(imageView);
        }
        return imageViews;
    }
}
