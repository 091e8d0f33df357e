/*
 * Loads several paged feeds (followed items, seller community, gossip, hot square posts, square
 * and seller search) plus one unpaged square header, and reports each to a callback interface.
 * Each constructor stores exactly one view, and each load method calls back only on its own view
 * type, so an instance serves the feed whose view it was built with. All paged methods share one
 * pageOffset: a first load resets it to 0, each non-empty response advances it, and a follow-up
 * load while it is still 0 fails at once without a request.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsV2Entity;

import org.apache.http.Header;

public class MainFollowListPresenter {
    /**
     * Position of the next page, shared by every paged method; most advance it by pageSize, while
     * loadGossip advances it by one.
     */
    private int pageOffset = 0;
    /**
     * Page size sent with every paged request; for example, after two non-empty pages pageOffset
     * is 40.
     */
    private int pageSize = 20;

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Callbacks for loadMainFollow; the other interfaces follow the same loaded and failed pair
     * for their own feed.
     */
    public interface IView {
        void onMainFollowLoaded(boolean isFirstLoad, boolean isLoadingMore, MainPageApi.MainFollowResponse payMsgResponse);

        void onMainFollowFailed();
    }

    /**
     * Package-private view fields; only the one passed to the chosen constructor is non-null.
     */
    IView view;

    public interface ISellerView {
        void onSellerLoaded(boolean isFirstLoad, boolean isLoadingMore, MainPageApi.SellerCommunityResponse sellerCommunityResponse);

        void onSellerFailed();
    }

    public interface IGossIpView {
        void onLoadFailed();

        void onGossipLoaded(boolean isFirstLoad, boolean isLoadingMore, MainPageApi.GossipMessageResponse gossipMessageResponse);
    }

    public interface ISquareView {
        void onSquareLoaded(boolean isFirstLoad, boolean isLoadingMore, MainPageApi.SquareHotResponse squareHotResponse);

        void onSquareFailed();
    }

    public interface ISquareHeadView {
        void onSquareHeadLoaded(MainPageApi.SquareHeadResponse squareHeadResponse);

        void onSquareHeadFailed();
    }

    public interface ISquareSearchView {
        void onSquareSearchLoaded(boolean isFirstLoad, boolean isLoadingMore, MainPageApi.SquareSearchResponse squareSearchResponse);

        void onSquareSearchFailed();
    }

    ISellerView sellerView;
    ISquareHeadView squareHeadView;
    ISquareView squareView;
    ISquareSearchView squareSearchView;
    IGossIpView gossipView;

    public MainFollowListPresenter(ISellerView sellerView) {
        this.sellerView = sellerView;
    }

    public MainFollowListPresenter(IGossIpView gossipView) {
        this.gossipView = gossipView;
    }

    public MainFollowListPresenter(ISquareSearchView squareSearchView) {
        this.squareSearchView = squareSearchView;
    }

    public MainFollowListPresenter(ISquareView squareView) {
        this.squareView = squareView;
    }

    public MainFollowListPresenter(ISquareHeadView squareHeadView) {
        this.squareHeadView = squareHeadView;
    }

    public MainFollowListPresenter(IView view) {
        this.view = view;
    }


    /**
     * Requests a page of the seller community filtered by wordsEntity. isFirstLoad restarts paging
     * from 0. Otherwise, if no page has yet advanced the offset, onSellerFailed is called and no
     * request is made. isLoadingMore is not read here and is passed back unchanged to the
     * callback.
     */
    public void loadSellerCommunity(final boolean isFirstLoad, final boolean isLoadingMore, HotWordsV2Entity wordsEntity) {
        if (isFirstLoad) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            sellerView.onSellerFailed();
            return;
        }

        MainPageApi.SellerCommunityRequest request = new MainPageApi.SellerCommunityRequest(pageOffset, pageSize, wordsEntity);
        APIFactory.getApiInstance(sellerView).fetch(request, new APICallback<MainPageApi.SellerCommunityResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SellerCommunityResponse response) {
                // A null or empty result keeps the offset, so the next call asks for the same
                // page, but the response still goes to onSellerLoaded; a non-empty page moves the
                // offset by pageSize, for example from 0 to 20.
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$6");
                } else {
                    pageOffset += pageSize;
                }
                sellerView.onSellerLoaded(isFirstLoad, isLoadingMore, response);

            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                sellerView.onSellerFailed();

            }
        });
    }

    /**
     * Same paging rule as the other feeds, except that the offset advances by one per response
     * with non-null data, not by pageSize.
     */
    public void loadGossip(final boolean isFirstLoad, final boolean isLoadingMore, long weiboId) {
        if (isFirstLoad) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            gossipView.onLoadFailed();
            return;
        }
        MainPageApi.GossipMessageRequest request = new MainPageApi.GossipMessageRequest(pageOffset, pageSize, weiboId);

        APIFactory.getApiInstance(gossipView).fetch(request, new APICallback<MainPageApi.GossipMessageResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.GossipMessageResponse response) {
                // Success here depends on data being non-null rather than on a non-empty result
                // list; for example, three such loads leave pageOffset at 3.
                if (response.data == null) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$7");
                } else {
                    pageOffset++;
                }
                gossipView.onGossipLoaded(isFirstLoad, isLoadingMore, response);
            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                gossipView.onLoadFailed();
            }
        });
    }

    /**
     * Loads hot square posts. With an empty keyword the two-argument request is used and similarId
     * is not sent; otherwise both similarId and keyword go into the request.
     */
    public void loadSquareHot(final boolean isFirstLoad, final boolean isLoadingMore, String similarId, String keyword) {
        if (isFirstLoad) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            squareView.onSquareFailed();
            return;
        }
        MainPageApi.SquareHotRequest request;
        if (TextUtils.isEmpty(keyword)) {
            request = new MainPageApi.SquareHotRequest(pageOffset, pageSize);
        } else {
            request = new MainPageApi.SquareHotRequest(pageOffset, pageSize, similarId, keyword);
        }
        APIFactory.getApiInstance(squareView).fetch(request, new APICallback<MainPageApi.SquareHotResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SquareHotResponse response) {
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$2");
                } else {
                    pageOffset += pageSize;
                }
                squareView.onSquareLoaded(isFirstLoad, isLoadingMore, response);

            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                squareView.onSquareFailed();
            }
        });
    }


    /**
     * Fetches the square header once with no paging; pageOffset is neither read nor changed, and
     * an empty result is logged but still passed to onSquareHeadLoaded.
     */
    public void loadSquareHead() {

        MainPageApi.SquareHeadRequest request = new MainPageApi.SquareHeadRequest();

        APIFactory.getApiInstance(squareHeadView).fetch(request, new APICallback<MainPageApi.SquareHeadResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SquareHeadResponse response) {
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$3");
                }
                squareHeadView.onSquareHeadLoaded(response);
            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                squareHeadView.onSquareHeadFailed();
            }
        });
    }

    /**
     * Loads the followed feed under the shared offset rule; a follow-up call before any non-empty
     * page calls onMainFollowFailed synchronously instead of fetching.
     */
    public void loadMainFollow(final boolean isFirstLoad, final boolean isLoadingMore) {
        if (isFirstLoad) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            view.onMainFollowFailed();
            return;
        }
        MainPageApi.MainFollowRequest request = new MainPageApi.MainFollowRequest(pageOffset, pageSize);
        APIFactory.getApiInstance(view).fetch(request, new APICallback<MainPageApi.MainFollowResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.MainFollowResponse response) {
                // The offset advances only on a non-empty result, while the response reaches
                // onMainFollowLoaded either way.
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$1");
                } else {
                    pageOffset += pageSize;
                }
                view.onMainFollowLoaded(isFirstLoad, isLoadingMore, response);

            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                view.onMainFollowFailed();
            }
        });
    }

    /**
     * Searches square posts by keyword and similarId, reporting through the squareSearchView
     * callbacks and paging like the other feeds.
     */
    public void searchSquare(final boolean isFirstLoad, final boolean isLoadingMore, String similarId, String keyword) {
        if (isFirstLoad) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            squareSearchView.onSquareSearchFailed();
            return;
        }
        MainPageApi.SquareSearchRequest request = new MainPageApi.SquareSearchRequest(pageOffset, pageSize, similarId, keyword, 1);
        APIFactory.getApiInstance(squareSearchView).fetch(request, new APICallback<MainPageApi.SquareSearchResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SquareSearchResponse response) {
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$4");
                } else {
                    pageOffset += pageSize;
                }
                squareSearchView.onSquareSearchLoaded(isFirstLoad, isLoadingMore, response);

            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                squareSearchView.onSquareSearchFailed();
            }
        });
    }

    /**
     * Searches sellers by keyword but reports through squareSearchView, the same view as
     * searchSquare, and shares pageOffset with it, so both searches on one instance page from the
     * same position.
     */
    public void searchSeller(final boolean isFirstLoad, final boolean isLoadingMore, String keyword) {
        if (isFirstLoad) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            squareSearchView.onSquareSearchFailed();
            return;
        }
        MainPageApi.SellerSearchRequest request = new MainPageApi.SellerSearchRequest(pageOffset, pageSize, keyword);
        APIFactory.getApiInstance(squareSearchView).fetch(request, new APICallback<MainPageApi.SellerSearchResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.SellerSearchResponse response) {
                if (response.getResult() == null || response.getResult().isEmpty()) {
                    Trace.warnTraceDetail("response fail", "status is error log_id = " + getHeaders("X-Logid"),
                            "com/cyrotec/app/mass/ymt_main/presenter/MainFollowListPresenter$5");
                } else {
                    pageOffset += pageSize;
                }
                // The seller response is delivered through onSquareSearchLoaded, so its type must
                // be assignable to that method's parameter for this call to compile.
                squareSearchView.onSquareSearchLoaded(isFirstLoad, isLoadingMore, response);

            }

            @Override
            public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
                squareSearchView.onSquareSearchFailed();
            }
        });
    }

    /**
     * Returns the shared offset; a value of 0 means a follow-up load would fail at once.
     */
    public int getPageOffset() {
        return pageOffset;
    }

    /**
     * Overrides the shared offset. Setting 0 makes the next non-first load fail without a request,
     * and any other value is sent as it is in the next request.
     */
    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }
}
