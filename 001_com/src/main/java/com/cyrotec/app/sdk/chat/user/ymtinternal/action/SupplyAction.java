/*
 * Lets the user pick one of their products and send it into the chat as a product message.
 * execute2 records stats, notifies action start and opens product search under
 * PRODUCT_REQUEST_CODE. onActivityResult builds a ProductMsgMeta from the returned extras,
 * serialises it with JsonHelper and sends it as type 6 with the text [产品].
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.app.Activity;
import android.content.Intent;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.JsonHelper;

public class SupplyAction extends BaseAction {
    private static final int PRODUCT_REQUEST_CODE = 0x9;

    public SupplyAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is accepted, as long as it carries data.
        if (requestCode == PRODUCT_REQUEST_CODE && resultCode != Activity.RESULT_CANCELED && data != null) {
            YmtMessage.ProductMsgMeta productMsgMeta = new YmtMessage.ProductMsgMeta();
            // A missing integer extra defaults to 0, and a missing string extra leaves its field
            // unset.
            productMsgMeta.product_id = data.getIntExtra("product_id", 0);
            if (data.getStringExtra("product_name") != null) {
                productMsgMeta.product_name = data.getStringExtra("product_name");
            }
            if (data.getStringExtra("product_img") != null) {
                productMsgMeta.product_img = data.getStringExtra("product_img");
            }
            if (data.getStringExtra("product_spec") != null) {
                productMsgMeta.product_spec = data.getStringExtra("product_spec");
            }

            // The price arrives as an integer in hundredths, so 1250 becomes 12.5.
            productMsgMeta.price = data.getIntExtra("price", 0) * 1.0d / 100;
            productMsgMeta.price_unit = data.getIntExtra("price_unit", 0);
            productMsgMeta.price_type = data.getIntExtra("price_type", 0);

            productMsgMeta.supply_id = data.getIntExtra("supply_id", 0);

            // The callback only defers to the default success handling.
            sendMessage("[产品]", 6, JsonHelper.toJson3(productMsgMeta), new SendMessageCallBack() {
                @Override
                public void onMessageSendSuccess(YmtMessage message) {
                    super.onMessageSendSuccess(message);
                }
            });

        }
    }

    @Override
    public void execute2() {
        StatServiceUtil.trackEventFullCompat("native_chat_choose_product", "", "", "", "");
        StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "choose_product", "", "");
        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "发商品点击");
        notifyActionStart();
        PluginWorkHelper.goChooseMyProductSearch(PRODUCT_REQUEST_CODE);
    }
}
