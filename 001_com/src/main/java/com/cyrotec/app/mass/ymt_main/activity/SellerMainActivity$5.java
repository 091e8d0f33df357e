/*
 * Receives the dynamic-channel reply for SellerMainActivity, copies its parts into
 * YmtMainPrefrences, then clears the activity's dynamicChannelLoading flag. completedResponse
 * casts to DynamicChannelResponse and passes it to onDynamicChannelResponse. failedResponse defers
 * to APICallback and also clears the flag, so the flag is reset on both the success and the
 * failure path unless a Robust patch takes over.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.FindItem;

import org.apache.http.Header;

public class SellerMainActivity$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity activity;

    SellerMainActivity$5(SellerMainActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        onDynamicChannelResponse(iAPIRequest, (UserInfoApi.DynamicChannelResponse) iAPIResponse);
    }

    public void onDynamicChannelResponse(IAPIRequest request, UserInfoApi.DynamicChannelResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 13158, new Class[]{IAPIRequest.class, UserInfoApi.DynamicChannelResponse.class}, Void.TYPE).isSupported) {
            // Returning early when a patch handles the call means dynamicChannelLoading is not
            // touched by this method.
            return;
        }
        // A null or error response writes nothing to the preferences but still falls through to
        // clear the loading flag below.
        if (response != null && !response.isStatusError()) {
            FindItem result = response.result;
            if (result != null) {
                // Each part is saved only if it is present. The three lists also need at least one
                // element, so an empty list in the reply keeps the value stored earlier instead of
                // overwriting it.
                if (result.news != null) {
                    YmtMainPrefrences.getMainInstance().saveUnReadNews(result.news.unread_num);
                }
                if (!(result.tab_list == null || result.tab_list.size() <= 0)) {
                    YmtMainPrefrences.getMainInstance().setBusinessCircleTad(result.tab_list);
                }
                if (!(result.hot_words == null || result.hot_words.size() <= 0)) {
                    YmtMainPrefrences.getMainInstance().setBusinessCircleHotWord(result.hot_words);
                }
                if (!(result.live_channel == null || result.live_channel.size() <= 0)) {
                    YmtMainPrefrences.getMainInstance().setLiveChannelTad(result.live_channel);
                }
                // is_reply_comment_btn is written whenever result exists; unlike the other fields,
                // it has no presence check.
                YmtMainPrefrences.getMainInstance().setBusinessCircleIsReplyCommentBtn(result.is_reply_comment_btn);
            }
        }
        this.activity.dynamicChannelLoading = false;
    }

    public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
        if (!PatchProxy.proxy(new Object[]{apiRequest, response}, this, changeQuickRedirect, false, 13159, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            // Unless a patch claims it, receivedResponse only forwards to APICallback.
            super.receivedResponse(apiRequest, response);
        }
    }

    public void failedResponse(int errorCode, String memo, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), memo, headers}, this, changeQuickRedirect, false, 13160, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            super.failedResponse(errorCode, memo, headers);
            // Clearing the flag here mirrors the success path, so the flag does not stay true
            // after a failed request.
            this.activity.dynamicChannelLoading = false;
        }
    }
}
