/*
 * Paged list of users for the beginner calling task. onCreate and onLoadMore each build a join
 * point and hand a closure to EventHandler.onPageEvent. Those closures run onCreateAdvice, which
 * calls the base onCreate and sets the layout, and fetchUsersAdvice, which requests the next page.
 * The response callback appends results to users, a list the adapter shares, and advances
 * loadedCount. Each request's offset is therefore the number of users already received.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.phone_book.PhoneBookActivity;
import com.cyrotec.app.mass.phone_book.R;
import com.cyrotec.app.mass.phone_book.adapter.GuideCallPhoneUsersAdapter;
import com.cyrotec.app.mass.phone_book.api.UserGuideApi;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新手引导打电话界面
 */
@PageID(value = "page_call_phont_guide")
@PageName(value = "引导打电话|新手引导打电话界面")
public class GuideCallPhoneActivity extends PhoneBookActivity implements AutoLoadMoreListView.OnLoadMoreListener {

    AutoLoadMoreListView listView;
    /**
     * The adapter holds this same list, so appends from the callback appear after
     * notifyDataSetChanged.
     */
    final List<PhoneBookUserEntity> users = new ArrayList<>();
    GuideCallPhoneUsersAdapter adapter;
    /**
     * Offset of the next page. Only the response callback advances it.
     */
    int loadedCount = 0;
    /**
     * Requested page size. The callback compares a page against the same value, 10, to decide
     * whether more can load.
     */
    private static final int PAGE_SIZE = 10;
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onLoadMoreJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuideCallPhoneActivity.java", GuideCallPhoneActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.phone_book.activity.GuideCallPhoneActivity",
                "android.os.Bundle", "bundle", "", "void"), 38);
        onLoadMoreJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoadMore",
                "com.cyrotec.app.mass.phone_book.activity.GuideCallPhoneActivity", "", "", "", "void"), 56);
    }

    @Override
    protected void initViews() {
        // Relies on the layout set in onCreateAdvice already being in place; otherwise listView
        // would be null.
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_guide_call_phone_users);
        setTitleText("新手任务");
        // 为listview设置监听器
        listView.setOnLoadMoreListener(this);
        adapter = new GuideCallPhoneUsersAdapter(users, this);

        listView.setAdapter(adapter);
    }

    // onCreate 的实际逻辑，经切面回调 GuideCallPhoneActivity$AjcClosure1 执行
    static final void onCreateAdvice(GuideCallPhoneActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_guide_call_phone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, point};
        // The real onCreate body runs only if onPageEvent proceeds with this closure.
        handler.onPageEvent(new GuideCallPhoneActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    public static Intent getIntent2me(Context context) {
        return newIntent(GuideCallPhoneActivity.class);
    }

    @Override
    public void onLoadMore() {
        JoinPoint point = Factory.makeJP(onLoadMoreJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        // The fetch runs only if onPageEvent proceeds with this closure.
        handler.onPageEvent(new GuideCallPhoneActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    // onLoadMore 的实际逻辑：从已加载数量处分页拉取用户列表
    static final void fetchUsersAdvice(GuideCallPhoneActivity activity, JoinPoint point) {
        // For example, after two full pages loadedCount is 20, so this asks for 10 users starting
        // at 20.
        API.fetch(new UserGuideApi.GuideCallphoneListRequest(activity.loadedCount, PAGE_SIZE), new GuideCallPhoneActivity$1(activity));
    }

    /**
     * Lets the static advice reach the superclass onCreate, which a static method can't call
     * directly.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
