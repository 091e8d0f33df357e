/*
 * Presenter for a market list of publishable essay items: it loads them through
 * RxAPI.fetchOverCache, sorts and marks group headers, appends an add-button entry, stores the
 * result in essayList and tells the view to refresh. Add and remove requests reload the whole list
 * when their response is not an error status. showRemoveConfirmPopup switches the stored items to
 * edit mode, and checkPublishableLimit compares the list size with a configured maximum.
 * detachView clears the view and list, so list-reading methods need a load to have finished and no
 * detach since.
 */
package com.cyrotec.app.mass.market.presenter;

import com.cyrotec.app.mass.apiEntity.CommonPopupEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.market.api.MarketEssayApi;
import com.cyrotec.app.mass.market.viewEntity.MarketAddPublishableEssayEntity;
import com.cyrotec.app.mass.market.viewEntity.MarketPublishableEssayEntity;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.util.RxAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class MarketPublishableEssayPresenter {
    /**
     * Null after detachView, so each callback checks it before use.
     */
    IView view;

    /**
     * Raw list that mixes MarketPublishableEssayEntity items with one trailing
     * MarketAddPublishableEssayEntity.
     */
    List essayList = new ArrayList();

    boolean isLoading = false;

    public MarketPublishableEssayPresenter(IView view) {
        this.view = view;
    }

    public void loadPublishableEssays() {
        // Error-status responses, null results and thrown errors are dropped silently, leaving the
        // previous list and view unchanged. The list is stored on the main thread before the view
        // check, so it is replaced even while detached.
        RxAPI.fetchOverCache(new MarketEssayApi.MarketPublishableEssayRequest())
                .filter(o -> !o.isStatusError())
                .filter(o -> o.result != null)
                .map(this::buildEssayItems)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(objects -> essayList = objects)
                .filter(objects -> view != null)
                .subscribe(
                        objects -> view.onRefresh(),
                        throwable -> {

                        }
                );
    }

    final List buildEssayItems(final MarketEssayApi.MarketPublishableEssayResponse publishableEssayEntityResponse) {
        List items = new ArrayList();
        List<MarketPublishableEssayEntity> result = publishableEssayEntityResponse.result;
        // Sorting in place must come before the loop, because the header flag compares only with
        // the previous entry and needs equal classify values to be adjacent.
        Collections.sort(result);
        MarketPublishableEssayEntity lastEssay = null;
        for (MarketPublishableEssayEntity entity : result) {
            // show the product header only on the first entry of each classify group
            entity.isShowProduct = lastEssay == null || !entity.classify.equals(lastEssay.classify);
            // The tap action defaults to target_url; showRemoveConfirmPopup later overwrites it
            // with a popup link.
            entity.action = entity.target_url;
            lastEssay = entity;
        }
        items.addAll(result);
        MarketAddPublishableEssayEntity addButton = new MarketAddPublishableEssayEntity();
        items.add(addButton);
        return items;
    }

    public void detachView() {
        view = null;
        essayList = null;
    }

    public List getEssayList() {
        return essayList;
    }

    /**
     * 添加可发布报价的品种
     *
     * @param product —— 品种实体
     */
    public void addPublishableEssay(final Product product) {
        // A third-level product sends its own id with tpid 0. Otherwise the parent id goes first:
        // a product with id 12 and upid 3 sends ppid 3 and tpid 12.
        long ppid = product.isThirdLevelProduct() ? product.getId() : product.getUpid();
        long tpid = product.isThirdLevelProduct() ? 0 : product.getId();
        RxAPI.fetch(new MarketEssayApi.AddMarketPublishableEssayRequest(ppid, tpid))
                .filter(response -> !response.isStatusError())
                .subscribe(
                        response -> loadPublishableEssays(),
                        throwable -> {

                        }
                );
    }

    /**
     * 移除可发布报价的品种
     *
     * @param id —— 品种ID
     */
    public void removePublishableEssay(String id) {
        // parseInt throws NumberFormatException for a non-numeric id before any request is made.
        RxAPI.fetch(new MarketEssayApi.RemoveMarketPublishableEssayRequest(Integer.parseInt(id)))
                .filter(response -> !response.isStatusError())
                .subscribe(
                        response -> loadPublishableEssays(),
                        throwable -> {

                        }
                );
    }

    public void showRemoveConfirmPopup() {
        CommonPopupEntity popupEntity = new CommonPopupEntity();
        popupEntity.show_type = 206;
        popupEntity.pop_payload = new CommonPopupEntity.PopPayloadEntity();
        popupEntity.pop_payload.title = "不再发布该品种的报价么？";
        popupEntity.pop_payload.links = new ArrayList<>();
        List itemViewModels = this.getEssayList();
        for (int i = 0; i < itemViewModels.size(); i++) {
            if (itemViewModels.get(i) instanceof MarketPublishableEssayEntity) {
                MarketPublishableEssayEntity essayEntity = (MarketPublishableEssayEntity) itemViewModels.get(i);
                essayEntity.isEdit = true;
                essayEntity.isShowProduct = false;
                essayEntity.last_time = "";
                // One popup object is reused, so its links are cleared and rebuilt for each
                // entity. Each is serialized into that entity's action, so each action carries its
                // own delete link with that entity's id.
                popupEntity.pop_payload.links.clear();
                CommonPopupEntity.PopPayloadLinkEntity cancelLink = new CommonPopupEntity.PopPayloadLinkEntity();
                cancelLink.text = "取消";
                popupEntity.pop_payload.links.add(cancelLink);

                CommonPopupEntity.PopPayloadLinkEntity deleteLink = new CommonPopupEntity.PopPayloadLinkEntity();
                deleteLink.text = "删除";
                deleteLink.action = 2;
                deleteLink.target_url = "ymtaction://rx_event?tag=event_remove_publishable&msg=" + essayEntity.id;
                popupEntity.pop_payload.links.add(deleteLink);

                essayEntity.action = "ymtpopup://" + JsonHelper.obj2json(popupEntity);
            }
        }
        // Removal relies on MarketAddPublishableEssayEntity equality to find the add-button entry.
        this.getEssayList().remove(new MarketAddPublishableEssayEntity());
    }

    public void checkPublishableLimit() {
        JSONObject jsonObject = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");
        int maxPublishableEssay = 5;
        if (jsonObject != null && jsonObject.has("market_max_publishable_essay")) {
            // optInt gives 0 for a non-numeric value, which sends every call to the hint dialog.
            maxPublishableEssay = jsonObject.optInt("market_max_publishable_essay");
        }
        // The size includes the add-button entry. With the default of 5, four essays give size 5
        // and open product selection, while five essays give size 6 and show the hint.
        if (essayList.size() <= maxPublishableEssay) {
            view.onSelectProduct();
        } else {
            view.showHintDialog("您添加的报价品种超过上限，可以点击“编辑”删除暂不报价的产品");
        }
    }

    public interface IView extends IYmtBaseView {

        void onEdit();

        void onRefresh();

        void onSelectProduct();
    }
}
