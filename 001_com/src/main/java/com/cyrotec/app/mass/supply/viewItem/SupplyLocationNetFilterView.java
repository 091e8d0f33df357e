/*
 * Extends a location filter panel with a column of popular locations at the top of its drawer.
 * requestAddParam stores the filter values. Each open() then fetches hot locations with them, and
 * the first non-empty reply inserts a ColumnHotView at position 0. The reply also replaces the
 * title row with "全部产地" and re-appends the drawer's original children, which the constructor
 * snapshotted, beneath the column. A location picked in the column goes to the callback from
 * setClickBack and becomes the panel's current location. close() empties the snapshot.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.apiEntity.PopularHotEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.LocationNetFilterView;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SupplyLocationNetFilterView extends LocationNetFilterView {

    private ColumnHotView addView;
    /**
     * Filter values kept from requestAddParam and sent unchanged by every request until the next
     * call; all are 0 before the first call.
     */
    private long class_id, category_id, breed_id, location_id, city_id, county_id, product_id, category_id_lv2, filter_location_id;
    private String keyword;
    private IClickCallBack callBack;
    /**
     * Last non-empty result. An error or empty reply leaves it as is, so the column is refreshed
     * with the previous list.
     */
    private List<PopularHotEntity> saveData;

    public interface IClickCallBack {
        void click(SubLocationEntity location);
    }

    private List<View> drawerViews = new ArrayList<>();

    public SupplyLocationNetFilterView(Context context) {
        super(context);
        // Snapshot of the drawer children as the parent built them; viewAdd re-appends them after
        // the column.
        for (int i = 0; i < p_location_filter_drawer.getChildCount(); i++) {
            drawerViews.add(p_location_filter_drawer.getChildAt(i));
        }
        setWithAni(false);
        // The parent's hot-location toggle shows or hides the column, and does nothing before the
        // column exists.
        setLocationHotCallBack(v -> {
            if (addView != null)
                addView.setVisibility(v ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Clears the tag container and puts a single bold "全部产地" heading in it. Its height is set to
     * px_88, and small negative bottom and left margins draw it closer to its neighbours.
     */
    private void initTitle() {
        if (ll_location_tag_container != null) {
            ll_location_tag_container.removeAllViews();
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custome_complaint_title, ll_location_tag_container, false);
            textView.setText("全部产地");
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            ll_location_tag_container.addView(textView);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ll_location_tag_container.getLayoutParams();
            p.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_88);
            p.bottomMargin = -SizeUtil.px(R.dimen.px_18);
            p.leftMargin = -SizeUtil.px(R.dimen.px_2);
            ll_location_tag_container.setLayoutParams(p);
        }
    }

    /**
     * Stores only the values that prepareRequest sends, so it has to be called before open() for
     * those values to apply.
     */
    public void requestAddParam(long id, long class_id, long category_id, long category_id_lv2, long product_id, long breed_id, long location_id,
                                long city_id, long county_id, String keyword, long filter_location_id) {
        this.class_id = class_id;
        this.category_id = category_id;
        this.category_id_lv2 = category_id_lv2;
        this.product_id = product_id;
        this.breed_id = breed_id;
        this.location_id = location_id;
        this.city_id = city_id;
        this.county_id = county_id;
        this.keyword = keyword;
        this.filter_location_id = filter_location_id;
    }

    @Override
    public void close() {
        super.close();
        // With the snapshot emptied, a later viewAdd re-appends nothing and only ensures the
        // column and title.
        drawerViews.clear();
    }

    @Override
    public void open() {
        super.open();
        if (getPanelView() != null) {
            getPanelView().setOpen(true, false);
        }
        // Each open triggers a fresh request, even when the column already exists.
        prepareRequest();
    }

    public void setClickBack(IClickCallBack back) {
        this.callBack = back;
    }

    private void prepareRequest() {
        // The request is tied to the app's current page, and the panel's own location slot is
        // always sent as -1.
        API.fetchInPage(new SupplyApi.LocationHotRequest(-1L, class_id, category_id, category_id_lv2, product_id, breed_id, location_id, city_id, county_id, keyword, filter_location_id),
                new APICallback<SupplyApi.LocationHotResponse>() {
                    @Override
                    public void failedResponse(int statusCode, String content, Header[] headers) {
                        super.failedResponse(statusCode, content, headers);
                    }

                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, SupplyApi.LocationHotResponse response) {
                        // Only a non-error reply with at least one result replaces saveData and
                        // rebuilds the drawer. Every completed reply still refreshes an existing
                        // column with saveData.
                        if (!response.isStatusError()) {
                            if (response.result != null && response.result.size() > 0) {
                                saveData = response.result;
                                viewAdd(response);
                            }
                        }
                        if (addView != null)
                            addView.refreshAdapter(saveData);
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
    }

    private void viewAdd(SupplyApi.LocationHotResponse response) {
        // The column is created only when the drawer's first child is not one already, so repeated
        // replies reuse it. The link is the first tag's url, and both link and title become ""
        // when they are missing.
        if (!(p_location_filter_drawer.getChildAt(0) instanceof ColumnHotView)) {
            addView = new ColumnHotView(getContext());
            String url = "";
            if (response.tags != null && response.tags.size() > 0) {
                url = TextUtils.isEmpty(response.tags.get(0).url) ? "" : response.tags.get(0).url;
            }
            String title = response.title == null ? "" : response.title;
            // A pick notifies callBack, so setClickBack must have been called first. The pick is
            // then stored as both finaLocation and currentLocation before notifyList runs.
            addView.initData(response.result, url, title, getOnFilterListener(), finaLocation -> {
                callBack.click(finaLocation);
                this.finaLocation = finaLocation;
                currentLocation = finaLocation;
                notifyList();
            });
            p_location_filter_drawer.addView(addView, 0);
        }
        initTitle();
        // Walks the snapshot in order. The first entry is hidden unless it is a ColumnHotView.
        // Each view is detached from its current parent, since a view with a parent cannot be
        // added again, and then appended, so all of them end up after the column in their original
        // order.
        int i = 0;
        while (i < drawerViews.size()) {
            if (i == 0 && !(drawerViews.get(i) instanceof ColumnHotView)) {
                drawerViews.get(i).setVisibility(View.GONE);
            }
            View child = drawerViews.get(i);
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            p_location_filter_drawer.addView(child);
            i++;
        }
    }

    /**
     * Forwards the keyword to the column and is ignored until the column has been built.
     */
    public void setSelectKey(String keyWord) {
        if (addView != null) {
            addView.setKeywords(keyWord);
        }
    }

}
