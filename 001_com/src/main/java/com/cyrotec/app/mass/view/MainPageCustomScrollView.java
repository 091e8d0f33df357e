/*
 * Builds the main page's tabbed pager inside a parallax header view. The tab list is read as JSON
 * from app preferences, merged with the buyer tabs from MainPageManager, sorted, and turned into
 * fragments that TabFragmentAdapter serves to the view pager. setFragmentManager must be called
 * before paging or refreshing, because it creates the fragment list and adapter that onPageChanged
 * and onRefrensh use. updateDynamicMainTabFragments later replaces both when the stored JSON
 * changes. Pull-to-refresh is forwarded to the fragment on the current page, while page swipes and
 * tab clicks both report a product-view event through onPageChanged.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.PagerSlidingTabStrip;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PluginFragmentTabsApi;
import com.cyrotec.app.mass.apiEntity.FragmentTabEntity;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.mass.apiEntity.MainTabEntity;
import com.cyrotec.app.mass.fragment.BuyerRecommendListFragment;
import com.cyrotec.app.mass.listener.IMainPageOnRefrenshListener;
import com.cyrotec.app.mass.manager.MainPageManager;
import com.cyrotec.app.mass.manager.PluginManager;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainPageCustomScrollView extends ParallaxHeaderView implements IMainPageOnRefrenshListener , PagerSlidingTabStrip.OnTabClickListener{
    /**
     * Set from outside through setRefrenshView and null until then, in which case onScroll skips
     * updating it.
     */
    private SwipeRefreshLayoutWithHeaderView srlwhv_buyer_mainpage_swipe_refresh;
    /**
     * Rebuilt by getMainTabs in setFragmentManager and updateDynamicMainTabFragments; the adapter
     * holds this same list object, so a page position indexes into both.
     */
    private List<FragmentTabEntity> mFragments;//存放Fragment
    private TabFragmentAdapter mTabAdapter;
	private FragmentManager mFragmentManager;
	boolean isFirst = true;
	
    public MainPageCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScroll(AbsListView view, int scrollState) {
        super.onScroll(view, scrollState);
        // 当滚动到顶部时，让scrollview 接管下拉动作，让pulltorefreshscrollview 处于不可滚动状态
        if(null!=srlwhv_buyer_mainpage_swipe_refresh){
            // Recomputed on every scroll callback, so the outer refresh layout can start a pull
            // only while this view reports that it may refresh.
            srlwhv_buyer_mainpage_swipe_refresh.setIsCanRefensh(isCanRefrensh());
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
    
    /**
     * 设置viewpager要使用的fragment管理器
     * 
     * @param fm
     *            管理器
     */
    public void setFragmentManager(FragmentManager fm) {
        // mFragments is built before the adapter because the adapter keeps a reference to that
        // list rather than building its own.
        mFragmentManager = fm;
        mFragments = getMainTabs();
        mTabAdapter = new TabFragmentAdapter(mFragmentManager, mFragments);
        setParallaxHeaderPagerAdapter(mTabAdapter);
        View addTabView = View.inflate(getContext(), R.layout.view_add_tab, null);
        // The add-tab view is attached as an extra tab, and its clicks go to the listener set
        // through setOnAddTabListener; with no listener set, a click only reaches the NBS trace
        // call.
        addExtendsTab(addTabView);
        addTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (onAddTabListener != null) {
                    onAddTabListener.onAddTabList();
                }
            }
        });

    }

    @Override
    public void onRefrensh(SwipeRefreshLayoutWithHeaderView swipeRefreshLayout) {
        // Delegates to whichever fragment is on the current page. If that fragment implements the
        // refresh interface, it takes over ending the refresh. Otherwise, or if anything throws
        // (for example before any adapter exists), the spinner is stopped here.
        try {
            int selectIndex = getViewPager().getCurrentItem();
            Fragment f = mTabAdapter.getFragment(selectIndex);
            if (f instanceof IMainPageOnRefrenshListener) {
                ((IMainPageOnRefrenshListener) f).onRefrensh(swipeRefreshLayout);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    // 由外部设置refresh
    public void setRefrenshView(SwipeRefreshLayoutWithHeaderView refrenshView) {
        srlwhv_buyer_mainpage_swipe_refresh = refrenshView;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        onPageChanged(position, "scroll");
    }

    /**
     * Shared by swipes (type "scroll") and tab clicks (type "click"). It reports the newly
     * selected fragment's product_id together with the previous one, then records the new fragment
     * as current. Example: a click from tab 0 to tab 2 sends "click", tab 2's product_id and tab
     * 0's product_id.
     */
    private void onPageChanged(int position, String type) {
        Fragment fragment = mFragments.get(position).getFragment();
        if (mCurrentFragment == null) {               //防止mCurrentFragment取到一个null
        	mCurrentFragment = mFragments.get(0).getFragment();
        }
        try{
	        // mCurrentFragment advances after the event attempt; if a fragment has no
	        // arguments, the exception is swallowed and the event is skipped.
	        String lastProductId = mCurrentFragment.getArguments().getString("product_id");
	        StatServiceUtil.trackEventV5("main_page_see_product", "type", type, fragment.getArguments().getString("product_id"), lastProductId);
        }catch(Throwable th){
        	
        }
        mCurrentFragment = fragment;
	}
    /**
     * Fragment shown before the latest page change; null until the first change, when
     * onPageChanged falls back to the first tab.
     */
    private Fragment mCurrentFragment;

    
    /**
     * Serves fragments and titles from the list it was given and keeps that same list object, so a
     * new tab list needs a new adapter, as updateDynamicMainTabFragments creates.
     */
    class TabFragmentAdapter extends ParallaxHeaderPagerAdapter {
        List<FragmentTabEntity> mList;

        public TabFragmentAdapter(FragmentManager fm, List<FragmentTabEntity> mFragments) {
            super(fm);
            this.mList = mFragments;
        }

        @Override
        protected Fragment getFragment(int position) {
            // Returns null for an empty list instead of indexing into it; onRefrensh treats a null
            // fragment as a page that cannot refresh and stops the spinner.
            return mList.size() > 0 ? mList.get(position).getFragment() : null;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).getTabName();
        }
    }
    
    /**
     * Parses the stored tab JSON, adds the buyer tabs from MainPageManager to the parsed result,
     * sorts them by the entities' own ordering and instantiates one fragment per tab. Tabs whose
     * package matches this app are loaded by class name from the target URL, and other tabs come
     * from PluginManager. When the stored JSON is empty, an empty list is returned with no default
     * tab.
     */
    private List<FragmentTabEntity> getMainTabs(){
    	List<FragmentTabEntity> mainTabs = new ArrayList<FragmentTabEntity>();
        String tabListJson = YMTApp.getApp().getAppPrefs().getMainTabFragments();
        
        if (!TextUtils.isEmpty(tabListJson)) {
            Gson gson2 = new Gson();

            PluginFragmentTabsApi.PluginFragmentTabsResponse response = (PluginFragmentTabsApi.PluginFragmentTabsResponse) NBSGsonInstrumentation.fromJson(gson2, tabListJson, PluginFragmentTabsApi.PluginFragmentTabsResponse.class);
            String packageName = getContext().getPackageName();
            if (null != response && null != response.getResult()) {
                List<MainTabEntity> tabs = response.getResult();
                // Adds to the parsed result list in place, before sorting, so the buyer tabs are
                // interleaved by sort order rather than appended at the end.
                tabs.addAll(MainPageManager.getInstance().getBuyerMainTabs());
                Collections.sort(tabs);
                for (MainTabEntity tabEntity : tabs) {
                    Fragment fragment = null;
                    try {
                        if (tabEntity.getPackage_name().equals(packageName)) {
                            // A target URL such as "class:a.b.TabFragment" becomes the class name
                            // "a.b.TabFragment", which newInstance needs to be constructible with
                            // no arguments.
                            String className = tabEntity.getTarget_url().replace("class:", "");
                            fragment = (Fragment) getContext().getClassLoader().loadClass(className).newInstance();
                        } else {
                            fragment = PluginManager.getInstance().loadFragment(tabEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only tabs whose fragment loaded are kept, so a failed load drops that tab
                    // and shifts later tab positions down by one.
                    if (fragment != null) {
                        List<KeyValueEntity> urlArgus = tabEntity.getArguments();
                        if (urlArgus != null && urlArgus.size() > 0) {
                            // Each key/value argument becomes a string in the fragment's Bundle;
                            // for a duplicate key, the last value wins. onPageChanged later reads
                            // product_id from these arguments.
                            Bundle b = new Bundle();
                            for (KeyValueEntity entity : urlArgus) {
                                b.putString(entity.getKey(), entity.getValue());
                            }
                            fragment.setArguments(b);
                        }
                        LOG.d("tab: " + tabEntity.getTitle());
                        mainTabs.add(new FragmentTabEntity(tabEntity.getTitle(), fragment));
                    }
                }
            }
            
            //主Tab的默认配置, 防止MainTab为空
            if (mainTabs.size() == 0) {
                mainTabs.add(new FragmentTabEntity("推荐", new BuyerRecommendListFragment()));
            }
        }
        return mainTabs;
    }

    public MainPageCustomScrollView(Context context) {
        super(context);
    }
    
    

    /**
     * Does nothing when the new JSON is empty or identical to the stored copy. Otherwise it saves
     * the JSON first, because getMainTabs reads the tab list from preferences rather than from
     * this argument.
     */
    public void updateDynamicMainTabFragments(String s) {

        if (TextUtils.isEmpty(s) || (s.equals(YMTApp.getApp().getAppPrefs().getMainTabFragments()))) {
            return;
        }
        YMTApp.getApp().getAppPrefs().setMainTabFragments(s);
        ViewPager pager = getViewPager();
        // The position is captured before the adapter swap so the same index can be reselected. If
        // the new list is shorter, the selection moves to the last tab; for example, position 5
        // with 3 tabs selects index 2.
        int currentIntPos = pager.getCurrentItem();
        mFragments = getMainTabs();
        mTabAdapter = new TabFragmentAdapter(mFragmentManager, mFragments);
        try {
        	setParallaxHeaderPagerAdapter(mTabAdapter);
        }catch(Exception e){
        	e.printStackTrace();
        }
        getPagerSlidingTabStrip().notifyDataSetChanged();
        pager.setCurrentItem(mFragments.size() <= currentIntPos ? mFragments.size() - 1 : currentIntPos);
        // Tab clicks reach onPageChanged with type "click" only through this registration, which
        // setFragmentManager does not make.
        getPagerSlidingTabStrip().setOnTabClickListener(MainPageCustomScrollView.this);
    }
    
    @Override
    public void onTabClick(int position) {
    	onPageChanged(position, "click");
    }

    /**
     * Optional; notified when the extra add-tab view is clicked.
     */
    IOnAddTabListener onAddTabListener;

    public void setOnAddTabListener(IOnAddTabListener listener) {
        this.onAddTabListener = listener;
    }

    /**
     * Callback for taps on the add-tab view attached in setFragmentManager.
     */
    public interface IOnAddTabListener {
        void onAddTabList();
    }
}
