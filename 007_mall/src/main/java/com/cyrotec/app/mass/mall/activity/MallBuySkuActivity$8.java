/*
 * Click listener for the pay button. After the logClick and onInteractionEvent hooks, submitOrder
 * tracks a go_pay event and checks validateSubmit. It then shows the progress dialog and gathers
 * the order fields from the activity and the captured SKU entity: selected category ids, the first
 * promotion's id, the picked start date, a pay type from the radios, and an optional recommender
 * mobile. It sends a create-order request, and MallBuySkuActivity$8$1 handles the reply and closes
 * the dialog.
 */
package com.cyrotec.app.mass.mall.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallBuySkuActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MallBuySkuActivity activity;
    final MarketBuySkuEntity entity;

    MallBuySkuActivity$8(MallBuySkuActivity activity, MarketBuySkuEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    static final void submitOrder(MallBuySkuActivity$8 listener, View view, JoinPoint point) {
        // Tracked on every click, even when validation then stops the order.
        StatServiceUtil.trackEventMultiParams(new String[]{"mall_buy_sku", "function", "go_pay", "supply_id", listener.entity.id + ""});
        if(listener.activity.validateSubmit()) {
            listener.activity.showProgressDialog();
            ArrayList<Integer> selectedIds = listener.activity.categoryView.getIds();
            String[] strIds = null;
            // With breeds_num 0, no ids are sent (null). Otherwise each Integer becomes its
            // decimal string, so ids [3, 17] become {"3", "17"}.
            if(listener.activity.skuInfo.goods_info.breeds_num != 0) {
                strIds = new String[selectedIds.size()];

                for(int i = 0; i < selectedIds.size(); ++i) {
                    strIds[i] = selectedIds.get(i) + "";
                }
            }

            // 0 means no promotion. Only the first promotion in the list is sent, even when
            // several rows are shown.
            long promotionId = 0L;
            if(listener.entity.promotion != null && listener.entity.promotion.size() != 0) {
                promotionId = listener.entity.promotion.get(0).id;
            }

            // Null when no day was picked in the calendar, which includes leaving the default date
            // that renderSkuInfo shows.
            String selectDate = null;
            if(listener.activity.selectedDate != null) {
                selectDate = listener.activity.dateFormat.format(listener.activity.selectedDate);
            }

            int payType;
            // Any check other than rb_money maps to 2, because validateSubmit has already ruled
            // out having no check.
            if(listener.activity.payTypeGroup.getCheckedRadioButtonId() == R.id.rb_money) {
                payType = 1;
            } else {
                payType = 2;
            }

            String recommonderMobile = null;
            // The recommender mobile is sent only for category 1, where its field is visible, and
            // only when it is non-blank after trimming; " 138 " is sent as "138".
            if(listener.activity.skuInfo.goods_info.category == 1 && !TextUtils.isEmpty(listener.activity.recommenderMobileEdit.getText().toString().trim())) {
                recommonderMobile = listener.activity.recommenderMobileEdit.getText().toString().trim();
            }

            // An empty buyerMobile picks the constructor without a mobile. A mobile chosen on the
            // proxy-buy page selects the one that carries it. The amount sent is the captured
            // entity's total_price.
            API.fetch(TextUtils.isEmpty(listener.activity.buyerMobile)?new MallApi.MarketCreateOrderRequest(listener.activity.spuId, listener.activity.skuId, promotionId, listener.entity.total_price, payType, listener.activity.buyerName, strIds, selectDate, recommonderMobile):new MallApi.MarketCreateOrderRequest(listener.activity.spuId, listener.activity.skuId, promotionId, listener.entity.total_price, payType, listener.activity.buyerName, listener.activity.buyerMobile, strIds, selectDate, recommonderMobile), new MallBuySkuActivity$8$1(listener));
        }

    }

    static final void handleClickInteraction(MallBuySkuActivity$8 t, View v, JoinPoint j) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{t, v, j};
        handler.onInteractionEvent((new MallBuySkuActivity$8$SubmitOrderClosure(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is built for each click and passed to both hooks through the
            // closure state.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, point};
            handler.logClick((new MallBuySkuActivity$8$ClickInteractionClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity$8.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity$8", "android.view.View", "v", "", "void"), 409);
    }

    static {
        initStaticParts();
    }
}
