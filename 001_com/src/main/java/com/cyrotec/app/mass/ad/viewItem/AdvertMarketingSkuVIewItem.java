/*
 * Builds one row of an advert-marketing SKU list for a recycler adapter. onCreateView inflates a
 * screen-wide row, and onConfigView fills it from the sku field, hiding the tag, discount and
 * content views when their text is empty. The buy button logs a stat event and then does one of
 * two things. If a CommonPopupEntity was handed to the constructor, it shows that entity through
 * PopupViewManager. Otherwise it builds a ProtocolPopUp whose confirm button jumps to the sku's
 * target_url. The click handler reads sku, popPayloadEntity and protocol at tap time, so a change
 * to those public fields after binding takes effect on the next tap.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.ProtocolPopUp;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.mass.R;

public class AdvertMarketingSkuVIewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Patch redirect slot consulted by the PatchProxy.proxy calls of this class; each anonymous
     * listener below declares its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When non-null, the buy button shows this popup instead of building the ProtocolPopUp
     * confirmation dialog.
     */
    public CommonPopupEntity popPayloadEntity;
    public AdvertMarketingEntity.Sku sku;
    /**
     * Passed to ProtocolPopUp.setProtocol in the confirmation dialog, so it is read only when
     * popPayloadEntity is null.
     */
    public String protocol;

    public AdvertMarketingSkuVIewItem(AdvertMarketingEntity.Sku sku, CommonPopupEntity popPayloadEntity, String protocol) {
        this.sku = sku;
        this.popPayloadEntity = popPayloadEntity;
        this.protocol = protocol;
    }

    @Override
    public View onCreateView(Context context) {
        // If PatchProxy reports the call as supported, the View it returns is used and the
        // inflation below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1623,
                new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflating with a null parent leaves the view without layout params, so the next line
        // sets them: full screen width, height wrapping the content.
        View view = View.inflate(context, R.layout.item_advert_marketing_sku_list_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1624, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Looks up the seven child views by id each time the row is configured.
        TextView tag = ViewHolderUtil.get(view, R.id.tag);
        TextView name = ViewHolderUtil.get(view, R.id.name);
        TextView content = ViewHolderUtil.get(view, R.id.content);
        TextView desc = ViewHolderUtil.get(view, R.id.desc);
        TextView price = ViewHolderUtil.get(view, R.id.price);
        TextView pay = ViewHolderUtil.get(view, R.id.pay);
        TextView discount = ViewHolderUtil.get(view, R.id.discount);

        // Each optional field sets visibility in both branches, so a view hidden for one item
        // shows again if the same view is later configured with text.
        if(TextUtils.isEmpty(sku.tag)){
            tag.setVisibility(View.GONE);
        }else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(sku.tag);
        }
        if(TextUtils.isEmpty(sku.discount)){
            discount.setVisibility(View.GONE);
        }else {
            discount.setVisibility(View.VISIBLE);
            // Unlike the other fields, discount is parsed as HTML markup; the rest are set as
            // plain text.
            discount.setText(Html.fromHtml(sku.discount));
        }
        // Content is trimmed only for the emptiness check, so a whitespace-only string such as "
        // " hides the view, while non-empty content is displayed untrimmed.
        if(TextUtils.isEmpty(sku.content.trim())){
            content.setVisibility(View.GONE);
        } else{
            content.setVisibility(View.VISIBLE);
            content.setText(sku.content);
        }
        name.setText(sku.name);
        desc.setText(sku.desc);
        // The price is divided by 100 and concatenated to an empty string to produce the displayed
        // text.
        price.setText(""+sku.price/100);

        pay.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Click tracking runs before the patch check, so the click is recorded even when a
                // patch takes over the handler.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1625, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingSkuVIewItem$1");
                // Logs the buy click with the sku name as the source value before any dialog
                // appears.
                StatServiceUtil.trackEventWithParams(new String[]{"bid_advert_marketing", "function", "click_buy", "source", sku.name});
                if(popPayloadEntity == null){
                    // The dialog is shown first and then filled in: it is made cancelable and
                    // given the name, content and desc, a title, the protocol text and the price
                    // as subtitle.
                    ProtocolPopUp popUp = new ProtocolPopUp(v.getContext());
                    popUp.show();
                    popUp.setCancelable(true);
                    popUp.setContent(sku.name,sku.content,sku.desc);
                    popUp.setTitle("请确认购买");
                    popUp.setProtocol(protocol,"",true);
                    // The currency sign is wrapped in three nested small tags, while the price
                    // digits follow outside the markup.
                    popUp.setSubTitle("<small><small><small>￥</small></small></small>" + sku.price / 100);
                    popUp.setButton("确认", new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1626,
                                    new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingSkuVIewItem$1$1");
                            // Confirming navigates to the sku's target_url.
                            PluginWorkHelper.jump(sku.target_url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }else {
                    // With a payload supplied, display goes through the shared PopupViewManager
                    // instance, and no ProtocolPopUp is created.
                    PopupViewManager.getInstance().showPopupView(popPayloadEntity);
                }
                // The exit call runs after either branch, closing the enter call made above; a
                // patched handler returns before both.
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
