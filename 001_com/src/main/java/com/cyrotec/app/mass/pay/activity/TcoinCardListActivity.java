/*
 * Shows the user's tcoin cards in a scrolling list and pages more in from a presenter. onCreate
 * sets the layout, creates the presenter and asks for the first page with loadCards(true). The
 * presenter hands results back through showCardList, which feeds the adapter built in initViews. A
 * scroll listener asks for the next page with loadCards(false) once the list comes to rest at its
 * bottom, and onDestroy detaches the presenter. The remaining overrides wrap the normal lifecycle
 * and input calls with performance instrumentation.
 */
package com.cyrotec.app.mass.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.presenter.TcoinCardListPresenter;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.List;

@NBSInstrumented
@Router(path = "tcoin_card_list")
@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-田币卡列表页", pageSubtitle = "")

public class TcoinCardListActivity extends YMTPayActivity implements TcoinCardListPresenter.IView {

    /**
     * Created in onCreate and read by the scroll listener and by onDestroy, which checks it for
     * null.
     */
    private TcoinCardListPresenter presenter;
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private YmtCommonRecyclerAdapter adapter;

    /**
     * Built here for the adapter to show when it has no cards; the top padding of the px_388
     * dimension moves the message down the page.
     */
    private View createEmptyView() {
        View view = new CommonEmptyView.Builder(this).title("暂无专用田币卡").build();
        view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_388), 0, 0);
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showCardList(List list) {
        // Gives the presenter's list straight to the adapter, so initViews must already have run
        // and set adapter.
        adapter.updateData(list);
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.tcoin_card_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YmtCommonRecyclerAdapter(getActivity(), layoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        getResources().getDimensionPixelSize(R.dimen.px_18);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom is reached when visible height plus scrolled offset covers the
                // content height: with range 2000, extent 800 and offset 1200, 800 + 1200 >= 2000
                // and the next page loads. Waiting for SCROLL_STATE_IDLE asks once per stop
                // instead of on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    presenter.loadCards(false);
                }
            }
        });

        setTitleText(getString(R.string.tcoin_card_list));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcoin_card_list);

        // The presenter is made after setContentView, and this first load passes true where paging
        // from the scroll listener passes false.
        presenter = new TcoinCardListPresenter(this);
        presenter.loadCards(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate stopped before it made the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
