/*
 * Builds one tip row for a recycler adapter: a text line from tip_text and an optional picture.
 * When pic_url is non-empty, the image is loaded into the picture view. A tap on it then logs a
 * stat event with the url as source and jumps to target_url. An empty url hides the picture, and
 * this method attaches no click handler in that case.
 */
package com.cyrotec.app.mass.ad.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.mass.R;

public class AdvertMarketingTipViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Patch redirect slot read by this class's PatchProxy calls; the anonymous listener declares
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AdvertMarketingEntity.Tip tip;

    public AdvertMarketingTipViewItem(AdvertMarketingEntity.Tip tip) {
        this.tip = tip;
    }

    @Override
    public View onCreateView(Context context) {
        // A supported patch result replaces the whole inflation step and is returned as the row
        // view.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1627,
                new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflating with a null parent gives no layout params, so the next line applies full
        // screen width with wrap-content height.
        View view = View.inflate(context, R.layout.item_advert_marketing_tip_list, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1628, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        TextView tipTv = ViewHolderUtil.get(view, R.id.tip);
        ImageView pic = ViewHolderUtil.get(view, R.id.pic);

        // The text is set unconditionally, including when tip_text is empty.
        tipTv.setText(tip.tip_text);
        if(TextUtils.isEmpty(tip.pic_url)){
            pic.setVisibility(View.GONE);
        }else {
            pic.setVisibility(View.VISIBLE);
            // Image loading and the click listener are set up only on this branch, where there is
            // a url to show.
            ImageLoadManager.loadImage(view.getContext(), tip.pic_url, pic);
            pic.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1629,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalLog.log(v, "com/cyrotec/app/mass/ad/viewItem/AdvertMarketingTipViewItem$1");
                    // The tap is logged with the picture url as the source value, then navigation
                    // goes to target_url.
                    StatServiceUtil.trackEventWithParams(new String[]{"bid_advert_marketing", "function", "click_tip", "source", tip.pic_url});
                    PluginWorkHelper.jump(tip.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }
}
