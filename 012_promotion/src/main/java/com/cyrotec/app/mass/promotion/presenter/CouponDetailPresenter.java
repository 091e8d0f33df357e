/*
 * Fetches one coupon's details, and separately asks whether a comment dialog should be shown, each
 * through API.fetch with an anonymous APICallback. The view passed to the constructor is cast to
 * PromotionActivity to show and hide the progress dialog, so it must be one. setCouponId has to be
 * called before loadDetail, because the detail request reads the couponId field when it is built.
 * A detail response without a status error is kept in response and becomes the only entry of the
 * reused items list sent to IView.onRefresh. A judge response without a status error instead posts
 * SHOW_COMMENT_DIALOG_EVENT on the RxEvents bus.
 */
package com.cyrotec.app.mass.promotion.presenter;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.viewItem.CouponDetailItem;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailPresenter {
    /**
     * Key that judgeComment posts on RxEvents, with an empty string as payload.
     */
    public static final String SHOW_COMMENT_DIALOG_EVENT = "show_commen_dialog";
    IView view;
    PromotionApi.CouponDetailResponse response;
    List items = new ArrayList();
    private long couponId;

    public CouponDetailPresenter(IView view) {
        this.view = view;
    }

    public void loadDetail() {
        ((PromotionActivity) view).showProgressDialog();
        // couponId is read here, when the request is built, so calling setCouponId later does not
        // change a load that has already started.
        API.fetch(new PromotionApi.CouponDetailRequest(couponId), new APICallback<PromotionApi.CouponDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PromotionApi.CouponDetailResponse response) {
                handleDetailResponse(request, response);
            }

            public void handleDetailResponse(IAPIRequest request, PromotionApi.CouponDetailResponse response) {
                ((PromotionActivity) view).dismissProgressDialog();
                // The progress dialog is dismissed before this check, so it closes even on a
                // status error. In that case response and items keep their previous contents and
                // the view is not refreshed.
                if (!response.isStatusError()) {
                    if (response != null) {
                        CouponDetailPresenter.this.response = response;
                        // items is cleared here, so each successful load leaves exactly one
                        // CouponDetailItem in the same list.
                        items.clear();
                        items.add(new CouponDetailItem(response));
                    }
                    CouponDetailPresenter.this.view.onRefresh(items);
                }
            }
        });
    }

    /**
     * 判断是否弹出评价框
     */
    public void judgeComment(long couponId) {
        ((PromotionActivity) view).showProgressDialog();
        // Uses the couponId argument, not the field, so it can check a different coupon than the
        // one loadDetail loads.
        API.fetch(new PromotionApi.JudgeCouponCommentRequest(couponId), new APICallback<PromotionApi.JudgeCouponCommentResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PromotionApi.JudgeCouponCommentResponse response) {
                handleJudgeResponse(request, response);
            }

            public void handleJudgeResponse(IAPIRequest request, PromotionApi.JudgeCouponCommentResponse response) {
                ((PromotionActivity) view).dismissProgressDialog();
                if (!response.isStatusError()) {
                    RxEvents.getInstance().post(SHOW_COMMENT_DIALOG_EVENT, "");
                }
            }
        });
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    /**
     * Null until a successful loadDetail or a setResponse call.
     */
    public PromotionApi.CouponDetailResponse getResponse() {
        return response;
    }

    public void setResponse(PromotionApi.CouponDetailResponse response) {
        this.response = response;
    }

    /**
     * Receives the same list instance on every refresh.
     */
    public interface IView {

        void onRefresh(List items);
    }

}
