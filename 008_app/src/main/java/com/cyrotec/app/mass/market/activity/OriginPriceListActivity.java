/*
 * Shows a screen of origin (place-of-production) prices for a product, breed or search keyword,
 * with a grid of buttons above the list. The activity implements the presenter's view interface.
 * The presenter reads productId(), breedId() and query(), which come from intent extras, then
 * pushes rows, buttons, the current time and paging state back through onRefresh, onButtonChanged,
 * setCurrentTime and setCanLoadMore. Price taps and breed picks arrive as bus events tagged
 * "on_price_click" and "on breed select". Breed picks reopen this screen through the getIntent2me
 * factories.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.presenter.OriginPriceListPresenter;
import com.cyrotec.app.mass.market.utils.CastUtil;
import com.cyrotec.app.mass.market.viewItem.BreedPriceItem;
import com.cyrotec.app.mass.market.viewItem.ButtonItem;
import com.cyrotec.app.mass.market.viewItem.OriginPriceItem;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.rxbus.Receive;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@PageID("page_origin_price_list")
@PageName("产地行情列表")
public class OriginPriceListActivity extends MarketActivity implements OriginPriceListPresenter.IView {
    public static final String messageId = "message_id";
    /**
     * Intent extra key. It shares its name with the breedId() method, so code that needs the key
     * qualifies it as OriginPriceListActivity.breedId.
     */
    public static final String breedId = "breed_id";
    private static final String productIdKey = "productId";
    private static final String productNameKey = "productName";
    private static final String keywordKey = "keyword";
    /**
     * Created in onCreate and set back to null in onDestroy. productId() dereferences it when the
     * product extra parses to -1.
     */
    OriginPriceListPresenter dataLoader;
    private RecyclerView listView;
    private YmtCommonRecyclerAdapter listAdapter;
    private RecycleLoadMoreListener loadMoreListener;

    public static final int selectBreedRequestCode = 1111;
    public static final String sourceMarket = "source_market";
    private RecyclerView buttonListView;
    private YmtCommonRecyclerAdapter buttonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_price_list);
        // The presenter is built after setContentView and starts loading at once.
        dataLoader = new OriginPriceListPresenter(this);
        dataLoader.load();
    }

    protected void initViews() {

        listView = (RecyclerView) findViewById(R.id.rv_list);
        buttonListView = (RecyclerView) findViewById(R.id.rv_button_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        listAdapter = new YmtCommonRecyclerAdapter(getActivity(),linearLayoutManager);
        listView.setAdapter(listAdapter);

        // Three columns with vertical scrolling turned off, so the button grid does not scroll on
        // its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        buttonListView.setLayoutManager(gridLayoutManager);
        buttonAdapter = new YmtCommonRecyclerAdapter(getActivity(),gridLayoutManager);
        buttonListView.addItemDecoration(new DividerItemDecoration(getActivity(), GridLayoutManager.HORIZONTAL));
        buttonListView.setAdapter(buttonAdapter);

        // Scrolling near the end of the list calls onLoadMore. The presenter switches this on and
        // off through setCanLoadMore.
        loadMoreListener = new RecycleLoadMoreListener(listAdapter, this::onLoadMore);
        listView.setOnScrollListener(loadMoreListener);
        TextView tvTitleBarAction = (TextView) findViewById(R.id.tv_title_bar_action);
        // With no breed, a breed id of -1, the title action opens the market price list. It passes
        // the product id when one is above zero, otherwise the search keyword. With a breed, the
        // action is hidden.
        if (breedId() == -1) {
            tvTitleBarAction.setText(R.string.market_price);
            tvTitleBarAction.setOnClickListener(view -> {
                if (productId()>0) {
                    startActivity(MarketPriceListActivity.getIntent2me("" + productId(), ""));
                } else {
                    startActivity(MarketPriceListActivity.getIntent2me(query()));
                }
            });
        } else {
            tvTitleBarAction.setVisibility(View.GONE);
        }


        // A keyword gives the title directly. Otherwise the name is looked up by breed id, or by
        // product id when there is no breed, and the title is set on the main thread.
        if (!TextUtils.isEmpty(query())) {
            setTitleText(query() + getString(R.string.origin_price));

        } else {
            RxDao.create(IProductDao.class)
                    .map(productDao -> productDao.queryProductNameById(
                            breedId() == -1 ? productId() :
                                    breedId()))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                setTitleText(s + getString(R.string.origin_price));
            });
        }
    }

    @Override
    public void onRefresh(List items) {
        listAdapter.updateData(items);
    }

    @Override
    public String query() {
        return getIntent().getStringExtra(keywordKey);
    }

    @Override
    public long productId() {
        // Every extra is stored as a string, so it is parsed here. When the parsed value is -1,
        // the presenter's product id is used instead.
        long productId = CastUtil.parseLong(getIntent().getStringExtra(productIdKey));
        if (productId == -1) {
            productId = dataLoader.getProductId();
        }
        return productId;
    }

    @Override
    public long breedId() {
        return CastUtil.parseLong(getIntent().getStringExtra(breedId));
    }

    @Override
    public void setCanLoadMore(boolean isCanLoadMore) {
        loadMoreListener.setCanLoadMore(isCanLoadMore);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles the breed picker started from onBreedSelect. The chosen Product is read
        // under its simple class name, and this screen is reopened for the current product and
        // that breed.
        if (resultCode == RESULT_OK && requestCode == selectBreedRequestCode) {
            Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
            startActivity(getIntent2me(productId(), product.getId()));
        }
    }

    private void onLoadMore() {
        // dataLoader is null after onDestroy, so a late scroll callback does nothing.
        if (dataLoader != null)
            dataLoader.onLoadMore();
    }

    @Receive(tag = "on_price_click")
    public void onPriceItemClick(OriginPriceItem priceItem) {
        // When payment is allowed, a quick-buy popup is shown with a JSON payload. For product_id
        // 12 that payload is {"product_id":12}. A successful purchase reloads the data. Otherwise
        // the trend chart screen opens with the product, breed and location ids as strings.
        if(dataLoader.isPaymentAllowed()) {
            PopupViewManager.getInstance().showMarketQuickBuy(getActivity(), "buy_marketinfo", "{\"product_id\":" + priceItem.product_id + "}", new MarketBuyPopUp.MarketBuyResultListener() {
                @Override
                public void onSucc() {
                    dataLoader.load();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFail(String msg) {
                }

                @Override
                public void onPaying() {
                }
            });
        }else{
            startActivity(MarketInfoWithTendencyChartActivity.getIntent2Me(priceItem.product_id + "", priceItem.breed_id + "", priceItem.main_loc_id + "", false));
        }
    }

    @Receive(tag = "on breed select")
    public void onBreedSelect(BreedPriceItem item) {
        // A negative id marks the entry that opens the breed picker. Its result comes back to
        // onActivityResult under selectBreedRequestCode.
        if (item.id < 0) {
            PluginWorkHelper.selectBreed(productId(), sourceMarket, selectBreedRequestCode);
        } else {
            // With a known product, the breed's screen is opened by product and breed ids. Without
            // one, it is opened by the breed's name as a keyword.
            if (productId() != -1) {
                startActivity(getIntent2me(productId(), item.id));
            } else {
                startActivity(getIntent2me(item.name));
            }
        }

    }

    @Override
    public void setCurrentTime(String currentTime) {
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText(currentTime);
    }

    @Override
    public void finishDelay() {
        // Posted on the decor view, so finish runs on the main thread 3000 ms later.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                OriginPriceListActivity.super.finish();
            }
        }, 3000);

    }

    @Override
    public void onButtonChanged(List<ButtonItem> items) {
        // A null or empty list hides the button grid instead of showing it empty.
        if (items != null && items.size() != 0) {
            buttonAdapter.updateData(items);
            buttonListView.setVisibility(View.VISIBLE);
        } else {
            buttonListView.setVisibility(View.GONE);
        }
    }


    /**
     * Ids are stored as strings because productId() and breedId() read them back with
     * getStringExtra.
     */
    public static Intent getIntent2me(long productId) {
        Intent intent = newIntent(OriginPriceListActivity.class);
        intent.putExtra(productIdKey, "" + productId);
        return intent;
    }

    public static Intent getIntent2me(long productId, long breedId) {
        Intent intent = newIntent(OriginPriceListActivity.class);
        intent.putExtra(productIdKey, "" + productId);
        intent.putExtra(OriginPriceListActivity.breedId, "" + breedId);
        return intent;
    }

    /**
     * Only the keyword is set. query() then drives the title, and the presenter reads it for
     * loading.
     */
    public static Intent getIntent2me(String keyword) {
        Intent intent = newIntent(OriginPriceListActivity.class);
        intent.putExtra(keywordKey, keyword);
        return intent;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the presenter drops the link between it and this activity.
        if (dataLoader != null) {
            dataLoader.detachView();
            dataLoader = null;
        }
    }
}
