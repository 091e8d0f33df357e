/*
 * Handles the server reply to a sticker picture upload. completedResponse narrows the response
 * type and hands it to handleUploadResponse. For an upload request with a good status, that method
 * sends the returned picture name and the activity's sticker.target_url through
 * LiveManager.sendSticker. The nested LivePublisherActivity$14$1 then records the name in
 * sticker.image. Transport failures and bad statuses are only logged and traced, and the sticker
 * is left unchanged.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;

import org.apache.http.Header;

/**
 * Callback for the sticker picture upload. A successful upload is passed on to
 * LiveManager.sendSticker.
 */
public class LivePublisherActivity$14 extends APICallback
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$14(LivePublisherActivity publisherActivity)
    {
        activity = publisherActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response)
    {
        // The cast assumes every completed response delivered here is a
        // PublishPictureUploadResponse; any other type would throw ClassCastException.
        handleUploadResponse(request, (PublishPictureUploadApi.PublishPictureUploadResponse)response);
    }

    @Override
    public void failedResponse(int i, String s, Header headers[])
    {
        if (!PatchProxy.proxy(new Object[] {
    Integer.valueOf(i), s, headers
}, this, changeQuickRedirect, false, 1845, new Class[] {
    Integer.TYPE, String.class, Header[].class
}, Void.TYPE).isSupported)
        {
            LogUtil.logMessage(LivePublisherActivity.TAG, (new StringBuilder()).append("err:").append(s).toString());
            // After the error message is logged, the base APICallback handling still runs.
            super.failedResponse(i, s, headers);
            return;
        }
    }

    public void handleUploadResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse)
    {
        if (PatchProxy.proxy(new Object[] {
    request, uploadResponse
}, this, changeQuickRedirect, false, 1844, new Class[] {
    IAPIRequest.class, PublishPictureUploadApi.PublishPictureUploadResponse.class
}, Void.TYPE).isSupported)
        {
            return;
        }
        // Responses to any other request type are ignored without logging.
        if (request instanceof PublishPictureUploadApi.PublishPictureUploadRequest)
        {
            // A null response, or one whose isStatusError is true, goes to the outer else branch.
            if (uploadResponse != null && !uploadResponse.isStatusError())
            {
                // A response that passed isStatusError but has a status other than 0 is still
                // treated as a failure below.
                if (uploadResponse != null && uploadResponse.getStatus() == 0)
                {
                    String s = uploadResponse.getPicture();
                    LogUtil.logMessage(LivePublisherActivity.TAG, (new StringBuilder()).append("bottom fetch sticker filename:").append(s).toString());
                    // The picture name is also handed to the success callback, because
                    // sticker.image is set only after sendSticker reports success.
                    LiveManager.sendSticker(activity, s, activity.sticker.target_url, new LivePublisherActivity$14$1(this, s));
                    LogUtil.logMessage(LivePublisherActivity.TAG, (new StringBuilder()).append("filename:").append(s).toString());
                    return;
                } else
                {
                    LogUtil.logMessage(LivePublisherActivity.TAG, (new StringBuilder()).append("err:").append(uploadResponse.getMsg()).toString());
                    // Both failure paths warn with the X-Logid header value attached; they differ
                    // only in the message text.
                    Trace.warnTaggedDetailed("upload pic fail", (new StringBuilder()).append("status is error log_id = ").append(getHeaders("X-Logid")).toString(), "com/cyrotec/app/mass/live/activity/LivePublisherActivity$14");
                    return;
                }
            } else
            {
                // uploadResponse can be null here, so getMsg is guarded; in that case the log
                // reads err:null.
                LogUtil.logMessage(LivePublisherActivity.TAG, (new StringBuilder()).append("err:").append(uploadResponse != null ? uploadResponse.getMsg() : null).toString());
                Trace.warnTaggedDetailed("upload pic fail", (new StringBuilder()).append("dataResponse is not success log_id = ").append(getHeaders("X-Logid")).toString(), "com/cyrotec/app/mass/live/activity/LivePublisherActivity$14");
                return;
            }
        }
    }
}
