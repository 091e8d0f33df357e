/*
 * Runs the market home screen: a focus-product history view, a paged list of recommended markets
 * inside a scroll view with pull-to-refresh, a floating publish button and a search entry.
 * makeData requests page 0, the scroll listener requests later pages near the bottom, and
 * onRefresh resets paging and requests page 0 again. loadRecommendList, the scroll listener and
 * onRefresh share items, page, hasMore and loading. Each response is applied only if page still
 * equals the page it asked for. The event binder calls showReadCircle to toggle the red dot.
 */
package com.cyrotec.app.mass.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.MarketApp;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.RecommendMarketListAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketListEntity;
import com.cyrotec.app.mass.market.apiEntity.PriceFocusProductEntity;
import com.cyrotec.app.mass.market.view.MarketHistoryView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.view.NewCategoryView;
import com.cyrotec.app.plugin.common.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 行情首页
 *
 */
@PageID("page_market_info_main")
@PageName("行情首页|选择行情的大类")
public class MarketMainActivity extends MarketActivity implements MarketHistoryView.OnHistoryClickListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener {

    private ListView recommendList;

    NoScroll2GetChildChangeScrollView scrollView;
    View loadMoreView;
    RecommendMarketListAdapter adapter;
    /**
     * True while a page request is outstanding, so repeated scroll events near the bottom start
     * only one fetch.
     */
    boolean loading;
    SwipeRefreshLayoutWithHeaderView refreshLayout;

    /**
     * Rows shown by the adapter; the click handler reads this list at the adapter's position, so
     * positions must match this list.
     */
    List<LocationMarketListEntity> items = new ArrayList<>();
    /**
     * Zero-based index of the next page to request, advanced only when a successful response is
     * applied.
     */
    int page = 0;
    /**
     * Cleared when a response reports no next page, which stops scroll-triggered fetches until
     * onRefresh sets it again.
     */
    boolean hasMore = true;
    private static final int pageSize = 10;

    private MarketHistoryView historyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_main);
    }

    protected void initViews() {
        historyView = (MarketHistoryView) findViewById(R.id.mhv_market_main_history);
        recommendList = (ListView) findViewById(R.id.lv_market_main_recommend);
        scrollView = (NoScroll2GetChildChangeScrollView) (Object) findViewById(R.id.sv_market_main_scroll);
        loadMoreView = findViewById(R.id.view_load_more);


        refreshLayout = (SwipeRefreshLayoutWithHeaderView) (Object) findViewById(R.id.srwhv_market_main_refrensh);

        adapter = new RecommendMarketListAdapter(items, getActivity());
        recommendList.setAdapter(adapter);

        adapter.setOnChildClickListener((v, pos) -> {
            LocationMarketListEntity item = items.get(pos);
            StatServiceUtil.trackEventSingleParam("market_main", "function", "market_item");
            startActivity(OriginPriceListActivity.getIntent2me(item.getProduct_id()));
        });

        refreshLayout.setOnRefreshListener(this);
        historyView.setOnHistoryClickListener(this);
        bindScrollListener();
        getRightBtn().setVisibility(View.GONE);
        getRightImage().setVisibility(View.GONE);

        publishView = findViewById(R.id.fl_publish_essay);
        publishView.setOnClickListener(v -> {
            StatServiceUtil.trackEventSingleParam("market_main", "function", "publish_desc");

            // The publish screen opens only when goes2SmsVerification returns false.
            if (!getPhoneNumberManager().goes2SmsVerification("", getActivity())) {
                JSONObject clientConfig = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
                String url = clientConfig != null ? clientConfig.optString("publish_market_comment_url") : null;
                if (TextUtils.isEmpty(url) && !MarketApp.DEBUG()) {
                }
                startActivity(MarketPublishableEssayActivity.getIntent2me());
            }
        });

        findViewById(R.id.fl_select_go_search).setOnClickListener(v -> {
            StatServiceUtil.trackEventSingleParam("market_main", "function", "go_search");
            PluginWorkHelper.goSearch("search_type_go_market");
        });

    }

    final void bindScrollListener() {
        scrollView.setOnScrollChangedListener(new NoScroll2GetChildChangeScrollView.OnScrollChanged() {
            // Example: content 2000 px tall in an 800 px viewport fetches once t reaches 1100; the
            // loading flag absorbs the further scroll events that arrive while that request runs.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // load the next page when scrolled close to the bottom
                if (hasMore && scrollView.getChildAt(0).getMeasuredHeight() <= t + 100 + scrollView.getHeight()) {
                    loadRecommendList();
                }

                // Runs on every scroll event, whether or not a page was fetched.
                updatePublishPosition(t, oldt);
            }
        });
    }

    private View publishView;

    /**
     * Moves the publish button down as the user scrolls down and back up as they scroll up, by a
     * third of each scroll delta in whole pixels. scrollHeight is the distance from the button's
     * top to the bottom of the window, so at that translation the button sits fully below the
     * screen. Example: scrollHeight 150, t 400, oldt 370 and current translation 30 give 30 + 10 =
     * 40; a delta of 2 gives 0 because of integer division.
     */
    private void updatePublishPosition(int t, int oldt) {
        int childHeight = scrollView.getChildAt(0).getMeasuredHeight();
        int scrollHeight = getWindow().getDecorView().getHeight() - publishView.getTop();

        // Within the first two button-distances of scrolling (t < 300 when scrollHeight is 150)
        // the button stays at its resting place.
        boolean reset = t < 2 * scrollHeight;
        float translationY = 0;
        if (!reset) {
            translationY = publishView.getTranslationY() + (t - oldt) / 3;
        }

        // Clamps the result to 0..scrollHeight, and sets it to scrollHeight whenever t equals the
        // content height.
        if (translationY < 0) {
            translationY = 0;
        } else if (Math.abs(translationY) > scrollHeight || t == childHeight) {
            translationY = scrollHeight;
        }

        publishView.setTranslationY(translationY);
    }

    @Override
    public void onStart() {
        super.onStart();
        // historyView is assigned in initViews; the check skips the refresh while it is still
        // null.
        if (historyView != null) {
            historyView.refreshFocusProduct();
        }
    }

    final void loadRecommendList() {
        // Only one page request runs at a time. loading is cleared when a response arrives or on refresh.
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the callback can tell whether page was changed by another response or by
        // onRefresh while this request ran.
        final int requestPage = page;
        API.fetch(new MarketApi.MarketRecommendListRequest(page, pageSize), new APICallback<MarketApi.MarketRecommendListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketRecommendListResponse resp) {
                // A response for a page other than the current one belongs to an earlier request.
                if (requestPage != page) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                loading = false;
                // On a status error, page and items stay as they were, so the next scroll near the
                // bottom retries the same page.
                if (!resp.isStatusError()) {
                    // Clearing on the page 0 response, not in onRefresh, keeps the old rows
                    // visible until the fresh ones arrive.
                    if (page == 0) {
                        items.clear();
                    }
                    page++;
                    List<LocationMarketListEntity> result = resp.getResult();
                    if (!resp.hasNext()) {
                        hasMore = false;
                        loadMoreView.setVisibility(View.GONE);
                    } else {
                        bindScrollListener();
                        loadMoreView.setVisibility(View.VISIBLE);
                    }

                    // A null result still counts as a loaded page, since page was already
                    // incremented.
                    if (result != null) {
                        items.addAll(result);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void makeData() {
        setTitleText(getString(R.string.price_market));
        // Only the first page is requested here; later pages come from the scroll listener.
        loadRecommendList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NewCategoryView.REQUEST_CODE_SELECT_PRODUCT) {
                // The selected product arrives as a serializable extra keyed by the Product
                // class's simple name.
                Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
                openPriceList(product);
            }
        }
    }

    private void openPriceList(Product product) {
        Intent intent = OriginPriceListActivity.getIntent2me(product.getId());
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Clearing loading lets a refresh start even while a request is outstanding. Example: if
        // page 2 was loading, its late response sees page 0 and is dropped; if both requests were
        // for page 0, the first response advances page to 1 and the second is dropped.
        page = 0;
        hasMore = true;
        loading = false;
        loadRecommendList();
    }

    /**
     * Called through MarketMainActivity$$EventBinder, which delivers ConcernProductResponse events
     * tagged OnFocusProductResponse on the main thread.
     */
    @Receive(tag = "OnFocusProductResponse", thread = 1)
    void showReadCircle(MarketApi.ConcernProductResponse resp) {
        if (resp.isPublish_desc_red_circle()) {
            findViewById(R.id.v_read_circle).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_read_circle).setVisibility(View.GONE);
        }
    }

    public static Intent getIntent2me(boolean isSelectProduct) {
        Intent intent = newIntent(MarketMainActivity.class);
        intent.putExtra("isSelectProduct", isSelectProduct);
        return intent;
    }

    @Override
    public void onFocusProductClick(PriceFocusProductEntity product) {
        if (product.is_subscribe) {
            StatServiceUtil.trackEventV5("market_main", "click", "focus-subscribe", "focus", product.product_name);
        } else {
            StatServiceUtil.trackEventV5("market_main", "click", "focus-unsubscribe", "focus", product.product_name);
        }
        startActivity(OriginPriceListActivity.getIntent2me(product.product_id));
    }
}
