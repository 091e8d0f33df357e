/*
 * Shows the essays a user can publish, serving as the IView of MarketPublishableEssayPresenter.
 * onCreate, onStart and onRefresh each wrap their real body in an AspectJ closure passed to
 * EventHandler.onPageEvent. Those bodies are the static handleOnCreate, handleOnStart and
 * handleOnRefresh, and they run only through the closures. The presenter is made in handleOnCreate
 * and asked to load on start once the phone number is verified. handleOnRefresh then reads its
 * list back into the RecyclerView. Bus events, the product picker result and both buttons all feed
 * back into that presenter.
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
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.presenter.MarketPublishableEssayPresenter;
import com.cyrotec.app.mass.market.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.FullyLinearLayoutManager;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 行情可发布列表
 */


@PageID("page_market_publishable_essay")
@PageName("行情可发布列表")
public class MarketPublishableEssayActivity extends YmtPluginActivity implements MarketPublishableEssayPresenter.IView {

    /**
     * Request code for the category picker opened in onSelectProduct. onActivityResult only reads
     * a result carrying this code.
     */
    public static final int REQUEST_CODE_SELECT_PRODUCT = 1234;
    public static final String EVENT_REMOVE_PUBLISHABLE = "event_remove_publishable";
    public static final String EVENT_ADD_PUBLISHABLE = "event_add_publishable";
    /**
     * These static parts are set once by initJoinPoints when the class loads and reused by every
     * makeJP call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onStartJoinPoint = null;
    private static JoinPoint.StaticPart onRefreshJoinPoint = null;
    /**
     * Created in handleOnCreate and cleared in onDestroy after detachView, so it is non-null only
     * between those two calls.
     */
    private MarketPublishableEssayPresenter presenter;

    private RecyclerView essayList;
    /**
     * Stays null until the first refresh builds it. A non-null adapter tells later refreshes the
     * list is already set up.
     */
    private YmtCommonRecyclerAdapter adapter;
    private View historyButton;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MarketPublishableEssayActivity.java", MarketPublishableEssayActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.market.activity.MarketPublishableEssayActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 37);
        onStartJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onStart",
                "com.cyrotec.app.mass.market.activity.MarketPublishableEssayActivity", "", "", "", "void"), 58);
        onRefreshJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRefresh",
                "com.cyrotec.app.mass.market.activity.MarketPublishableEssayActivity", "", "", "", "void"), 88);
    }

    /**
     * Being static, this body reaches the superclass onCreate through superOnCreate. The layout is
     * set before the presenter is built and login is checked.
     */
    static final void handleOnCreate(MarketPublishableEssayActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_makret_publishable_essay);
        activity.presenter = new MarketPublishableEssayPresenter(activity);
        activity.checkLogin();
    }

    // The page body runs through the EventHandler page-event advice.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        // The order this, savedInstanceState, point must match the casts in
        // MarketPublishableEssayActivity$AjcClosure1.run.
        Object[] state = {this, savedInstanceState, point};
        handler.onPageEvent(new MarketPublishableEssayActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * onEdit reads historyButton, so these views must be found before the presenter calls onEdit.
     */
    protected void initViews() {
        essayList = (RecyclerView) findViewById(R.id.rv_market_essay_list);
        historyButton = findViewById(R.id.bt_market_publishable_essay_history);
        historyButton.setOnClickListener(MarketPublishableEssayActivity$$Lambda$1.create(this));
        setTitleText("我的行情短评");
        getRightBtn().setText("编辑");
        getRightBtn().setOnClickListener(MarketPublishableEssayActivity$$Lambda$2.create(this));
    }

    /**
     * A load is requested only when PhoneNumberManager reports a verified number; otherwise this
     * start triggers no load.
     */
    static final void handleOnStart(MarketPublishableEssayActivity activity, JoinPoint point) {
        activity.superOnStart();
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            activity.presenter.loadPublishableEssays();
        }
    }

    @Override
    protected void onStart() {
        JoinPoint point = Factory.makeJP(onStartJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // The order this, point must match the casts in
        // MarketPublishableEssayActivity$AjcClosure3.run.
        Object[] state = {this, point};
        handler.onPageEvent(new MarketPublishableEssayActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onEdit() {
        presenter.showRemoveConfirmPopup();
        if (historyButton.getVisibility() == View.INVISIBLE) {
            historyButton.setVisibility(View.VISIBLE);
            getRightBtn().setText("编辑");
        } else {
            historyButton.setVisibility(View.INVISIBLE);
            getRightBtn().setText("取消");
        }
    }

    @Override
    public void onSelectProduct() {
        // Records an add event, then opens the category picker, whose result returns to
        // onActivityResult under REQUEST_CODE_SELECT_PRODUCT.
        StatServiceUtil.trackEventSingleParam("market_publishable_essay", "function", "add");
        PluginWorkHelper.go2CommonCategorySelectForResult("source_market_essay", REQUEST_CODE_SELECT_PRODUCT);
    }

    /**
     * Package-private so the history button's listener class can call it.
     */
    final void openEssayList() {
        startActivity(MarketEssayListActivity.getIntent2me());
    }

    /**
     * The first call builds the layout manager, spacing decoration and adapter. Later calls skip
     * that, so the decoration is not added twice. essayList must already be found. Each call then
     * replaces the adapter data with presenter.getEssayList().
     */
    static final void handleOnRefresh(MarketPublishableEssayActivity activity, JoinPoint point) {
        if (activity.adapter == null) {
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(activity.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setMinHeight(activity.getResources().getDimensionPixelSize(R.dimen.px_500));
            activity.adapter = new YmtCommonRecyclerAdapter(activity.getActivity(), layoutManager);
            activity.essayList.addItemDecoration(new SpaceItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.px_16)));
            activity.essayList.setLayoutManager(layoutManager);
            activity.essayList.setAdapter(activity.adapter);
        }
        activity.adapter.updateData(activity.presenter.getEssayList());
        // Hides the right button when the list is empty, so no edit can start on nothing. Zero
        // items gives GONE; one or more gives VISIBLE.
        activity.getRightBtn().setVisibility(activity.adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        JoinPoint point = Factory.makeJP(onRefreshJoinPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        // The order this, point must match the casts in
        // MarketPublishableEssayActivity$AjcClosure5.run.
        Object[] state = {this, point};
        handler.onPageEvent(new MarketPublishableEssayActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker request is read. The Product is taken from the
        // extra keyed by its simple class name and passed straight to the presenter.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_PRODUCT) {
            Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
            presenter.addPublishableEssay(product);
        }
    }

    @Receive(tag = EVENT_REMOVE_PUBLISHABLE)
    public void onRemovePublishableEssay(String stub) {
        // The bus payload is handed unchanged to the presenter as the item to remove.
        presenter.removePublishableEssay(stub);
    }

    @Receive(tag = EVENT_ADD_PUBLISHABLE)
    public void onAddPublishableEssay(String stub) {
        // The payload is not used; an add event only makes the presenter recheck the limit.
        presenter.checkPublishableLimit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check covers a destroy where the presenter was never created or was already
        // cleared. Nulling it drops the activity's last reference to the presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    public static Intent getIntent2me() {
        return newIntent(MarketPublishableEssayActivity.class);
    }

    /**
     * Lets the static lifecycle bodies reach the superclass methods, since super cannot be called
     * from a static method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnStart() {
        super.onStart();
    }
}
