/*
 * Drives a market essay form. It builds the form items either from a fixed default layout or from
 * a template fetched by type and title, checks them, asks the server for a generated essay text,
 * shows that text as a preview, and then publishes. The items list is what the view renders, and
 * savedItems keeps the form while the preview replaces it. Network results are observed on the
 * Android main thread, and errors are dropped silently.
 */
package com.cyrotec.app.mass.market.presenter;

import android.text.TextUtils;

import com.cyrotec.app.mass.market.api.MarketEssayApi;
import com.cyrotec.app.mass.market.apiEntity.EssayStructuredTemplatesEntity;
import com.cyrotec.app.mass.market.utils.CastUtil;
import com.cyrotec.app.mass.market.viewEntity.EssayConfirmAndCancelItem;
import com.cyrotec.app.mass.market.viewEntity.EssayConfirmItem;
import com.cyrotec.app.mass.market.viewEntity.EssayInputIntervalItem;
import com.cyrotec.app.mass.market.viewEntity.EssayInputItem;
import com.cyrotec.app.mass.market.viewEntity.EssayTextItem;
import com.cyrotec.app.mass.market.viewEntity.StructuredEssayItem;
import com.cyrotec.app.mass.util.DateUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class MarketPublishEssayPresenter {

    /**
     * Sample commentary shown as the last text item of the default layout, which is used when the
     * type id is negative.
     */
    public static final String EXAMPLE_TEXT = "行情概况以及详细描述，可以帮助您的得到更多展现机会。" +
            "例如：今天下雪，龙薯9号逐步减量，通货价格为0.75~0.9元/斤。" +
            "受近日雾霭天气影响，部分客商不能前来，价格稳定。货源量有所减少，客商积极性一般，整体走货量平稳；" +
            "近一月来，价格稳定，上涨趋势不大，预计年后会有上涨趋势";
    /**
     * Text sent as the essay body on publish. It is set by the generated-text response, by a
     * "desc" item during collectParams, or as a fallback from the first item's value.
     */
    private String description;

    /**
     * Items the view currently renders, as returned by getItems. Each change here is followed by
     * onRefresh, except inside applyConfig, whose caller refreshes.
     */
    final List<StructuredEssayItem> items = new ArrayList<>();
    /**
     * Snapshot of the form taken by applyEssayText, so that revertItems can restore the form after
     * the two-item preview.
     */
    final List<StructuredEssayItem> savedItems = new ArrayList<>();

    IView view;

    public MarketPublishEssayPresenter(IView view) {
        this.view = view;
    }

    public void loadStructuredConfig() {
        // A negative type id skips the network and builds the form locally.
        if (view.typeId() < 0) {
            buildDefaultItems();
        } else {
            // Responses with an error status or without a template are filtered out, so the list
            // stays unchanged and onRefresh is not called.
            RxAPI.fetchOverCache(new MarketEssayApi.MarketEssayStructuredConfigRequest(view.typeId(), view.titleId()))
                    .filter(response -> !response.isStatusError())
                    .filter(response -> response.templete != null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(response -> applyConfig(response))
                    .subscribe(response -> view.onRefresh(), throwable -> {
                    });
        }

    }

    private void buildDefaultItems() {
        items.clear();
        EssayInputItem item = new EssayInputItem();
        // The title is the current date in yyyy-MM-dd form plus a fixed suffix. The "desc" key
        // lets collectParams copy this item's value into description.
        item.title = DateUtil.getTimeStamp(System.currentTimeMillis(), "yyyy-MM-dd") + " 行情短评";
        item.key = "desc";
        item.line = 7;
        item.maxLength = 140;
        item.minLength = 10;
        item.hint = "请输入行情短评";
        items.add(item);
        items.add(new EssayConfirmItem("ymtaction://rx_event?tag=event_submit", "发布"));
        EssayTextItem item1 = new EssayTextItem();
        item1.title = "实例展示";
        item1.value = EXAMPLE_TEXT;
        item1.hasBorder = false;
        items.add(item1);
        view.onRefresh();
    }

    /**
     * Rebuilds items from the four template lists, any of which may be null, and appends a confirm
     * item carrying the check event. It then sorts the whole list, so the final order comes from
     * StructuredEssayItem's natural ordering, not from insertion order.
     */
    final void applyConfig(MarketEssayApi.MarketEssayStructuredConfigResponse response) {
        items.clear();
        EssayStructuredTemplatesEntity templete = response.templete;
        if (templete.input != null) {
            items.addAll(templete.input);
        }
        if (templete.input_interval != null) {
            items.addAll(templete.input_interval);
        }
        if (templete.input_number != null) {
            items.addAll(templete.input_number);
        }
        if (templete.select != null) {
            items.addAll(templete.select);
        }
        items.add(new EssayConfirmItem("ymtaction://rx_event?tag=event_check_essay"));
        Collections.sort(items);
    }

    public void detachView() {
        this.view = null;
    }

    public List getItems() {
        return items;
    }

    /**
     * Returns false without sending anything when a check fails. True only means the request was
     * started; the preview appears later if the response has no error status and the view is still
     * attached.
     */
    public boolean requestEssayText() {
        if (validateItems()) {
            return false;
        }
        RxAPI.fetch(new MarketEssayApi.MarketEssayTextRequest(view.titleId(), view.typeId(), collectParams()))
                .filter(response -> !response.isStatusError())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> this.view != null)
                .subscribe(response -> applyEssayText(response), throwable -> {
                });
        return true;
    }

    // Scrolls to the first item that fails its check; returns true if any did.
    private boolean validateItems() {
        boolean hasError = false;
        int error = -1;
        int i = 0;
        for (StructuredEssayItem item : items) {
            // check() runs on every item, but only the first failing index is kept. If items 1 and
            // 3 fail, error ends as 1.
            error = (!item.check() && error == -1) ? i : error;
            i++;
        }
        if (error != -1) {
            view.onRefresh();
            view.showItem(error);
            hasError = true;
        }
        return hasError;
    }

    /**
     * Stores the returned text in description and swaps the form for a two-item preview: the text
     * and a confirm/cancel item. The form is kept in savedItems.
     */
    final void applyEssayText(MarketEssayApi.MarketEssayTextResponse response) {
        savedItems.clear();
        savedItems.addAll(items);
        items.clear();
        EssayTextItem item = new EssayTextItem();
        description = response.desc;
        item.value = description;
        item.title = "将发布";
        items.add(item);
        items.add(new EssayConfirmAndCancelItem());
        view.onRefresh();
    }

    private Map<String, Object> collectParams() {
        Map<String, Object> map = new HashMap<>();
        // While the preview is shown, items holds two entries and savedItems holds the full form,
        // so the longer list is the form. On a tie, items is used.
        List<StructuredEssayItem> checkList = items.size() >= savedItems.size() ? items : savedItems;
        for (StructuredEssayItem item : checkList) {
            if (item instanceof EssayInputIntervalItem) {
                // Interval bounds are sent as integers scaled by 10000.
                EssayInputIntervalItem newItem = (EssayInputIntervalItem) item;
                // For example, "0.75" is sent as 7500; the scaled value is rounded to the nearest
                // integer.
                map.put(newItem.min_key, (int) Math.round(CastUtil.parseDouble(newItem.min_value) * 10000.0));
                map.put(newItem.max_key, (int) Math.round(CastUtil.parseDouble(newItem.max_value) * 10000.0));
            } else {
                if (!TextUtils.isEmpty(item.key)) {
                    map.put(item.key, item.value);
                }

                // Side effect: the value of a "desc" item overwrites description.
                if ("desc".equals(item.key)) {
                    this.description = item.value;
                }
            }
        }
        return map;
    }

    /**
     * Runs the checks on whichever list is shown; during the preview, these are the preview items.
     */
    public void publish() {
        if (validateItems()) {
            return;
        }
        if (description == null) {
            description = items.get(0).value;
        }
        // Java evaluates arguments left to right, so collectParams runs before description is
        // read, and the value of a "desc" item is the one sent.
        RxAPI.fetch(new MarketEssayApi.PublishMarketEssayRequest(view.titleId(), view.typeId(),
                collectParams(), description))
                .filter(response -> !response.isStatusError())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A successful response closes the page through the plugin jump URL.
                    PluginWorkHelper.jump("ymtaction://close");
                }, throwable -> {
                });
    }

    public void revertItems() {
        items.clear();
        items.addAll(savedItems);
        view.onRefresh();
    }

    /**
     * When the preview is showing (items shorter than savedItems), restores the form and returns
     * false. Otherwise changes nothing and returns true.
     */
    public boolean revertIfShrunk() {
        if (items.size() < savedItems.size()) {
            revertItems();
            return false;
        }
        return true;
    }

    /**
     * Supplies the ids used in requests and receives redraw and scroll-to-position calls.
     */
    public interface IView {
        int typeId();

        int titleId();

        void showItem(int pos);

        void onRefresh();
    }
}
