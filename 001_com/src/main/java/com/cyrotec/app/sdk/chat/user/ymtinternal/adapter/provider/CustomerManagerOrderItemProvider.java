/*
 * Renders a chat message whose meta JSON describes a customer-manager order card. convert parses
 * the meta, hides the enterprise name and fills the title. It then either shows a product block
 * with name, scaled image and unit price, or hides that block and adds a bottom margin to the
 * title. Last, it wires the operation area to onCustomerOrderClick, which opens either a customer
 * group detail page or the meta's url.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CustomerManagerOrderMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.DecimalFormat;

@NBSInstrumented
public class CustomerManagerOrderItemProvider extends BaseItemProvider {


    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, final int position) {

        // meta stays null when parsing throws, so the single null check below covers both a failed
        // parse and a null result.
        CustomerManagerOrderMeta meta = null;
        try {
            meta = JsonHelper.fromJson2(item.getMeta(), CustomerManagerOrderMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CustomerManagerOrderItemProvider");
            e.printStackTrace();
        }

        // With no meta, no view is touched, so every field keeps whatever content it already held.
        if (meta == null) {
            return;
        }
        helper.setVisible(R.id.enterpise_name, false);
        helper.setText(R.id.product_title, meta.product_title);

        LinearLayout product_content = helper.getView(R.id.product_fl);
        TextView product_title_tv = helper.getView(R.id.product_title);
        // 如果产品id为0 则不展示产品信息
        if(meta.supply_id <= 0){
            // product_fl may be absent from the layout, hence the null check before hiding it.
            if(product_content != null){
                product_content.setVisibility(View.GONE);
            }
            // The cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_title_tv.getLayoutParams();
            if(layoutParams != null){
                // With the product block gone, a px_52 bottom margin keeps space under the title.
                // The other branch sets it back to 0, so the two cases undo each other.
                layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.px_52);
                product_title_tv.setLayoutParams(layoutParams);
            }
        }else{
            if(product_content != null){
                product_content.setVisibility(View.VISIBLE);
                // The margin is reset only when product_fl exists.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) product_title_tv.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.bottomMargin = 0;
                    product_title_tv.setLayoutParams(layoutParams);
                }
            }
            // An empty name leaves the product_name text as it was.
            if(!TextUtils.isEmpty(meta.product_name)){
                helper.setText(R.id.product_name, meta.product_name);
            }
            if (!TextUtils.isEmpty(meta.product_img)) {
                ImageView product_img = helper.getView(R.id.product_img);
                // Asks for an image scaled to a px_100 square and passes default_product for both
                // drawable fallback arguments.
                ImageLoadManager.loadImage(context, PicUtil.PicUrl4Scale(meta.product_img, SizeUtil.px(R.dimen.px_100), SizeUtil.px(R.dimen.px_100)), product_img,R.drawable.default_product,R.drawable.default_product);
            }
            if(!TextUtils.isEmpty(meta.price_unit_name)){
                // product_price is in hundredths, and "* 1.0" forces floating division: 1250
                // becomes 12.5, then "12.50", giving "¥12.50/" plus the unit. price_unit_name wins
                // over price_unit, and when both are empty the price text is not set.
                helper.setText(R.id.product_price, "¥" + formatPrice(meta.product_price * 1.0 / 100) + "/" + meta.price_unit_name);
            }else if(!TextUtils.isEmpty(meta.price_unit)){
                helper.setText(R.id.product_price, "¥" + formatPrice(meta.product_price * 1.0 / 100) + "/" + meta.price_unit);
            }

        }

        View operation_ll = helper.getView(R.id.operation_ll);
        helper.setText(R.id.tv_look, context.getText(R.string.customer_manager_click));
        // The lambda needs an effectively final copy, because meta is assigned inside the try.
        CustomerManagerOrderMeta finalMeta = meta;
        operation_ll.setOnClickListener(v -> onCustomerOrderClick(finalMeta, v));
    }

    /**
     * Formats to exactly two decimals, for example 3.0 to "3.00". The separator follows the
     * default locale.
     */
    private String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(price);//format 返回的是字符串
    }

    /**
     * Wraps its routing in the NBSActionInstrumentation enter and exit calls. When the logged-in
     * customer id equals business_peer_id, it opens the group detail page for scrm_message_id.
     */
    private static void onCustomerOrderClick(CustomerManagerOrderMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if(UserInfoManager.getInstance().getCustomerId() == meta.business_peer_id){
            // 代表进入客户经营人列表
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=customer_group_detail&msg_id=" + meta.scrm_message_id);
        }else{
            // An empty url means no jump, though the enter and exit calls still run.
            if (!TextUtils.isEmpty(meta.url)) {
                PluginWorkHelper.jump(meta.url);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this card type.
        return R.layout.chat_ymt_manager_item_customer_product;
    }

    @Override
    public int[] getChildClickViewIds() {
        // Fixed id pair returned for this provider.
        return new int[]{1026, 2026};
    }

}
