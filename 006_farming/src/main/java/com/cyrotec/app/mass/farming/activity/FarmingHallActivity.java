/*
 * Shows a list screen driven by FarmingHallPresenter. onCreate sets the layout, builds the
 * presenter with this activity as its view and asks it to load. The presenter then calls onRefresh
 * with rows for the adapter and setCanLoadMore to turn paging on or off. Scroll events reach
 * FarmingHallLoadMoreListener, which forwards to the presenter. A title-bar button opens a link
 * taken from client config.
 */
package com.cyrotec.app.mass.farming.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.farming.FarmingActivity;
import com.cyrotec.app.mass.farming.R;
import com.cyrotec.app.mass.farming.presenter.FarmingHallPresenter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;

import java.util.List;

import org.json.JSONObject;

@PageID("page_farming_hall")
@PageName("种养大厅")
public class FarmingHallActivity extends FarmingActivity implements FarmingHallPresenter.IView {

    public static final String farmingHallKey = "farming_hall";

    private RecyclerView recyclerView;
    private YmtCommonRecyclerAdapter adapter;
    /**
     * Package-private so FarmingHallLoadMoreListener can call onLoadMore on it; null after
     * onDestroy.
     */
    FarmingHallPresenter presenter;
    private RecycleLoadMoreListener loadMoreListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farming_hall);

        presenter = new FarmingHallPresenter(FarmingHallActivity.this);
        // The initial load is requested only after setContentView, so the presenter's callbacks
        // find a laid-out screen.
        presenter.loadHall();
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(),layoutManager);
        recyclerView.setAdapter(adapter);
        // The wrapper routes each load-more event to presenter.onLoadMore, reading the presenter
        // only when the event fires.
        loadMoreListener = new RecycleLoadMoreListener(adapter, FarmingHallLoadMoreListener.create(this));
        recyclerView.setOnScrollListener(loadMoreListener);

        setTitleText("讲农堂");
        getTitleBar().getActionButton().setText("提意见");
        getTitleBar().getActionButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The config is looked up on every click, so the latest value is used. If
                        // no config object exists, the click does nothing.
                        JSONObject jsonObject = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
                        if (jsonObject != null){
                            PluginWorkHelper.jump(jsonObject.optString("farming_school_advice_url"));
                        }
                    }
                }

        );

        getTitleBar().switchDarkTheme();
    }

    @Override
    public void onRefresh(List dataList) {
        // Uses the adapter built in initViews, so it depends on initViews having run first.
        adapter.updateData(dataList);
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        // Likewise depends on loadMoreListener from initViews being set.
        loadMoreListener.setCanLoadMore(canLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
