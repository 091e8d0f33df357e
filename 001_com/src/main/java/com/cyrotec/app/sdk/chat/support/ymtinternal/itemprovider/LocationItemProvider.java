/*
 * Binds location messages: shows the address, shows the detail line only when it is non-empty, and
 * on a tap of the root view opens a map route whose query carries address, detail, latitude and
 * longitude.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.constants.MsgType;

@NBSInstrumented
public class LocationItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage msg, int position) {
        YmtMessage.LocationMsgMeta locationMsgMeta = (YmtMessage.LocationMsgMeta) msg.getMetaObj();
        if (locationMsgMeta != null) {
            helper.setText(R.id.txv_address, locationMsgMeta.address);
            if (!TextUtils.isEmpty(locationMsgMeta.detail)) {
                helper.setText(R.id.txv_detail, locationMsgMeta.detail).setVisible(R.id.txv_detail, true);
            } else {
                // The detail view is hidden explicitly, so a recycled row never keeps a detail
                // line from a message bound earlier.
                helper.setVisible(R.id.txv_detail, false);
            }
            LinearLayout view = helper.getView(R.id.ll_location_root);
            if (view != null) {
                // The listener captures this bind's meta, so each rebinding points the tap at the
                // current message.
                view.setOnClickListener(v -> openMap(locationMsgMeta, v));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301582;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{MsgType.LOCATION_SEND, MsgType.LOCATION_RECEIVE};
    }

    /**
     * Builds the map route from the meta and opens it through the plugin work provider; latitude
     * and longitude are appended in their plain string form, unlike the two encoded text fields.
     */
    private void openMap(YmtMessage.LocationMsgMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Address and detail are percent-encoded before being concatenated into the query. A null field
        // appears as the text "null".
        chatSupportHolder.getPluginWorkProvider().openPlugin("show_map_location?address=" + Uri.encode(meta.address) + "&detail=" + Uri.encode(meta.detail) + "&latitude=" + meta.lat + "&longitude=" + meta.lon);
        NBSActionInstrumentation.onClickEventExit();
    }

}
