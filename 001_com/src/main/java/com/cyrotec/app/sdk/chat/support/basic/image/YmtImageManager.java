/*
 * Turns a picked image into an image message and uploads its local file (and optionally the
 * original) to the picture upload API. It then rewrites the message metadata with the returned
 * picture ids and the image dimensions, and sends it through the configured IMessageFactory.
 * sendImage builds the message and picks either the synchronous two-upload path
 * (uploadMessageImage) or the asynchronous single-upload path (uploadThenSend). Both paths end in
 * applyUploadResult, which also serves video messages by replacing their preview image. A factory
 * must be set before any send, while the optional UI listener receives message updates, failures
 * and the sent notice.
 */
package com.cyrotec.app.sdk.chat.support.basic.image;

import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.support.basic.IMessageFactory;
import com.cyrotec.app.sdk.chat.support.basic.IMessageUpdateUIListener;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@NBSInstrumented
public class YmtImageManager {
    /**
     * Optional; every call into it is guarded by a null check, so the manager also works with no
     * UI attached.
     */
    @Nullable
    private IMessageUpdateUIListener uiListener;
    /**
     * Serialises the rebuilt metadata in applyUploadResult, while sendImage builds its initial
     * meta JSON with JsonHelper instead.
     */
    private final Gson gson = new Gson();
    /**
     * Needed by every send: sendMessage and sendImage throw NullPointerException while it is still
     * null, so set it right after create().
     */
    @Nullable
    private IMessageFactory messageFactory;
    private final YmtChatSupportHolder supportHolder = YmtChatSupportHolder.getInstance();

    /**
     * Private, so instances are obtained through create().
     */
    private YmtImageManager() {
    }

    /**
     * Closes any non-null Closeable and logs an IOException instead of rethrowing it; used for the
     * streams and descriptor opened while reading image data.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null && closeable instanceof Closeable) {
                closeable.close();
            }
        } catch (IOException ioe) {
            LocalLog.log(ioe, "com/ymt360/app/sdk/chat/support/basic/image/YmtImageManager");
        }
    }

    /**
     * Byte length of a content URI, read through the app's ContentResolver. Returns 0 when no
     * descriptor opens, on any exception, or when the length is unknown (AssetFileDescriptor
     * reports -1, which Math.max clamps to 0).
     */
    private static long getUriLength(String uri) {
        AssetFileDescriptor afd = null;
        try {
            afd = BaseYMTApp.getAppContext().getContentResolver().openAssetFileDescriptor(Uri.parse(uri), "r");
            return afd == null ? 0 : Math.max(0, afd.getLength());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/image/YmtImageManager");
            return 0;
        } finally {
            // Runs on both the return and the exception path so the descriptor is closed either
            // way.
            closeQuietly(afd);
        }
    }

    public static YmtImageManager create() {
        return new YmtImageManager();
    }

    /**
     * Final step of both upload paths: hands the message to the factory and notifies the UI only
     * on success with a non-null response; a send error produces no UI callback here.
     */
    private void sendMessage(YmtMessage message) {
        if (messageFactory == null) {
            throw new NullPointerException("must be setter MessageFactory");
        }
        messageFactory.sendMessage(message, new SendMessageCallBack() {
            @Override
            public void onMessageSendError(YmtMessage responseMessage) {
                //空
            }

            @Override
            public void onMessageSendSuccess(YmtMessage responseMessage) {
                if (uiListener != null && responseMessage != null) {
                    uiListener.onMessageSent();
                }
            }
        });
    }

    /**
     * 上传图片，但不需要上传原图
     */
    private void handleUploadResult(YmtMessage message, String originImgPath, PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse) {
        // With an empty origin id, an image message's origin_img_url becomes the bare host prefix.
        applyUploadResult(message, originImgPath, uploadResponse, "");
    }

    /**
     * 上传图片结果应用到IM消息中上
     *
     * @param message        消息
     * @param originImgPath  本地图片地址
     * @param uploadResponse 服务端的图片上传返回结果
     * @param uploadedOriginPicId 已经上传的原图的id
     */
    private void applyUploadResult(YmtMessage message, String originImgPath, PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse, @Nullable String uploadedOriginPicId) {
        // Status 0 counts as success here, while uploadMessageImage checks isStatusError()
        // instead; a null response or any other status reports the message as failed.
        if (uploadResponse != null && uploadResponse.getStatus() == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header, so outWidth/outHeight give the local image's size without
            // allocating a bitmap; these dimensions go into the rebuilt meta.
            options.inJustDecodeBounds = true;
            InputStream is = supportHolder.getSupportToolsProvider().openInputStream(originImgPath);
            try {
                NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/image/YmtImageManager");
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
            // Type 2 carries ImgMsgMeta (sendImage creates messages with that type), and the meta
            // is rebuilt rather than edited, keeping only origin_img_size from the old one.
            if (message.getMsg_type() == 2) {
                YmtMessage.ImgMsgMeta meta = new YmtMessage.ImgMsgMeta();
                // Each URL joins the fixed host prefix with an id, e.g. picture "abc.jpg" gives
                // the prefix followed by "abc.jpg".
                meta.img_url = "http://img.example/" + uploadResponse.getPicture();
                meta.origin_img_url = "http://img.example/" + uploadedOriginPicId;
                meta.img_height = options.outHeight;
                meta.img_width = options.outWidth;
                meta.origin_img_size = ((YmtMessage.ImgMsgMeta) message.getMetaObj()).origin_img_size;
                message.setMeta(gson.toJson(meta));
            } else if (message.getMsg_type() == 5) {
                YmtMessage.VideoMsgMeta meta = new YmtMessage.VideoMsgMeta();
                meta.video_url = ((YmtMessage.VideoMsgMeta) message
                        .getMetaObj()).video_url;
                meta.duration = ((YmtMessage.VideoMsgMeta) message.getMetaObj()).duration;
                meta.preview_url_recorded = "http://img.example/" + uploadResponse.getPicture();
                meta.preview_url_uploaded = ((YmtMessage.VideoMsgMeta) message
                        .getMetaObj()).preview_url_uploaded;
                // With no earlier uploaded preview, the new upload serves as both preview URLs.
                if (TextUtils.isEmpty(meta.preview_url_uploaded)) {
                    meta.preview_url_uploaded = meta.preview_url_recorded;
                }
                meta.preview_height = options.outHeight;
                meta.preview_width = options.outWidth;
                message.setMeta(gson.toJson(meta));
            }
            // Messages of any other type are sent with their meta unchanged.
            sendMessage(message);
        } else {
            if (uiListener != null) {
                uiListener.onMessageSendFailed(message);
            }
        }
    }

    public void setMessageFactory(@Nullable IMessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    public void setUiListener(@Nullable IMessageUpdateUIListener uiListener) {
        this.uiListener = uiListener;
    }

    public void uploadThenSend(final YmtMessage message) {
        String imgUrl = "";
        if (message.getMetaObj() instanceof YmtMessage.ImgMsgMeta) {
            imgUrl = ((YmtMessage.ImgMsgMeta) message
                    .getMetaObj()).img_url;
        } else if (message.getMetaObj() instanceof YmtMessage.VideoMsgMeta) {
            imgUrl = ((YmtMessage.VideoMsgMeta) message.getMetaObj()).preview_url_recorded;
        }
        // The null check covers an unset meta field; a meta of neither type leaves imgUrl empty.
        if (imgUrl != null && (imgUrl.startsWith("file://") || supportHolder.getSupportToolsProvider().isUriPath(imgUrl))) {
            final String imgPath;
            if (imgUrl.startsWith("file://")) {
                imgPath = imgUrl.substring(7);
            } else {
                imgPath = imgUrl;
            }
            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = imgPath;
            request.bucket = "im";
            // fetchInPage takes a callback and the current page, so the result is applied later in
            // completedResponse; message and imgPath are final so the callback can use them.
            API.fetchInPage(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                @Override
                public void completedResponse(IAPIRequest request,
                                              PublishPictureUploadApi.PublishPictureUploadResponse responseObject) {
                    applyUploadResult(message, imgPath, responseObject, "");

                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else { // 不需要上传，直接发消息
            sendMessage(message);
        }
    }

    /**
     * Builds an image message from imgUrl (a file path or URI), shows it through onMessageUpdated
     * before any upload, then uploads and sends it. With isOriginImg, img_url points at a
     * compressed copy and origin_img_url at the original, whose byte size is stored; otherwise
     * only img_url is set.
     */
    public void sendImage(String imgUrl, boolean startSendDirectly, boolean isOriginImg) {
        final YmtMessage.ImgMsgMeta meta = new YmtMessage.ImgMsgMeta();
        if (isOriginImg) {
            long image_size = 0;
            // Falls back to imgUrl when compression returns null; getOriginFile below falls back
            // the same way.
            File compressedFile = supportHolder.getSupportToolsProvider().compressFile(imgUrl, 4);

            String compressedFilePath = compressedFile != null ? compressedFile.getAbsolutePath() : imgUrl;

            if (supportHolder.getSupportToolsProvider().isUriPath(compressedFilePath)) {
                meta.img_url = compressedFilePath;
            } else {
                //local pic
                meta.img_url = "file://" + compressedFilePath;
            }

            File originFile = supportHolder.getSupportToolsProvider().getOriginFile(imgUrl);
            String originFilePath = originFile != null ? originFile.getAbsolutePath() : imgUrl;
            File fileImage;
            // The size comes from a File only for plain paths; URI inputs are measured through the
            // ContentResolver.
            if (supportHolder.getSupportToolsProvider().isUriPath(imgUrl)) {
                meta.origin_img_url = originFilePath;
                fileImage = null;
            } else {
                meta.origin_img_url = "file://" + originFilePath;
                fileImage = new File(imgUrl);
            }
            // The size is the byte length of fileImage, or of the content URI when there is no file.
            image_size = fileImage == null ? getUriLength(imgUrl) : fileImage.length();
            meta.origin_img_size = image_size;
        } else {
            if (supportHolder.getSupportToolsProvider().isUriPath(imgUrl)) {
                meta.img_url = imgUrl;
            } else {
                //local pic
                meta.img_url = "file://" + imgUrl;
            }
        }

        // Dimensions are read from the input imgUrl even when img_url points at the compressed
        // copy.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = supportHolder.getSupportToolsProvider().openInputStream(imgUrl);
        try {
            NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/image/YmtImageManager");
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        meta.img_height = options.outHeight;
        meta.img_width = options.outWidth;
        YmtMessage message;
        // Checked after decoding but before a message exists, so a missing factory throws before
        // the UI is told of anything.
        if (messageFactory == null) {
            throw new NullPointerException("must be setter MessageFactory");
        } else {
            // Type 2 with the text "[图片]" marks an image message, and applyUploadResult relies on
            // this type to rebuild ImgMsgMeta.
            message = messageFactory.createMessage("[图片]", 2,
                    JsonHelper.toJson3(meta));
        }
        if (uiListener != null) {
            uiListener.onMessageUpdated(message);
        }

        // startSendDirectly selects the synchronous path, which can also upload the original.
        // Otherwise the single asynchronous upload runs, and isOriginImg affects only the meta
        // built above.
        if (startSendDirectly) {
            uploadMessageImage(message, isOriginImg);
        } else {
            uploadThenSend(message);
        }
    }

    /**
     * 实际执行
     *
     * @param message    要发送图片的消息
     * @param isOriginImg 是否需要上传原图
     */
    public void uploadMessageImage(final YmtMessage message, boolean isOriginImg) {
        String imgUrl = "";
        if (message.getMetaObj() instanceof YmtMessage.ImgMsgMeta) {
            imgUrl = ((YmtMessage.ImgMsgMeta) message
                    .getMetaObj()).img_url;
        } else if (message.getMetaObj() instanceof YmtMessage.VideoMsgMeta) {
            imgUrl = ((YmtMessage.VideoMsgMeta) message.getMetaObj()).preview_url_recorded;
        }
        if (!TextUtils.isEmpty(imgUrl) && (imgUrl.startsWith("file://") || supportHolder.getSupportToolsProvider().isUriPath(imgUrl))) {
            PublishPictureUploadApi.PublishPictureUploadResponse originUploadResponse = null;
            if (isOriginImg) { // 是否需要上传原图
                final String originImgPath;
                // With isOriginImg the meta is read as ImgMsgMeta and its origin_img_url must be
                // set, as sendImage does when isOriginImg is true.
                if (((YmtMessage.ImgMsgMeta) message.getMetaObj()).origin_img_url.startsWith("file://")) {
                    originImgPath = ((YmtMessage.ImgMsgMeta) message.getMetaObj()).origin_img_url.substring(7);
                } else {
                    originImgPath = ((YmtMessage.ImgMsgMeta) message.getMetaObj()).origin_img_url;
                }
                PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
                request.picFilePath = originImgPath;
                request.bucket = "im";
                // fetchSynchronizedInPage returns the response directly instead of through a
                // callback, so this method waits for each upload in turn.
                originUploadResponse = API.fetchSynchronizedInPage(request, BaseYMTApp.getInstance().getCurrentPage());
            }

            final String imgPath;
            if (imgUrl.startsWith("file://")) {
                imgPath = imgUrl.substring(7);
            } else {
                imgPath = imgUrl;
            }
            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = imgPath;
            request.bucket = "im";
            final PublishPictureUploadApi.PublishPictureUploadResponse uploadResponse = API.fetchSynchronizedInPage(request, BaseYMTApp.getInstance().getCurrentPage());
            if (uploadResponse != null && !uploadResponse.isStatusError()) {
                if (isOriginImg) { // 是否需要上传原图
                    if (originUploadResponse != null && !originUploadResponse.isStatusError()) {
                        applyUploadResult(message, imgPath, uploadResponse, originUploadResponse.getPicture());
                    } else {
                        if (uiListener != null) {
                            uiListener.onMessageSendFailed(message);
                        }
                    }
                } else {
                    // No original was requested, so the origin id passed on is an empty string.
                    handleUploadResult(message, imgPath, uploadResponse);
                }
            } else {
                if (uiListener != null) {
                    uiListener.onMessageSendFailed(message);
                }
            }
        } else { // 不需要上传，直接发消息
            // URLs that need no upload trigger onImageNotUploadable and go to uploadThenSend,
            // which applies its own test (null rather than empty) before sending.
            if (uiListener != null) {
                uiListener.onImageNotUploadable();
            }
            uploadThenSend(message);
        }
    }
}
