/*
 * Shows a two-page ViewPager with a purchaser list and a provider list, and keeps two radio
 * buttons in step with the selected page. The root view is inflated once in onCreate and handed
 * back by every onCreateView. currPosition is set by the page listener. It decides which child
 * list refreshes in onResume and whose filter view setNeedsClearFilters resets. Tapping a radio
 * button moves the pager and sends a tracking event.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.adapter.HomeFragmentPagerAdapter;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

/**
 * 商机主页
 */
public class BusinessOpportunityPageFragment extends BaseFragment implements View.OnClickListener {
    private Activity act;
    /**
     * Built once in onCreate and reused, so the pager and its child fragments persist when the
     * view is recreated.
     */
    private View mainView;
    private ViewPager vp_list;
    private BusinessPurchaserListFragment purchaserListFragment;//买家
    private BusinessProviderListFragment providerListFragment;//卖家
    /**
     * The order sets the page index, 0 for purchasers and 1 for providers; onPageSelected,
     * onResume and onClick all depend on it.
     */
    private ArrayList<Fragment> fragmentsList;
    RadioButton rb_purchaser, rb_provider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The reused view can still be attached to an earlier container, and the framework throws
        // IllegalStateException when it adds a child that already has a parent.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        return mainView;
    }

    /**
     * Only onPageSelected changes this, so it starts at 0, the purchaser page.
     */
    int currPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // This must run before initView, which looks up every child view inside mainView.
        mainView = LayoutInflater.from(act).inflate(R.layout.fragment_business_opportunity, null);
        initView();
    }

    private void initView() {
        rb_purchaser = (RadioButton) mainView.findViewById(R.id.rb_purchaser);
        rb_purchaser.setOnClickListener(this);
        rb_provider = (RadioButton) mainView.findViewById(R.id.rb_provider);
        rb_provider.setOnClickListener(this);
        purchaserListFragment = new BusinessPurchaserListFragment();
        purchaserListFragment.setArguments(BusinessPurchaserListFragment.getBundle2Me(true, 0, 2));//只加载买的商机
        providerListFragment = new BusinessProviderListFragment();
        providerListFragment.setArguments(BusinessProviderListFragment.getBundle2Me(true, 0, 3));//只加载卖的商机
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(purchaserListFragment);
        fragmentsList.add(providerListFragment);
        vp_list = (ViewPager) mainView.findViewById(R.id.vp_list);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
        vp_list.setOffscreenPageLimit(0);//设置缓存的页面数量
        // The child fragment manager is used because the pages are nested inside this fragment.
        vp_list.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        vp_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // setChecked does not fire the click listener, so syncing the button here
                        // neither scrolls again nor sends a tracking event.
                        rb_purchaser.setChecked(true);
                        break;
                    case 1:
                        rb_provider.setChecked(true);
                        break;
                    default:
                        break;
                }
                currPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the visible page refreshes. For example, after a swipe to the sellers, currPosition
        // is 1 and only providerListFragment reloads.
        switch (currPosition) {
            case 0:
                purchaserListFragment.refreshList();
                break;
            case 1:
                providerListFragment.refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate has built the child, so the null and isAdded checks
        // guard what is only a log call.
        if (purchaserListFragment != null && purchaserListFragment.isAdded()) {
            LogUtil.wmx("purchaserListFragment setUserVisibleHint");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.rb_purchaser:
                // Smooth-scrolls the pager; onPageSelected then updates the radio button and
                // currPosition.
                vp_list.setCurrentItem(0, true);
                StatServiceUtil.trackEventV4("business_top_tab","type","business_buyer");

                break;
            case R.id.rb_provider:
                vp_list.setCurrentItem(1, true);
                StatServiceUtil.trackEventV4("business_top_tab","type","business_seller");
                break;
            default:
                break;
        }
    }
    @Override
    public void initName4Stat() {
        className = "com.cyrotec.app.mass.fragment.BusinessOpportunityPageFragment";
    }

    /**
     * 重置当前页面的筛选条件
     * @param isNeed 是否需要重置
     */
    public void setNeedsClearFilters(boolean isNeed){
        // Any position other than 0 counts as the provider page, and a filter view that is null is
        // skipped.
        if (isNeed){
            if (currPosition ==0){
                if (purchaserListFragment.getBusinessFileterView()!=null){
                    purchaserListFragment.getBusinessFileterView().resetView();
                }
            }else {
                if (providerListFragment.getBusinessFilterView()!=null){
                    providerListFragment.getBusinessFilterView().resetView();
                }
            }
        }
    }
}
