/*
 * Shows ad materials in a ViewPager that loops endlessly and keeps a row of indicator dots in step
 * with the current page. If there are two or more ads, the constructor adds a copy of the last ad
 * in front of the list and a copy of the first ad at the end. finishUpdate then silently jumps off
 * those copies to the matching real page, and setPrimaryItem widens the dot for the real page
 * being shown. Each page shows a big or a small image, chosen by imageHeight. Tapping the image
 * opens the ad's url and records a click event.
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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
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
     * The display list. With n ≥ 2 ads it holds n + 2 entries, while the dots array must cover
     * only the n real ads.
     */
    private List<AdMateriel> materials = new ArrayList<>();
    private ImageView[] dots;
    private int currentDotIndex = 0;
    /**
     * Starts at -1, so the first setPrimaryItem call passes the change check whatever the
     * position.
     */
    private int currentPosition = -1;
    private int imageHeight = 0;
    private int imageWidth = 0;
    private int dotWidth;
    private int selectedDotWidth;
    private final ViewPager viewPager;
    @Nullable
    private String bannerFromPage = "";
    private int reservedField;

    public SellerMainBannerAdapter(ImageView[] dots, List<AdMateriel> list, ViewPager viewPager) {
        this.dots = dots;
        this.materials.addAll(list);
        // The width of an idle dot and of the active dot, in pixels. setPrimaryItem swaps a dot
        // between the two.
        dotWidth = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_12);
        selectedDotWidth = BaseYMTApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_38);

        // For example, [A,B,C] becomes [C,A,B,C] after the first add. get(1) is then A, so the
        // result is [C,A,B,C,A]. A single ad gets no copies.
        if (materials.size() > 1) {
            materials.add(0, materials.get(materials.size() - 1));
            materials.add(materials.get(1));
        }
        this.viewPager = viewPager;
    }

    @Nullable
    private View currentView;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager can report the same primary page many times, so dots are only updated when the
        // position really changes. With a single ad the only page is position 0, so the dots are
        // never touched.
        if (object != null && currentPosition != position) {
            currentPosition = position;
            currentView = (View) object;

            if (position == 0 || position == materials.size() - 1) {
                // 首尾为循环用的副本页，不对应指示点
                return;
            }
            // Real pages sit at positions 1..n, so the dot index is position minus one. In the
            // five-entry example, page 3 lights dot 2.
            int i = position - 1;

            // The previously active dot is reset to the idle width and drawable before the new dot
            // is widened. On the first pass currentDotIndex is 0, so dot 0 is only rewritten to
            // the idle look.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dots[currentDotIndex].getLayoutParams();
            layoutParams.width = dotWidth;
            dots[currentDotIndex].setLayoutParams(layoutParams);
            dots[currentDotIndex].setBackgroundResource(R.drawable.img_seller_banner_dot);
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) dots[i].getLayoutParams();
            layoutparams.width = selectedDotWidth;
            dots[i].setLayoutParams(layoutparams);
            dots[i].setBackgroundResource(R.drawable.img_seller_banner_dot_select);

            currentDotIndex = i;
        }
    }

    @Override
    public int getCount() {
        return materials == null ? 0 : materials.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final AdMateriel materiel = materials.get(position);

        AdvertFrameLayout advertFrameLayout = (AdvertFrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.pop_ad_item, null);
        TextView txtAd = (TextView) advertFrameLayout.findViewById(R.id.txt_ad);
        ImageView imgAd = null;
        // A positive imageHeight switches to img_big with that fixed height. The width is replaced
        // only for -1 or -2 (the MATCH_PARENT and WRAP_CONTENT values) or a positive pixel value,
        // so 0 keeps the layout's own width. Otherwise img_ad is shown and img_big is hidden.
        if (imageHeight > 0) {
            imgAd = (ImageView) advertFrameLayout.findViewById(R.id.img_big);
            imgAd.setVisibility(View.VISIBLE);
            advertFrameLayout.findViewById(R.id.img_ad).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = imgAd.getLayoutParams();
            params.height = imageHeight;
            if (imageWidth == -1 || imageWidth == -2) {
                params.width = imageWidth;
            } else if (imageWidth > 0) {
                params.width = imageWidth;
            }
            imgAd.setLayoutParams(params);
        } else {
            imgAd = (ImageView) advertFrameLayout.findViewById(R.id.img_ad);
            imgAd.setVisibility(View.VISIBLE);
            advertFrameLayout.findViewById(R.id.img_big).setVisibility(View.GONE);
        }

        // A null entry still produces an attached page, just with no image, badge or click
        // handling.
        if (materiel != null) {

            if (!TextUtils.isEmpty(materiel.img_url)) {
                ImageLoadManager.loadImage(container.getContext(), materiel.img_url, imgAd);
            }

            // The ad badge text is shown only when is_show_icon is exactly 1.
            if (materiel.is_show_icon == 1) {
                txtAd.setVisibility(View.VISIBLE);
            } else {
                txtAd.setVisibility(View.GONE);
            }

            advertFrameLayout.setData(materiel, 1000);

            imgAd.setOnClickListener(v -> handleClick(materiel, v));
        }

        container.addView(advertFrameLayout);
        return advertFrameLayout;
    }

    /**
     * Opens the url if there is one, then records the click under bannerFromPage, or under
     * common_banner while no page name has been set. The instrumentation enter and exit calls
     * bracket the whole click.
     */
    private void handleClick(AdMateriel materiel, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(materiel.url)) {
            PluginWorkHelper.jump(materiel.url);
        }

        if (bannerFromPage != null && !TextUtils.isEmpty(bannerFromPage)) {
            StatServiceUtil.trackEventWithValidation(bannerFromPage, "function", materiel.ad_title);
        } else {
            StatServiceUtil.trackEventWithValidation("common_banner", "function", materiel.ad_title);
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // After each update, a copy page is replaced by its real twin without animation. With five
        // entries, landing on 0 moves to 3 and landing on 4 moves to 1, so swiping can continue in
        // either direction.
        super.finishUpdate(container);
        if (materials != null && materials.size() > 1) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                viewPager.setCurrentItem(materials.size() - 2, false);
            } else if (position == materials.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Null or empty names are ignored. Once a name is set, this method cannot return the adapter
     * to the common_banner fallback.
     */
    public void setBannerFormPage(String fromPage) {
        if (fromPage != null && !TextUtils.isEmpty(fromPage)) {
            this.bannerFromPage = fromPage;
        }
    }

    /**
     * Read only in instantiateItem, so both sizes apply only to pages created after they are set.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int iamgeWidth) {
        this.imageWidth = iamgeWidth;
    }
}
