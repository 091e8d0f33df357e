/*
 * Loads a paged supply recommendation list for the focus tab through API.fetch, adding each page
 * to one shared list held by a singleton. It also decides when scrolling should open the SMS login
 * page. A clearing reload resets the offset, bumps a generation counter and clears the busy flag,
 * so callbacks from older requests are dropped. loadSupplyPage will not start while a request is
 * in flight. Each successful page is appended, the callback learns whether it was the first page,
 * and then the offset advances by pageSize. onScrolled uses OneKeyLoginUtils' daily date and
 * cooldown to call promptSmsLogin.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 关注tab首页对接的逻辑集合
 */

public class SubscribeUtil {

    /**
     * Set before each fetch and cleared in both callbacks or by a clearing reload; while true,
     * further load calls return at once.
     */
    public volatile boolean requesting = false;

    /**
     * Each request captures this value; a clearing reload increments it, so stale callbacks
     * compare unequal and return without touching any state.
     */
    private volatile int requestGeneration = 0;

    public static final String TYPE_SUBSCRIBE = "订阅";
    public static final String TYPE_FOCUS = "focus";

    private static class SingletonHolder {
        private static final SubscribeUtil INSTANCE = new SubscribeUtil();
    }

    public static final  int FIRST_PAGE_INDEX = 0;

    //loginRequest
    public static int LOGIN_REQUEST_CODE = 1315;


    public static SubscribeUtil getInstance() {
        return SubscribeUtil.SingletonHolder.INSTANCE;
    }


    //请求分页参数
    int pageSize = 20;
    /**
     * Offset of the next page to request: with the default size it goes 0, 20, 40; 0 also marks
     * the first page.
     */
    int pageOffset = 0;

    //已加载的供应列表
    private @Nullable ArrayList<SupplyItemInSupplyListEntity> supplyList;


    public void reloadSupplyPage(boolean clear , int currentTab, CallBack callBack) {
        if(clear){
            pageOffset = 0;
            // The in-flight request will now be ignored when it answers, so requesting is reset
            // here or the new load would be refused.
            requestGeneration++;
            requesting = false;
        }
        loadSupplyPage(currentTab, callBack);
    }

    public void loadFirstPage(CallBack callBack){
        reloadSupplyPage(true, 0, callBack);
    }

    private void loadSupplyPage(int currentTab,CallBack callBack) {

        if(requesting){
            Log.v("zkh","请求中...");
            return;
        }

        // Cleared only by a callback of the current generation or by a clearing reload; a request
        // that never answers keeps further loads blocked.
        requesting = true;
        final int generation = requestGeneration;

        // Starting from offset 0 empties the accumulated list before the fetch, so the first page
        // replaces old data instead of appending to it.
        if( 0 == pageOffset ){
            if(supplyList!=null){
                supplyList.clear();
            }
        }
        API.fetch(new MainPageApi.MainSupplyRecommendRequest(pageOffset, pageSize, 0, TYPE_SUBSCRIBE, TYPE_FOCUS,currentTab), new APICallback<MainPageApi.MainSupplyRecommendResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.MainSupplyRecommendResponse response) {
                // A stale response returns before touching requesting or pageOffset, because the
                // newer request owns them.
                if(generation != requestGeneration){
                    return;
                }
                requesting = false;
                response.currentType = TYPE_FOCUS;

                //判空处理
                if(response.result == null){
                    // A null result becomes an empty list, so addAll and the callback never see
                    // null.
                    response.result = new ArrayList<SupplyItemInSupplyListEntity>();
                }

                if(supplyList==null){
                    supplyList = new ArrayList<>();
                }

                supplyList.addAll(response.result);

                if(callBack!=null){
                    // isFirstPage is evaluated before the offset advances: the first response sees
                    // offset 0 and reports true, then the offset becomes 20.
                    callBack.onSupplyLoaded(pageOffset == 0,response);
                }

                // The offset advances even for an empty page.
                pageOffset += pageSize;

            }


            @Override
            public void failedResponse(int statusCode, String responseString, Header[] headers) {
                if(generation != requestGeneration){
                    return;
                }
                // On failure pageOffset is left unchanged, so the next load asks for the same page
                // again.
                requesting = false;
                if(callBack!=null){
                    callBack.requestFailed();
                }
            }

        }, YMTSupportApp.getSupportApp().getCurrentPage());
    }

    /**
     * Returns the live shared list, not a copy; it is null before the first successful load and
     * after clearSupplyList.
     */
    public @Nullable List<SupplyItemInSupplyListEntity> getSupplyList() {
        return supplyList;
    }

    public interface  CallBack{
        void onSupplyLoaded(boolean isFirstPage,MainPageApi.MainSupplyRecommendResponse response);
        void requestFailed();
    }


    public void onScrolled(int dx, int dy){
        // Triggers only on a vertical move of more than 50 in either direction, outside the
        // cooldown, and when no login jump was recorded today. The cooldown starts first, so
        // scroll events in the next 3 seconds do not prompt again.
        if(Math.abs(dy)>50 && !OneKeyLoginUtils.getInstance().isLoginInProgress() && OneKeyLoginUtils.getInstance().isLoginDateChanged()){
            OneKeyLoginUtils.getInstance().startLoginCooldown();
            promptSmsLogin("");
        }
    }

    public void promptSmsLogin(final String confirmPhone) {
        String phoneNum = PhoneNumberManager.getInstance().getPhoneNumber();
        // Logged-in users are never prompted.
        if(PhoneNumberManager.getInstance().isLoggedIn()){
            return;
        }
        //如果传递了手机号，则检查手机号是否合法，且与当前电话号不相同
        if (!TextUtils.isEmpty(confirmPhone)) {
            if (!PhoneNumberManager.getInstance().isValidPhoneNumber(confirmPhone)) {
                return;
            }
            // A phone equal to the current one stops the prompt.
            if (confirmPhone.equals(phoneNum)) {
                return;
            }
        }
        //只允许主页面弹出此登录弹窗。
        if (!(BaseYMTApp.getApp().getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        final Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if(activity!=null){
            // The jump runs on the activity's UI thread, because it opens a page and sets its
            // transition.
            activity.runOnUiThread(() -> jumpToSmsLogin(confirmPhone,activity));
        }
    }

    private static void jumpToSmsLogin(String confirmPhone, Activity activity) {
        //记录今日已跳转过短信登录
        OneKeyLoginUtils.getInstance().recordNormalLoginToday();
        PhoneNumberManagerHelp.getInstance().setLoginWay("首页滑动登录");
        // From onScrolled confirmPhone is empty, so phone_no gets no value; the result returns
        // under LOGIN_REQUEST_CODE.
        BaseRouter.openPageForResult("ymtpage://com.cyrotec.app.mass/sms_login?phone_no=" + confirmPhone, LOGIN_REQUEST_CODE);
        // This sets the enter and exit animations for the page just opened, so it must follow the
        // open call.
        activity.overridePendingTransition(com.cyrotec.app.mass.R.anim.mob_ums_dialog_enter, com.cyrotec.app.mass.R.anim.mob_ums_dialog_exit);
    }

    private SubscribeUtil(){}


    public void clearSupplyList() {
        if(null!=supplyList && !supplyList.isEmpty()){
            supplyList.clear();
        }
        // After this, getSupplyList returns null until the next successful load creates a new
        // list.
        supplyList = null;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The new size applies from the next request on, including the offset step; after two pages of
     * 20 the offset is 40 even if the size is now 10.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
