package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The market banners saved by MarketApp from the banner request, one page each; a tap opens the
 * banner's target. With no saved banner the view is gone.
 */
public class BannerView extends FrameLayout {

    public static class BannerEntity {
        public String image;

        public String target_url;
    }

    private final List<BannerEntity> banners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
        MarketApi.MarketBannerResponse config = MarketPrefrences.getInstance().getBannerConfig();
        if (config != null && config.result != null) {
            banners.addAll(config.result);
        }
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        ViewPager viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_188)));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BannerEntity banner = banners.get(position);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadManager.loadImage(container.getContext(), banner.image, imageView);
                imageView.setOnClickListener(v -> PluginWorkHelper.jump(banner.target_url));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(viewPager);
    }
}
