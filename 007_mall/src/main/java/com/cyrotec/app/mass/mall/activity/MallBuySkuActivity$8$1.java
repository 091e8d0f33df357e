/*
 * Callback for the create-order request. On a response that is not a status error and carries an
 * order_id, it picks a payment path from the captured entity's pay_type and, for pay_type 0, from
 * the checked radio. The money path registers the shared payResultReceiver for ymt_pay_result and
 * opens order payment. The tcoin path builds a MerchantSku and passes it to
 * EventManagerHelper.doPayWithTcoin. On failure it shows a toast.
 */
package com.cyrotec.app.mass.mall.activity;

import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

class MallBuySkuActivity$8$1 extends APICallback<MallApi.MarketCreateOrderResponse> {
    final MallBuySkuActivity$8 outer;

    MallBuySkuActivity$8$1(MallBuySkuActivity$8 outer) {
        this.outer = outer;
    }

    public void completedResponse(IAPIRequest request, MallApi.MarketCreateOrderResponse response) {
        this.outer.activity.dismissProgressDialog();
        // A status error or a missing order_id only closes the dialog; the user sees no message on
        // this path.
        if(!response.isStatusError()) {
            if(response.result != null && !TextUtils.isEmpty(response.result.order_id)) {
                // && binds tighter than ||, so this reads as pay_type 3, or 1, or 0 with rb_money
                // checked.
                if(this.outer.entity.pay_type == 3 || this.outer.entity.pay_type == 1 || this.outer.entity.pay_type == 0 && this.outer.activity.payTypeGroup.getCheckedRadioButtonId() == R.id.rb_money) {
                    // The receiver is registered only on this path, before payment opens, so a
                    // later ymt_pay_result broadcast can close the page. finish unregisters it.
                    LocalBroadcastManager.getInstance(this.outer.activity).registerReceiver(MallBuySkuActivity.payResultReceiver, new IntentFilter("ymt_pay_result"));
                    PluginWorkHelper.goOrderPay(response.result.order_id, response.result.price, this.outer.activity.skuInfo.goods_info.name, this.outer.entity.name + " " + this.outer.activity.skuInfo.goods_info.desc + " " + this.outer.entity.desc, "3", "8612346", "", 1, "");
                } else if(this.outer.entity.pay_type == 2 || this.outer.entity.pay_type == 0 && this.outer.activity.payTypeGroup.getCheckedRadioButtonId() == R.id.rb_tcoin) {
                    MerchantSku merchantSku = new MerchantSku();
                    merchantSku.spu_id = this.outer.activity.spuId;
                    merchantSku.sku_id = this.outer.activity.skuId;
                    // The cast narrows result.price to int. price_type takes the entity's
                    // pay_type, so for pay_type 0 it stays 0 even though the tcoin radio was
                    // chosen.
                    merchantSku.price = (int)response.result.price;
                    merchantSku.desc = this.outer.activity.skuInfo.goods_info.desc;
                    merchantSku.title = this.outer.activity.skuInfo.goods_info.name;
                    merchantSku.price_type = this.outer.entity.pay_type;
                    merchantSku.order_id = response.result.order_id;
                    EventManagerHelper.doPayWithTcoin(merchantSku);
                }
            }

        }
    }

    @Override
    public void failedResponse(int errorCode, String errorString, Header[] headers) {
        super.failedResponse(errorCode, errorString, headers);
        this.outer.activity.dismissProgressDialog();
        ToastUtil.show("下单服务暂不可用，请稍后再试");
    }
}
