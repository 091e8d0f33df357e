/*
 * Pages a list of linear layouts through a ViewPager, one page per layout. The main-page manager
 * builds the layouts once from the entities in the constructor. The page count and content
 * therefore stay fixed for the life of the adapter.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;

import java.util.List;

public class MainPageThumBannerViewPagerAdapter extends PagerAdapter {
    private int currentPosition = 0;
    private int lastPosition = -1;
    private Context pagerContext;
    private List<LinearLayout> pageLayouts; //控件
    private List<MainPageListDataEntity> items; //数据
    private ImageView[] indicators;
    @Nullable
    private View currentView;

    public MainPageThumBannerViewPagerAdapter(Context pagerContext, List<MainPageListDataEntity> items, ImageView[] indicators) {
        this.pagerContext = pagerContext;
        this.items = items;
        this.indicators = indicators;
        // Built once here, and nothing in this class rebuilds it later.
        pageLayouts = MainPageManager.getInstance().buildAdvertViews(pagerContext, items);
    }
    /**
     * 返回完整视图个数
     */
    @Override
    public int getCount() {
        return pageLayouts.size();
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is keyed by its own view, because instantiateItem returns that view as the key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageLayouts.get(position);
        // The same view instance is added each time its page is shown, so destroyItem must remove
        // it first. Adding a view that still has a parent throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }



    @Nullable
    public View getCurrentView() {
        return currentView;
    }
}
