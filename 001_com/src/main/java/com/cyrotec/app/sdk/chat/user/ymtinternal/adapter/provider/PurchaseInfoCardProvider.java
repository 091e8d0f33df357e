/*
 * Shows a buyer card and, from the same meta, assembles a deep link to a quote page. convert
 * starts from baseUrl, sets texts only for non-empty fields, loads the supply image
 * asynchronously, and appends query parameters as each piece of data is found. Last it attaches a
 * handler to the quote view that records an event and jumps to the assembled URL. Exceptions are
 * logged; if one is thrown earlier, the quote handler is not set in that binding.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ActionDetailItem;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaseInfoMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;

@NBSInstrumented
public class PurchaseInfoCardProvider extends BaseItemProvider {

    /**
     * Fixed page name and source; each convert copies this into a fresh builder, so parameters
     * never accumulate across bindings.
     */
    private String baseUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=buyer_user_card_v2&source=message_center";

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {

        // The click lambda captures this builder, so a click uses the URL as it stands at the end
        // of convert.
        final StringBuilder url = new StringBuilder(baseUrl);
        try {
            PurchaseInfoMeta meta = JsonHelper.fromJson2(data.getMeta(), PurchaseInfoMeta.class);
            if (meta == null) return;

            // The divider is hidden on every binding.
            helper.setVisible(R.id.view_line, false);
            // Empty fields skip setText here and below, so those views keep text from an earlier
            // binding.
            if (!TextUtils.isEmpty(meta.displayName)) {
                helper.setText(2131300151, meta.displayName);
            }

            // Only the first category name is shown.
            if (!ListUtil.isEmpty(meta.purchaseCategoryNames)) {
                if (!TextUtils.isEmpty((meta.purchaseCategoryNames.get(0).categoryName))) {
                    helper.setText(2131301059, meta.purchaseCategoryNames.get(0).categoryName);
                }
            }

            if (!TextUtils.isEmpty(meta.supplyImg)) {
                // Requests a square image with the px_112 dimension for both sides.
                int resize = SizeUtil.px(R.dimen.px_112);
                final String imgUrl = PicUtil.PicUrlParse(meta.supplyImg, resize, resize);
                // The drawable arrives later through the callback, which hands it to
                // setSupplyImage for the iv_avatar view.
                ImageLoadManager.loadDrawable(context, imgUrl, drawable -> setSupplyImage(helper, drawable));
                // The original supplyImg, not the resized URL, is encoded into the query; for
                // example "a/b c" becomes "a%2Fb+c".
                url.append("&supply_img=").append(URLEncoder.encode(meta.supplyImg));
            }

            if (!ListUtil.isEmpty(meta.actionDetailList)) {
                // Only the first action detail is used, for the three texts and for related_id.
                ActionDetailItem item = meta.actionDetailList.get(0);
                if (!TextUtils.isEmpty(item.actionTypeDesc)) {
                    helper.setText(2131301053, item.actionTypeDesc);
                }

                if (!TextUtils.isEmpty(item.actionTime)) {
                    helper.setText(2131301081, item.actionTime);
                }

                if (!TextUtils.isEmpty(item.actionAddress)) {
                    helper.setText(R.id.tv_address, item.actionAddress);
                }
                // purchaseId is appended without encoding.
                url.append("&related_id=").append(item.purchaseId);
            }

            if (!TextUtils.isEmpty(meta.style)) {
                url.append("&purchaseOrderStyle=").append(meta.style);
            }

            // customerId is appended on every binding, after any optional parameters.
            url.append("&customerId=").append(meta.customerId);
            // Set last, so the handler exists only when nothing above threw.
            helper.getView(R.id.view_quote).setOnClickListener(view -> jumpToQuote(url, view));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseInfoCardProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301598;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1055, 2055};
    }

    /**
     * Static callback target for the asynchronous image load; writes into the iv_avatar view of
     * the holder it was given.
     */
    private static void setSupplyImage(final BaseViewHolder helper, final Drawable drawable) {
        helper.setImageDrawable(R.id.iv_avatar, drawable);
    }

    /**
     * Records the event, then jumps to the builder's current contents; unlike the other providers
     * shown, it has no repeat-click guard.
     */
    private static void jumpToQuote(StringBuilder url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("native_chat", "function", "给他报价");
        PluginWorkHelper.jump(url.toString());
        NBSActionInstrumentation.onClickEventExit();
    }
}
