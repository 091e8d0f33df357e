/*
 * Hosts a ViewPager with three bid-status lists (waiting, bidded, expired) and a RadioGroup tab
 * bar kept in sync in both directions. A hint banner above the pages shows feedback on the user's
 * last bid. The views are inflated in onCreate, and onCreateView builds the pager once, when it
 * has no adapter. Each time a page finishes settling, the banner is hidden and that page is
 * refreshed without a loading dialog. Each resume refreshes the current page with one. The child
 * lists call showUserBidHint with their listType, and the banner is drawn only when that type
 * matches the visible page and its text differs from the last one shown.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter;

import java.util.ArrayList;

/**
 *卖家竞价:我的报价
 */
@PageInfo(business = "jishi", owner = "李明", pageName = "采购-卖家本人报价列表", pageSubtitle = "")
public class MyBidForSellerFragment extends YmtPluginFragment {

    private View rootView;
    ViewPager viewPager;
    /**
     * Tab pages by pager position: 0 is waiting bid, 1 is bidded, 2 is expired. The tab, hint and
     * resume code all rely on this order.
     */
    private ArrayList<BidListFragment> fragments;
    private TextView titleView;
    RadioGroup tabGroup;
    LinearLayout hintLayout;
    /**
     * 上次竞价反馈提示
     */
    @Nullable
    private String lastHintText;

    /**
     * Each child gets its type with needReload false, because its adapter does not exist until its
     * own onCreate.
     */
    private void initView() {
        titleView.setText("有人要货");

        BidListFragment fragmentOne = new BidListFragment();
        fragmentOne.setTypeAndReload(BidListFragment.TYPE_WAITING_BID, false);
        BidListFragment fragmentTwo = new BidListFragment();
        fragmentTwo.setTypeAndReload(BidListFragment.TYPE_BIDDED, false);
        BidListFragment fragmentThree = new BidListFragment();
        fragmentThree.setTypeAndReload(BidListFragment.TYPE_EXPIRED, false);

        fragments.add(fragmentOne);
        fragments.add(fragmentTwo);
        fragments.add(fragmentThree);

        // The adapter uses the child fragment manager, so each child's getParentFragment() is this
        // fragment, and showUserBidHint can be reached from it.
        YmtFragmentPagerAdapter pagerAdapter = new YmtFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio tabs in step with swipes. Checking a tab calls setCurrentItem
                // again with the same index.
                switch (position) {
                    case 0:
                        tabGroup.check(R.id.rb_waiting_bid);
                        break;
                    case 1:
                        tabGroup.check(R.id.rb_bidded);
                        break;
                    case 2:
                        tabGroup.check(R.id.rb_expired);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs after every settle, whether from a swipe or a tab tap. Clearing
                // lastHintText lets the new page's hint show even when its text matches the
                // previous one.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    hintLayout.setVisibility(View.GONE);
                    lastHintText = "";
                    fragments.get(viewPager.getCurrentItem()).requestBidList(true, false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_mybid, null);
        fragments = new ArrayList<>();
        viewPager = rootView.findViewById(R.id.vp_content);
        titleView = rootView.findViewById(R.id.title);
        hintLayout = rootView.findViewById(R.id.ll_hint_banner);
        tabGroup = rootView.findViewById(R.id.rg_nav);

        // Tab taps log which status list was chosen and move the pager to the matching position
        // from the order above.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.rb_waiting_bid) {
                    StatServiceUtil.trackEventFull("seller_bid_list", "type", "to_bid", "", "");
                    viewPager.setCurrentItem(0);
                } else if (checkId == R.id.rb_expired) {
                    StatServiceUtil.trackEventFull("seller_bid_list", "type", "time_over", "", "");
                    viewPager.setCurrentItem(2);
                } else if (checkId == R.id.rb_bidded) {
                    StatServiceUtil.trackEventFull("seller_bid_list", "type", "bided", "", "");
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // initView runs only once, since the pager keeps its adapter across view recreation.
        if (viewPager.getAdapter() == null) {
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the page listener so it cannot call into the child list fragments after this
        // fragment is destroyed.
        viewPager.clearOnPageChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits until the current child is added, since requestBidList uses views and state set up
        // in the child's onCreate.
        if (null != fragments && fragments.get(viewPager.getCurrentItem()).isAdded()) {
            fragments.get(viewPager.getCurrentItem()).requestBidList(true, true);
        }
    }

    public void refreshPages() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 显示自己上次报价的情况（将要成交or已经错过）
     * @param hintEntity 后端返回的提示信息
     * @param listType 列表类型:2、待报价；3、已报价；4、已错过
     */
    public void showUserBidHint(UserBidHintEntity hintEntity, int listType) {
        // An empty or missing hint hides the banner and resets lastHintText, so the same text can
        // show again later.
        if (hintEntity == null || TextUtils.isEmpty(hintEntity.hint_text)) {
            lastHintText = "";
            hintLayout.setVisibility(View.GONE);
            return;
        }
        if (hintEntity.hint_text.equals(lastHintText)) return;
        // A reply from a page that is no longer visible, such as one still loading after a swipe,
        // is ignored so that it cannot replace the current page's banner.
        if ((listType == BidListFragment.TYPE_WAITING_BID && viewPager.getCurrentItem() == 0) ||
                (listType == BidListFragment.TYPE_BIDDED && viewPager.getCurrentItem() == 1) ||
                (listType == BidListFragment.TYPE_EXPIRED && viewPager.getCurrentItem() == 2)) {
            lastHintText = hintEntity.hint_text;
            BidListFragment.showHintBanner(hintLayout, getActivity(), hintEntity.hint_text, hintEntity.highlight_color, hintEntity.direct_url);
        }
    }
}
