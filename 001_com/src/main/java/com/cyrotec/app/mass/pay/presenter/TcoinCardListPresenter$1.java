/*
 * Receives one page of T-coin card results for TcoinCardListPresenter and writes into the
 * presenter's cardList, hasMore flag and view. The isRefresh flag decides whether a summary header
 * item is added ahead of the cards. Both outcomes dismiss the progress dialog. Failure shows a
 * fixed retry message, while success appends cards and hands the whole accumulated list to the
 * view.
 */
package com.cyrotec.app.mass.pay.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.viewItem.TcoinCardListHeaderViewItem;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class TcoinCardListPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared state: cardList, hasMore and view are read and written directly.
     */
    final TcoinCardListPresenter presenter;

    /**
     * True when this page starts a fresh list, which enables the header item.
     */
    final boolean isRefresh;

    TcoinCardListPresenter$1(TcoinCardListPresenter tcoinCardListPresenter, boolean z) {
        this.presenter = tcoinCardListPresenter;
        this.isRefresh = z;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // Casts the response, so it must be a TcoinCardsListResponse.
        handleCardsResponse(iAPIRequest, (AccountDetailsApi.TcoinCardsListResponse) iAPIResponse);
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 3459, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(i, str, headerArr);
        // The dialog is dismissed before the view check, so it closes even when no view is
        // attached.
        DialogHelper.dismissDialog();
        if (this.presenter.view != null) {
            this.presenter.view.showUserMsg("服务暂不可用，请稍后重试");
        }
    }

    public void handleCardsResponse(IAPIRequest iAPIRequest, AccountDetailsApi.TcoinCardsListResponse tcoinCardsListResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, tcoinCardsListResponse}, this, changeQuickRedirect, false, 3458, new Class[]{IAPIRequest.class, AccountDetailsApi.TcoinCardsListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        // An error status or a detached view stops here, after the dialog is already dismissed.
        if (tcoinCardsListResponse.isStatusError() || this.presenter.view == null) {
            return;
        }
        // The header is added only on refresh with at least one card. For example, a refresh
        // returning 3 cards adds the header and then the 3 cards, while an empty refresh adds
        // nothing.
        if (this.isRefresh && tcoinCardsListResponse.data.card_list != null && tcoinCardsListResponse.data.card_list.size() > 0) {
            TcoinCardListHeaderViewItem tcoinCardListHeaderViewItem = new TcoinCardListHeaderViewItem();
            tcoinCardListHeaderViewItem.total_balance = tcoinCardsListResponse.data.total_balance;
            tcoinCardListHeaderViewItem.total_cnt = tcoinCardsListResponse.data.total_cnt;
            this.presenter.cardList.add(tcoinCardListHeaderViewItem);
        }
        // Fewer than 10 cards marks the end. A page of 7 sets hasMore false, while a page of 10
        // leaves it as it was; this code never sets it back to true.
        if (tcoinCardsListResponse.data.card_list == null || tcoinCardsListResponse.data.card_list.size() < 10) {
            this.presenter.hasMore = false;
        }
        if (tcoinCardsListResponse.data.card_list != null) {
            this.presenter.cardList.addAll(tcoinCardsListResponse.data.card_list);
        }
        // Always passes the full accumulated list, not just this page.
        this.presenter.view.showCards(this.presenter.cardList);
    }
}
