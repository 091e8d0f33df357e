package com.cyrotec.app.mass.user_auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrotec.app.mass.user_auth.apiEntity.LiveBannerEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the page views of the banner pagers of the business-circle and video search lists: one
 * image per banner, opening the banner's target url when tapped.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public List<RoundCornerImageView> getBannerImageViews(Context context, UserBusinessCircleEntity circleEntity, List<LiveBannerEntity> bannerList) {
        List<RoundCornerImageView> views = new ArrayList<>();
        if (bannerList == null) {
            return views;
        }
        for (LiveBannerEntity banner : bannerList) {
            views.add(createBannerView(context, banner.img, banner.target_url));
        }
        return views;
    }

    public List<RoundCornerImageView> createBannerImageViews(Context context, TreasureListEntity entity, List<TreasureListEntity> entities) {
        List<RoundCornerImageView> views = new ArrayList<>();
        if (entities == null) {
            return views;
        }
        for (TreasureListEntity item : entities) {
            String pic = item.pic;
            if (TextUtils.isEmpty(pic) && item.img != null && !item.img.isEmpty()) {
                pic = item.img.get(0);
            }
            views.add(createBannerView(context, pic, item.target_url));
        }
        return views;
    }

    private RoundCornerImageView createBannerView(Context context, String imageUrl, final String targetUrl) {
        RoundCornerImageView imageView = new RoundCornerImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadManager.loadImage(context, imageUrl, imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    PluginWorkHelper.jump(targetUrl);
                }
            }
        });
        return imageView;
    }
}
