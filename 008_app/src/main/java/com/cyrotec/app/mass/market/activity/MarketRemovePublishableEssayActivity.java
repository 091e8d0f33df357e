/*
 * Shows the presenter's publishable items in a list and updates that list through the presenter's
 * IView callbacks. onCreate and onRefresh wrap their bodies, createContent and refreshEssayList,
 * in closures passed to EventHandler.onPageEvent, so each body runs only when that handler
 * proceeds. createContent creates the presenter and asks it to load, and each refresh redraws the
 * list from getEssayList. Remove requests arrive as String ids on the REMOVE_EVENT_TAG bus event
 * and go to the presenter.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.presenter.MarketPublishableEssayPresenter;
import com.cyrotec.app.mass.market.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID("page_market_remove_publishable_essay")
@PageName("删除可发布行情品种")
public class MarketRemovePublishableEssayActivity extends YmtPluginActivity implements MarketPublishableEssayPresenter.IView {

    public final static int REQUEST_CODE_REMOVE = 1234;
    public final static String REMOVE_EVENT_TAG = "event_remove_publishable";

    /**
     * Both static parts are declared before the static block, so their = null initializers run
     * before initStaticParts assigns them. If they were moved below the block, they would reset
     * both parts to null.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onRefreshStaticPart = null;

    private RecyclerView recyclerView;
    private View historyButton;
    private TextView topTipView;
    private YmtCommonRecyclerAdapter adapter;
    private MarketPublishableEssayPresenter presenter;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MarketRemovePublishableEssayActivity.java", MarketRemovePublishableEssayActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.market.activity.MarketRemovePublishableEssayActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 35);
        onRefreshStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "com.cyrotec.app.mass.market.activity.MarketRemovePublishableEssayActivity", "", "", "", "void"), 71);
    }

    public static Intent getIntent2me() {
        return newIntent(MarketRemovePublishableEssayActivity.class);
    }

    /**
     * Runs as the body of onCreate once the page event handler proceeds. The presenter is created
     * only here, after the content view is set, so it is null until this runs.
     * loadPublishableEssays starts loading right away.
     */
    static final void createContent(MarketRemovePublishableEssayActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_makret_publishable_essay);
        activity.presenter = new MarketPublishableEssayPresenter(activity);
        activity.presenter.loadPublishableEssays();
    }

    // The page creation runs through the page event tracker.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        EventHandler.aspectOf().onPageEvent(new MarketRemovePublishableEssayActivity$PerformOnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Looks up the list, history button and tip views that onEdit and refreshEssayList use. The
     * tip starts hidden, and only a refresh that finds an empty list shows it.
     */
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_market_essay_list);
        historyButton = findViewById(R.id.bt_market_publishable_essay_history);
        topTipView = (TextView) findViewById(R.id.tv_market_publishable_essay_top);
        topTipView.setVisibility(View.GONE);
        historyButton.setOnClickListener(MarketRemovePublishableEssayActivity$$Lambda$1.create(this));
        topTipView.setText("您还没有报价产品");
        setTitleText("删除报价产品");
    }

    /**
     * Asks the presenter to show its remove confirm popup and hides the history button.
     */
    @Override
    public void onEdit() {
        presenter.showRemoveConfirmPopup();
        historyButton.setVisibility(View.GONE);
    }

    @Override
    public void onSelectProduct() {

    }

    /**
     * Starts MarketEssayListActivity for a result with request code 0. It is reached from the
     * history button through handleClick.
     */
    final void openEssayList() {
        startActivityForResult(MarketEssayListActivity.getIntent2me(), 0);
    }

    /**
     * This is the body of onRefresh. The adapter and layout manager are built on the first refresh
     * only, so the spacing decoration is added once. Every refresh pushes the presenter's current
     * list into that adapter and also calls onEdit.
     */
    static final void refreshEssayList(MarketRemovePublishableEssayActivity activity, JoinPoint joinPoint) {
        activity.onEdit();

        if (activity.adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            activity.adapter = new YmtCommonRecyclerAdapter(activity.getActivity(), layoutManager);
            activity.recyclerView.addItemDecoration(new SpaceItemDecoration(activity.getResources().getDimensionPixelSize(R.dimen.px_16)));
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setAdapter(activity.adapter);
        }
        // The tip follows the list size. An empty list makes it visible, and a list of 3 items
        // hides it again.
        activity.adapter.updateData(activity.presenter.getEssayList());
        if (activity.presenter.getEssayList().size() == 0) {
            activity.topTipView.setVisibility(View.VISIBLE);
        } else {
            activity.topTipView.setVisibility(View.GONE);
        }
    }

    // The refresh runs through the page event tracker.
    @Override
    public void onRefresh() {
        JoinPoint joinPoint = Factory.makeJP(onRefreshStaticPart, this, this);
        EventHandler.aspectOf().onPageEvent(new MarketRemovePublishableEssayActivity$RefreshEssayListClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Acts only on a RESULT_OK reply whose request code equals REQUEST_CODE_REMOVE (1234). The
     * Product is read as a Serializable extra keyed by its simple class name, "Product", and is
     * passed to presenter.addPublishableEssay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_REMOVE) {
                Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
                presenter.addPublishableEssay(product);
            }
        }
    }

    /**
     * Receives, through the event binder, each String posted on the bus under REMOVE_EVENT_TAG. It
     * records a stat event for the remove, then asks the presenter to remove the item with that
     * id.
     */
    @Receive(tag = REMOVE_EVENT_TAG)
    public void onRemovePublishableEssay(String essayId) {
        StatServiceUtil.trackEventSingleParam("market_publishable_essay", "function", "remove");
        presenter.removePublishableEssay(essayId);
    }

    /**
     * The presenter is detached and cleared only when it was set. It stays null if createContent
     * never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * This method exists because createContent is static and cannot call super.onCreate itself. It
     * reaches the superclass version on createContent's behalf.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
