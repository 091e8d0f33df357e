/*
 * Pages a list of coin cards from a server endpoint and hands the growing list to an attached
 * view. loadCards either resets state on refresh or works out the next offset from the items
 * already held, shows a progress dialog and fetches one page; the success callback puts a summary
 * header item first on a refresh that returned cards, appends the page and passes the whole list
 * to the view. A page shorter than pageSize, or a null list, clears hasMore, after which later
 * load-more calls return without a request until a refresh. detachView nulls the view so that late
 * callbacks skip all work.
 */
package com.cyrotec.app.mass.pay.presenter;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.viewItem.TcoinCardListHeaderViewItem;
import com.cyrotec.app.mass.pay.viewItem.TcoinCardListViewItem;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TcoinCardListPresenter {
    private static final int pageSize = 10;
    /**
     * Holds the header item at index 0, when one was added, followed by card items; the list is
     * raw so both item types fit in it.
     */
    private ArrayList cardItems = new ArrayList();
    /**
     * Set to false once a page comes back short or empty; only a refresh sets it back to true.
     */
    private boolean hasMore = true;
    private int offset;
    @Nullable
    IView view;

    public void detachView() {
        this.view = null;
    }

    public TcoinCardListPresenter(IView iView) {
        this.view = iView;
    }

    /**
     * 加载卡列表
     *
     * @param refresh 是否刷新列表
     */
    public void loadCards(final boolean refresh) {
        if (refresh) {
            hasMore = true;
            cardItems.clear();
            offset = 0;
        } else {//加载更多
            // With a header and ten cards the list holds 11 items, so the next request starts at
            // offset 10; fewer than 2 items restarts at 0.
            if (cardItems.size() >= 2) {
                offset = cardItems.size() - 1;//-1是因为第一项是头部
            } else {
                offset = 0;
            }
        }

        // Checked after the offset is set but before the dialog, so a load-more on a finished list
        // shows no spinner and makes no request.
        if (!hasMore) {
            return;
        }

        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        long card_client_time = System.currentTimeMillis();
        // The same client time goes both into the request object and into the query string.
        APIFactory.getApiInstance(this.view).fetch(new AccountDetailsApi.TcoinCardsListRequest(offset, pageSize, card_client_time), "ymtpay_tcoin/tcoin_card_list?client_time=" + card_client_time + "&app_key=0", new APICallback<AccountDetailsApi.TcoinCardsListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, AccountDetailsApi.TcoinCardsListResponse response) {
                DialogHelper.dismissDialog();
                // When the view has been detached, the page is dropped and neither cardItems nor
                // hasMore changes.
                if (!response.isStatusError() && view != null) {
                    // The header is added before the cards so that it sits at index 0, which the
                    // offset step above relies on.
                    if (refresh) {
                        ArrayList<TcoinCardListViewItem> headers = response.data.card_list;
                        if (headers != null && headers.size() > 0) {
                            TcoinCardListHeaderViewItem header = new TcoinCardListHeaderViewItem();
                            header.total_balance = response.data.total_balance;
                            header.total_cnt = response.data.total_cnt;
                            cardItems.add(header);
                        }
                    }
                    ArrayList<TcoinCardListViewItem> children = response.data.card_list;
                    // For example, 7 cards against a page size of 10 means no further page is
                    // requested.
                    if (children == null || children.size() < pageSize) {
                        hasMore = false;
                    }
                    if (response.data.card_list != null)
                        cardItems.addAll(response.data.card_list);
                    // The same list instance is passed each time, so the view always receives
                    // every item loaded so far.
                    view.showCardList(cardItems);
                }
            }

            @Override
            public void failedResponse(int errorCode, String error, Header[] headers) {
                // On failure the held items and hasMore stay as they were, so a retry computes the
                // same offset again.
                super.failedResponse(errorCode, error, headers);
                DialogHelper.dismissDialog();
                if (view != null) {
                    view.showUserMsg("服务暂不可用，请稍后重试");
                }
            }
        });
    }


    /**
     * showCardList receives the header item and the card items in a single list.
     */
    public interface IView extends IYmtBaseView {
        void showCardList(List cardList);
    }
}
