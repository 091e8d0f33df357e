/*
 * Hosts the supply search result page: a native search bar, filter bar and spec drawer above a
 * list fragment that SearchListManager builds. onCreate binds the bus events, reads the
 * SupplyOptionEntity from the intent and builds the views, then loads a keyword and calls
 * refreshView, which shows the list fragment. The fragment side later calls setData to hand over
 * the current and filter options and the list items; those drive the location and product filter
 * panels and the tag header. Bus events for date filters are forwarded to Flutter only while the
 * page is visible. Any jump to the search page sets jumpedOut, which changes later intent handling
 * and launch flags.
 */
package com.cyrotec.app.mass.supply.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.idlefish.flutterboost.FlutterBoost;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.apiEntity.QueryTagXY;
import com.cyrotec.app.mass.supply.apiEntity.SubscribeGuidePopupEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.apiEntity.TabEntity;
import com.cyrotec.app.mass.supply.listener.DrawerListener;
import com.cyrotec.app.mass.supply.listener.RightClickListener;
import com.cyrotec.app.mass.supply.manager.HeaderScrollImp;
import com.cyrotec.app.mass.supply.manager.OptionEntityImp;
import com.cyrotec.app.mass.supply.manager.SearchListManager;
import com.cyrotec.app.mass.supply.presenter.SearchSupplyActPresenter;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.mass.supply.view.DrawerScreeningFlutterView;
import com.cyrotec.app.mass.supply.view.SearchFilterView;
import com.cyrotec.app.mass.supply.view.SearchScrollTabView;
import com.cyrotec.app.mass.supply.viewItem.SupplyLocationNetFilterView;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplyWindowEntity;
import com.cyrotec.app.plugin.common.entity.TitlesEntity;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.ProductNetFilterView;
import com.cyrotec.app.plugin.common.view.ProductSpecView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ReflectUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.internal.framed.Header;

/**
 * 搜索后的供应列表
 * 分为两部分：
 * 1.标签
 * 2.商品列表
 */

@NBSInstrumented
@PageInfo(business = "jishi", pageName = "供应-搜索类目", pageSubtitle = "", owner = "lisi")
@PageID("page_list_flutter")
@PageName("搜索类目")
@SuppressLint("Registered")
@Router(path = "supply_search_result")
public class SearchListFlutterActivity extends SupplyActivity implements SearchSupplyActPresenter.IView, HeaderScrollImp, OptionEntityImp, MessageQueue.IdleHandler, SearchScrollTabView.OnClickCallBack {

    private DrawerLayout drawerLayout;
    private DrawerScreeningFlutterView screeningView;
    private SearchBar searchBar;
    private ViewStub screeningStub;
    private LinearLayout collectHintView;
    private SearchFilterView filterView;

    @Nullable
    private SupplyOptionEntity supplyOption;
    /**
     * The option the filter panels and the spec drawer read their arguments from; setData assigns
     * it, so it stays null until that first call.
     */
    private SupplyOptionEntity filterOption;
    private String activityName = "";

    //城市和产品过滤器
    @Nullable
    private SupplyLocationNetFilterView locationFilterView;
    @Nullable
    private PanelFilterView<Product> productFilterView;


    @Nullable
    private LocationEntity location;
    @Nullable
    private Product product;
    private UnBinder eventBinder;
    public String allStag = "";
    /**
     * Set in onStart and cleared in onStop; the date-change handlers ignore events while it is
     * false.
     */
    private boolean isVisible;

    /**
     * Default MMKV store; it remembers that the collect hint was dismissed under the key
     * "search_supply_collect_hint".
     */
    private MMKV kvStore;
    /**
     * Becomes true once the page navigates to the search page; after that resolveStagIntent is
     * skipped and activities started with options get FLAG_ACTIVITY_CLEAR_TOP.
     */
    private boolean jumpedOut = false;

    /**
     * The header entity shown in filterView; it is built on the first setData call that has items
     * and is reused afterwards.
     */
    private SupplyItemInSupplyListEntity listEntity = null;
    private HashMap<Integer, ProductSpecView> specViews = new HashMap<>();
    private HashMap<Integer, List<Specification>> specsMap = new HashMap<>();

    @Override
    public LocationEntity getLocation() {
        return location;
    }

    @Override
    public HashMap<Integer, ProductSpecView> getSpecViews() {
        return specViews;
    }

    @Override
    public HashMap<Integer, List<Specification>> getSpecifications() {
        return specsMap;
    }

    @Override
    public Product getProduct() {
        return product;
    }

    public interface getKeyWordCallBack {
        void onKeyword(String keyword);
    }

    /**
     * Search arguments from the latest setData call, passed to both filter panels when they load
     * their options.
     */
    private String searchArgs = "";
    private QueryTagXY queryTag = new QueryTagXY();

    private void fetchKeyword(getKeyWordCallBack callback) {
        // Without an option or a positive insert_supply_id there is nothing to look up, so the
        // callback gets an empty keyword straight away and no request is sent.
        if (supplyOption == null || supplyOption.insert_supply_id <= 0) {
            if (callback != null) {
                callback.onKeyword("");
            }
            return;
        }
        api.fetch(new SearchApi.SearchSupplyGetKeyWordRequest(supplyOption.insert_supply_id), new APICallback<SearchApi.SearchSupplyGetKeyWordResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SearchApi.SearchSupplyGetKeyWordResponse response) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                super.receivedResponse(request, response);
                // The keyword is only passed on when the response has data, its status is not an
                // error and its result text is non-empty; every other case gives the callback "".
                if (response != null && response.responseData != null) {
                    SearchApi.SearchSupplyGetKeyWordResponse keyWordResponse = (SearchApi.SearchSupplyGetKeyWordResponse) response.responseData;
                    if (!keyWordResponse.isStatusError() && !TextUtils.isEmpty(keyWordResponse.getResult())) {
                        if (callback != null) {
                            callback.onKeyword(keyWordResponse.getResult());
                        }
                    } else {
                        if (callback != null) {
                            callback.onKeyword("");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onKeyword("");
                    }
                }
            }

            // On a failed request the callback still gets "", so loadKeyword goes on to
            // refreshView.
            public void onRequestFailed(int errorCode, String desc, Header[] headers) {
                if (callback != null) {
                    callback.onKeyword("");
                }
            }
        });
    }

    @Override
    public void resolveStagIntent(Intent intent) {
        // Once the page has navigated away to search, incoming stag intents are not handled any
        // more.
        if (jumpedOut) return;
        super.resolveStagIntent(intent);
    }

    private void loadKeyword() {
        // A keyword already present in the intent is used as is; otherwise one is fetched first,
        // and refreshView runs only after the fetch reports back.
        if (supplyOption == null || TextUtils.isEmpty(supplyOption.keyword)) {
            fetchKeyword(new getKeyWordCallBack() {
                @Override
                public void onKeyword(String keyword) {
                    // An empty result still overwrites the keyword with "", and refreshView then
                    // skips the search bar's first word only if the keyword is null.
                    if (keyword != null && supplyOption != null) {
                        supplyOption.keyword = keyword;
                    }
                    refreshView();
                }

            });
        } else {
            refreshView();
        }
    }

    private void parseIntent(Intent intent) {
        // Replaces the current option with the one parsed from the launch intent; activity_name is
        // read right away, so the parsed entity is expected to be non-null.
        supplyOption = SupplyInfoUtil.parseEntityFromIntent(intent);
        activityName = supplyOption.activity_name;
    }

    private void initFilters(final Context context) {
        // Each panel is created once and kept; later setData calls reuse the existing views and
        // only update their arguments.
        if (null == productFilterView) {
            productFilterView = new ProductNetFilterView(context).setOnFilterListener(this::onProductFilter);
            productFilterView.setWithAni(false);
        }

        if (null == locationFilterView) {
            locationFilterView = (SupplyLocationNetFilterView) new SupplyLocationNetFilterView(context).setOnFilterListener(this::onLocationFilter);
            // A plain click on a location item goes to onLocationClick, which updates the filter
            // directly, unlike the filter callback, which defers its work through a Handler.
            locationFilterView.setClickBack(selectLocationEntity -> onLocationClick(selectLocationEntity));
        }
    }

    /**
     * 关闭drawerlayout
     */
    private void closeFilterDrawer(SupplyOptionEntity mAdvanceFilter) {
        drawerLayout.closeDrawer(Gravity.RIGHT, true);
    }

    private void applyProductFilter(final Product product) {
        // The crumbs are saved only when the panel really is a ProductNetFilterView, because only
        // that class provides getProductEntityList.
        if (getSupplyOption() != null && supplyOption != null && productFilterView != null && productFilterView instanceof ProductNetFilterView) {
            //保存面包屑路径
            getSupplyOption().product_crumbs = ((ProductNetFilterView) productFilterView).getProductEntityList();

            // SupplyInfoUtil applies the chosen product to both the current option and the option
            // returned by getSupplyOption.
            SupplyInfoUtil.updateProductFilter(supplyOption, getSupplyOption(), product);
        }
    }

    private void onProductFilter(String key, final Product product) {
        if (product == null) return;
        if (getSupplyOption() == null) return;

        // The Handler is bound to the current thread's looper, so the filter is applied on a later
        // pass of the loop rather than inside the panel's callback.
        new Handler().post(() -> applyProductFilter(product));
    }

    private void applyLocationFilter(final SubLocationEntity location) {
        if (getSupplyOption() != null && supplyOption != null && locationFilterView != null) {
            //保存面包屑路径
            getSupplyOption().location_crumbs = locationFilterView.getLocationEntityList();

            SupplyInfoUtil.updateLocationFilter(supplyOption, getSupplyOption(), location);

            if (locationFilterView != null) {
                // The panel's selected key is reset after every applied location filter.
                locationFilterView.setSelectKey("");
            }
        }
    }

    private void onLocationFilter(String key, final SubLocationEntity location) {
        if (location == null || getSupplyOption() == null) return;

        new Handler().post(() -> applyLocationFilter(location));
    }

    private void onLocationClick(SubLocationEntity mLocationEntity) {
        if (getSupplyOption() != null && supplyOption != null && locationFilterView != null) {
            //保存面包屑路径
            getSupplyOption().location_crumbs = locationFilterView.getLocationEntityList();

            SupplyInfoUtil.updateLocationFilter(supplyOption, getSupplyOption(), mLocationEntity);

            //更新产品的地点筛选
            ProductNetFilterView productNetFilterView = (ProductNetFilterView) productFilterView;
            // The product panel is refreshed with the location id of the filter option, or -1 when
            // setData has not set one, so the product list follows the new location. The cast
            // holds because initFilters only ever creates a ProductNetFilterView.
            productNetFilterView.setSearchFilterArgs(filterOption != null ? filterOption.location_id : -1, searchArgs);

            //关闭筛选条件窗口
            locationFilterView.close();
            // After the choice is applied the location panel is closed and its selection cleared.
            locationFilterView.cleanSelect();
        }
    }

    @EventInfo({"{'eventID':'publish_supply_guide','eventName':'发布引导','function':'publish_in_supply_list:供应大厅发布','position':'','source':'','relatedID':'','selectType':'','page':'类目搜索','owner':'lisi'}",
            "{'eventID':'supply_list','eventName':'供应列表','function':'history:搜索历史','position':'','source':'','relatedID':'','selectType':'','page':'类目搜索','owner':'lisi'}",
            "{'eventID':'supply_list','eventName':'供应列表','function':'search:搜索提醒','position':'','source':'','relatedID':'','selectType':'','page':'类目搜索','owner':'lisi'}"})
    @SuppressLint("WrongViewCast")
    private void initView() {
        searchBar = (SearchBar) findViewById(R.id.name_searchbar);
        searchBar.init(SearchBar.SearchBarStyle.KEYWORDS_RIGHT_GRAPHIC);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchBar.getLayoutParams();
        // The top margin keeps the search bar clear of the status bar: it uses the status bar
        // height, or the px_50 dimension when that is larger.
        layoutParams.setMargins(0, Math.max(statusBarHeight, getResources().getDimensionPixelSize(R.dimen.px_50)), 0, 0);
        searchBar.setLayoutParams(layoutParams);

        //搜索点击
        searchBar.setKeyWordCallBack(new SearchBar.KeyWordCallBack() {
            @Override
            public void OnClickBack() {
                // Each of the three search bar actions sets jumpedOut, starts another page and
                // finishes this one.
                jumpedOut = true;
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&clear_word=clear");
                finish();
            }

            @Override
            public void OnClick() {
                if (activityName == null) {
                    activityName = "";
                }

                // The text in the bar is trimmed before it is handed to the search jump.
                String keyword = searchBar.getText().trim();

                jumpedOut = true;
                SupplyInfoUtil.jumpToSearch(supplyOption, activityName, keyword);
                finish();
            }

            @Override
            public void keyWordChangeListener(List<TitlesEntity> titles, TitlesEntity titlesEntity) {
                if (activityName == null) {
                    activityName = "";
                }
                //进入搜索页
                jumpedOut = true;
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&activity_name=" + activityName);
                finish();
            }
        });
        searchBar.setRightGraphicIcon(R.drawable.search_icon);
        searchBar.setRightGraphicLayoutPara(60, 72);
        searchBar.setRightListener(new RightClickListener());

        filterView = (SearchFilterView) findViewById(R.id.search_filter);
        filterView.setOptionEntityImp(this);
        //二级筛选的stub
        screeningStub = (ViewStub) findViewById(R.id.vs_screening_fragment);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_search_supply);
        // Users cannot swipe the drawer open; only openSpecDrawer opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerListener());
        collectHintView = findViewById(R.id.ll_ticket_remind);
        kvStore = MMKV.defaultMMKV();
    }

    private long getFilterId() {
        // Example: with breed_id 12 the result is 12; with breed_id -1 and product_id 5 it is 5;
        // with no filter option it is -1.
        long filterId = -1;
        if (null != filterOption) {
            filterId = filterOption.breed_id != -1 ? filterOption.breed_id : filterOption.product_id;
        }
        return filterId;
    }

    private void initFilterArgs() {
        // The location is built only once, from filterOption; a location_id of 0 or less becomes
        // id 0 with the "all" label "全部". Later calls only refresh the panel's search arguments.
        if (null == this.location) {
            this.location = new LocationEntity();

            if (filterOption != null && filterOption.location_id > 0) {
                this.location.location_id = filterOption.location_id;
                if (filterOption.location_name != null) {
                    this.location.location_name = filterOption.location_name;
                }
            } else {
                this.location.location_id = 0;
                this.location.location_name = "全部";
            }

            if (null != locationFilterView && null != location.location_name) {
                locationFilterView.setSearchFilterArgs(getFilterId(), searchArgs);
                // The null checks inside this call cannot trigger, because location was assigned
                // just above.
                locationFilterView.initFilterView(this.location == null ? 0 : this.location.location_id, this.location == null ? "全部" : this.location.location_name);
            }
        } else {
            if (null != locationFilterView) {
                locationFilterView.setSearchFilterArgs(getFilterId(), searchArgs);
            }
        }

        // As with the location, the product is built once from filterOption: it takes the product
        // name, or "全部" when the name is empty, together with the most specific id and level that
        // SupplyInfoUtil picks.
        if (null == this.product && null != filterOption) {
            this.product = new Product();
            this.product.setName(filterOption.product_name != null && !TextUtils.isEmpty(filterOption.product_name) ? filterOption.product_name : "全部");
            this.product.setId(SupplyInfoUtil.getMostSpecificId(filterOption));
            this.product.level = SupplyInfoUtil.getSelectedLevel(filterOption);
            if (null != productFilterView && productFilterView instanceof ProductNetFilterView && null != product.name) {
                ProductNetFilterView productFilterView2 = (ProductNetFilterView) this.productFilterView;
                productFilterView2.setSearchFilterArgs(filterOption != null ? filterOption.location_id : -1, searchArgs);
                productFilterView2.initFilterView(this.product.id, this.product.name, this.product.level);
            }
        } else {
            if (null != productFilterView) {
                ProductNetFilterView productFilterView2 = (ProductNetFilterView) this.productFilterView;
                productFilterView2.setSearchFilterArgs(filterOption != null ? filterOption.location_id : -1, searchArgs);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (PhoneNumberManager.getInstance().isLogin()) {
                // A logged-in user is first asked whether a subscribe popup is available; a null
                // supplyOption throws here, and the catch below then finishes the page.
                api.fetch(new SupplyApi.SearchSubscribeGuidePopupRequest(supplyOption.keyword), new APICallback<SupplyApi.SearchSubscribeGuidePopupResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SupplyApi.SearchSubscribeGuidePopupResponse response) {
                        SubscribeGuidePopupEntity data = response.data;
                        // If the response has a titled popup, the Flutter popup page opens with
                        // the data as JSON in extra, and this activity is not finished here;
                        // otherwise the page closes.
                        if (data != null && !TextUtils.isEmpty(data.title)) {
                            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter_popup?pageName=retain_subscribe_popup&start_anim=-1&extra=" + JsonHelper.toJson3(response.data));
                        } else {
                            SearchListFlutterActivity.this.finish();
                        }
                    }

                    @Override
                    public void failedResponse(int errorCode, String desc, org.apache.http.Header[] headers) {
                        SearchListFlutterActivity.this.finish();
                    }
                });
            } else {
                finish();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchListFlutterActivity");
            e.printStackTrace();
            finish();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // The enter animation is set before super.onCreate, and the page is locked to portrait.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.stay);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.base_bar), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_supply_search_list);

        // The bus binding comes first, so the date and purchase events are routed even before the
        // views exist.
        eventBinder = RxEvents.getInstance().binding(this);
        parseIntent(getIntent());
        // initView must run before loadKeyword, because refreshView uses searchBar,
        // collectHintView and kvStore, which initView sets.
        initView();
        loadKeyword();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only eventBinder, the binding made in onCreate, is released here; the parent's mUnBinder
        // is already dropped in onStart.
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        //解除并清空父类的mUnBinder
        UnBinder unBinder = (UnBinder) ReflectUtil.readField(this, "mUnBinder");
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
            ReflectUtil.writeField(this, "mUnBinder", null);
        }
        isVisible = true;
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        // A flush of advert tracking is scheduled before the page is marked invisible.
        AdvertTrackUtil.getInstance().scheduleFlush(4000L);
        isVisible = false;
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        //activity退出（返回）动画
        overridePendingTransition(R.anim.stay, R.anim.activity_bottom_out);
    }

    @Override
    public void onSupplyDataError(SupplyOptionEntity mAdvanceFilter, String message) {
    }

    public void showSupplyWindow(SupplyWindowEntity windowEntity) {

    }

    /**
     * Like the supply window, the little icon is not shown on the Flutter list page.
     */
    @Override
    public void showLittleIcon(SupplyWindowEntity iconEntity) {
    }

    @Override
    public PanelFilterView<Product> getProductFilterView() {
        return productFilterView;
    }

    @Override
    public PanelFilterView<SubLocationEntity> getSubLocationFilterView() {
        return locationFilterView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 日期二级筛选发生改变
     */
    @Receive(tag = "date_change")
    public void onDateChange(SupplyOptionEntity mAdvanceFilter) {
        if (null != mAdvanceFilter && isVisible) {

            // Every date change first goes through the same steps as the no-request tag; the extra
            // step here is to send the filter to Flutter.
            onDateChangeNotRequest(mAdvanceFilter);

            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    // Flutter receives the whole filter as a JSON string under the key
                    // "AdvanceFilter".
                    put("AdvanceFilter", JsonHelper.toJson3(mAdvanceFilter));
                }
            };
            FlutterBoost.instance().sendEventToFlutter("date_change", params);
        }
    }

    @Receive(tag = "date_change_not_request")
    public void onDateChangeNotRequest(SupplyOptionEntity mAdvanceFilter) {
        if (isVisible) {
            // The screening view works out the display filter for this option, and the result is
            // posted back to the bus as "date_change_filter".
            mAdvanceFilter.setDisplayFilter(screeningView.requestStatue(mAdvanceFilter));
            RxEvents.getInstance().post("date_change_filter", mAdvanceFilter);
        }
    }

    @Receive(tag = "purchase_publish_success")
    //发布采购后，通知采购页面刷新
    public void onPurchasePublished(Object value) {

        // The payload is ignored, and Flutter is sent an empty map as the change notice.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {

            }
        };
        FlutterBoost.instance().sendEventToFlutter("purchase_data_change", params);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any launch aimed at SearchSupplyListActivity is redirected to this class in the app's
        // own package, so the list search opens as this page.
        if (null != intent.getComponent()
                && "com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity".equals(intent.getComponent().getClassName())) {
            intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(),
                    "com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity"));
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (null != intent && jumpedOut) {
            // setFlags replaces all the flags the intent had with CLEAR_TOP alone, and this
            // happens only after jumpedOut is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    private int selectedTab = 0;

    @Override
    public int getCurrentTab() {
        return selectedTab;
    }

    @Override
    public void setCurrentTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void refreshPix(float mMaxChasingDistancePx) {

    }

    public void showListFragment(SupplyOptionEntity supplyOptionEntity) {
        if (null != supplyOptionEntity) {
            // The fragment is built from the field supplyOption, not from the argument, which is
            // only checked for null; refreshView passes that same field.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, SearchListManager.createFragment(supplyOption)).commit();
        }
    }

    @Override
    public void onHeaderScroll(int mHeaderOffset, int mMaxChasingDistancePx, String mBulletinText) {

    }

    public void unableRefresh() {

    }

    private void ensureScreeningView() {
        // The stub is inflated at most once. If inflating throws, the error is logged and
        // findViewById may return null, in which case no listener or reset is applied.
        if (screeningView == null) {
            if (screeningStub != null) {
                try {
                    screeningStub.inflate();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchListFlutterActivity");
                }
                screeningView = findViewById(R.id.af_screening_fragment);
            }
            if (screeningView != null) {
                screeningView.setFilterListener(this::closeFilterDrawer);
                if (supplyOption != null && screeningView != null) {
                    // On its first creation the drawer is reset with the current option and the
                    // filter option.
                    screeningView.resetView(supplyOption, filterOption);
                }
            }
        }
    }

    //实现二级筛选条件更换的接口
    @Override
    public void onSelectedChanged(String changedKey) {
        if (supplyOption != null) {
            // The chosen secondary-filter key is stored on the option, and getKeyword returns it.
            supplyOption.selected = changedKey;
        }
    }

    @Override
    public SupplyOptionEntity getSupplyOption() {
        if (null != supplyOption) {
            return supplyOption;
        }
        return null;
    }

    @Override
    public void onHeaderTitle(@Nullable String segmentTitle) {

    }

    @Override
    public void onSupplyDataLoaded(SupplyOptionEntity supplyOption, boolean isDataChanged, String changedKey, IAPIResponse response) {

    }

    /**
     * 打开规格筛选抽屉
     */
    public void openSpecDrawer(SupplyOptionEntity filterOption, ISpecCallBack specCallBack) {
        // The first open builds the drawer lazily, which already resets it with the current
        // option. Later opens reset it with the filterOption argument together with the stored
        // filter option.
        if (null == screeningView) {
            ensureScreeningView();
            screeningView.setSpecCallBack(specCallBack);
        } else {
            screeningView.setSpecCallBack(specCallBack);
            screeningView.resetView(filterOption, this.filterOption);
        }

        drawerLayout.openDrawer(Gravity.RIGHT, true);
    }

    public void setData(SupplyOptionEntity supplyOption, List<SupplyItemInSupplyListEntity> listEntities, SupplyOptionEntity filterSupplyOption, String searchArgs, boolean referralSuccess) {
        this.searchArgs = searchArgs;
        if (this.supplyOption != null) {
            // The two view flags are carried over from the previous option to the new one, so
            // replacing the option does not lose them.
            supplyOption.isAddLoctionView = this.supplyOption.isAddLoctionView;
            supplyOption.isAddProductView = this.supplyOption.isAddProductView;
        }

        this.supplyOption = supplyOption;

        //筛选器的参数
        if (null != supplyOption && null != filterSupplyOption) {
            // The same flags are copied onto the filter option; the filter option is replaced only
            // when both options are non-null.
            filterSupplyOption.isAddLoctionView = supplyOption.isAddLoctionView;
            filterSupplyOption.isAddProductView = supplyOption.isAddProductView;

            this.filterOption = filterSupplyOption;
        }

        if (null != filterView) {
            initFilters(this);
            initFilterArgs();
            if (null != locationFilterView && null != filterOption) {
                locationFilterView.requestAddParam(-1, this.filterOption.class_id, this.filterOption.category_id, this.filterOption.category_id_lv2, this.filterOption.product_id, this.filterOption.breed_id, this.filterOption.location_id, this.filterOption.city_id, this.filterOption.county_id, this.filterOption.keyword, filterOption.filter_location_id);
            }
            // Once the header entity exists, a later call only refreshes its paid guide before
            // redisplaying it.
            if (null != this.listEntity) {
                applyPaidGuide(listEntities);
                filterView.setView(listEntity);
            } else {
                if (null != listEntities) {
                    SupplyItemInSupplyListEntity queryTabWithTag = null;
                    SupplyItemInSupplyListEntity sameStyleEntry = null;
                    SupplyItemInSupplyListEntity paid_guide = null;

                    // The loop does not break, so when several items share a style the last one
                    // wins.
                    for (SupplyItemInSupplyListEntity itemInSupplyListEntity : listEntities) {
                        String type = itemInSupplyListEntity.style + "";
                        if (type.equals("queryTabWithTag")) {
                            queryTabWithTag = itemInSupplyListEntity;
                        }
                        if (type.equals("tag2")) {
                            sameStyleEntry = itemInSupplyListEntity;
                        }
                        if (type.equals("paid_guide")) {
                            paid_guide = itemInSupplyListEntity;
                        }
                    }

                    // When the list has no queryTabWithTag item, a new one is made and marked
                    // isAddView so the header still gets an entity to show.
                    if (null == queryTabWithTag) {
                        queryTabWithTag = new SupplyItemInSupplyListEntity();
                        queryTabWithTag.style = "queryTabWithTag";
                        queryTabWithTag.isAddView = true;
                    }
                    if (null != sameStyleEntry) {
                        queryTabWithTag.sameStyleEntry = sameStyleEntry;
                    }
                    if (null != paid_guide) {
                        queryTabWithTag.paidGuideEntity = paid_guide;
                    } else {
                        queryTabWithTag.paidGuideEntity = null;
                    }

                    listEntity = queryTabWithTag;
                    filterView.setView(listEntity);
                }
            }
        }
        // The idle handler's lambda returns onIdle's result, which is false, so it runs once and
        // is removed. Each setData call queues another one.
        Looper.myQueue().addIdleHandler(() -> onIdle(referralSuccess));
    }

    private void applyPaidGuide(List<SupplyItemInSupplyListEntity> listEntities) {
        boolean isExist = false;
        SupplyItemInSupplyListEntity paidGuide = new SupplyItemInSupplyListEntity();
        if (!ListUtil.isEmpty(listEntities)) {
            for (SupplyItemInSupplyListEntity l : listEntities) {
                // Unlike the setData scan, this stops at the first paid_guide item. Example: items
                // with styles [tag2, paid_guide] set that paid_guide; with no match, the guide is
                // cleared to null.
                if ("paid_guide".equals(l.style)) {
                    paidGuide = l;
                    isExist = true;
                    break;
                }
            }
        }

        if (listEntity != null) {
            if (isExist) {
                listEntity.paidGuideEntity = paidGuide;
            } else {
                listEntity.paidGuideEntity = null;
            }
        }
    }

    @Override
    public boolean queueIdle() {
        onIdleWork();
        // Returning false removes the handler from the message queue after this single run.
        return false;
    }

    private void onIdleWork() {
    }

    private boolean onIdle(boolean referralSuccess) {
        // A successful referral asks for the "search_supply_ad" advert popup; otherwise only that
        // popup's time is refreshed.
        if (referralSuccess) {
            showAdvertPop();
        } else {
            PopupViewManager.getInstance().refreshPopTime("search_supply_ad");
        }
        if (null == screeningView) {
            // The drawer is built once the queue is idle, so later opens and date events find
            // screeningView ready.
            ensureScreeningView();
        }
        return false;
    }

    private void showAdvertPop() {
        PopupViewManager.getInstance().requestAdvertPop("search_supply_ad", this);
    }

    @Override
    public QueryTagXY getQueryTag() {
        return queryTag;
    }

    @Override
    public String getKeyword() {
        // This returns the selected secondary-filter key, not the search keyword, and "" when none
        // is set.
        if (supplyOption != null && supplyOption.selected != null) {
            return supplyOption.selected;
        }
        return "";
    }

    @Override
    public void onTabSelected(TabEntity tabEntity, int selectedIndex) {
    }

    private void onCollectHintClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        collectHintView.setVisibility(View.GONE);
        // Dismissing the hint hides it and stores the flag, so refreshView keeps it hidden on
        // later visits.
        kvStore.putBoolean("search_supply_collect_hint", true);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void refreshView() {
        allStag = getCurrentAllStag();

        if (supplyOption != null && supplyOption.keyword != null) {
            String keyword = supplyOption.keyword;
            // The trend text is appended directly: keyword "apple" with trend_text "hot" shows
            // "applehot".
            if (!TextUtils.isEmpty(supplyOption.trend_text)) {
                keyword += supplyOption.trend_text;
            }
            searchBar.addFirstWordView(keyword, getCurrentAllStag(), supplyOption.trend_img);
        }
        collectHintView.setOnClickListener(this::onCollectHintClick);

        // The hint appears only when it was never dismissed and the default store has
        // isNewUserDynamic set to false. A missing isNewUserDynamic counts as true, which keeps
        // the hint hidden.
        if (!kvStore.getBoolean("search_supply_collect_hint", false)) {
            if (!MMKV.defaultMMKV().getBoolean("isNewUserDynamic", true)) {
                collectHintView.setVisibility(View.VISIBLE);
            }
        } else {
            collectHintView.setVisibility(View.GONE);
        }
        showListFragment(supplyOption);
    }
}
