/*
 * Handles a tap on one thumbnail in the supply detail grid. A video preview plays at once on wifi;
 * on any other network a warning dialog asks first, with BidSupplyDetailImageAdapter$1$1 as
 * continue and $1$2 as cancel. A picture preview opens the full-size viewer with only the
 * non-video URLs, so the tapped position is shifted into that shorter list.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;

public class BidSupplyDetailImageAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidSupplyDetailImageAdapter adapter;
    final BidSupplyDetailImageAdapter.PicturePreview preview;
    /**
     * Adapter position of the tapped preview, counted over videos and pictures alike.
     */
    final int position;

    BidSupplyDetailImageAdapter$1(BidSupplyDetailImageAdapter adapter, BidSupplyDetailImageAdapter.PicturePreview p, int i) {
        this.adapter = adapter;
        this.preview = p;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4288, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/purchase/adapter/BidSupplyDetailImageAdapter$1");
        if (this.preview.hasVideo()) {
            // Only wifi plays without asking first
            if (NetUtil.getNetworkType(this.adapter.context) != NetUtil.NETWORK_WIFI) {
                // Continue calls the adapter's playVideo with this preview; cancel only records
                // the click.
                AlertDialog dialog = new AlertDialog.Builder(this.adapter.context).setTitle(this.adapter.context.getString(R.string.waring)).setMessage(this.adapter.context.getString(R.string.not_wifi_tip)).setNegativeButton(this.adapter.context.getString(R.string.cancel), new BidSupplyDetailImageAdapter$1$2(this)).setPositiveButton(this.adapter.context.getString(R.string.continue_to_play), new BidSupplyDetailImageAdapter$1$1(this)).create();
                dialog.show();
            } else {
                this.adapter.playVideo(this.preview);
            }
        } else {
            StatServiceUtil.trackEventSourceDest("image_supply", this.adapter.source, this.preview.getUrl());
            ArrayList<String> picUrlList = new ArrayList();
            for (BidSupplyDetailImageAdapter.PicturePreview p : this.adapter.previews) {
                if (!p.hasVideo()) {
                    picUrlList.add(p.getUrl());
                }
            }
            // Subtracts the number of video entries from the position. Example: previews [video,
            // picture, picture] and a tap at 2 give 2 - (3 - 2) = 1, which is the second picture.
            int picPosition = this.position - (this.adapter.previews.size() - picUrlList.size());
            Activity activity = (Activity) this.adapter.context;
            // Opens the viewer with the picture-only URL array and the shifted index.
            PluginWorkHelper.goBigPic(picUrlList.toArray(new String[picUrlList.size()]), picPosition, "", "", false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
