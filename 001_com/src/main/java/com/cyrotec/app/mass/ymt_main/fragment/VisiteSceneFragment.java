/*
 * Hosts a tabbed pager of video category pages, a category picker popup and a button that leads to
 * video shooting. onCreateView inflates and wires the layout once, then on every call fetches the
 * category list and binds this fragment to the event bus. The response reaches showCategories,
 * which always stores the tags but builds one page per category only while no pages exist. A bus
 * event calls refreshCurrentPage, which refreshes the page now shown, and onDestroy unbinds the
 * bus. The stored tags fill the picker, and a chosen entry moves the pager to that entry's index.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.VisiteSceneFragmentAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.view.AllCategoryChoosePopup;
import com.cyrotec.app.mass.ymt_main.view.ChannelImageView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.widget.PagerSlidingTabStrip;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 逛现场fragment
 */
@NBSInstrumented
@PageInfo(pageName = "首页-逛现场", owner = "李四", business = "jishi", pageSubtitle = "")
public class VisiteSceneFragment extends YmtPluginFragment
    implements View.OnClickListener, AllCategoryChoosePopup.CategoryChooseListener {
    private ImageView headerImage;
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private VisiteSceneFragmentAdapter pagerAdapter;
    private ChannelImageView categoryButton;
    private LinearLayout shootLayout;
    /**
     * Returned by the bus binding in onCreateView and released in onDestroy if it has not already
     * been unbound.
     */
    private UnBinder eventUnBinder;

    /**
     * ViewPager中每个分类对应的页面
     */
    private ArrayList<HeaderViewPagerFragment> pageFragments;

    /**
     * Created on the first tap of the category button and reused after that.
     */
    private AllCategoryChoosePopup categoryPopup;
    /**
     * Latest list from the server, replaced on each response even when the pages are not rebuilt;
     * it stays null or empty when the server sent no categories.
     */
    private ArrayList<MainPageTag> categoryTags;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Views are found and listeners set only on the first inflation; a retained root view is
        // detached from its old parent so it can be returned again.
        if (rootView == null && inflater != null) {
            rootView = inflater.inflate(R.layout.view_yh_visit_scene_content, container, false);
            initView(rootView);
        } else {
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // The categories are fetched on every view creation, but showCategories builds pages only
        // the first time.
        initData();
        // Registers the @Receive method with the bus; onDestroy releases the returned UnBinder.
        eventUnBinder = RxEvents.getInstance().binding(VisiteSceneFragment.this);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    private void initData() {
        // Results are observed on the main thread because the handler changes views; failures go
        // to onLoadError.
        RxAPI.fetch(new MainPageApi.UserVideoCategoryRequest(), BaseYMTApp.getApp().getCurrentPage())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userVideoCategoryResponse -> handleCategoryResponse(userVideoCategoryResponse),
                throwable -> onLoadError(throwable));

    }

    private void initView(View view) {
        // Without a view or an activity, setup is skipped and every view field stays null.
        if (view == null || rootView == null || getActivity() == null)
            return;
        headerImage = (ImageView) view.findViewById(R.id.iv_header_img);
        // onCreateView passes rootView in as view, so looking up on either one finds the same
        // children.
        categoryButton = (ChannelImageView) rootView.findViewById(R.id.civ_category);
        shootLayout = (LinearLayout) rootView.findViewById(R.id.ll_fm_yh_shoot);
        categoryButton.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        if (headerImage != null) {
            ImageLoadManager.loadImage(this, R.drawable.icon_header_background, headerImage);
        }
        shootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/VisiteSceneFragment$1");
                // Users without a bound phone number go to SMS verification, with this page set as
                // the login way; bound users get a stat event and a jump to video shooting.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay("逛现场");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
                } else {
                    StatServiceUtil.trackEventWithValidation("逛现场", "function", "发布视频按钮");

                    // The action URL carries a minimum of 10 and a maximum of 60 seconds, a guide
                    // tip and the source page as query parameters.
                    String param = "ymtaction://start_shoot_video?minSecond=10&record_tip_guide=点击开始拍摄，拍摄当日视频，客户更信任你" +
                            "&maxSecond=60&from_source=逛现场";
                    PluginWorkHelper.jump(param);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Fetch failures end here with no feedback; only a response that arrives flagged as an error
     * shows a toast.
     */
    private static void onLoadError(Throwable throwable) {
    }

    private void handleCategoryResponse(MainPageApi.UserVideoCategoryResponse userVideoCategoryResponse) {
        // A null response, or one marked as a status error, shows a network error toast and builds
        // no pages.
        if (userVideoCategoryResponse != null && !userVideoCategoryResponse.isStatusError()) {
            showCategories(userVideoCategoryResponse.result);

        } else {
            ToastUtil.show("网络错误");
        }
    }

    private void showCategories(ArrayList<MainPageTag> result) {
        categoryTags = result;
        // Once pages exist, later responses only refresh categoryTags for the picker.
        if (pageFragments != null && !ListUtil.isEmpty(pageFragments)) {
            return;
        }
        // A null or empty list is replaced by a single locally built tag, so the pager still has
        // one page, and the category button is hidden; categoryTags keeps the empty value, so the
        // picker would have nothing to list.
        if (result == null || ListUtil.isEmpty(result)) {
            result = new ArrayList<>();
            result.add(new MainPageTag(-1, "category", "全部"));
            categoryButton.setVisibility(View.GONE);
        } else {
            categoryButton.setVisibility(View.VISIBLE);
        }
        pageFragments = new ArrayList<>();
        for (MainPageTag mainPageTag : result) {
            // Both red-point flags are cleared on each tag before its page is created from it.
            mainPageTag.exist_red_point = 0;
            mainPageTag.is_red_point = 0;
            pageFragments.add(VisiteSceneVIdeoFragment.newInstance(mainPageTag));
        }
        // The page list is already filled by this point, so if there is no activity now, later
        // responses stop at the earlier check and never set an adapter.
        if (getActivity() == null) return;
        if (pagerAdapter == null) {
            // The adapter uses the activity's fragment manager, and with resume-only-current
            // behaviour only the page in view reaches the resumed state.
            pagerAdapter = new VisiteSceneFragmentAdapter(getActivity().getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        // Tags and pages come from the same list in the same order, so pager position n shows the
        // page built from tag n.
        pagerAdapter.setData(result, pageFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabStrip.setDataEvenId("逛现场");
        // The tab strip is bound only after the pager has its adapter; the sizes that follow come
        // from dimension resources.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.px_16));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_30));
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.px_30));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.px_12), getResources().getDimensionPixelSize(R.dimen.px_18));
    }

    @Override
    public void setDefaultShowPage(int page) {
        super.setDefaultShowPage(page);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Receive(tag = "visite_scene_notify")
    public void refreshCurrentPage(Object o) {
        // Relies on showCategories having built pageFragments; the pager's current position
        // indexes the list directly because pages and tabs share one order.
        Fragment fragment = pageFragments.get(viewPager.getCurrentItem());
        if (fragment instanceof VisiteSceneVIdeoFragment) {
            ((VisiteSceneVIdeoFragment) fragment).refreshPage();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding only when not already unbound keeps a second onDestroy from releasing the
        // subscription twice.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps, as judged by XClickUtil, are ignored before any logging.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/VisiteSceneFragment");
        if (v.getId() == R.id.civ_category) {
            if (categoryPopup == null) {
                categoryPopup = new AllCategoryChoosePopup(getContext(), this);
            }
            // The stat event is sent even when the popup is not shown because categoryTags is
            // empty.
            if (!ListUtil.isEmpty(categoryTags))
                categoryPopup.show(categoryTags);
            StatServiceUtil.trackEventWithValidation("逛现场", "function", "全部");

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCategoryChosen(MainPageTag mainPageTag, int index) {
        // The chosen index is used directly as the pager position, which matches because the popup
        // shows categoryTags, the same server list the pages were built from.
        if (viewPager != null)
            viewPager.setCurrentItem(index);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

}
