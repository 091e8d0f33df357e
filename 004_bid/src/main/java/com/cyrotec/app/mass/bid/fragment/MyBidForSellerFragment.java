/*
 * Shows the seller's own bid list as a ViewPager of three PurchaseListFragment pages, built with
 * tab types 2, 3 and 4 and kept in step with a three-button RadioGroup. Tapping a button logs an
 * event and moves the pager. A swipe checks the matching button, which fires the same listener, so
 * swipes are logged too. The root view is inflated once in onCreate and returned from every
 * onCreateView, so the pager and adapter survive view recreation. showTopHint shows a hint only
 * for the visible tab and skips repeats, and each settled scroll hides the hint and reloads the
 * current page.
 */
package com.cyrotec.app.mass.bid.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

@PageID("sub_mybid_seller")
@PageName("卖家本人报价列表|卖家本人报价列表")
public class MyBidForSellerFragment extends YmtPluginFragment {
    private View rootView;
    ViewPager viewPager;
    /**
     * Position i in this list is pager position i and radio button i (left, mid, right).
     */
    ArrayList<PurchaseListFragment> pageFragments;
    private TextView headerText;

    RadioGroup tabGroup;
    LinearLayout topHintLayout;

    public void refresh() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and kept in rootView, because onCreateView can run again later
        // and returns this same view each time.
        rootView = this.getActivity().getLayoutInflater().inflate(R.layout.fragment_seller_my_bid, null);
        pageFragments = new ArrayList<PurchaseListFragment>();
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_bid_list);
        headerText = (TextView) rootView.findViewById(R.id.app_header_text);
        topHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_bid_list_top_hint);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_title);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_left) {
                    StatServiceUtil.trackEventV5("seller_bid_list", "type", "to_bid", "", "");
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_mid) {
                    StatServiceUtil.trackEventV5("seller_bid_list", "type", "bided", "", "");
                    viewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_right) {
                    StatServiceUtil.trackEventV5("seller_bid_list", "type", "time_over", "", "");
                    viewPager.setCurrentItem(2);
                }

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止顶层的view已经有parent ,再被加入另外一个viewgroup 的崩溃
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The adapter exists after the first call, so setupViewPager runs once; a second run would
        // append three more pages to pageFragments.
        if (viewPager.getAdapter() == null) {
            setupViewPager();
        }
        return rootView;
    }

    private void setupViewPager() {
        headerText.setText("有人要货");
        PurchaseListFragment fragment1 = new PurchaseListFragment();
        // Tab types 2, 3 and 4 match the purchaseType values that showTopHint maps to positions 0,
        // 1 and 2.
        fragment1.setTabType(2 ,false);

        PurchaseListFragment fragment2 = new PurchaseListFragment();
        fragment2.setTabType(3 ,false);

        PurchaseListFragment fragment3 = new PurchaseListFragment();
        fragment3.setTabType(4 ,false);

        pageFragments.add(fragment1);
        pageFragments.add(fragment2);
        pageFragments.add(fragment3);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return pageFragments.get(i);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        };

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                switch (pos){
                    case 0:{
                        tabGroup.check(R.id.rb_left);

                    }break;
                    case 1:{
                        tabGroup.check(R.id.rb_mid);
                    }break;
                    case 2:{
                        tabGroup.check(R.id.rb_right);
                    }break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: {
                        // On a settled scroll the hint is hidden and lastHintText is cleared, so
                        // the same text can show again for the new page; that page then reloads.
                        topHintLayout.setVisibility(View.GONE);
                        lastHintText = "";
                        (pageFragments.get(viewPager.getCurrentItem())).loadList(true, false);
                    }
                }
            }

        });
    }


    /**
     * Starts as null, which equals never matches, so the first non-empty hint passes the repeat
     * check.
     */
    private String lastHintText ;

    /**
     * A null entity or empty text hides the hint and clears lastHintText. Otherwise, with
     * purchaseType 3, the pager on position 1 and new text, the hint is bound and remembered. The
     * same text again is skipped, and purchaseType 3 while on position 0 is ignored without
     * touching lastHintText.
     */
    public void showTopHint(UserBidHintEntity entity, int purchaseType) {
        if (entity == null || TextUtils.isEmpty(entity.hint_text)) {
            lastHintText = "";
            topHintLayout.setVisibility(View.GONE);
            return;
        }

        // 只在提示所属的标签页正在显示时展示
        if (!entity.hint_text.equals(lastHintText) && ((purchaseType == 2 && viewPager.getCurrentItem() == 0)||(purchaseType == 3 && viewPager.getCurrentItem() == 1)||(purchaseType == 4 && viewPager.getCurrentItem() == 2) )) {
            lastHintText = entity.hint_text;
            PurchaseListFragment.bindHighlightText(topHintLayout, getActivity(), entity.hint_text, entity.highlight_color, entity.direct_url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the visible page on each resume, but skips a page not yet added to the child
        // fragment manager.
        if (pageFragments != null && pageFragments.get(viewPager.getCurrentItem()).isAdded()) {
            pageFragments.get(viewPager.getCurrentItem()).loadList(true ,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pager listeners are removed here because the pager lives in rootView, which this
        // fragment keeps for its whole life.
        viewPager.clearOnPageChangeListeners();
    }
}
