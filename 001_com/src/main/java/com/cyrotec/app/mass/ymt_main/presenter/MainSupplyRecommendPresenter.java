/*
 * Loads recommended supply items page by page for a home page tab, and opens a login prompt from
 * scrolling. The page size starts from the value stored in SubscribeUtil and is reset to 0 on a
 * first access; any positive page_size the server returns replaces it and is stored back. Before
 * the view sees an answer, a category-search-tips item is put at the front of the result. On the
 * first page of the main recommend tab, when an icon merge block exists, a diamond-area item goes
 * in front of that. Answers slower than five seconds are reported with their duration and log id.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.fragment.RecyclerViewFragment;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.mass.ymt_main.util.OneKeyLoginUtils;
import com.cyrotec.app.plugin.common.util.SubscribeUtil;
import com.cyrotec.app.stat.ShowServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MainSupplyRecommendPresenter {

    IView view;
    int pageOffset = 0;
    /**
     * Read from SubscribeUtil, where fetchRecommend saves each page size it learns, so a size
     * learned earlier seeds new presenters.
     */
    int pageSize = SubscribeUtil.getInstance().getmPageSize();
    public static final String TAB_TITLE_RECOMMEND = "推荐";
    public static final String TAB_MAIN_REC = "mainrec";
    public static final String TAB_FOCUS = "focus";
    public static final String TAB_HOT_SEARCH = "hotSearch";

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    public static final int TYPE_FOURTH = 3;
    public static final int DEFAULT_TYPE = TYPE_FIRST;
    /**
     * Request code for the SMS login page; that page's result comes back with this code.
     */
    public static int LOGIN_REQUEST_CODE = 1315; //自定义登录请求code


    public MainSupplyRecommendPresenter(IView view) {
        this.view = view;
    }


    public interface IView {
        void supplyDataGeted(boolean pullDownRefresh, boolean show, MainPageApi.MainSupplyRecommendResponse response, int source);

        void supplyDataGetError(boolean isFirstTimeAccessTheList);
    }

    /**
     * Records today's normal login and sets the login way, then opens the SMS login page for a
     * result with the number as phone_no and applies a transition animation on the activity.
     */
    private static  void navigateToSmsLogin(String inputPhoneNumber,Activity activity) {
        OneKeyLoginUtils.getInstance().recordNormalLoginToday();
        String refer = "首页滑动登录";
        PhoneNumberManagerHelp.getInstance().setLoginWay(refer);
        BaseRouter.openPageForResult("ymtpage://com.cyrotec.app.mass/sms_login?phone_no=" + inputPhoneNumber, MainSupplyRecommendPresenter.LOGIN_REQUEST_CODE);
        activity.overridePendingTransition(2130771984, 2130771985);
    }

    public void checkLoginOnScroll(int dx, int dy) {
        // Fires on a vertical scroll of more than 50 px, at most once per 3-second login cooldown, and only
        // while normal login may still be shown today.
        if (Math.abs(dy) > 50 && view != null && !OneKeyLoginUtils.getInstance().isLoginInProgress() && OneKeyLoginUtils.getInstance().isLoginDateChanged()) {
            // The cooldown starts even when promptLogin then returns without opening anything, for
            // example when a number is already bound.
            OneKeyLoginUtils.getInstance().startLoginCooldown();
            promptLogin("");
        }
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void loadRecommend() {
        Log.e("zkh", "首页请求数据");
        // Requests the first page of the main recommend tab with the default type and category 0.
        fetchRecommend(true, false, true, TAB_TITLE_RECOMMEND, TAB_MAIN_REC, DEFAULT_TYPE, 0);
    }


    @Deprecated
    public void legacyLoad(final boolean isFirstTimeAccessTheList, final boolean show, int type) {
    }


    public void fetchRecommend(final boolean isFirstTimeAccessTheList, final boolean show, boolean needDecoration, String name, String tabKey, int type, int category) {

        // A first access restarts paging and clears the page size, so the first request is sent
        // with size 0 until a response supplies page_size.
        if (isFirstTimeAccessTheList) {
            pageOffset = 0;
            pageSize = 0;
        }
        Log.e("zkh", "推荐数据开始请求:" + pageOffset);
        final long startTime = System.currentTimeMillis();

        MainPageApi.MainSupplyRecommendRequest request = new MainPageApi.MainSupplyRecommendRequest(pageOffset, pageSize, type, name, tabKey, category);

        APIFactory.getApiInstance(view).fetch(request, new APICallback<MainPageApi.MainSupplyRecommendResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, MainPageApi.MainSupplyRecommendResponse response) {
                response.currentType = tabKey;
                // Elapsed time is measured from just before the request was built; past five
                // seconds the milliseconds and the X-Logid value from getHeaders are tracked.
                if (System.currentTimeMillis() - startTime > 5000) {
                    Map<String, String> map = new HashMap<>();
                    map.put("function", ((System.currentTimeMillis() - startTime)) + "");
                    map.put("source", getHeaders("X-Logid"));

                    ShowServiceUtil.trackEventWithParams("买家首页推荐接口耗时", map);
                }

                // Both synthetic items are inserted at position 0, tips first and diamond second,
                // so the final order is diamond, tips, then the supply items.
                if (response.data != null && !ListUtil.isEmpty(response.data.category_search_tips)) {
                    SupplyItemInSupplyListEntity supplyItemInSupplyListEntity = new SupplyItemInSupplyListEntity();
                    supplyItemInSupplyListEntity.style = "category_search_tips";
                    supplyItemInSupplyListEntity.category_search_tips = response.data.category_search_tips;
                    if (response.result == null) {
                        response.result = new ArrayList<>();
                    }
                    response.result.add(0, supplyItemInSupplyListEntity);
                }

                // pageOffset still holds the offset of the page just requested, so this holds only
                // for the first page.
                if (tabKey.equals(TAB_MAIN_REC)
                        && MainPageStaticSingleton.getInstance().getHomePageIconMerge() != null && pageOffset == 0) {
                    SupplyItemInSupplyListEntity supplyItem = new SupplyItemInSupplyListEntity();
                    supplyItem.style = "diamond_area_view";
                    if (response.result == null) {
                        response.result = new ArrayList<>();
                    }
                    response.result.add(0, supplyItem);
                }
                // The view is called before the page size and offset are updated.
                view.supplyDataGeted(isFirstTimeAccessTheList, show, response, category);

                // A positive page_size replaces the current size and is saved to SubscribeUtil;
                // zero or a missing data block keeps the old size. Example: after a first access
                // with size 0 and page_size 20, a non-empty page moves the offset from 0 to 20.
                int pageSize = response.data != null ? response.data.page_size : 0;
                if (pageSize > 0) {
                    MainSupplyRecommendPresenter.this.pageSize = pageSize;
                    SubscribeUtil.getInstance().setmPageSize(MainSupplyRecommendPresenter.this.pageSize);
                }
                ArrayList<SupplyItemInSupplyListEntity> dataList = response.result;
                // An empty page does not advance the offset.
                if (dataList != null && !dataList.isEmpty()) {
                    pageOffset += MainSupplyRecommendPresenter.this.pageSize;
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                view.supplyDataGetError(isFirstTimeAccessTheList);
            }
        });

    }

    public int refreshPageSize() {
        // Reloads the size from SubscribeUtil and returns it.
        return pageSize = SubscribeUtil.getInstance().getmPageSize();
    }

    public void setPageOffset(int pageOffset) {
        // Zero or negative offsets become 20.
        if (pageOffset <= 0) {
            pageOffset = 20;
        }
        this.pageOffset = pageOffset;
    }


    /**
     * 提示登录
     *  @param phoneNumber 可选
     */
    public void promptLogin(String phoneNumber) {

        // Nothing happens when a phone number is already bound. A non-empty phoneNumber must pass
        // isValidPhoneNumber and differ from the stored number, while an empty one skips both
        // checks.
        String deviceToken = PhoneNumberManager.getInstance().getPhoneNumber();
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        if (!TextUtils.isEmpty(phoneNumber) && (!PhoneNumberManager.getInstance().isValidPhoneNumber(phoneNumber) || phoneNumber.equals(deviceToken))) {
            return;
        }

        final Activity activity;
        // Navigation needs a view that is a RecyclerViewFragment attached to an activity, and it
        // runs on the UI thread; otherwise the call does nothing.
        if (view != null && view instanceof RecyclerViewFragment) {
            activity = ((RecyclerViewFragment) view).getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> navigateToSmsLogin(phoneNumber,activity));
            }
        }
    }
}
