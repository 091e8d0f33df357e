/*
 * Lists the users recommended for the day and reloads them from UserCenterApi each time the
 * activity resumes. initViews sets up a RecyclerView whose adapter has an empty view. Each
 * successful response replaces userList, may update the title and description, and pushes the list
 * to that adapter. Opening the page clears the daily-recommend "has new" preference and cancels
 * notification id 99. A response carrying either of two status codes sets loginExpired; a later
 * resume then finishes the activity instead of fetching, unless a phone number is bound.
 */
package com.cyrotec.app.mass.user.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.adapter.DailyRecommendUserListAdapter;
import com.cyrotec.app.mass.user.api.UserCenterApi;
import com.cyrotec.app.mass.user.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;

@NBSInstrumented
@Router(path = "daily_recommend_users")
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-每日推荐界面", pageSubtitle = "")
public class DailyRecommendUserListActivity extends UserAuthActivity {

    private TextView descText;
    /**
     * Backing list for the adapter, reused across fetches. Each successful response clears and
     * refills it.
     */
    private ArrayList<PhoneBookUserEntity> userList = new ArrayList<>();
    @Nullable
    private DailyRecommendUserListAdapter adapter;
    /**
     * Set only by a failed fetch with status 2993 or 2994. It is checked at the start of onResume
     * and never reset in this class.
     */
    private boolean loginExpired = false;


    /**
     * Builds the launch Intent through YmtPluginActivity.newIntent, targeting this class.
     */
    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(DailyRecommendUserListActivity.class);
    }


    /**
     * Returns a fixed package string instead of the application's own package name to anything
     * that asks this activity for it.
     */
    @Override
    public String getPackageName() {
        return "com.cyrotec.app.mass.phone_book";
    }


    /**
     * No data preparation happens here; the list is loaded in onResume.
     */
    @Override
    protected void makeData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is tracked after the superclass has handled the press.
        StatServiceUtil.trackEventFullCompat("daily_recommend_users", "page", "back", "", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_recommend_user_list);
        StatServiceUtil.trackEventFullCompat("daily_recommend_users", "page", "open", "", "");
        // Opening the page clears the "has new" flag and removes id 99 from both the system
        // notification manager and the app's own notification manager.
        AppPreferences.getInstance().setDailyRecommendHasNew(false);

        // 通知栏取消通知
        NotificationManager notificationMgr = (NotificationManager) BaseYMTApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancel(99);
        YmtNotificationMgr.getInstance().cancelNotification(99);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Once a fetch has flagged an expired login, returning to the page closes it unless a
        // phone number is now bound. Otherwise it fetches again on every resume.
        if (loginExpired && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            finish();
        } else {
            DialogHelper.showProgressDialog(getActivity());
            UserCenterApi.DailyRecommendUserListRequest request = new UserCenterApi.DailyRecommendUserListRequest();
            api.fetch(request, new APICallback() {

                @Override
                public void completedResponse(IAPIRequest apiRequest, IAPIResponse response) {
                    // The progress dialog is dismissed first in the callback, whatever the
                    // response.
                    DialogHelper.dismissProgressDialog();
                    if (response != null && !response.isStatusError()) {
                        UserCenterApi.DailyRecommendUserListResponse res = (UserCenterApi.DailyRecommendUserListResponse) response;
                        if (!TextUtils.isEmpty(res.getTitle())) {
                            setTitleText(res.getTitle());
                        }
                        if (!TextUtils.isEmpty(res.getDesc())) {
                            descText.setText(Html.fromHtml(res.getDesc()));
                        }
                        // The list is cleared even when the result is null or empty, so the
                        // adapter then receives an empty list.
                        userList.clear();
                        ArrayList<PhoneBookUserEntity> result = res.getResult();
                        if (result != null && result.size() > 0) {
                            userList.addAll(result);
                        }
                        adapter.updateData(userList);
                    } else if (response != null && (((UserCenterApi.DailyRecommendUserListResponse) response).getStatus() == 2993 || ((UserCenterApi.DailyRecommendUserListResponse) response).getStatus() == 2994)) {
                        loginExpired = true;
                    }
                }
            });
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void initViews() {
        // Sets the default title and an HTML description from resources. A successful fetch may
        // replace both with server text.
        setTitleText("每日推荐");
        descText = (TextView) findViewById(R.id.tv_desc);
        descText.setText(Html.fromHtml(getResources().getString(R.string.daily_recommend_desc)));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_user_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);//布局管理
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created here, before any fetch can call updateData on it.
        adapter = new DailyRecommendUserListAdapter(getActivity(), linearLayoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        adapter.setFooterViewEnabled(false);
    }

    private View createEmptyView() {
        // Inflating with a null parent means the XML root's layout params are not applied, so
        // explicit MATCH_PARENT params are set afterwards. The go button is hidden, leaving only
        // the empty-friend text.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_recommend_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(getString(R.string.page_empty_friend));
        emptyView.findViewById(R.id.tv_go).setVisibility(View.GONE);
        return emptyView;
    }

}
