/*
 * Shows the client home screen: a parallax header with a search entry, a new-call entry and a
 * call-count badge, above a tabbed pager whose tabs are client categories fetched from the server.
 * The root view is built once in onCreate and handed back on every onCreateView. getData refills
 * the category list that the pager adapter reads directly, so notifying the adapter and the tab
 * strip turns each category into a tab backed by a MyClientListFragment keyed by type_id. Pages
 * the adapter creates are also registered in this fragment's SparseArray, which refresh uses to
 * reload the current page whenever the screen resumes or is shown again.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BusinessOpportunityActivity;
import com.cyrotec.app.mass.api.ClientApi;
import com.cyrotec.app.mass.listener.IMainPageOnRefrenshListener;
import com.cyrotec.app.mass.manager.NewCallPage;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.view.PagerSlidingTabStrip;
import com.cyrotec.app.mass.view.ParallaxHeaderView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户首页界面
 */
public class ClientPageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Category list shared by reference with the adapter: getData clears and refills this same
     * object, so the adapter sees new tabs without being handed a new list.
     */
    ArrayList<ClientApi.ClientTypeResponse.ClinetType> list = new ArrayList<ClientApi.ClientTypeResponse.ClinetType>();
    TextView tv_num_call;
    PagerSlidingTabStrip ps_tab;
    ParallaxHeaderView phv;
    SwipeRefreshLayoutWithHeaderView swipe_refresh;
    MyListAdapter adapter;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static ClientPageFragment baseFragment;
    /**
     * Pages by tab index, filled as the adapter creates them; refresh reads it and resetView
     * replaces it.
     */
    private SparseArray<MyClientListFragment> fragments = new SparseArray<MyClientListFragment>();
    private View view;
    private ViewPager vp_client;

    public ClientPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFragment = this;
        // The whole screen is built here rather than in onCreateView, so views and listeners
        // survive view recreation; onCreateView only reattaches this root.
        view = LayoutInflater.from(getNotNullActivity()).inflate(R.layout.fragment_my_client_list, null);
        ((TextView) view.findViewById(R.id.app_header_text)).setText("客户");
        phv = (ParallaxHeaderView) view.findViewById(R.id.phv);
        swipe_refresh = (SwipeRefreshLayoutWithHeaderView) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayoutWithHeaderView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获得当前fragment.如果实现了刷新接口 则设定其为刷新状态
                Fragment fragment = adapter.getFragment(phv.getViewPager().getCurrentItem());
                // Only pages implementing the refresh interface are handed the refresh layout; for
                // other pages the pull does nothing here.
                if (fragment != null && fragment instanceof IMainPageOnRefrenshListener)
                    ((IMainPageOnRefrenshListener) fragment).onRefrensh(swipe_refresh);
            }
        });
        View headerView = LayoutInflater.from(getNotNullActivity()).inflate(R.layout.view_my_client_list_header, null);
        tv_num_call = (TextView) headerView.findViewById(R.id.tv_num_call);
        final LinearLayout ll_search_client = (LinearLayout) headerView.findViewById(R.id.ll_search_client);
        ll_search_client.setOnClickListener(this);
        final LinearLayout ll_new_call = (LinearLayout) headerView.findViewById(R.id.ll_new_call);
        ll_new_call.setOnClickListener(this);
        // The inflated header view goes into the parallax header, above the tabs and the pager.
        phv.setParallaxHeaderView(headerView);
        ps_tab = phv.getPagerSlidingTabStrip();
        vp_client = phv.getViewPager();
        adapter = new MyListAdapter(getChildFragmentManager(), list);
        phv.setParallaxHeaderPagerAdapter(adapter);
        ps_tab.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_32));
        ps_tab.setTextColorResource(R.color.color_black_2);
        ps_tab.setTabSelectTextColor(getResources().getColor(R.color.cgn));
        ps_tab.setShouldExpand(true);
        ps_tab.setDividerWidth(tv_num_call.getResources().getDimensionPixelSize(R.dimen.px_1));
        // Keeps up to three pages on each side of the current one alive, so switching among nearby
        // category tabs does not rebuild their lists.
        vp_client.setOffscreenPageLimit(3);
        ps_tab.setViewPager(vp_client);
        phv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is the position followed by the character 1, so selecting tab 0 sends
                // "01" and tab 2 sends "21".
                StatServiceUtil.trackEventV5("my_client_click", "0", "title_click", position + "1", "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The same root view is returned each time, so it must first be detached from any old
        // parent, since Android refuses to add a view that already has one.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first one.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A switch from hidden to shown reloads just like a resume.
            refresh();
        }
    }

    @Override
    public void initName4Stat() {
        this.className = "com.cyrotec.app.mass.fragment.ClientPageFragment";
    }

    class MyListAdapter extends ParallaxHeaderView.ParallaxHeaderPagerAdapter {
        private List<ClientApi.ClientTypeResponse.ClinetType> list;
        /**
         * The adapter's own page cache by position, separate from the outer SparseArray; each
         * newly created page is stored in both.
         */
        private ArrayList<MyClientListFragment> fragments;

        public MyListAdapter(FragmentManager fm, List<ClientApi.ClientTypeResponse.ClinetType> list) {
            super(fm);
            this.list = list;
            this.fragments = new ArrayList<>();
        }

        @Override
        protected Fragment getFragment(int position) {
            Fragment fragment;
            // A cached page is reused when one exists at this index; otherwise a page for that
            // type_id is created and stored at this index of the cache.
            if (fragments.size() > position && fragments.get(position) != null) {
                return fragments.get(position);
            } else if (list != null && list.size() > 0) {
                fragment = MyClientListFragment.newInstance(list.get(position).type_id);
                while (fragments.size() <= position) fragments.add(null);
                fragments.set(position, (MyClientListFragment) fragment);
                // Also registers the page with the enclosing fragment, so refresh can reach it.
                ClientPageFragment.this.fragments.put(position, (MyClientListFragment) fragment);
            } else {
                fragment = null;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).name;
        }
    }

    private void refresh() {
        // Fetches categories when none are loaded or no page has been registered yet; an emptied
        // registry is recreated first.
        if (list.size() <= 0 || fragments == null || fragments.size() <= 0) {
            if (fragments == null || fragments.size() <= 0)
                fragments = new SparseArray<MyClientListFragment>();
            getData();
        }

        // Hides the call badge while the phone number is unverified; it is shown again only by
        // getData or setNumCall.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            tv_num_call.setVisibility(View.GONE);
        }
        // Refreshes the current tab's page only when a page has been registered at that index in
        // the SparseArray.
        if (fragments != null && fragments.size() > 0 && fragments.size() >= vp_client.getCurrentItem() && fragments.get(vp_client.getCurrentItem()) != null)
            fragments.get(vp_client.getCurrentItem()).refresh();
    }

    /**
     * 重置界面
     */
    public void resetView() {
        // Only the outer registry is replaced; the adapter keeps its own cached pages and returns
        // them again for the same positions.
        fragments = new SparseArray<MyClientListFragment>();
        getData();
    }

    /**
     * 获取我的客户分类列表
     */
    public void getData() {
        // The progress dialog is dismissed in both callbacks, so it closes on success and failure
        // alike.
        showProgressDialog();
        API.fetch(new ClientApi.ClientTypeRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // On a status error nothing changes, and the tabs and badge keep their previous
                // values.
                if (!response.isStatusError()) {
                    ClientApi.ClientTypeResponse apiResponse = (ClientApi.ClientTypeResponse) response;

                    if (apiResponse != null) {
                        if (apiResponse.result != null) {
                            // Clearing and refilling in place keeps the adapter's reference valid;
                            // both the pager and the tab strip are notified so that tabs and pages
                            // match the new list.
                            list.clear();
                            list.addAll(apiResponse.result);
                            adapter.notifyDataSetChanged();
                            ps_tab.notifyDataSetChanged();
                        }

                        // A count of zero or less hides the badge, but the text is still set just
                        // after, so the number is already in place when the badge shows again.
                        if (apiResponse.num_call <= 0) {
                            tv_num_call.setVisibility(View.GONE);
                        } else {
                            tv_num_call.setVisibility(View.VISIBLE);
                        }

                        tv_num_call.setText(apiResponse.num_call + "");
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String msg, Header[] headers) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * listener：搜索客户 新来电
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_new_call:
                if (tv_num_call != null) {
                    // Opening the new-call page clears and hides the badge at once, before the
                    // server reports a new count.
                    tv_num_call.setText("");
                    tv_num_call.setVisibility(View.GONE);
                }
                NewCallPage.getInstance().show(3);
                break;
            case R.id.ll_search_client:
                StatServiceUtil.trackEventV5("my_client_click", "0", "find_client", "", "");
                getNotNullActivity().startActivity(BusinessOpportunityActivity.getIntent2Me(getNotNullActivity()));
                break;
        }
    }

    /**
     * Lets other code update the badge: a positive count is shown as text, and otherwise the badge
     * is hidden with its old text kept.
     */
    public void setNumCall(int num_call) {
        if(num_call > 0) {
            tv_num_call.setText(num_call + "");
            tv_num_call.setVisibility(View.VISIBLE);
        }else {
            tv_num_call.setVisibility(View.GONE);
        }
    }
}
