/*
 * Shared binding for call record items: the message's meta JSON is parsed with the injected Gson
 * into a WebRtcMeta, and its display string is written into the tip text view. Subclasses supply
 * only the layout and the type codes.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.apiEntity.WebRtcMessage;

public abstract class BaseRtcItemProvider extends BaseItemProvider {
    private final Gson gson;
    private static final int CALL_STATE_14 = 14;
    private static final int CALL_STATE_15 = 15;

    BaseRtcItemProvider(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage ymtMessage, int position) {
        if (!TextUtils.isEmpty(ymtMessage.getMeta())) {
            WebRtcMessage.WebRtcMeta meta = gson.fromJson(ymtMessage.getMeta(), WebRtcMessage.WebRtcMeta.class);
            // Gson returns null for some inputs, such as the JSON literal null, so the parsed meta
            // is checked before use.
            if (meta != null) {
                helper.setText(R.id.txv_tip, meta.getShowStr(ymtMessage.isIs_mine(), ymtMessage.getMsg_type()));
            }
        }
    }


}
