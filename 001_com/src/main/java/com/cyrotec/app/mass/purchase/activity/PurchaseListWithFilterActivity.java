/*
 * Shows a purchase listing screen with a filter bar above a list fragment. onCreate reads
 * category, product, product name and location from the launching Intent and passes them to the
 * fragment as its first filter. When the filter bar reports a selection, onFilterSelected compares
 * it with the filter held in the fields categoryId, productId, breedId and locationId, returns
 * early if nothing changed, and otherwise stores the new values and reloads the fragment. A
 * floating publish button opens a publish popup, and updateBidHint shows or hides a hint banner.
 * The lifecycle and input overrides wrap their super calls in instrumentation hooks.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.mass.purchase.fragment.PurchaseListFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.ui.button.FloatButton;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PublishSelectPop;
import com.cyrotec.app.plugin.common.view.SupplyFilterView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 采购大厅
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "采购-采购大厅页", pageSubtitle = "")
@Router(path = "purchase_hall")
public class PurchaseListWithFilterActivity extends PurchaseActivity implements View.OnClickListener, SupplyFilterView.FilterListener {
    /**
     * Created in onCreate and given a new filter on every change, so onFilterSelected may only run
     * after onCreate.
     */
    private PurchaseListFragment fragment;
    private int requestCode = 0x459;
    /**
     * The current filter. A field is null when the Intent lacked that extra, and breedId stays
     * null until the first filter selection because onCreate never sets it.
     */
    @Nullable
    private String categoryId, productId, breedId, locationId;
    private String productName;
    private LinearLayout hintLayout;
    private FloatButton publishButton;
    private boolean initialized;
    /**
     * Intent extra keys, written by getIntent2Me and read back in onCreate, so both sides must use
     * the same constants.
     */
    public static String CATEGORY_ID_KEY = "category_id";
    public static String PRODUCT_ID_KEY = "product_id";
    public static final String PRODUCT_NAME_KEY = "product_name";
    public static String LOCATION_ID_KEY = "location_id";
    SupplyFilterView filterView;
    /**
     * The hint text currently shown, kept so identical text is not bound twice. It is "" while the
     * banner is hidden.
     */
    @Nullable
    private String hintText;


    /**
     * Passes "" for all four values, so the fields start as "" rather than null, and each later
     * parses to 0.
     */
    public static Intent getIntent2Me(Context context) {
        return getIntent2Me(context, "","","","");
    }

    /**
     * Builds the launch Intent for this screen with the four filter values that onCreate reads
     * back.
     */
    public static Intent getIntent2Me(Context context, String categoryId,String productId,String productName,String locationId) {
        Intent intent = YmtPluginActivity.newIntent(PurchaseListWithFilterActivity.class);
        intent.putExtra(CATEGORY_ID_KEY, categoryId);
        intent.putExtra(PRODUCT_ID_KEY, productId);
        intent.putExtra(PRODUCT_NAME_KEY, productName);
        intent.putExtra(LOCATION_ID_KEY, locationId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find the filter view,
        // hint layout and button.
        setContentView(R.layout.activity_purchase_list);
        setTitleText(getString(R.string.purchase_tab_divider));

        filterView = (SupplyFilterView) findViewById(R.id.purchase_filter_view);
        filterView.setOnFilterSelected(this);
        filterView.setFilterVisible(true, false, true);
        filterView.setOrderbyEnable(false);
        filterView.resetView();

        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);

        /**
         * 根据带进来的参数,自动选中
         */
        categoryId = getIntent().getStringExtra(CATEGORY_ID_KEY);
        productId = getIntent().getStringExtra(PRODUCT_ID_KEY);
        productName = getIntent().getStringExtra(PRODUCT_NAME_KEY);
        locationId = getIntent().getStringExtra(LOCATION_ID_KEY);

        fragment = new PurchaseListFragment();
        // Sets the first filter from the Intent values. breedId is still null at this point.
        fragment.setFilter(1, categoryId, productId, breedId, locationId, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.purchase_list_content, fragment).commit();
        initialized = true;

        StatServiceUtil.trackEventFullCompat("purchase_hall", "action", "open", "", "");

        publishButton = (FloatButton) findViewById(R.id.btn_float_publish);
        publishButton.setBgColor("#00ac8b");
        publishButton.setText("发布");
        publishButton.setVisibility(View.VISIBLE);
        try {
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    StatServiceUtil.trackEventWithValidation("publish_supply_guide", "function", "publish_in_hall");
                    PublishSelectPop popWindow = new PublishSelectPop();
                    // The popup is preset only when both category id and product name are non-null
                    // and non-empty. For example, category "12" with a product name presets
                    // category 12; otherwise the popup opens with no category.
                    if (categoryId != null && productName != null && !TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(productName)) {
                        popWindow.setCategory_id(Integer.parseInt(categoryId), productName);
                    }
                    popWindow.show(publishButton);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseListWithFilterActivity");
            ToastUtil.show("参数错误，当前无法发布");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only delegates to super; the screen handles no results of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新气泡
     */
    public void updateBidHint(UserBidHintEntity userBidHintEntity) {
        // A null entity or empty text resets hintText to "" and hides the banner. If the same text
        // arrives later, it no longer equals "", so it is bound again.
        if (userBidHintEntity == null || TextUtils.isEmpty(userBidHintEntity.hint_text)) {
            hintText = "";
            hintLayout.setVisibility(View.GONE);
        } else if (!userBidHintEntity.hint_text.equals(hintText)) {
            hintText = userBidHintEntity.hint_text;
            PurchaseListFragment.bindHintLayout(hintLayout, this, hintText, userBidHintEntity.highlight_color, userBidHintEntity.direct_url);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports each touch event to instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back closes the screen through finish() instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks return before the enter hook, so enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/activity/PurchaseListWithFilterActivity");
        switch (v.getId()) {
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void filterPurchaserList(SupplyFilterView filterView) {
        // Nothing happens when the view or its location is null. Otherwise the location is wrapped
        // in a SubLocationEntity carrying only its id, and the view's other selections are passed
        // on to onFilterSelected.
        if (filterView != null && filterView.location != null) {
            SubLocationEntity subLocationEntity = new SubLocationEntity();
            subLocationEntity.id = filterView.location.getId();
            onFilterSelected(subLocationEntity, filterView.selectedBreeds, filterView.filteredProvisionProduct, filterView.category_id, filterView.orderby);
        }
    }

    @Override
    public void onFilterSelected(SubLocationEntity location, String[] breeds, Product product, String categoryId, String orderby) {
        // A null category becomes "", so the comparison below treats null and "" alike, and the
        // parse falls back to 0.
        if (categoryId == null) {
            categoryId = "";
        }
        String ppid;
        // With no product, the current productId is kept. A product with a different id clears the
        // stored breed, so an old breed is not paired with a new product.
        if (product == null) {
            ppid = this.productId;
        } else {
            product.isThirdLevelProduct();
            ppid = product.getId() + "";
            if (this.productId != null && !this.productId.equals(ppid)) {
                this.breedId = "";
            }
        }

        String loc;
        if (location != null) {
            loc = location.id + "";
            // The id -1 is mapped to "0". For example, location id -1 gives "-1", which is stored
            // and sent as "0".
            if (loc.equals("-1")) {
                loc = "0";
            }
        } else {
            loc = this.locationId;
        }

        String breedId;
        // Only the first selected breed is used.
        if (breeds != null && breeds.length > 0) {
            //目前规定只供选中一个品种
            breedId = breeds[0];
        } else {
            breedId = this.breedId;
        }
        //没有改变
        if ((this.locationId == null || this.locationId.equals(loc))
                && (this.locationId != null || loc == null)
                && (this.productId == null || this.productId.equals(ppid))
                && (this.breedId == null || this.breedId.equals(breedId))
                && (this.breedId != null || breedId == null)
                && (TextUtils.isEmpty(this.categoryId) || this.categoryId.equals(categoryId))
                && (!TextUtils.isEmpty(this.categoryId) || TextUtils.isEmpty(categoryId))
                ) {
            // Nothing changed, so the fragment is not reloaded. Location and breed count as
            // unchanged when equal or both null, and category treats null and "" the same. The
            // product is compared only when a product id is already stored.
            return;
        }

        // Stored before parsing, because setFilter below reads this.productId.
        this.productId = ppid;

        long lLoc, lcategoryId, lProduct, lBread;

        // Each id is parsed on its own. A null, empty or non-numeric value throws
        // NumberFormatException, which is logged and replaced by 0. For example, loc "0" gives 0
        // and categoryId "" gives 0.
        try {
            lLoc = Long.parseLong(loc);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseListWithFilterActivity");
            lLoc = 0;
        }
        try {
            lcategoryId = Long.parseLong(categoryId);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseListWithFilterActivity");
            lcategoryId = 0;
        }
        try {
            lProduct = Long.parseLong(ppid);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseListWithFilterActivity");
            lProduct = 0;
        }
        try {
            lBread = Long.parseLong(breedId);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseListWithFilterActivity");
            lBread = 0;
        }

        // The filter bar's displayed options are updated only when a product was chosen.
        if (product != null) {
            filterView.setShowOption(lLoc, lcategoryId, lProduct, lBread, product);
        }

        // The new values are saved only after the change check, so the next call compares against
        // this selection.
        this.breedId = breedId;
        this.locationId = loc;
        this.categoryId = categoryId;

        // Reloads the list with the new filter, passing true where onCreate passed false.
        fragment.setFilter(1, categoryId, this.productId, breedId, loc, true);

        // Logs the applied filter in developer builds only.
        LogUtil.logDevOnly("   category_id:" + this.categoryId + "   product_id:" + this.productId + "   breed_id: " + this.breedId + "   location_id:" + this.locationId);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override calls the instrumentation begin hook, then super, then the end
        // hook.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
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
        // onStop reports to instrumentation with one call before super, with no matching end hook.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
