/*
 * Shows banner pages in a ViewPager and keeps a row of dot indicators in step with the visible
 * page. Page views are built once in the constructor through PromotionManager and then reused: the
 * pager attaches and detaches those same instances, and each view serves as its own key.
 * setPrimaryItem tracks the current page and moves the white dot to it.
 */
package com.cyrotec.app.mass.promotion.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionBannerDataEntity;
import com.cyrotec.app.mass.promotion.manager.PromotionManager;

import java.util.List;

public class PromotionBannerViewPagerAdapter extends PagerAdapter {

    private List<PromotionBannerDataEntity> banners;
    /**
     * Built once in the constructor; its size, not the banner list's, sets the page count.
     */
    private List<LinearLayout> pageViews;
    //存放显示小圆点的数组
    private ImageView[] indicators;
    private Context context;

    //当前所显示的View
    private View currentView;
    //旧的位置点
    private int previousPosition = 0,currentPosition = -1;


    public PromotionBannerViewPagerAdapter(Context context, List<PromotionBannerDataEntity> banners,ImageView[] indicators) {
        this.context = context;
        this.banners = banners;
        this.indicators = indicators;
        pageViews = PromotionManager.getInstance().createBannerViews(context,banners);
    }


    @Override
    public int getCount() {
        return pageViews.size();
    }

    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    //初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LinearLayout view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    //当前显示的View
    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        super.setPrimaryItem(container, position, object);
        // currentPosition starts at -1, so the first call, even for page 0, passes this test;
        // later calls for an unchanged position do nothing.
        if( object != null && currentPosition != position ){
            currentPosition = position;
            currentView = (View)object;
            //设置底部小点选中状态,加position < indicators.length进行验证以防数组越界
            if (position <indicators.length) {
                indicators[previousPosition].setBackgroundResource(R.drawable.guide_black);
                indicators[position].setBackgroundResource(R.drawable.guide_white);//选中
                previousPosition = position;
            }
        }
    }

    public View getCurrentView() {
        return currentView;
    }
}
