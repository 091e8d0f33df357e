/*
 * Shows advertising materials in a ViewPager, one inflated AdvertFrameLayout per item, with a row
 * of dot indicators. The constructor pads the list. instantiateItem builds each page and loads its
 * image. finishUpdate snaps the pager off the padding copies, and setPrimaryItem moves the
 * highlighted dot. A click opens the material's url through PluginWorkHelper and reports an event
 * under statPage, or under "common_banner" when statPage is unset.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首尾各多放一份素材，滑到两端时跳回对应的真实位置，实现循环轮播
 **/
@NBSInstrumented
public class FeedBannerPagerAdapter extends PagerAdapter {
    /**
     * Index into dots of the currently highlighted dot. It starts at 0 and is updated only from
     * real, non-padding positions.
     */
    private int dotIndex = 0;
    /**
     * Starts at -1 so the first setPrimaryItem call always differs from it and is handled.
     */
    private int primaryPosition = -1;
    /**
     * Zero selects the material_img view with its layout size; a positive value switches to
     * iv_material with this height.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    private ImageView[] dots;
    private List<AdMateriel> materiels = new ArrayList<>(); //广告素材列表
    private final ViewPager viewPager;
    @Nullable
    private String statPage = "";
    @Nullable
    private View currentView; //当前的View

    public FeedBannerPagerAdapter(ImageView[] dots, List<AdMateriel> materiels, ViewPager mPager) {
        this.dots = dots;
        // The adapter keeps its own list, so the padding does not change the caller's list.
        this.materiels.addAll(materiels);
        // For [A,B,C], add(0, C) gives [C,A,B,C], then get(1) is A, giving [C,A,B,C,A]. A single
        // material is left unpadded, so it does not loop.
        if (this.materiels.size() > 1) {
            this.materiels.add(0, this.materiels.get(this.materiels.size() - 1));
            this.materiels.add(this.materiels.get(1));
        }
        this.viewPager = mPager;
    }

    /**
     * The jump happens only when the url is non-empty, but the stat event is sent on every click
     * with the ad id as its value.
     */
    private void onBannerClick(AdMateriel materiel, View view){
        NBSActionInstrumentation.onClickEventEnter(view); //统计 needed begin
        if (!TextUtils.isEmpty(materiel.url)) {
            PluginWorkHelper.jump(materiel.url);
        }
        if (statPage != null && !TextUtils.isEmpty(statPage)) {
            StatServiceUtil.trackEventWithValidation(statPage, "function", "" + materiel.getAd_id());
        } else {
            StatServiceUtil.trackEventWithValidation("common_banner", "function", "" + materiel.getAd_id());
        }
        NBSActionInstrumentation.onClickEventExit(); //统计 needed end
    }

    /**
     * Null or empty input is ignored, so the previous page name stays in effect.
     */
    public void setStatPage(String statPage) {
        if (statPage != null && !TextUtils.isEmpty(statPage)) {
            this.statPage = statPage;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        // With the five padded items [C,A,B,C,A], landing on 0 jumps without animation to 3 (the
        // real C), and landing on 4 jumps to 1 (the real A).
        if (materiels != null && materiels.size() > 1) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                viewPager.setCurrentItem(materiels.size() - 2, false);
            } else if (currentItem == materiels.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public int getCount() {
        return materiels == null ? 0 : materiels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdMateriel materiel = materiels.get(position);
        // Inflated without a parent; the view is attached to the container only at the end of the
        // method.
        final AdvertFrameLayout item = (AdvertFrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.red_packet_ad_item_layout, null);
        ImageView imageView;
        TextView adLogo = (TextView) item.findViewById(R.id.tv_ad_logo);
        if (imageHeight > 0) {
            imageView = item.findViewById(R.id.iv_material);
            imageView.setVisibility(View.VISIBLE);
            item.findViewById(R.id.material_img).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = imageHeight;
            // Width is applied only for MATCH_PARENT, WRAP_CONTENT or a positive size; any other
            // value keeps the layout's own width.
            if (imageWidth == LinearLayout.LayoutParams.MATCH_PARENT || imageWidth == LinearLayout.LayoutParams.WRAP_CONTENT || imageWidth > 0) {
                params.width = imageWidth;
            }
            imageView.setLayoutParams(params);
        } else {
            imageView = item.findViewById(R.id.material_img);
            imageView.setVisibility(View.VISIBLE);
            item.findViewById(R.id.iv_material).setVisibility(View.GONE);
        }

        // A null material leaves the page without an image, ad logo state or click handler.
        if (materiel != null) {
            if (!TextUtils.isEmpty(materiel.img_url)) {
                ImageLoadManager.loadImage(container.getContext(), PicUtil.PicUrlParseWebP(materiel.img_url), imageView);
            }

            if (materiel.is_show_icon == 1) {
                adLogo.setVisibility(View.VISIBLE);
            } else {
                adLogo.setVisibility(View.GONE);
            }

            item.setData(materiel, 1000);
            imageView.setOnClickListener(v -> onBannerClick(materiel, v));
        }
        container.addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        if (object != null) {
            if (primaryPosition != position) {
                primaryPosition = position;
                currentView = (View) object;
                // Padding positions are skipped, and real position p lights dot p-1; e.g. position
                // 3 lights dot 2. dots needs one entry per real material. With a single material,
                // position 0 is the only page and is never handled.
                if (position != 0 && position != materiels.size() - 1) {
                    dots[dotIndex].setBackgroundResource(R.drawable.dot_default);
                    dotIndex = position - 1;
                    dots[dotIndex].setBackgroundResource(R.drawable.dot_orange);
                }
            }
        }
    }
}
