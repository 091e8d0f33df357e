/*
 * Shows the user's followed products as a title line above a four-column grid, and fetches that
 * list itself. refreshFocusProduct asks MarketApi for the list and sends any non-error response to
 * applyResponse. That method refills the shared focusProducts list, posts the response on
 * RxEvents, sets the title, and then rebuilds or refreshes the grid. An empty list hides this view
 * and a sibling separator, and grid clicks go to an optional OnHistoryClickListener.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.PriceFocusProductAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.PriceFocusProductEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

public class MarketHistoryView extends LinearLayout {
    /**
     * Event key under which each applied response is posted on RxEvents, for subscribers outside
     * this view.
     */
    public static final String focusProductEvent = "OnFocusProductResponse";

    private TextView titleView;
    private String title = "我的关注 : ";
    private FlowLayout flowLayout;
    OnHistoryClickListener historyClickListener;

    public interface OnHistoryClickListener {
        void onFocusProductClick(PriceFocusProductEntity focusProductEntity);
    }

    private PriceFocusProductAdapter adapter;
    /**
     * Final and refilled in place, so the list handed to the adapter and read by the click handler
     * stays the same object across refreshes.
     */
    final List<PriceFocusProductEntity> focusProducts = new ArrayList<>();

    public MarketHistoryView(Context context) {
        super(context);
        init();
    }

    public MarketHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void refreshFocusProduct() {
        MarketApi.ConcernProductRequest request = new MarketApi.ConcernProductRequest();
        IAPIResponse response = API.fetchOverCache(request, new APICallback<MarketApi.ConcernProductResponse>() {
            @Override
            public void completedResponse(IAPIRequest iReq, MarketApi.ConcernProductResponse iResp) {
                handleCompleted(iReq, iResp);
            }

            public void handleCompleted(IAPIRequest iReq, MarketApi.ConcernProductResponse iResp) {
                // Error responses are ignored and the previous list and title stay on screen.
                if (!iResp.isStatusError()) {
                    applyResponse(iResp);
                }
            }
        });
        // The response returned directly is applied here, and the callback applies any response it
        // gets later, so applyResponse can run twice for one refresh.
        if (response != null && !response.isStatusError()) {
            applyResponse((MarketApi.ConcernProductResponse) response);
        }
    }

    final void applyResponse(MarketApi.ConcernProductResponse focusResponse){
        // A null result leaves everything unchanged, while an empty result clears the list and
        // hides the view in refreshGrid.
        if (focusResponse.getResult() != null) {
            focusProducts.clear();
            focusProducts.addAll(focusResponse.getResult());
            RxEvents.getInstance().post(focusProductEvent, focusResponse);
            // The title is set before refreshGrid so that the title view is added as the first
            // child while the layout is still empty.
            setTitle(focusResponse.getTitle());
            refreshGrid();
        }
    }

    public void setOnHistoryClickListener(OnHistoryClickListener historyClickListener) {
        this.historyClickListener = historyClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
        // The first call creates the title view, and later calls only change its text.
        if (titleView == null) {
            addTitleView();
        } else {
            titleView.setText(title);
        }
    }

    private void refreshGrid() {
        List<PriceFocusProductEntity> list = focusProducts;
        // When nothing is followed, this view and the parent's view_space_line separator are both
        // hidden.
        if(list.size() == 0) {
            setVisibility(GONE);
            if(getParent() != null) {
                View view = ((View) getParent()).findViewById(R.id.view_space_line);
                if(view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            setVisibility(VISIBLE);
            // The grid and adapter are built only once, and later refreshes just notify the
            // adapter about the refilled list.
            if (adapter == null) {
                ExpandableHeightGridView gridView = new ExpandableHeightGridView(getContext());
                gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                gridView.setNumColumns(4);
                int padding = getResources().getDimensionPixelSize(R.dimen.px_24);
                gridView.setPadding(padding,padding,padding,padding);
                gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.px_28));
                gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.px_36));
                adapter = new PriceFocusProductAdapter(list, getContext());
                gridView.setAdapter(adapter);

                // Clicks are dropped while no listener is set, and the clicked position is looked
                // up in the current list contents.
                RxAdapterView.itemClicks(gridView).filter(integer -> historyClickListener != null)
                        .subscribe(integer -> historyClickListener.onFocusProductClick(list.get(integer)));

                addView(gridView);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void addTitleView() {
        // The title is only added while the layout has no children, so it stays above the grid; if
        // the grid were added first, no title would appear.
        if (getChildCount() <= 0) {
            titleView = new TextView(getContext());
            titleView.setLayoutParams(new LayoutParams(DisplayUtil.getScreenWidth(), LayoutParams.WRAP_CONTENT));
            titleView.setText(title);
            // The px_32 dimension is converted with px2dip because setTextSize here takes a
            // scaled-pixel size, not raw pixels.
            titleView.setTextSize(DisplayUtil.px2dip(getResources().getDimension(R.dimen.px_32)));
            titleView.setTextColor(getResources().getColor(R.color.color_999999));
            int px24 = getResources().getDimensionPixelSize(R.dimen.px_24);
            titleView.setPadding(px24, px24, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            addView(titleView);
        }
    }
}
