/*
 * Uploads a chat video and its preview image, writes the resulting remote URLs into the message
 * meta, and sends the message. New videos start in prepareVideoMessage: a bootstrap request picks
 * the factory method that builds the message, and uploadPreviewPicture then uploads the image,
 * then the video, then resends. sendVideoMessage retries an existing message. It skips the preview
 * upload when a remote image URL is already stored, and only resends when the video URL is already
 * remote. Upload failures in these paths go to onUploadFailed, which shows a toast, sets status 3
 * in memory and in the database, and refreshes the UI. messageFactory and updateUIListener come
 * from the setters and are read when the network callbacks run.
 */
package com.cyrotec.app.sdk.chat.support.basic.video;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.ChatApi;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.support.basic.IMessageFactory;
import com.cyrotec.app.sdk.chat.support.basic.IMessageUpdateUIListener;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;

import org.apache.http.Header;

import rx.Observable;
import rx.schedulers.Schedulers;

public class YmtVideoManager {
    /**
     * Sent as the first argument of the bootstrap request in prepareVideoMessage.
     */
    private static final long VERSION = 1L;
    /**
     * Fetched once at construction; used here only to show toasts.
     */
    private final YmtChatSupportHolder chatSupportHolder = YmtChatSupportHolder.getInstance();

    /**
     * prepareVideoMessage returns early while this is null.
     */
    IMessageFactory messageFactory;
    IMessageUpdateUIListener updateUIListener;

    private YmtVideoManager() {

    }

    public static YmtVideoManager create() {
        return new YmtVideoManager();
    }

    /**
     * Returns null only so it can serve as the body of a fromCallable; onUploadFailed runs it on
     * the io scheduler.
     */
    private static Object markMessageFailed(YmtMessage message) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().setStatus(message, 3);
        return null;
    }

    /**
     * The in-memory status is set synchronously while the database write is queued on the io
     * scheduler, so onRefresh can run before the stored row changes.
     */
    final void onUploadFailed(YmtMessage message) {
        chatSupportHolder.getSupportToolsProvider().showToast("视频上传失败，请稍后重试");
        message.setStatus(3);
        Observable.fromCallable(() -> markMessageFailed(message)).subscribeOn(Schedulers.io()).subscribe();
        if (updateUIListener != null) {
            updateUIListener.onCancel();
            updateUIListener.onRefresh();
        }
    }

    /**
     * Uploads the file at url to the "im" bucket. On success it stores the remote video URL and
     * the given preview URL in the meta and sets status 1, and it sends the message only when both
     * ids are non-null.
     */
    private void uploadVideo(String url, String previewImgUrlRemote, YmtMessage ymtMessage, String mFromId, String mToId) {
        PublishVideoUploadApi.UpLoadVideoRequest req = new PublishVideoUploadApi.UpLoadVideoRequest(url, "im");
        req.addTime = System.currentTimeMillis();
        API.fetchInPage(req, new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, PublishVideoUploadApi.UploadVideoResponse response) {
                if (response == null || response.isStatusError()) {
                    onUploadFailed(ymtMessage);
                } else {
                    // The remote URL is a fixed video host prefix plus the returned key. Example:
                    // a key of "a/b.mp4" yields the prefix followed by "a/b.mp4".
                    String videoUrl = "http://video.cdn.example/" + response.getVideo();
                    // The cast requires the message meta object to be a VideoMsgMeta; any other
                    // type throws ClassCastException inside this callback.
                    YmtMessage.VideoMsgMeta videoMsgMeta = (YmtMessage.VideoMsgMeta) ymtMessage.getMetaObj();

                    videoMsgMeta.video_url = videoUrl;
                    videoMsgMeta.preview_url_uploaded = previewImgUrlRemote;
                    String meta = JsonHelper.toJson3(videoMsgMeta);
                    ymtMessage.setMeta(meta);
                    ymtMessage.setStatus(1);
                    // With either id null, the meta change stays in memory only and the message is
                    // not sent; the UI is still refreshed below.
                    if (mFromId != null && mToId != null) {
                        //主动更新meta数据
                        Observable.fromCallable(() -> {
                            YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(meta, ymtMessage.getMsgId());
                            return null;
                        }).subscribeOn(Schedulers.io()).subscribe();
                        // Sent over the network with explicit sender and receiver ids, unlike the
                        // factory resend used in uploadPreviewPicture.
                        YmtChatCoreManager.getInstance().getMessageHandle().sentMsgOnNet(ymtMessage, mFromId, mToId, new SendMessageCallBack() {
                            @Override
                            public void onMessageSendSuccess(YmtMessage message) {
                                super.onMessageSendSuccess(message);
                            }
                        });
                    }

                    if (updateUIListener != null) {
                        updateUIListener.onCancel();
                        updateUIListener.onRefresh();
                    }
                }
            }

            @Override
            public void failedResponse(int errorNo, String strMsg, Header[] headers) {
                super.failedResponse(errorNo, strMsg, headers);
                onUploadFailed(ymtMessage);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Takes one of three paths based on video_url. An existing local file is uploaded, with the
     * preview uploaded first when needed. A URL starting with "http" is resent. Anything else
     * fails at once.
     */
    public void sendVideoMessage(final YmtMessage ymtMessage, final String mFromId, final String mToId) {
        try {
            YmtMessage.VideoMsgMeta videoMsgMeta = (YmtMessage.VideoMsgMeta) ymtMessage.getMetaObj();
            final String videoUrl = videoMsgMeta.video_url;
            final String preview_url_uploaded = videoMsgMeta.preview_url_uploaded;

            // An empty or null URL only shows a toast and returns, so the message status is left
            // unchanged.
            if (TextUtils.isEmpty(videoUrl)) {
                chatSupportHolder.getSupportToolsProvider().showToast("视频链接错误!");
                return;
            }
            File file = new File(videoUrl);
            if (file.exists()) {
                // 预览图已上传时直接上传视频，否则先上传预览图
                if (!TextUtils.isEmpty(preview_url_uploaded) && preview_url_uploaded.startsWith("http://img.cdn.example/")) {
                    uploadVideo(videoUrl, preview_url_uploaded, ymtMessage, mFromId, mToId);
                } else {
                    PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
                    // Example: with preview_url_uploaded empty, the recorded preview path is
                    // uploaded; with a non-empty local path there, that path is uploaded instead.
                    request.picFilePath = !TextUtils.isEmpty(preview_url_uploaded) ? preview_url_uploaded : videoMsgMeta.preview_url_recorded;
                    request.bucket = "im";
                    API.fetchInPage(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest apiRequest, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                            if (response == null || response.getStatus() != 0) {
                                onUploadFailed(ymtMessage);
                            } else {
                                // The remote preview URL is the image host prefix plus the
                                // returned picture key, and uploadVideo stores it in the meta.
                                final String previewImgUrlRemote = "http://img.cdn.example/" + response.getPicture();
                                uploadVideo(videoUrl, previewImgUrlRemote, ymtMessage, mFromId, mToId);
                            }
                        }

                        @Override
                        public void failedResponse(int errorNo, String strMsg, Header[] headers) {
                            super.failedResponse(errorNo, strMsg, headers);
                            onUploadFailed(ymtMessage);
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
                }
            } else if (videoUrl.startsWith("http")) {
                // 视频已上传，直接重发消息
                if (ymtMessage.isIs_mine()) {
                    messageFactory.resendMessage(ymtMessage, new SendMessageCallBack() {
                    });
                }
            } else {
                // A path that neither exists nor starts with "http" is marked failed, and the
                // return skips the status 0 step.
                onUploadFailed(ymtMessage);
                return;
            }

            // Set once an upload or resend has been started; the upload callbacks later write 1 on
            // success or 3 through onUploadFailed.
            ymtMessage.setStatus(0);

            if (updateUIListener != null) {
                updateUIListener.onCancel();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/video/YmtVideoManager");
            e.printStackTrace();
        }
    }

    public void setMessageFactory(IMessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    public void setUpdateUIListener(IMessageUpdateUIListener updateUIListener) {
        this.updateUIListener = updateUIListener;
    }

    /**
     * 发送短视频信息.
     */
    public void prepareVideoMessage(final String mPath, final String previewImgUrlLocal, final String videoAbstract, final boolean mAutoplay) {
        // A missing file or an unset factory ends the call silently, with no toast and no message
        // created.
        final File file = new File(mPath);
        if (!file.exists() || messageFactory == null) {
            return;
        }
        // createBootstrapMessage is used only when the response is present, not a status error,
        // and has a result with flag true. Every other outcome, including a network failure, falls
        // back to createMessageWithFlag.
        API.fetchInPage(new ChatApi.BootstrAppingRequest(VERSION, UserInfoManager.getInstance().getCustomerId()),
                new APICallback<ChatApi.BootstrAppingResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest apiRequest, ChatApi.BootstrAppingResponse response) {
                        YmtMessage ymtMessage;
                        if (response == null || response.isStatusError() ||
                                response.result == null || !response.result.flag) {
                            ymtMessage = messageFactory.createMessageWithFlag(mPath, previewImgUrlLocal, videoAbstract, mAutoplay);
                        } else {
                            ymtMessage = messageFactory.createBootstrapMessage(mPath, previewImgUrlLocal, videoAbstract, mAutoplay, response.result);
                        }
                        // The preview is uploaded from previewImgUrlLocal, the same local path the
                        // message was built with.
                        uploadPreviewPicture(mPath, previewImgUrlLocal, ymtMessage, mAutoplay);
                    }

                    @Override
                    public void failedResponse(int errorNo, String strMsg, Header[] headers) {
                        super.failedResponse(errorNo, strMsg, headers);
                        YmtMessage ymtMessage;
                        ymtMessage = messageFactory.createMessageWithFlag(mPath, previewImgUrlLocal, videoAbstract, mAutoplay);
                        uploadPreviewPicture(mPath, previewImgUrlLocal, ymtMessage, mAutoplay);
                    }
                }, YMTSupportApp.getSupportApp().getCurrentPage());
    }

    /**
     * Runs the uploads in strict order: the video request is made only inside the preview's
     * success callback. A failure at either stage calls onUploadFailed, and the video upload is
     * never attempted when the preview fails.
     */
    void uploadPreviewPicture(final String mPath, final String previewImgUrlLocal, final YmtMessage ymtMessage, final boolean mAutoplay) {
        PublishPictureUploadApi.PublishPictureUploadRequest imageRequest = new PublishPictureUploadApi.PublishPictureUploadRequest();
        imageRequest.picFilePath = previewImgUrlLocal;
        imageRequest.bucket = "im";

        API.fetchInPage(imageRequest, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
            @Override
            public void failedResponse(int errorNo, String strMsg, Header[] headers) {
                super.failedResponse(errorNo, strMsg, headers);
                onUploadFailed(ymtMessage);
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                if (response == null || response.getStatus() != 0) {//如果图片上传失败，则直接提示重新上传
                    onUploadFailed(ymtMessage);
                } else {
                    final String previewUrl = "http://img.cdn.example/" + response.getPicture();
                    // The meta is parsed fresh from the stored JSON rather than read through
                    // getMetaObj, and this copy is serialized back with setMeta after the video
                    // upload.
                    final YmtMessage.VideoMsgMeta videoMsgMeta = JsonHelper.fromJson2(ymtMessage.getMeta(), YmtMessage.VideoMsgMeta.class);
                    videoMsgMeta.preview_url_uploaded = previewUrl;

                    PublishVideoUploadApi.UpLoadVideoRequest videoRequest = new PublishVideoUploadApi.UpLoadVideoRequest(mPath, "im");
                    videoRequest.bucket = "im";
                    videoRequest.addTime = System.currentTimeMillis();
                    API.fetchInPage(videoRequest, new APICallback<PublishVideoUploadApi.UploadVideoResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest apiRequest, PublishVideoUploadApi.UploadVideoResponse response) {
                            if (response == null || response.isStatusError()) {
                                onUploadFailed(ymtMessage);
                            } else {
                                videoMsgMeta.video_url = "http://video.cdn.example/" + response.getVideo();
                                // Records the autoplay flag that was passed to
                                // prepareVideoMessage.
                                videoMsgMeta.video_sync = mAutoplay;
                                String meta = JsonHelper.toJson3(videoMsgMeta);
                                ymtMessage.setMeta(meta);
                                // Status 1 and the new meta are set in memory before the database
                                // update is queued on io and before the resend.
                                ymtMessage.setStatus(1);

                                //主动更新meta数据
                                Observable.fromCallable(() -> {
                                    YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(meta, ymtMessage.getMsgId());
                                    return null;
                                }).subscribeOn(Schedulers.io()).subscribe();

                                // Unlike uploadVideo, this sends through the factory without
                                // passing sender or receiver ids.
                                messageFactory.resendMessage(ymtMessage, new SendMessageCallBack() {
                                    @Override
                                    public void onMessageSendSuccess(YmtMessage message) {
                                        super.onMessageSendSuccess(message);
                                    }
                                });

                                if (updateUIListener != null) {
                                    updateUIListener.onCancel();
                                    updateUIListener.onRefresh();
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int errorNo, String strMsg, Header[] headers) {
                            super.failedResponse(errorNo, strMsg, headers);
                            onUploadFailed(ymtMessage);
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }
}
