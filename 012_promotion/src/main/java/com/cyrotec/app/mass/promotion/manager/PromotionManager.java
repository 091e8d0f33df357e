/*
 * Builds one horizontal row per banner entry, each holding a topic card inflated from
 * view_special_topic and as wide as the screen. The card's icon is loaded asynchronously by
 * Universal Image Loader from a picture URL sized to the card. It shows a loading or failure
 * placeholder, and the title and intro texts are cleared once loading ends. When a banner has a
 * target URL, the card's overlay image gets a PromotionManagerBannerClickListener, which handles
 * tracking and navigation. Callers receive the rows as a list and add them to their own container.
 */
package com.cyrotec.app.mass.promotion.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionBannerDataEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionManager {
    /**
     * Created lazily on the first getInstance call and then shared.
     */
    private static PromotionManager instance;
    private final int visibleBannerCount = 2;

    public static PromotionManager getInstance() {
        if (instance == null)
            instance = new PromotionManager();
        return instance;
    }

    public List<LinearLayout> createBannerViews(Context context, List<PromotionBannerDataEntity> bannerDataList) {
        List<LinearLayout> layouts = new ArrayList<>();
        // A null or empty list gives an empty result, never null.
        if (bannerDataList != null && bannerDataList.size() > 0) {

            int count = bannerDataList.size();
            for (int i = 0; i < count; i++) {
                PromotionBannerDataEntity bannerData = bannerDataList.get(i);
                LinearLayout cellView = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cellView.setLayoutParams(params);
                cellView.setOrientation(LinearLayout.HORIZONTAL);

                // Null entries are skipped with no placeholder row, so the result can hold fewer
                // rows than the input and the indexes need not match.
                if (bannerData != null) {
                    ViewGroup subLayout;
                    int parentWidth = DisplayUtil.getScreenWidth();

                    // Each card is as wide as the screen and as tall as the px_518 dimension.
                    // PicUtil.PicUrlParse also receives both values, so the picture requested
                    // matches the card's size.
                    int childWidth = parentWidth;
                    int childHeight = context.getResources().getDimensionPixelSize(R.dimen.px_518);

                    {
                        // Inflated with no parent, so the root's XML layout params are not
                        // applied; the LinearLayout params set below fix its size.
                        subLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_special_topic, null);
                        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(childWidth, childHeight);
                        subLayout.setLayoutParams(subParams);

                        // Declared final so that the image-loading callbacks below can reach them.
                        final TextView topicTitleText = (TextView) subLayout.findViewById(R.id.tv_topic_title);
                        final TextView topicIntroText = (TextView) subLayout.findViewById(R.id.tv_topic_intro);
                        final TextView adTabText = (TextView) subLayout.findViewById(R.id.tv_ad_tag);

                        ImageView floatingHalfTransparentImage = (ImageView) subLayout.findViewById(R.id.iv_floating_half_transparent);
                        final ImageView topicIconImage = (ImageView) subLayout.findViewById(R.id.iv_topic_icon);

                        // The ad tag is always hidden on these cards.
                        adTabText.setVisibility(View.GONE);
                        //设置广告图片
                        if (!TextUtils.isEmpty(bannerData.pic_url)) {
                            String picUrl = PicUtil.PicUrlParse(bannerData.pic_url, childWidth, childHeight);
                            // Loading is asynchronous, so these callbacks can run after
                            // createBannerViews has returned.
                            ImageLoader.getInstance().displayImage(picUrl, topicIconImage, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // The placeholder is centred without scaling while the picture
                                    // downloads.
                                    topicIconImage.setImageResource(R.drawable.default_img_loading);
                                    topicIconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    topicIconImage.setImageResource(R.drawable.default_img_load_failed);
                                    topicIconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                    // On failure, only the failed-image drawable stays visible and
                                    // the texts are cleared.
                                    topicTitleText.setText("");
                                    topicIntroText.setText("");
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    topicTitleText.setText("");
                                    topicIntroText.setText("");


                                    // RelativeLayout params require the icon's parent in
                                    // view_special_topic to be a RelativeLayout. FIT_XY then
                                    // stretches the loaded bitmap to fill it, without keeping its
                                    // aspect ratio.
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                    topicIconImage.setLayoutParams(params);
                                    topicIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }

                        // With no target URL the card has no click handler. The listener goes on
                        // the overlay image, not on the whole card.
                        if (!TextUtils.isEmpty(bannerData.target_url)) {
                            floatingHalfTransparentImage.setOnClickListener(new PromotionManagerBannerClickListener(this, bannerData, context));//广告位
                        }
                    }
                    {
                        cellView.addView(subLayout);
                    }
                    // A row is added only for a non-null entry.
                    layouts.add(cellView);
                }
            }
        }
        return layouts;
    }

}
