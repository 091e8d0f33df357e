/*
 * Shows the seller's supply capacity list, lets the user add another entry through the edit
 * screen, and submits the whole list. The list comes from the launching intent; if that is null or
 * empty, it comes from a fetch whose callback fills it. Either way the list is also stored in the
 * QualityMatchManager singleton, which submit and onActivityResult read and onDestroy clears.
 * onCreate, makeData and onClick each build an AspectJ join point and closure and hand them to
 * EventHandler advice. The real bodies live in the static advice methods that the closures call
 * back.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.adapter.SellerSupplyCapacityListAdapter;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.SupplyCapacityEntity;
import com.cyrotec.app.plugin.common.adapter.FullyLinearLayoutManager;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@PageName("品质撮合-卖家供应能力列表页|品质撮合-卖家供应能力列表页")
@PageID("page_supply_capacity_display")
public class SellerSupplyCapacityDisplayActivity extends QualityMatchActivity implements View.OnClickListener{

    /** 编辑供应能力请求 */
    public static final int REQUEST_EDIT_CAPACITY = 1009;
    /**
     * Extra read from the edit screen's result: the number of the item it edited, which is
     * compared with the list size to detect the newest entry.
     */
    public static final String EXTRA_EDITING_ITEM_NO = "editing_item_no";

    /**
     * Once the list has 30 or more entries, showCapacityList hides the add-another row, so no more
     * can be added from this screen.
     */
    private static final int PAGE_SIZE_LIMIT = 30;

    /**
     * Built once in the static initializer and reused for every call of onCreate, makeData and
     * onClick.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart makeDataStaticPart;
    private static JoinPoint.StaticPart onClickStaticPart;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SellerSupplyCapacityListAdapter adapter;
    ArrayList<SupplyCapacityEntity> capacityList;

    private RelativeLayout addAnotherLayout;
    private Button submitButton;
    private TextView bottomTextView;
    ScrollView scrollView; // 为实现滚动到新编辑的供应能力
    /**
     * Set when add-another starts the edit screen and cleared on any result for that request, so
     * only a result that follows an add can trigger the scroll.
     */
    private boolean pendingScrollToNew;

    static {
        initJoinPointStaticParts();
    }

    // 初始化切面连接点
    private static void initJoinPointStaticParts() {
        // Each signature gives the method name, declaring class, parameter types and names, and
        // return type of the method whose execution the join point stands for.
        Factory factory = new Factory("SellerSupplyCapacityDisplayActivity.java",
                SellerSupplyCapacityDisplayActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.quality_match.activity.SellerSupplyCapacityDisplayActivity", "android.os.Bundle",
                "bundle", "", "void"), 54);
        makeDataStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "makeData",
                "com.cyrotec.app.mass.quality_match.activity.SellerSupplyCapacityDisplayActivity", "", "", "", "void"),
                87);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.quality_match.activity.SellerSupplyCapacityDisplayActivity", "android.view.View",
                "v", "", "void"), 122);
    }

    /**
     * Real onCreate body, run when the page advice proceeds. The superclass onCreate runs first
     * through superOnCreate, because static code cannot call super. The list is then read from the
     * extra that getIntent2Me writes and may be null.
     */
    static final void onCreateAdvice(SellerSupplyCapacityDisplayActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);

        activity.capacityList = activity.getIntent().getParcelableArrayListExtra("supplyCapacityList");

        activity.setContentView(R.layout.activity_seller_supply_capacity_display);
        // Logs the manager's raw JSON as the event source.
        StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_display", "source", QualityMatchManager.getInstance().getRawJson());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Packs this, the bundle and the join point in the order AjcClosure1 unpacks them; the
        // body is reached only through onPageEvent's handling of the closure.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, point};
        handler.onPageEvent(((AroundClosure) new SellerSupplyCapacityDisplayActivity$AjcClosure1(state))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("供应能力");

        // Cast to the custom scroll view but stored as a plain ScrollView, which is all the
        // delayed scroll needs.
        scrollView = (NoScroll2GetChildChangeScrollView) findViewById(R.id.sv_seller_capacity_display);

        recyclerView = (RecyclerView) findViewById(R.id.rv_seller_capacity_list);
        recyclerView.setHasFixedSize(true);

        //设置LayoutManager
        layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置ItemAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置分割线样式
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //设置Adapter
        adapter = new SellerSupplyCapacityListAdapter(this, layoutManager);
        adapter.setFooterViewEnabled(true);
        recyclerView.setAdapter(adapter);

        addAnotherLayout = (RelativeLayout) findViewById(R.id.rl_supply_capacity_add_another);
        addAnotherLayout.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_supply_capacity_submit);
        submitButton.setOnClickListener(this);
        bottomTextView = (TextView) findViewById(R.id.tv_bottom_seller_capacity_display);
    }

    /**
     * Real makeData body. A non-empty intent list is shown at once and copied into the manager. A
     * null or empty one shows the progress dialog and fetches from the server, and the callback
     * then either shows the result or switches to the edit screen.
     */
    static final void makeDataAdvice(SellerSupplyCapacityDisplayActivity activity, JoinPoint point) {
        activity.superMakeData();
        if (activity.capacityList != null && activity.capacityList.size() != 0) {
            activity.showCapacityList(activity.capacityList);
            QualityMatchManager.getInstance().setSupplyCapacities(activity.capacityList);
        } else { // 没有列表信息，走接口
            activity.showProgressDialog();
            API.fetch(new QualityMatchApi.GetSellerSupplyCapacityRequest(),
                    new SellerSupplyCapacityDisplayActivity$1(activity));
        }
    }

    @Override
    protected void makeData() {
        JoinPoint point = Factory.makeJP(makeDataStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        handler.onPageEvent(((AroundClosure) new SellerSupplyCapacityDisplayActivity$AjcClosure3(state))
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Refreshes the adapter and makes submit and the bottom text visible. The list must be
     * non-null, since its size is read. Example: with 29 items the add row stays visible, and with
     * 30 it is GONE.
     */
    final void showCapacityList(ArrayList<SupplyCapacityEntity> capacityList) {
        adapter.updateData(capacityList);
        submitButton.setVisibility(View.VISIBLE);
        bottomTextView.setVisibility(View.VISIBLE);
        addAnotherLayout.setVisibility(capacityList.size() >= PAGE_SIZE_LIMIT ? View.GONE : View.VISIBLE);
    }

    /** ============================ 点击回调 ============================ */

    static final void onInteractionAdvice(SellerSupplyCapacityDisplayActivity activity, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.rl_supply_capacity_add_another: // 再加一个
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_display", "function", "add_new");
                activity.startActivityForResult(SellerSupplyCapacityEditActivity.getIntent2Me(activity.capacityList.size()+1+"", null), REQUEST_EDIT_CAPACITY); // 新一项的序号
                activity.pendingScrollToNew = true;
                break;
            case R.id.btn_supply_capacity_submit: // 提交
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_display", "function", "submit");
                activity.showProgressDialog();
                API.fetch(new QualityMatchApi.SetSellerSupplyCapacityRequest(QualityMatchManager.getInstance().getSupplyCapacities()),
                        new SellerSupplyCapacityDisplayActivity$2(activity));
                break;
            default:
                break;
        }
    }

    /**
     * Middle layer: it wraps the click again for onInteractionEvent, so a click passes through
     * logClick and then this advice before onInteractionAdvice runs.
     */
    static final void handleViewClick(SellerSupplyCapacityDisplayActivity activity, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {activity, v, point};
        handler.onInteractionEvent(((AroundClosure) new SellerSupplyCapacityDisplayActivity$AjcClosure5(state))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        // Any Throwable from the advice chain is rethrown unchanged, even a checked one, which
        // onClick could not otherwise let escape.
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = {this, v, point};
            handler.logClick(((AroundClosure) new SellerSupplyCapacityDisplayActivity$AjcClosure7(state))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CAPACITY:
                    // Reloaded from the manager rather than the result intent, so the field and
                    // the list submitted later stay the same object.
                    capacityList = QualityMatchManager.getInstance().getSupplyCapacities();
                    showCapacityList(capacityList);

                    if (pendingScrollToNew && data != null) {
                        int editingItemNo = data.getIntExtra(EXTRA_EDITING_ITEM_NO, 0);
                        // A number equal to the new size means the last entry, such as item 4 in a
                        // list that now holds 4. A missing extra reads 0 and never matches a
                        // non-empty list.
                        if (editingItemNo == capacityList.size()) { // 最新的一项
                            int firstCompletely = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastCompletely = layoutManager.findLastCompletelyVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            // Posted rather than run at once, so the scroll happens after the
                            // current message, which has just updated the adapter.
                            scrollView.postDelayed(new SellerSupplyCapacityDisplayActivity$3(this), 10L);
                        }
                        // Cleared after every edit result, so a later plain edit does not trigger
                        // a scroll.
                        pendingScrollToNew = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // Also clears the flag for a cancelled or failed edit, which skips the branch above.
        if (requestCode == REQUEST_EDIT_CAPACITY) {
            pendingScrollToNew = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared list so that a later visit does not start with this session's
        // capacities.
        QualityMatchManager.getInstance().clearSupplyCapacities();
    }

    /**
     * 入口
     * @param supplyCapacityList 供应能力列表
     */
    public static Intent getIntent2Me(final ArrayList<SupplyCapacityEntity> supplyCapacityList) {

        // Stored under the same key that onCreateAdvice reads back as a Parcelable array list.
        final Intent intent = newIntent(SellerSupplyCapacityDisplayActivity.class);
        intent.putExtra("supplyCapacityList", supplyCapacityList);

        return intent;
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call in onClick. The cast is erased, so any
        // Throwable, checked or not, leaves here unchanged, and the declared return is never
        // reached.
        throw (T) thrown;
    }

    /**
     * Lets the static advice bodies reach the superclass methods, since static code cannot use
     * super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superMakeData() {
        super.makeData();
    }
}
