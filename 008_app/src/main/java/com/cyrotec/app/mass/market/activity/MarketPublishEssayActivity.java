/*
 * Screen for writing and publishing a short market essay, driven by MarketPublishEssayPresenter
 * through its IView callbacks. onCreate and onRefresh hand their real work to static advice
 * methods via closures given to the EventHandler aspect, so page events are reported around them.
 * User actions arrive as tagged string bus events (check, submit, re-edit) and are forwarded to
 * the presenter; the presenter's items are shown in a RecyclerView whose adapter is created on the
 * first refresh.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.presenter.MarketPublishEssayPresenter;
import com.cyrotec.app.mass.market.utils.CastUtil;
import com.cyrotec.app.mass.market.view.ScrollSpeedLinearLayoutManger;
import com.cyrotec.app.mass.market.viewEntity.EssayTextItem;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID("page_market_publish_essay")
@PageName("行情发布短评")
public class MarketPublishEssayActivity extends YmtPluginActivity implements MarketPublishEssayPresenter.IView {

    /**
     * These tag values are also hard-coded in the event binder and must stay equal to it.
     */
    public static final String EVENT_SUBMIT = "event_submit";
    public static final String EVENT_CHECK_ESSAY = "event_check_essay";
    public static final String EVENT_REEDIT = "event_reedit";

    /**
     * Declared before the static block so these null initializers run first and initStaticParts
     * then overwrites them; moving the block above would leave both null.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onRefreshStaticPart = null;

    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;

    private View hintView;

    private MarketPublishEssayPresenter presenter;

    static {
        initStaticParts();
    }

    // Join point descriptors used to report onCreate/onRefresh to the EventHandler aspect
    private static void initStaticParts() {
        Factory factory = new Factory("MarketPublishEssayActivity.java", MarketPublishEssayActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.market.activity.MarketPublishEssayActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 39);
        onRefreshStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRefresh",
                "com.cyrotec.app.mass.market.activity.MarketPublishEssayActivity", "", "", "", "void"), 57);
    }

    /**
     * Runs the body of onCreate once the page-event aspect proceeds; it is static so the closure
     * can call it, which is why the superclass call goes through superOnCreate.
     */
    static final void onCreateAdvice(MarketPublishEssayActivity activity, Bundle savedInstantState, JoinPoint point) {
        activity.superOnCreate(savedInstantState);
        activity.setContentView(R.layout.activity_market_publish_essay);
        // The presenter is created before the login check so onActivityResult and the bus handlers
        // can use it afterwards.
        activity.presenter = new MarketPublishEssayPresenter(activity);
        // The structured config is loaded only when checkLogin returns false; otherwise loading
        // waits for the result handled in onActivityResult.
        if (!activity.checkLogin()) {
            activity.presenter.loadStructuredConfig();
        }

    }

    @Override
    public void onCreate(Bundle savedInstantState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstantState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstantState, point};
        // The bundle travels in the state array so the advice receives the same
        // savedInstanceState.
        handler.onPageEvent(new MarketPublishEssayActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_market_publish_essay_items);
        hintView = findViewById(R.id.tv_market_publish_essay_hint);
        setTitleText(getIntent().getStringExtra("title"));
    }

    /**
     * Body of onRefresh, run through the page-event aspect; it sets up the list on first use and
     * then redraws it from the presenter's current items.
     */
    static final void onRefreshAdvice(MarketPublishEssayActivity activity, JoinPoint point) {
        // The adapter is created lazily, so showItem does nothing before the first refresh.
        if (activity.adapter == null) {
            ScrollSpeedLinearLayoutManger llm = new ScrollSpeedLinearLayoutManger(activity.getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            llm.setFastScrollSpeed();
            activity.adapter = new YmtCommonRecyclerAdapter(activity.getActivity(), llm);
            activity.recyclerView.setLayoutManager(llm);
            activity.recyclerView.setAdapter(activity.adapter);
        }

        List entities = activity.presenter.getItems();
        // The hint shows only for short lists holding a text item, e.g. 2 items including an item
        // equal to a fresh EssayTextItem gives VISIBLE, while 3 items gives GONE whatever they
        // contain.
        if (entities.size() < 3 && entities.contains(new EssayTextItem())) {
            activity.hintView.setVisibility(View.VISIBLE);
        } else {
            activity.hintView.setVisibility(View.GONE);
        }
        activity.adapter.updateData(entities);
    }

    @Override
    public void onRefresh() {
        JoinPoint point = Factory.makeJP(onRefreshStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        handler.onPageEvent(new MarketPublishEssayActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    @Receive(tag = EVENT_CHECK_ESSAY)
    public void onCheckEssay(String o) {
        // The keyboard is hidden before the presenter requests the essay text.
        hideImm();
        presenter.requestEssayText();
    }

    @Receive(tag = EVENT_SUBMIT)
    public void onSubmit(String o) {
        StatServiceUtil.trackEventSingleParam("market_publish_essay", "function", "submit");
        presenter.publish();
    }

    @Receive(tag = EVENT_REEDIT)
    public void onReEdit(String o) {
        StatServiceUtil.trackEventSingleParam("market_publish_essay", "function", "re_edit");
        presenter.revertItems();
    }

    @Override
    public int typeId() {
        return CastUtil.parseInt(getIntent().getStringExtra("type_id"));
    }

    @Override
    public int titleId() {
        return CastUtil.parseInt(getIntent().getStringExtra("title_id"));
    }

    @Override
    public void showItem(int position) {
        // Skipped until onRefresh has created the adapter, so no scroll is requested on an empty
        // list.
        if (adapter != null) recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onBackPressed() {
        StatServiceUtil.trackEventSingleParam("market_publish_essay", "function", "back_pressed");
        // The leave dialog appears only when revertIfShrunk returns true; its confirm button uses
        // the listener that finishes the activity, and the cancel button has no listener.
        if (presenter.revertIfShrunk()) {
            PopupViewManager.getInstance().showPopup_3(getActivity(), "确认离开页面吗？", "编辑的内容不会被保存。",
                    "继续编辑", null,
                    "离开页面", MarketPublishEssayActivity$$Lambda$1.createListener(this), true);
            hideImm();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1215) {
            // A cancelled result, or one without a true key_has_verified extra, closes the screen;
            // success runs the same config load onCreate does.
            if (resultCode != RESULT_OK || !data.getBooleanExtra("key_has_verified", false)) {
                finish();
            } else {
                presenter.loadStructuredConfig();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter may never have been created, and cleared so later bus
        // events cannot reach a detached presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public static Intent getIntent2me() {
        return newIntent(MarketPublishEssayActivity.class);
    }

    /**
     * Lets the static onCreate advice reach the superclass onCreate, which it cannot call
     * directly.
     */
    private void superOnCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
    }
}
