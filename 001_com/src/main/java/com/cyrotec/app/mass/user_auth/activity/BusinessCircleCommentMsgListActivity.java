package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.BusinessCircleCommentMsgListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentMsgEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;

import org.apache.http.Header;

@NBSInstrumented
@PageInfo(business = "jishi",
        owner = "王明",
        pageName = "内容-生意圈评论消息列表",
        pageSubtitle = "")
public class BusinessCircleCommentMsgListActivity extends UserAuthActivity{

    private ArrayList<BusinessCircleCommentMsgEntity> messages = new ArrayList<BusinessCircleCommentMsgEntity>();

    @Nullable
    private BusinessCircleCommentMsgListAdapter adapter;
    private RecyclerView recyclerView;
    private int loadMode;
    private static final int TYPE_UNREAD = 1;
    private static final int TYPE_HISTORY = 2;
    private static final int PAGE_SIZE = 20;
    private static final int HISTORY_PAGE_SIZE = 30;
    private int unreadTotal;
    private int lastVisiblePosition;
    @Nullable
    private LinearLayoutManager layoutManager;
    private boolean loadingMore;
    private CommonEmptyView emptyView;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()){
                int offset = messages.size();
                if(loadMode == TYPE_UNREAD){
                    loadingMore = true;
                    StatServiceUtil.trackEvent("message_list", "function", "load_more");
                    fetchUnreadMessages(false);
                }else if(loadMode == TYPE_HISTORY){
                    fetchHistoryMessages(offset, HISTORY_PAGE_SIZE);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if(dy > 0){
                adapter.setFooterViewEnabled(true);
            }
        }
    };

    public static Intent createIntent(boolean hasUnreadMsg) {
        Intent intent = YmtPluginActivity.newIntent(BusinessCircleCommentMsgListActivity.class);
        intent.putExtra("has_unread_msg", hasUnreadMsg);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_message_list_);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initViews() {
        setTitleText("消息");
        recyclerView = (RecyclerView) findViewById(R.id.rv_message_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BusinessCircleCommentMsgListAdapter(this, layoutManager);
        adapter.setFooterViewEnabled(true);
        recyclerView.setAdapter(adapter);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        emptyView.setTitle("暂无消息");
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void makeData() {
        UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(0); //清空小红点
        UserAuthPrefrences.getInstance().saveUnReadNews(0);
        if(checkLogin()){
            return;
        }
        if (getIntent().getBooleanExtra("has_unread_msg", true)){ //展示未读
            StatServiceUtil.trackEvent("message_list", "function", "first_page");
            recyclerView.addOnScrollListener(scrollListener);
            fetchUnreadMessages(true);
        }else{
            loadHistoryMessages();
        }
    }

    public void loadHistoryMessages() {
        adapter.setFooterViewEnabled(true);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        fetchHistoryMessages(messages.size(), HISTORY_PAGE_SIZE);
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(this).inflate(2131494101, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = (TextView) view.findViewById(2131300279);
        textView.setText("您当前暂无消息通知");
        return textView;
    }

    private void fetchHistoryMessages(int offset, int pageSize){
        loadMode = TYPE_HISTORY;
        showProgressDialog();
        api.fetch(new UserInfoApi.BusinessCircleHistoryMsgListRequest(offset, pageSize), new APICallback<UserInfoApi.BusinessCircleHistoryMsgListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleHistoryMsgListResponse response) {
                dismissProgressDialog();
                if(response.result != null && response.result.size() > 0){
                    if(offset == 0 && loadingMore){
                        recyclerView.smoothScrollBy(0, getResources().getDimensionPixelOffset(R.dimen.px_110));
                    }
                    messages.addAll(response.result);
                }
                if(messages.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                adapter.updateDataWithMore(messages, response.total, false);
                if(messages.size() >= response.total){
                    adapter.setFooterViewEnabled(false);
                    recyclerView.clearOnScrollListeners();
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] header) {
                super.failedResponse(statusCode, content, header);
                dismissProgressDialog();
                if(offset == 0){
                    finish(); //请求首页historyList 失败时就退出该页面，
                }
            }
        });
    }

    private void fetchUnreadMessages(boolean firstPage){
        loadMode = TYPE_UNREAD;
        showProgressDialog();
        api.fetch(new UserInfoApi.BusinessCircleUnreadMsgListRequest(0, PAGE_SIZE), new APICallback<UserInfoApi.BusinessCircleUnreadMsgListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleUnreadMsgListResponse response) {
                dismissProgressDialog();
                if(response.result != null && response.result.size() > 0){
                    if(firstPage){
                        unreadTotal = response.total;
                    }
                    if(response.result.size() >= response.total){
                        recyclerView.clearOnScrollListeners();
                    }
                    messages.addAll(response.result);
                    if(messages.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.updateDataWithMore(messages, unreadTotal, true);
                }else{ //无未读消息时，则加载历史消息
                    if(firstPage){
                        loadHistoryMessages();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] header) {
                super.failedResponse(statusCode, content, header);
                dismissProgressDialog();
                if(firstPage){
                    ToastUtil.showInCenter("请求错误");
                    finish(); //请求首页unreadList 失败时就退出该页面，
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusinessCircleCommentMsgListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.unregisterReceiver();
        }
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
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
}
