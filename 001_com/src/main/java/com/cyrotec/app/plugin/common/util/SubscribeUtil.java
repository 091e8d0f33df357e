/*
 * Keeps a process-wide paged list of subscription ("focus") supply items and can send the user to
 * SMS login after a large vertical scroll. Both public fetch methods go through requestSubscribe.
 * It drops a request while another is loading and tags each request with a generation number, so
 * that a refresh can discard replies from older requests. start is the paging offset. It goes back
 * to 0 on refresh, and the list is cleared when a first-page request starts. After each delivered
 * page it moves forward by pageSize. setResult lets callers inject a page directly.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.mass.ymt_main.util.OneKeyLoginUtils;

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
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SubscribeUtil {
    /**
     * Set from when a request is sent until its callback runs, or until a refresh resets it.
     */
    public volatile boolean isLoading = false;
    /**
     * Incremented on each refresh. Callbacks compare it with the value they captured.
     */
    private volatile int requestGeneration = 0;
    @Nullable
    public List<SupplyItemInSupplyListEntity> result;
    /**
     * Step added to start after each delivered page and in setResult.
     */
    private int pageSize = 20;
    private int start = 0;
    public static final String TYPE = "focus";
    /**
     * Request code passed to BaseRouter.openPageForResult when the SMS login page is opened.
     */
    public static int SMSDIALOGVERFY = 1315;
    public static final int NORMAL = 0;
    public static final String TAB_NAME = "订阅";

    private SubscribeUtil() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private final static SubscribeUtil instance = new SubscribeUtil();
    }

    public static SubscribeUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only the vertical distance counts. A scroll of more than 50 in either direction qualifies,
     * and dx is ignored.
     */
    public void dealUserScroll(int dx, int dy) {
        //弹出登录
        if (Math.abs(dy) > 50) { //如果是重要的上下滚动则触发 过滤其他无关的
            if (!OneKeyLoginUtils.getInstance().isLoginInProgress() && OneKeyLoginUtils.getInstance().isLoginDateChanged()) {
                OneKeyLoginUtils.getInstance().startLoginCooldown();
                // The phone is empty, so showSmsDialog skips its number checks.
                showSmsDialog("");
            }
        }
    }

    private void requestSubscribe(int isFirst, final CallBack callBack) {
        // Overlapping requests are dropped. isLoading is cleared in both the success and the
        // failure callback, or by a refresh, which supersedes the request in flight.
        if (isLoading) {
            Log.v("SubscribeUtil", "请求中...");
            return;
        }
        isLoading = true;
        // Captured so the callbacks can tell whether a refresh happened while this request was in
        // flight.
        final int generation = requestGeneration;
        if (start == 0) {
            if (result != null) {
                // The list is cleared in place, so anyone holding the same list reference also
                // sees it emptied.
                result.clear();
            }
        }
        API.fetchInPage(new MainPageApi.MainSupplyRecommendRequest(start, 20, 0, TAB_NAME, "focus", isFirst), new APICallback<MainPageApi.MainSupplyRecommendResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.MainSupplyRecommendResponse response) {
                // The reply is stale and is dropped without touching isLoading, which the refresh
                // already reset and a newer request may now own.
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                // A null page is turned into an empty list, so addAll and the callback never
                // receive null.
                if (response.result == null) {
                    response.result = new ArrayList<>();
                }
                //把新获得的数据与旧数据合并起来

                Log.v("SubscribeUtil", "请求中...");
                if (null == result) {
                    result = new ArrayList<>();
                }
                if (result != null) {
                    result.addAll(response.result);
                }
                if (callBack != null) {
                    // isRefresh is computed before the offset moves. Example: start 0 reports true
                    // and becomes 20, and the next page reports false and makes start 40.
                    callBack.supplyDataGeted(start == 0, response);
                    start += pageSize;
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                if (generation != requestGeneration) {
                    return;
                }
                isLoading = false;
                if (callBack != null) {
                    callBack.requestFailed();
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    //isRefresh 为 true 时从第一页重新加载
    public void getMainSubscribeResult(boolean isRefresh, int isFirst, final CallBack callBack) {
        if (isRefresh) {
            // Resetting the offset, invalidating the request in flight and clearing isLoading
            // together lets this new request go out instead of being dropped.
            start = 0;
            requestGeneration++;
            isLoading = false;
        }
        requestSubscribe(isFirst, callBack);
    }

    public void getPlaySubscribeResult(final CallBack callBack) {
        // Continues from the current offset with isFirst 0 and never resets the paging.
        requestSubscribe(0, callBack);
    }

    public interface CallBack {
        void supplyDataGeted(boolean isRefresh, MainPageApi.MainSupplyRecommendResponse response);

        void requestFailed();
    }

    @Nullable
    public List<SupplyItemInSupplyListEntity> getResult() {
        return result;
    }

    public int getStart() {
        return start;
    }

    /**
     * When start is 0, the caller's list becomes the stored list. Otherwise its items are appended
     * to the stored list. Example: setResult(40, 20, items) leaves start at 60.
     */
    public void setResult(int start, int pageSize, List<SupplyItemInSupplyListEntity> result) {
        if (start == 0) {
            this.result = result;
        } else {
            if (this.result == null) {
                this.result = new ArrayList<>();
            }
            this.result.addAll(result);
        }
        setStart(start + pageSize);
        setmPageSize(pageSize);
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getmPageSize() {
        return pageSize;
    }

    public void setmPageSize(int mPageSize) {
        this.pageSize = mPageSize;
    }

    private static void jumpToSmsLogin(String phone, Activity currentActivity) {
        // The login day and source are recorded before the page opens.
        OneKeyLoginUtils.getInstance().recordNormalLoginToday();
        PhoneNumberManagerHelp.getInstance().setLoginWay("首页滑动登录");
        BaseRouter.openPageForResult("ymtpage://com.cyrotec.app.mass/sms_login?phone_no=" + phone, SMSDIALOGVERFY);
        currentActivity.overridePendingTransition(2130771984, 2130771985);
    }

    /**
     * @param phone 手机号，为空时不做校验
     */
    public void showSmsDialog(String phone) {
        String currentPhone = PhoneNumberManager.getInstance().getPhoneNumber();
        // No prompt is shown once a phone number is already bound.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        // An empty phone skips validation. A non-empty one must be valid and different from the
        // current number.
        if (!TextUtils.isEmpty(phone)) {
            //验证手机号
            if (!PhoneNumberManager.getInstance().isValidPhoneNumber(phone)) {
                return;
            }
            //跟现有号码不同
            if (phone.equals(currentPhone)) {
                return;
            }
        }

        final Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        // The jump happens only when the foreground activity's class name contains "MainActivity".
        // It is posted to that activity's UI thread.
        if (currentActivity != null && currentActivity.getClass().getName().contains("MainActivity")) {
            currentActivity.runOnUiThread(() -> jumpToSmsLogin(phone, currentActivity));
        }
    }

    /**
     * The list is cleared before the field is nulled, so other holders of the list also see it
     * empty. The next first page starts a new list.
     */
    public void destoryList() {
        if (result != null) {
            if (!result.isEmpty()) {
                result.clear();
            }
        }
        result = null;
    }
}
