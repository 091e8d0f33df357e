/*
 * Network callback for the remove-favorite request sent by the $7 listener. If the response has no
 * status error, it reports the favorite as removed, drops the row at the captured position from
 * the adapter's dataItemList and redraws the list. Whether the response has an error or the
 * request fails, it closes the progress dialog and the adapter's dialog.
 */
package com.cyrotec.app.mass.supply.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class SearchSupplyFragmentAdapter$7$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owning listener; supplyId, position and adapter are all read through it.
     */
    final SearchSupplyFragmentAdapter$7 clickListener;

    SearchSupplyFragmentAdapter$7$1(SearchSupplyFragmentAdapter$7 searchSupplyFragmentAdapter_7) {
        this.clickListener = searchSupplyFragmentAdapter_7;
    }

    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        if (!PatchProxy.proxy(new Object[]{iAPIRequest, iAPIResponse}, this, changeQuickRedirect, false, 5433, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            if (!iAPIResponse.isStatusError()) {
                SupplyPurchaseManager.favoriteSupplyChanged(false, this.clickListener.supplyId);
                // The position was captured when the listener was built, so it must still point to
                // this supply in dataItemList when the response arrives.
                this.clickListener.adapter.dataItemList.remove(this.clickListener.position);
                DialogHelper.showProgressDialog(this.clickListener.adapter.activity);
                this.clickListener.adapter.setListData(this.clickListener.adapter.dataItemList, true);
            }
            // This also runs for status-error responses, so the progress dialog shown on click is
            // closed in every case.
            DialogHelper.dismissDialog();
            if (this.clickListener.adapter.dialog != null) {
                this.clickListener.adapter.dialog.dismiss();
            }
        }
    }

    public void failedResponse(int i, String str, Header[] headerArr) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 5434, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            // Base failure handling runs first, then both dialogs close just as in
            // completedResponse.
            super.failedResponse(i, str, headerArr);
            DialogHelper.dismissDialog();
            if (this.clickListener.adapter.dialog != null) {
                this.clickListener.adapter.dialog.dismiss();
            }
        }
    }
}
