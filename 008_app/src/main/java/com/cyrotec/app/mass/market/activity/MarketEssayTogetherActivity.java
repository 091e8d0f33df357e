/*
 * Shows a scrolling list of short market essays for one product, whose id comes from the launching
 * intent. onCreate builds a presenter around this screen and starts it. The presenter then uses
 * the IView callbacks to push list data, ask for the product id and switch paging on or off.
 * initViews wires the list, a load-more listener and a floating publish button that slides with
 * scrolling. It also loads the product name off the main thread to fill the title.
 */
package com.cyrotec.app.mass.market.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.presenter.MarketEssayTogetherPresenter;
import com.cyrotec.app.mass.market.utils.CastUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;
import com.cyrotec.app.plugin.common.util.RxDao;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@PageID("page_market_essay_together")
@PageName("行情短评聚合页")
public class MarketEssayTogetherActivity extends MarketActivity implements MarketEssayTogetherPresenter.IView {
    /**
     * The extra is read as a String and turned into an int in productId.
     */
    public static final String EXTRA_PRODUCT_ID = "product_id";
    private RecyclerView recyclerView;
    View publishEssayView;

    private YmtCommonRecyclerAdapter adapter;
    MarketEssayTogetherPresenter presenter;
    private RecycleLoadMoreListener loadMoreListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_eassy_tog);
        getTitleBar().getActionButton().setVisibility(View.GONE);
        // The presenter holds this screen as its view until onDestroy detaches it.
        presenter = new MarketEssayTogetherPresenter(this);
        presenter.start();
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list asks the presenter for the next page; setCanLoadMore
        // switches this on or off.
        loadMoreListener = new RecycleLoadMoreListener(adapter, () -> presenter.onLoadMore()) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Slide the publish button down while scrolling down and back up while scrolling up,
                // kept between its resting place and the bottom edge of the window
                int maxDistance = getWindow().getDecorView().getHeight() - publishEssayView.getTop();
                // dy / 3 is integer division, so the button moves a third as far as the list. For
                // example dy=7 adds 2, and any dy from -2 to 2 adds nothing. With a 1920 px window
                // and the button top at 1800, the offset is clamped to 0..120.
                float distance = publishEssayView.getTranslationY() + dy / 3;
                if (distance < 0) {
                    distance = 0;
                } else if (distance > maxDistance) {
                    distance = maxDistance;
                }
                publishEssayView.setTranslationY(distance);
            }
        };
        recyclerView.setOnScrollListener(loadMoreListener);
        publishEssayView = findViewById(R.id.fl_publish_essay);
        publishEssayView.setOnClickListener((view) -> startActivity(MarketPublishableEssayActivity.getIntent2me()));

        // The name lookup runs through the DAO stream and is observed on the main thread, so
        // setTitleText touches views only on the UI thread.
        RxDao.create(IProductDao.class)
                .map(productDao -> {
                    return productDao.queryProductNameById(productId());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( (productName) -> setTitleText(getString(R.string.title_activity_market_eassy_tog, productName)));
    }

    @Override
    public void onRefresh(List marketReportItems) {
        adapter.updateData(marketReportItems);
        // With no items or a single item, the publish button is hidden, and nothing here shows it
        // again.
        if (marketReportItems == null || marketReportItems.size() <= 1) {
            publishEssayView.setVisibility(View.GONE);
        }
    }

    @Override
    public int productId() {
        return CastUtil.parseInt(getIntent().getStringExtra(EXTRA_PRODUCT_ID));
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        loadMoreListener.setCanLoadMore(canLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second detach if the presenter was never built or was
        // already released.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

}
