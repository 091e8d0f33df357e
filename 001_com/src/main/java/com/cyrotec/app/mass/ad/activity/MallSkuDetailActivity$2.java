/*
 * Callback for the detail request that loadData sends. On success it stores the result in the
 * activity's detail field, chooses which SKU to select and asks the activity to rebuild its views.
 * On failure it closes the progress dialog after the base failure handling. completedResponse
 * casts the generic response to the market-buy response type and hands it to handleResponse.
 */
package com.cyrotec.app.mass.ad.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;

import org.apache.http.Header;

public class MallSkuDetailActivity$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MallSkuDetailActivity activity;

    MallSkuDetailActivity$2(MallSkuDetailActivity mallskudetailactivity) {
        super();
        activity = mallskudetailactivity;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse iapiresponse) {
        handleResponse(iapirequest, (MallApi.MarketBuyResponse) iapiresponse);
    }

    public void handleResponse(IAPIRequest iapirequest, MallApi.MarketBuyResponse marketbuyresponse) {
        if (PatchProxy.proxy(new Object[]{iapirequest, marketbuyresponse}, this, MallSkuDetailActivity$2.changeQuickRedirect, false, 1447, new Class[]{IAPIRequest.class, MallApi.MarketBuyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog opened in loadData is closed first, so it goes away even when the response is
        // rejected below.
        activity.dismissProgressDialog();
        // An error status or a null result leaves the previous detail and views untouched, and
        // refreshViews is not called.
        if (marketbuyresponse.isStatusError() || marketbuyresponse.result == null) {
            return;
        }
        activity.detail = marketbuyresponse.result;
        if (activity.detail != null && activity.detail.sku_list != null) {
            boolean flag = false;
            // Selection priority is the SKU whose id equals selectedSkuId (from the intent or an
            // earlier pick), then the first with default_selected == 1, then the first in the
            // list. For example, with ids 5, 7 and 9, selectedSkuId 0 and default_selected set
            // only on 9, SKU 9 is chosen.
            for (MarketBuySkuEntity marketbuyskuentity : activity.detail.sku_list) {
                if (marketbuyskuentity.id == activity.selectedSkuId) {
                    MallSkuDetailActivity.accessSelectSku(activity, marketbuyskuentity);
                    flag = true;
                    break;
                }
            }
            boolean flag1 = false;
            if (!flag) {
                for (MarketBuySkuEntity marketbuyskuentity : activity.detail.sku_list) {
                    if (marketbuyskuentity.default_selected == 1) {
                        MallSkuDetailActivity.accessSelectSku(activity, marketbuyskuentity);
                        flag1 = true;
                        break;
                    }
                }
            }
            // 仍未选中时默认取第一个
            if (!flag && !flag1 && activity.detail.sku_list.size() != 0) {
                MallSkuDetailActivity.accessSelectSku(activity, activity.detail.sku_list.get(0));
            }
        }
        // Runs even when sku_list is null, so the title, header and footer still reflect the new
        // detail.
        activity.refreshViews();
    }

    @Override
    public void failedResponse(int i, String s, Header aheader[]) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s, aheader}, this, MallSkuDetailActivity$2.changeQuickRedirect, false, 1448, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        } else {
            super.failedResponse(i, s, aheader);
            activity.dismissProgressDialog();
            return;
        }
    }
}
