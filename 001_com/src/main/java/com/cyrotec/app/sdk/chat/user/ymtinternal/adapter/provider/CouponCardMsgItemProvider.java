/*
 * Binds a coupon card from the message meta JSON: title, discount amount, and spending threshold,
 * with amounts stored in hundredths and shown in yuan. A tap on the coupon layout opens the meta's
 * target URL and records a page event. When no URL is present, the listener is cleared instead. If
 * parsing fails, the failure is logged and the row is left untouched.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CouponCardMsgMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.math.BigDecimal;

@NBSInstrumented
public class CouponCardMsgItemProvider extends BaseItemProvider {
    /**
     * The page event is tracked before the jump.
     */
    private static void jumpOnCouponClick(String finalGood_target_url, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackPageEvent("native_chat_page", "click", "coupon_card", "", "");
        PluginWorkHelper.jump(finalGood_target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        CouponCardMsgMeta couponCardMsgMeta = null;
        try {
            // A parse failure leaves the meta null, so none of the views below are touched.
            couponCardMsgMeta = JsonHelper.fromJson2(item.getMeta(), CouponCardMsgMeta.class);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CouponCardMsgItemProvider");
        }
        if (couponCardMsgMeta != null) {
            // Amounts are divided by 100 as BigDecimal and printed without exponent. An amount of
            // 1050 gives "10.5", and a fullfill of 10000 gives "满100元可用". Dividing by 100 always
            // terminates, so divide cannot throw.
            helper.setText(R.id.tv_coupon_name,
                            TextUtils.isEmpty(couponCardMsgMeta.title)?"快来领卷啦！手慢无！":couponCardMsgMeta.title)
                    .setText(R.id.tv_coupon_fn, BigDecimal.valueOf(couponCardMsgMeta.amount).divide(BigDecimal.valueOf(100)).toPlainString())
                    .setText(R.id.tv_coupon_full, "满" + BigDecimal.valueOf(couponCardMsgMeta.fullfill).divide(BigDecimal.valueOf(100)).toPlainString() + "元可用");
            String finalGood_target_url = couponCardMsgMeta.target_url;
            // Only null counts as absent here, so an empty target_url still installs the listener.
            if (finalGood_target_url != null) {
                View couponLayout = helper.getView(R.id.layout_coupon);
                if (couponLayout != null) {
                    couponLayout.setOnClickListener(v -> jumpOnCouponClick(finalGood_target_url, v));
                }
            } else {
                // Clearing the listener keeps a recycled row from carrying over the previous
                // coupon's target.
                View couponLayout = helper.getView(R.id.layout_coupon);
                if (couponLayout != null) {
                    couponLayout.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301565;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1018, 2018};
    }
}
