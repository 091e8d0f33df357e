/*
 * Feeds a looping banner ViewPager and drives its dot indicator row. With more than one ad, the
 * list becomes [last, ads..., first]; e.g. A,B,C becomes C,A,B,C,A. finishUpdate jumps without
 * animation from copy page 0 to real page size-2 (3), and from copy page size-1 (4) to real page
 * 1. setPrimaryItem maps page p to dot p-1 and skips the two copy pages. A tap opens the ad url
 * and records a stat event under bannerFormPage.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SellerMainBannerAdapter extends PagerAdapter {

    /**
     * Read and moved by finishUpdate to perform the wraparound jump.
     */
    private final ViewPager viewPager;
    /**
     * Dot indicators, one for each ad passed to the constructor; page p uses imageViews[p-1].
     */
    private ImageView[] imageViews;
    private List<AdMateriel> adList = new ArrayList<>();
    /**
     * Index of the dot currently drawn wide.
     */
    private int selectedIndex = 0;
    /**
     * Ignores repeated setPrimaryItem calls for the same page.
     */
    private int lastPosition = -1;
    /**
     * When above zero, iv_icon_5 is shown with this height; otherwise iv_icon_3 is shown with its
     * layout size.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    @Nullable
    private String bannerFormPage = "";
    @Nullable
    private View primaryView;
    private int spacing;
    private int dotWidth;
    private int selectedDotWidth;

    public SellerMainBannerAdapter(ImageView[] imageViews, List<AdMateriel> adList, ViewPager viewPager) {
        this.imageViews = imageViews;
        this.adList.addAll(adList);
        dotWidth = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_12);
        selectedDotWidth = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_38);
        if (this.adList.size() > 1) {
            // The last ad is inserted at the front and the original first ad, now at index 1, is
            // appended; a single ad gets no copies.
            this.adList.add(0, this.adList.get(this.adList.size() - 1));
            this.adList.add(this.adList.get(1));
        }
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return adList == null ? 0 : adList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int pos = position;
        AdMateriel ad = adList.get(pos);
        AdvertFrameLayout frameLayout = (AdvertFrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.item_seller_main_header, null);
        TextView live_status = (TextView) frameLayout.findViewById(R.id.tv_live_status);
        ImageView ivIcon;
        if (imageHeight > 0) {
            ivIcon = (ImageView) frameLayout.findViewById(R.id.iv_icon_5);
            ivIcon.setVisibility(View.VISIBLE);
            frameLayout.findViewById(R.id.iv_icon_3).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
            params.height = imageHeight;
            // -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT; zero or other
            // negatives keep the width from the layout.
            if (imageWidth == -1 || imageWidth == -2) {
                params.width = imageWidth;
            } else if (imageWidth > 0) {
                params.width = imageWidth;
            }
            ivIcon.setLayoutParams(params);
        } else {
            ivIcon = (ImageView) frameLayout.findViewById(R.id.iv_icon_3);
            ivIcon.setVisibility(View.VISIBLE);
            frameLayout.findViewById(R.id.iv_icon_5).setVisibility(View.GONE);
        }
        // A null ad still yields a page, but with no image, live status or click handler.
        if (ad != null) {
            if (!TextUtils.isEmpty(ad.img_url))
                ImageLoadManager.loadImage(container.getContext(), ad.img_url, ivIcon);
            if (ad.is_show_icon == 1) {//显示直播状态
                live_status.setVisibility(View.VISIBLE);
            } else {
                live_status.setVisibility(View.GONE);
            }
            frameLayout.setData(ad, 1000);
            ivIcon.setOnClickListener(view -> handleBannerClick(ad, view));
        }
        // The frame itself is the page key, matched by identity in isViewFromObject.
        container.addView(frameLayout);
        return frameLayout;
    }

    /**
     * The jump happens only for a non-empty url, but the stat event is sent on every tap, labelled
     * "common_banner" when no page name was set.
     */
    private void handleBannerClick(AdMateriel ad, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(ad.url))
            PluginWorkHelper.jump(ad.url);
        if (null != bannerFormPage && !TextUtils.isEmpty(bannerFormPage)) {
            StatServiceUtil.trackEventWithValidation(bannerFormPage, "function", ad.ad_title);
        } else {
            StatServiceUtil.trackEventWithValidation("common_banner", "function", ad.ad_title);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);

        // Zero or one ad has no copy pages, so no wraparound is needed.
        if (adList == null || adList.size() <= 1) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = adList.size() - 2;
            viewPager.setCurrentItem(position, false);
        } else if (position == adList.size() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    public void setBannerFormPage(String bannerFormPage) {
        // Null or empty names are ignored, keeping the previous value.
        if (null != bannerFormPage && !TextUtils.isEmpty(bannerFormPage)) {
            this.bannerFormPage = bannerFormPage;
        }
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (null == object) {
            return;
        }
        if (lastPosition == position) {
            return;
        }

        lastPosition = position;

        primaryView = (View) object;
        // Copy pages are skipped; the wraparound in finishUpdate moves to the matching real page,
        // which updates the dots.
        if (position == 0 || position == adList.size() - 1) {
            return;
        }
        position = position - 1;
        // The old dot is narrowed before the new one is widened, so selecting the same dot again
        // still ends wide.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageViews[selectedIndex].getLayoutParams();
        params.width = dotWidth;
        imageViews[selectedIndex].setLayoutParams(params);

        imageViews[selectedIndex].setBackgroundResource(R.drawable.dot_small);
        params = (LinearLayout.LayoutParams) imageViews[position].getLayoutParams();
        params.width = selectedDotWidth;
        imageViews[position].setLayoutParams(params);

        imageViews[position].setBackgroundResource(R.drawable.banner_item_selected_bg);
        selectedIndex = position;
    }

}
