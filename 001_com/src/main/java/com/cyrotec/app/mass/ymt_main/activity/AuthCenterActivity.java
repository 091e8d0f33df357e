/*
 * Authentication hub that lists the account's center tags in a two-column grid. onCreate sends the
 * user to SMS verification and closes the page when no phone number is bound. Otherwise it sets a
 * white status bar with dark text and builds the grid. Each onResume refetches the tags, wraps
 * them between two full-width white spacer blocks and hands the list to the shared adapter.
 * centerTagCount tells the span lookup where the closing spacer sits.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.AuthUserTagEntity;
import com.cyrotec.app.mass.ymt_main.viewItem.BlockViewItem;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
@Router(path = "page_auth_center")
@PageInfo(business = "jishi", owner = "李明", pageName = "首页-认证聚合页", pageSubtitle = "")
public class AuthCenterActivity extends YmtMainActivity {

    private RecyclerView tagRecyclerView;
    YmtCommonRecyclerAdapter tagAdapter;
    /**
     * Tag count of the last loaded list; the span lookup uses it to find the position of the
     * trailing spacer.
     */
    int centerTagCount;  //认证标签数

    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(AuthCenterActivity.class);
    }

    /**
     * Called on every resume, so returning to the page reloads the tags.
     */
    private void getData() {
        showProgressDialogV2();
        api.fetch(new UserInfoApi.AuthCenterRequest(), new APICallback<UserInfoApi.AuthCenterResponse>() {
            @Override
            public void completedResponse(IAPIRequest uri, UserInfoApi.AuthCenterResponse response) {
                dismissProgressDialog();
                // A null or error-status response returns silently and leaves the current list on
                // screen.
                if (response == null || response.isStatusError()) {

                    return;
                }

                // Spacer height comes from the px_28 dimension; the same instance is added at both
                // ends of the list.
                BlockViewItem topBlock = new BlockViewItem(Color.WHITE, getResources().getDimensionPixelSize(R.dimen.px_28));
                List dataList = new ArrayList<>();

                AuthUserTagEntity authUserTagEntity = response.status_tags;
                // With no tag entity or an empty tag list, the adapter is not updated and the
                // previous list stays.
                if (authUserTagEntity == null || ListUtil.isEmpty(authUserTagEntity.center_tags_status)) {
                    return;
                }

                // Set before updateData so the span lookup sees the new count when the grid lays
                // out the new list.
                centerTagCount = response.status_tags.center_tags_status.size();
                dataList.add(topBlock);
                dataList.addAll(response.status_tags.center_tags_status);
                // For example, 3 tags give [spacer, t1, t2, t3, spacer], with the spacers at
                // positions 0 and 4.
                dataList.add(topBlock);

                tagAdapter.updateData(dataList);

            }

            @Override
            public void failedResponse(int responseCode, String content, Header[] headers) {
                // A failure shows a retry toast and closes the page.
                dismissProgressDialog();
                super.failedResponse(responseCode, content, headers);
                ToastUtil.show("服务暂不可用, 请稍后重试");
                finish();
            }
        });
    }

    private void initView() {
        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // 首尾的间隔块占满一行，其余每项占一格
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With centerTagCount 3, positions 0 and 4 span both columns and positions 1 to 3
                // take one column each.
                if (position == 0 || position == (centerTagCount + 1)) {
                    return 2;
                }
                return 1;
            }
        });
        tagRecyclerView.setLayoutManager(manager);
        // The adapter gets the same layout manager that carries the span lookup.
        tagAdapter = new YmtCommonRecyclerAdapter(AuthCenterActivity.this, manager);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0, the value of Activity.RESULT_CANCELED, for request 1215 closes this
        // page.
        if (requestCode == 1215 && resultCode == 0) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_center);
        // Without a bound number, starts SMS verification and finishes before initView, closing
        // the instrumentation bracket before returning.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Sets a white status bar and switches its icons and text to the dark, light-mode style.
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);

        setTitleText(getString(R.string.text_cluster_authentication));

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        getData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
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
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
