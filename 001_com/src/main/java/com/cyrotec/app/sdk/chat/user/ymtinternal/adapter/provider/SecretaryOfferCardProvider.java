/*
 * Binds an offer card chat message. The message meta JSON is parsed into a
 * SecretaryOfferCardMsgMeta. The content text, the product, location, amount and demand rows, and
 * the button are each shown only when their meta value is non-empty, and hidden otherwise. Each
 * labelled row gets both a value and a title from the meta. A button click records a stat event
 * and jumps to the meta's target_url. Any exception thrown while binding is logged and swallowed,
 * so a bad message leaves the card partly bound instead of failing the list.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SecretaryOfferCardMsgMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class SecretaryOfferCardProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull final BaseViewHolder helper, YmtMessage item, final int position) {

        try {
            // Parsing comes first. When it yields null, the method returns before any view is
            // touched, so the holder keeps whatever it showed before.
            SecretaryOfferCardMsgMeta meta = JsonHelper.fromJson2(item.getMeta(), SecretaryOfferCardMsgMeta.class);
            if (meta == null) {
                return;
            }
            LinearLayout productLayout =  helper.getView(R.id.ll_product);
            LinearLayout locationLayout =  helper.getView(R.id.ll_location);
            LinearLayout amountLayout =  helper.getView(R.id.ll_amount);
            LinearLayout demandLayout =  helper.getView(R.id.ll_demand);
            TextView contentView = helper.getView(R.id.tv_content);
            TextView buttonView = helper.getView(R.id.tv_btn);

            // Each branch below sets visibility both ways, so a row shown by an earlier bind of
            // this holder is hidden again when the new meta lacks that value.
            if(contentView!=null&&meta.content!=null&&!TextUtils.isEmpty(meta.content)){
                contentView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_content,meta.content);
            }else{
                contentView.setVisibility(View.GONE);
            }

            // Visibility depends only on the value field. The title beside it (productNameTitle
            // here) is written only when the value is present, and the title may itself be null or
            // empty.
            if(meta.productName!=null&&!TextUtils.isEmpty(meta.productName)){
                productLayout.setVisibility(View.VISIBLE);
                helper.setText(2131299956,meta.productName);
                helper.setText(R.id.tv_product_name_key,meta.productNameTitle);
            }else{
                productLayout.setVisibility(View.GONE);
            }

            if(locationLayout!=null&&meta.locationName!=null&&!TextUtils.isEmpty(meta.locationName)){
                locationLayout.setVisibility(View.VISIBLE);
                helper.setText(2131300381,meta.locationName);
                helper.setText(R.id.tv_product_unit_key,meta.locationNameTitle);
            }else{
                locationLayout.setVisibility(View.GONE);
            }

            if(amountLayout!=null&&meta.amount!=null&&!TextUtils.isEmpty(meta.amount)){
                amountLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_amount,meta.amount);
                helper.setText(R.id.tv_amount_key,meta.amountTitle);
            }else{
                amountLayout.setVisibility(View.GONE);
            }

            if(demandLayout!=null&&meta.demand!=null&&!TextUtils.isEmpty(meta.demand)){
                demandLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_demand,meta.demand);
                helper.setText(R.id.tv_demand_key,meta.demandTitle);
            }else{
                demandLayout.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind and captures this bind's meta, so a click
            // opens the target_url of the message currently shown.
            if(buttonView!=null&&meta.btn_txt!=null&&!TextUtils.isEmpty(meta.btn_txt)){
                buttonView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_btn,meta.btn_txt);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click that XClickUtil reports as a fast repeat for this listener is
                        // dropped before any logging or navigation.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/SecretaryOfferCardProvider$1");

                        StatServiceUtil.trackEventWithValidation("chat_list", "function", "询价卡片点击");
                        // target_url goes to PluginWorkHelper.jump without an emptiness check
                        // here; only btn_txt decides whether the button appears.
                        PluginWorkHelper.jump(meta.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }else{
                buttonView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logging and printing the trace keeps the exception from reaching the adapter. Views
            // set before the failure stay set.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SecretaryOfferCardProvider");
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return 2131301609;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{2044, 1044};
    }


}
