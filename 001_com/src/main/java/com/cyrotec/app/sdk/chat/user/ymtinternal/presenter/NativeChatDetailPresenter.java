/*
 * Drives the native chat detail screen: it loads and pages message history into the view, merges
 * incoming messages and status broadcasts into the view's message list, handles recall, delete and
 * draft saving, and calls remote APIs for tips, phrases, orders, tools and automatic cards. Video
 * messages from the peer get a first-frame thumbnail that is extracted once and cached under the
 * app cache directory, keyed by the MD5 of the video URL. That work and the database writes run on
 * the Rx io scheduler, and results hop back to the main thread before the view is touched. Most
 * subscriptions are registered through addDispose, and the history and order callbacks hold the
 * view and presenter only through weak references. The view's own message list is changed in
 * place, so the view and this presenter share that state.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.api.ChatApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.plugin.common.ui.popup.WeChatCardsSendPopUp;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.push.dao.SysTipsDao;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.sdk.chat.user.apiEntity.SupplyEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.AutoReplyApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CreatePhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SupplyCardMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimerTask;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter bound to NativeChatDetailContract.View through BasePresenter, which supplies mView.
 * Every view call first checks mView or a weak reference, except where noted in the method itself.
 * Static helpers at the bottom take the view as an argument so that history callbacks can use them
 * after the presenter is gone.
 */
@NBSInstrumented
public class NativeChatDetailPresenter extends BasePresenter<NativeChatDetailContract.View> implements NativeChatDetailContract.Presenter {
    /**
     * Extension for cached video frames, which saveBitmapToFile always writes as JPEG.
     */
    private static final String JPG_SUFFIX = ".jpg";
    /**
     * Sub-folder of the app cache directory that holds one extracted frame per distinct video URL.
     */
    private static final String VIDEO_FRAME_DIR = "chat_video_first_frame";

    /**
     * Removes a conversation and its messages from the local database on the io scheduler, then
     * posts the deleted id on the main thread. A database exception is only logged and the id is
     * still passed on, so listeners are told of the deletion even when the rows were not removed.
     */
    @Override
    public void deleteDialog(String dialogId) {
        addDispose(Observable.just(dialogId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String dialogId) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        try {
                            // Messages are deleted before the conversation row, so a conversation
                            // never remains listed without its messages being cleared first.
                            YmtChatDbManager.getInstance().getMessageDao().delMessages(dialogId);
                            YmtChatDbManager.getInstance().getConversionDao().deleteConversion(dialogId);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$13");
                            e.printStackTrace();
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return dialogId;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(dialogId1 -> notifyDialogsDeleted(dialogId1)));
    }

    /**
     * Adds a local preview to a peer's video message (type 5, whose meta object is a VideoMsgMeta)
     * and returns the same object, changed in place. It skips messages of other types, the user's
     * own messages, messages that already have a preview and messages without a video URL. It
     * first tries the cached frame file, then extracts a new one. This does blocking file and
     * media work, so it is called only from the io scheduler, through processMessages.
     */
    private YmtMessage attachVideoPreview(YmtMessage message) {
        if (message.getMsg_type() != 5) {
            return message;
        }
        try {
            // A meta object of another class throws a ClassCastException here, which the outer
            // catch logs and traces, and the message is returned unchanged.
            YmtMessage.VideoMsgMeta videoMsgMeta = (YmtMessage.VideoMsgMeta) message.getMetaObj();
            if (videoMsgMeta == null || !TextUtils.isEmpty(videoMsgMeta.preview_url_uploaded) || message.isIs_mine() || TextUtils.isEmpty(videoMsgMeta.video_url)) {
                return message;
            }
            File targetFile = getVideoFrameFile(videoMsgMeta.video_url);
            // Cache hit: the frame already exists from an earlier pass, but extractVideoMeta still
            // opens the video to fill any width, height or duration left unset.
            if (isFileReady(targetFile)) {
                videoMsgMeta.preview_url_uploaded = targetFile.getAbsolutePath();
                extractVideoMeta(videoMsgMeta, targetFile);
                // The updated meta object is serialized back into the message's meta string, so
                // the preview path and the sizes travel with the message as JSON.
                message.setMeta(JsonHelper.toJson3(videoMsgMeta));
                return message;
            }
            // Cache miss: extractVideoFrame returns null when it cannot produce a non-empty file,
            // and the message is then left without a preview.
            File frameFile = extractVideoFrame(videoMsgMeta.video_url);
            if (isFileReady(frameFile)) {
                videoMsgMeta.preview_url_uploaded = frameFile.getAbsolutePath();
                extractVideoMeta(videoMsgMeta, frameFile);
                message.setMeta(JsonHelper.toJson3(videoMsgMeta));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            Trace.warnTraceDetail("chat", "get_video_thumb_error", "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
        }
        return message;
    }

    /**
     * Requests the order list shared with this customer. The callback holds the view only weakly
     * and shows either the list or an empty view. A non-positive customer id sends nothing and
     * leaves the view unchanged. The same timestamp goes into both the request and the tag string,
     * so the two always agree.
     */
    @Override
    public void loadTransactionOrders(long customerId) {
        if (mView == null) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        if (customerId > 0) {
            API.fetchWithCallbackAndTag(new NativeChatTransactionOrderApi.ChatOrderListRequest(customerId, timestamp),
                    "orderv3_read/chat_order_list?client_time=" + timestamp + "&app_key=0",
                    new TransactionOrderAPICallback(mView), "");
        }
    }

    /**
     * Fills only the meta fields still unset: width and height when they are at most 0, and
     * duration when it is empty. Values come first from the video's metadata, then from the bounds
     * of the cached frame. An http or https URL uses the header-map overload of setDataSource, and
     * anything else is treated as a local path.
     */
    private void extractVideoMeta(YmtMessage.VideoMsgMeta meta, File frameFile) {
        if (meta == null || TextUtils.isEmpty(meta.video_url)) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (meta.video_url.startsWith("http://") || meta.video_url.startsWith("https://")) {
                retriever.setDataSource(meta.video_url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(meta.video_url);
            }

            if (meta.preview_width <= 0) {
                // parseIntSafe maps a missing or non-numeric value to 0, which leaves the field
                // counted as unset for the frame-bounds fallback below.
                meta.preview_width = parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }
            if (meta.preview_height <= 0) {
                meta.preview_height = parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            if (TextUtils.isEmpty(meta.duration)) {
                long duration = parseLongSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                if (duration > 0) {
                    // Converts milliseconds to whole seconds with a floor of 1. For example, 1500
                    // ms becomes "1", 61000 ms becomes "61" and 400 ms becomes "1" rather than
                    // "0". A duration of 0, or one that cannot be read, leaves the field empty.
                    meta.duration = String.valueOf(Math.max(1, duration / 1000));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            Trace.warnTraceDetail("chat", "extract_video_meta_error", "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
        } finally {
            // Release has its own try so that a failing release cannot replace the original
            // exception or escape the method.
            try {
                retriever.release();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            }
        }

        // Fallback when the metadata gave no size. Setting inJustDecodeBounds reads only the JPEG
        // header into outWidth and outHeight and allocates no pixels. For example, a 720x1280
        // frame fills only the dimension that is still at most 0.
        if ((meta.preview_width <= 0 || meta.preview_height <= 0) && isFileReady(frameFile)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(frameFile.getAbsolutePath(), options);
            if (meta.preview_width <= 0 && options.outWidth > 0) {
                meta.preview_width = options.outWidth;
            }
            if (meta.preview_height <= 0 && options.outHeight > 0) {
                meta.preview_height = options.outHeight;
            }
        }
    }

    /**
     * Produces the first-frame JPEG for a video source and returns the file, or null. An existing
     * non-empty cache file is returned without opening the video. When no target file can be made
     * (empty source, no cache dir, failed mkdirs), the video is still opened but nothing is saved,
     * and null is returned.
     */
    private File extractVideoFrame(String videoSource) {
        File targetFile = getVideoFrameFile(videoSource);
        if (isFileReady(targetFile)) {
            return targetFile;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (videoSource.startsWith("http://") || videoSource.startsWith("https://")) {
                retriever.setDataSource(videoSource, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoSource);
            }

            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start, which the
            // decoder can produce without decoding later frames.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null && targetFile != null) {
                saveBitmapToFile(bitmap, targetFile);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            Trace.warnTraceDetail("chat", "extract_video_thumb_error", "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            }
            // The bitmap is recycled once it has been written, because the file is the only output
            // kept; recycling also runs when saving failed.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // The final check decides success by whether the file is present and non-empty, not by
        // whether an exception occurred.
        return isFileReady(targetFile) ? targetFile : null;
    }

    /**
     * Maps a video source to <cacheDir>/chat_video_first_frame/<md5>.jpg, so the same URL always
     * lands on the same file and frames are reused between screens and launches. It returns null
     * for an empty source, a missing cache dir or a folder that cannot be created.
     */
    private File getVideoFrameFile(String videoSource) {
        if (TextUtils.isEmpty(videoSource)) {
            return null;
        }
        File cacheDir = BaseYMTApp.getInstance().getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File frameDir = new File(cacheDir, VIDEO_FRAME_DIR);
        // The exists check comes first because mkdirs returns false for a folder that is already
        // there, which would otherwise count as a failure.
        if (!frameDir.exists() && !frameDir.mkdirs()) {
            return null;
        }
        return new File(frameDir, md5Hex(videoSource) + JPG_SUFFIX);
    }

    /**
     * A zero-length file counts as not ready, so an empty leftover from an interrupted write
     * causes the frame to be extracted again instead of being reused.
     */
    private boolean isFileReady(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset: 16 digest bytes give 32
     * lowercase characters. %02x on a byte prints two digits, with negative bytes shown as their
     * unsigned value, so (byte) -1 prints as "ff". If the digest cannot be made, the decimal
     * hashCode is used instead; it may be negative and is shorter, but it is still stable for one
     * string.
     */
    private String md5Hex(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(value.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte item : digest) {
                builder.append(String.format(Locale.US, "%02x", item));
            }
            return builder.toString();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            return String.valueOf(value.hashCode());
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing. Callers treat 0 as
     * "unknown" because they test with <= 0.
     */
    private int parseIntSafe(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            return 0;
        }
    }

    /**
     * Long counterpart of parseIntSafe, used for the duration in milliseconds; bad input gives 0,
     * which leaves the duration unset.
     */
    private long parseLongSafe(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            return 0;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 85. On an exception it deletes whatever was written, so
     * isFileReady cannot later accept a half-written frame. The stream is closed in finally
     * whether or not the write succeeded.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            stream.flush();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            if (file.exists()) {
                file.delete();
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
                }
            }
        }
    }

    /**
     * Runs attachVideoPreview over the list in place, one message at a time; a null or empty list
     * does nothing. It blocks on media and file work, so it runs off the main thread.
     */
    private void processMessages(List<YmtMessage> msgList) {
        if (msgList != null && !msgList.isEmpty()) {
            for (YmtMessage message : msgList) {
                attachVideoPreview(message);
            }
        }
    }

    /**
     * Prepares the previews on the io scheduler, then runs the follow-up on the main thread. The
     * follow-up runs both after success and after an error, so the messages are still shown
     * without previews when extraction fails. The subscription is registered with addDispose.
     */
    private void processMessagesThen(List<YmtMessage> msgList, Runnable runnable) {
        addDispose(Observable.fromCallable(() -> {
            processMessages(msgList);
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (runnable != null) {
                        runnable.run();
                    }
                }, e -> {
                    Trace.warnTraceDetail("chat", "process_video_messages_error", "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
                    if (runnable != null) {
                        runnable.run();
                    }
                }));
    }

    /**
     * Background step for live messages. It waits 200 ms (an interrupt is logged and the method
     * carries on), attaches video previews, reloads system tips for a non-empty dialog id, and
     * marks the user's messages in that dialog as read in the database. It returns null only to
     * fit Observable.fromCallable.
     */
    private Object processNewMessages(ArrayList<YmtMessage> msgList, String dialogId) throws Exception {
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
        }
        processMessages(msgList);
        if (!TextUtils.isEmpty(dialogId)) {
            YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(dialogId);
        }
        YmtChatDbManager.getInstance().getMessageDao().setAllMyMsgRead(dialogId);
        return null;
    }


    /**
     * Applies a message-status broadcast whose extras are "ids", "peer_uid" and "status". It acts
     * only when parentType is 0 and the peer is the current user or a self user. Status 4 enables
     * input and status 5 disables it and shows tips. Any other status rewrites the matching
     * messages in msgList and then scrolls the view to the bottom.
     */
    @Override
    public void onMessageStatusChanged(final Intent intent, final int parentType, List<YmtMessage> msgList, final long mMyUserId, final String orderImForbiddenReply) {
        long[] msgIds = intent.getLongArrayExtra("ids");
        long peerUid = intent.getLongExtra("peer_uid", 0L);
        int status = intent.getIntExtra("status", 0);

        // A set gives constant-time lookups and drops duplicate ids from the broadcast.
        HashSet<Long> msgIdsSet = new HashSet<>();
        for (long item : msgIds) {
            msgIdsSet.add(item);
        }
        if (parentType == 0 && (peerUid == mMyUserId || YmtChatManager.isSelfUser(peerUid))) {
            if (status == 4) {
                if (mView != null) {
                    mView.setInputEnabled(true);
                }

            } else if (status == 5) {
                if (mView != null) {
                    mView.setInputEnabled(false);
                    mView.showTips();
                }
            } else {
                if (msgList != null) {
                    for (YmtMessage item : msgList) {
                        if (msgIdsSet.contains(item.getMsgId())) {
                            // Status 0 turns the message into a type 15 notice with status 101,
                            // the current time and text naming orderImForbiddenReply. Statuses 3,
                            // 2 and 1 only change the status, to 101, 5 and 4. Any other value
                            // changes nothing but still marks the id as handled.
                            if (status == 0) {
                                item.setStatus(101);
                                item.setMsg_type(15);
                                item.setAction_time(System.currentTimeMillis());
                                item.setContent("\"" + orderImForbiddenReply + "\"撤回了一条消息");
                            } else if (status == 3) {
                                item.setStatus(101);
                            } else if (status == 2) {
                                item.setStatus(5);
                            } else if (status == 1) {
                                item.setStatus(4);
                            }
                            // Each id is removed once it is matched, so only the first message
                            // carrying that id is updated, and the scan stops early once every
                            // requested id has been found.
                            msgIdsSet.remove(item.getMsgId());
                            if (msgIdsSet.size() == 0) {
                                break;
                            }
                        }
                    }

                    // Scrolls even when no id matched, as long as msgList is not null.
                    if (mView != null) {
                        mView.scrollToBottom();
                    }
                }
            }

        }

    }

    /**
     * Loads the chat tools for a non-zero peer and shows them. If the result carries a weChatPop,
     * a popup is also shown over whatever activity is current. Status errors and failed requests
     * are ignored, because only completedResponse is overridden.
     */
    @Override
    public void loadChatTools(long mToUserId) {
        if (mToUserId != 0) {
            API.fetchInPage(new NativeChatUserApi.getChatToolsInfo(mToUserId), new APICallback<NativeChatUserApi.checkChatToolsEntityResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, NativeChatUserApi.checkChatToolsEntityResponse response) {
                    if (response != null && !response.isStatusError() && response.result != null) {
                        if (mView != null) {
                            mView.showChatTools(response.result);
                        }

                        if (response.result.weChatPop != null) {
                            new WeChatCardsSendPopUp(BaseYMTApp.getInstance().getCurrentActivity(), null).showPopup(response.result.weChatPop);
                        }
                    }
                }

            }, YMTSupportApp.getInstance().getCurrentPage());
        }
    }

    /**
     * Recalls the first message in the view whose id matches: it becomes type 15 with status 101
     * and recall text for either "you" or the peer's name. The database update runs on the io
     * scheduler without being added to addDispose. The conversation summary is rewritten only when
     * the recalled message is the last one in the list. setUnreadCount receives the matched index,
     * or 0 when nothing matched.
     */
    @Override
    public void withdrawMessage(YmtMessage ymtMessage, String userName) {
        if (mView == null) {
            return;
        }
        List<YmtMessage> messages = mView.getMessages();
        int maxMsgId = 0;
        if (ymtMessage == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            YmtMessage msg = messages.get(i);
            if(msg.getMsgId() != ymtMessage.getMsgId()){
                continue;
            }
            msg.setStatus(101);
            msg.setMsg_type(15);
            // The old content is handed to the message handle before setContent overwrites it;
            // swapping these lines would record the recall text instead of the original.
            YmtChatCoreManager.getInstance().getMessageHandle().setNewDeleteMessage(msg.getContent(), String.valueOf(msg.getMsgId()));
            if (msg.isIs_mine()) {
                msg.setContent("你撤回了一条消息");
            } else {
                msg.setContent("\"" + userName + "\"撤回了一条消息");
            }
            maxMsgId = i;
            final int finalI = i;
            Observable.fromCallable(() -> {
                try {
                    YmtChatDbManager.getInstance().getMessageDao().updateMessageWithDraw(msg.getContent(), 15, 101, msg.getMsgId());
                    // A message at the last index is the conversation's latest, so its recall text
                    // and the action time of the passed message become the conversation summary.
                    if (finalI == messages.size() - 1) {
                        YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(msg.getContent(), ymtMessage.getAction_time(), ymtMessage.getDialog_id());
                    }

                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
                }
                return null;
            }).subscribeOn(Schedulers.io()).subscribe();
            break;
        }
        mView.setUnreadCount(maxMsgId);
    }

    /**
     * Starts the screen on the io scheduler. It optionally waits 1 s, requests the order list,
     * gets the message sender (none finishes the page) and starts the first history load, then
     * pulls new messages. Then, on the main thread, it hands over to sendOrderCard. sendOrderCard
     * runs after both paths, including the one that finished the page, because the callable always
     * returns null.
     */
    @Override
    public void initChat(boolean isNeedSleep, long mPeerId, String sDialogId, String tipContent, long userId, String orderAutoRespons, Intent intent) {
        if (mView == null) {
            return;
        }

        addDispose(Observable.fromCallable(() -> {
            if (isNeedSleep) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
                    e.printStackTrace();
                }
            }

            // Runs on the io thread, but API.fetchWithCallbackAndTag delivers the result through
            // the weakly held TransactionOrderAPICallback.
            loadTransactionOrders(userId);

            MessageSender messageSender = mView.getMessageSender();
            if (messageSender == null) {
                mView.finishPage();
                return null;
            }
            mView.setMessageSender(messageSender);

            // With no target peer message id, the newest page is loaded. Zero goes in the
            // positions where loadMoreMessages passes its anchor id and current count, with the
            // same page size of 20. With a target, loadUntilTargetMsgId loads history up to that
            // message, and LoadMoreHistoryMsgCallbackImpl displays it.
            if (mPeerId == 0) {
                YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(messageSender.getDialog_id(),
                        messageSender.getPeer_uid(), messageSender.getPeer_type(), 0, 20, 0,
                        new InitLoadHistoryMsgCallbackImpl(intent, tipContent, userId, 0, orderAutoRespons, mView, this));

            } else {
                YmtChatCoreManager.getInstance().getMessageHandle().loadUntilTargetMsgId(mPeerId,
                        sDialogId, new LoadMoreHistoryMsgCallbackImpl(mView, this));
            }
            // Asks the message handle for new messages right after the history load is requested;
            // the history result arrives separately through its callback.
            YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessages(null);

            return null;

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    sendOrderCard(intent, result);
                }, Throwable::printStackTrace));

    }

    /**
     * Called on the main thread after initChat. It always calls showSendFailure first. If the
     * "sending_msg_type" extra is "9", it builds an order card from the intent's product, order,
     * unit, amount and cost extras and sends it as a type 9 message 300 ms later.
     */
    private void sendOrderCard(final Intent intent, Object result) {
        if (mView == null) {
            return;
        }

        mView.showSendFailure();

        if ("9".equals(intent.getStringExtra("sending_msg_type"))) {
            final OrderMsgMeta transactionOrderSendMsgEntity = new OrderMsgMeta();
            transactionOrderSendMsgEntity.product_name = intent.getStringExtra("product_name");
            transactionOrderSendMsgEntity.product_spec = intent.getStringExtra("product_spec");
            transactionOrderSendMsgEntity.order_id = intent.getStringExtra("order_id");
            transactionOrderSendMsgEntity.unit = intent.getIntExtra("unit", 0);
            transactionOrderSendMsgEntity.amount = intent.getLongExtra("amount", 0);
            transactionOrderSendMsgEntity.order_cost = intent.getLongExtra("order_cost", 0);

            // The timer task runs on a timer thread, so it posts to the main handler before
            // touching the view; mView is read only when that post runs.
            new ShadowTimer("\u200bcom.ymt360.app.sdk.chat.user.ymtinternal.presenter.NativeChatDetailPresenter").schedule(new TimerTask() {
                @Override
                public void run() {
                    BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            mView.createAndSendMessage("[快捷订单]", 9, JsonHelper.toJson3(transactionOrderSendMsgEntity), new SendMessageCallBack() {
                                @Override
                                public void onMessageSendSuccess(YmtMessage responseMsg) {
                                    super.onMessageSendSuccess(responseMsg);
                                }
                            });
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }

                    });

                }
            }, 300);


        }
    }

    /**
     * Opens the marketing negotiation page only when the response exists and alertMarketing() is
     * true.
     */
    private void showMarketingAlert(UserInfoApi.IMCheckMarketingResponse response) {
        if (response != null && response.alertMarketing()) {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/phone_negotiation_marketing?type=local");
        }
    }

    /**
     * Creates a quick phrase on the server with a loading state around the call. On success it
     * copies the returned id and text into a PhraseEntity and shows the phrase dialog together
     * with the caller's InputDialogBuild. A status error only hides the loading state, while a
     * network failure also shows a failure tip.
     */
    @Override
    public void createPhrase(String content, InputDialogBuild inputDialogBuild) {
        if (mView != null) {
            mView.showLoading();
        }
        API.fetchInPage(new NativeChatUserApi.CreatePhraseRequest(content), new APICallback<NativeChatUserApi.CreatePhraseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.CreatePhraseResponse response) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (response.isStatusError()) {

                } else {
                    CreatePhraseEntity data = response.result;
                    if (data != null) {
                        PhraseEntity phraseEntity = new PhraseEntity();
                        phraseEntity.id = data.phrase_id;
                        phraseEntity.phrase = data.phrase;
                        mView.showPhraseDialog(phraseEntity, inputDialogBuild);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                if (mView != null) {
                    mView.hideLoading();
                    mView.showTipText("添加快捷语失败");
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Loads the user's quick phrases and shows them only for a successful response with a non-null
     * result; errors and failures change nothing on screen.
     */
    @Override
    public void loadPhrases(long mMyUserId) {
        API.fetchInPage(new NativeChatUserApi.GetPhraseRequest(mMyUserId), new APICallback<NativeChatUserApi.GetPhraseResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetPhraseResponse response) {
                if (response.isStatusError()) {
                } else {
                    List<PhraseEntity> data = response.result;
                    if (data != null) {
                        if (mView != null) {
                            mView.showPhrases(data);
                        }
                    }
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    @Override
    public void createSendBox() {
    }

    /**
     * Deletes one message from the open dialog, and only when the message belongs to dialogId. It
     * reports the message's index to the view and removes it from the view's list right away.
     * MessageDelAsyncTask then deletes the row and decides whether the conversation summary must
     * change.
     */
    @Override
    public void deleteMessage(String dialogId, YmtMessage consultYmtMessage) {
        if (mView == null) {
            return;
        }
        if (consultYmtMessage == null || TextUtils.isEmpty(consultYmtMessage.getDialog_id()) || !consultYmtMessage.getDialog_id().equals(dialogId)) {
            return;
        }
        List<YmtMessage> messages_ = mView.getMessages();
        int findPosition = 0;
        // The loop does not break, so findPosition ends at the last index with this id; it stays 0
        // when no message matches.
        for (int i = 0; i < messages_.size(); i++) {
            YmtMessage currentMessage = messages_.get(i);
            if (currentMessage.getMsgId() == consultYmtMessage.getMsgId()) {
                findPosition = i;
            }
        }
        mView.setMessagePosition(findPosition);
        for (Iterator<YmtMessage> iterator = messages_.iterator(); iterator.hasNext(); ) {
            YmtMessage next = iterator.next();
            if (next.getMsgId() == consultYmtMessage.getMsgId()) {
                iterator.remove();
                break;
            }
        }
        // findPosition - 1 is the index of the message before the deleted one in the now shorter
        // list. For example, deleting index 4 of 5 passes 3, which equals the new last index 3, so
        // the summary is updated. Deleting index 2 passes 1, and nothing changes.
        new NativeChatDetailPresenter.MessageDelAsyncTask(mView, messages_, consultYmtMessage.getMsgId()).execute(findPosition - 1);
    }

    /**
     * Loads the banner tips for this peer and the user's role. A non-null result is shown,
     * otherwise the tip view is hidden. A failed request hides both the loading state and the tip
     * view.
     */
    @Override
    public void loadChatTips(long mPeerId) {
        if (mView == null) {
            return;
        }
        API.fetchInPage(new NativeChatUserApi.ChatDetailTipsRequest(mPeerId, UserInfoManager.getInstance().getUserRole()), new APICallback<NativeChatUserApi.ChatDetailTipsResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.ChatDetailTipsResponse response) {
                mView.hideLoading();
                if (response.result != null) {
                    mView.showTipsResult(response.result);
                } else {
                    mView.hideTipsView();
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                if (mView != null) {
                    mView.hideLoading();
                    mView.hideTipsView();
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Shows the refresh state only when the response has no status error, can_safe_pay is true and
     * the "assured_contract_list" page is available locally. Every other outcome, including a
     * failed request, shows the blocked state.
     */
    @Override
    public void checkAssuredPay() {
        API.fetchInPage(new NativeChatUserApi.ChatDetailAssuredPay(), new APICallback<NativeChatUserApi.ChatDetailAssuredPayResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.ChatDetailAssuredPayResponse response) {
                if (mView != null) {
                    mView.hideLoading();
                    if (!response.isStatusError() && response.can_safe_pay && WeexUpdater.getInstance().hasCurrentPage("assured_contract_list")) {
                        mView.showRefresh();
                    } else {
                        mView.showBlockedState();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                if (mView != null) {
                    mView.hideLoading();
                    mView.showBlockedState();
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Fetches the first page of the user's own supplies (0, 1, 20) only to decide auto-scroll: it
     * is on when the total count is positive and the returned list is non-empty. Null or error
     * responses leave the setting untouched.
     */
    @Override
    public void checkMySupplyList() {

        API.fetchInPage(new NativeChatUserApi.getMySuplyLists(0, 1, 20), new APICallback<NativeChatUserApi.GetMySupplyListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetMySupplyListResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }

                int amount = response.cnt;
                List<SupplyEntity> list = response.list;

                if (mView != null) {
                    boolean autoScroll = amount > 0 && list != null && list.size() > 0;
                    mView.setAutoScroll(autoScroll);
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());

    }

    /**
     * Closes one tip on the server. Success and failure both end the same way, by hiding the
     * loading state and the keyboard; the response body is not read.
     */
    @Override
    public void closeTips(String tipId) {
        if (mView == null) {
            return;
        }
        mView.showLoading();
        API.fetchInPage(new NativeChatUserApi.ChatDetailCloseTipsRequest(tipId), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.hideKeyboard();
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                if (mView != null) {
                    mView.hideLoading();
                    mView.hideKeyboard();
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Checks the peer's shop. Input is cleared when there is no call_info or the user still has to
     * bind a phone. With a result, the view is updated and the local conversation row for this
     * customer is refreshed on the io scheduler: avatar_img as the avatar, remark as the portrait
     * argument and depiction as the peer name.
     */
    @Override
    public void checkCollectSupplyShop(long mPeerId) {
        API.fetchInPage(new CommonApi.CheckCollectSupplyShopRequest(mPeerId, null), new APICallback<CommonApi.CheckCollectSupplyShopResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, CommonApi.CheckCollectSupplyShopResponse response) {
                if (mView != null) {
                    mView.hideLoading();
                    if(response.call_info == null || UserInfoManager.getInstance().needsPhoneBind()){
                        mView.clearInput();
                    }
                    if (response.result != null) {
                        mView.onCollectResult(response.result);
                        final String avatar_img = response.result.avatar_img;
                        final String portrait = response.result.remark;
                        final String peer_name = response.result.depiction;

                        addDispose(Observable.fromCallable(() -> {
                            YmtChatDbManager.getInstance().getConversionDao().updateConversionByCustomerId(avatar_img, portrait, peer_name, String.valueOf(mPeerId));
                            return null;
                        }).subscribeOn(Schedulers.io())
                                .subscribe());

                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                if (mView != null) {
                    mView.hideLoading();
                }
            }

        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Checks the marketing status and opens the marketing page when told to. This subscription is
     * not registered with addDispose and passes no error handler.
     */
    @Override
    public void checkMarketing() {

        RxAPI.fetch(new UserInfoApi.IMCheckMarketingRequest(), YMTSupportApp.getInstance().getCurrentPage()).subscribe(
                response -> showMarketingAlert(response)
        );
    }

    //return the latest message info of conversion
    private static YmtConversation updateDraftAndQuery(String dialog_id, String draft) throws Exception {
        // Writes the draft and reads back the conversation row for the same dialog. An empty
        // dialog id skips both and returns null, and a database exception is logged and also
        // yields null.
        YmtConversation ymtConversation = null;
        try {
            if (!TextUtils.isEmpty(dialog_id)) {
                YmtChatDbManager.getInstance().getConversionDao().updateDraft(dialog_id, draft);
                ymtConversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialog_id);

            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            e.printStackTrace();
        }
        return ymtConversation;
    }


    /**
     * Fills in the avatar and name from userInfoEntity only when either one is missing from the
     * conversation; both are then overwritten together. It then posts a one-item list on
     * "chat_dialogs_update" and recomputes the unread badge.
     */
    private static void notifyDialogsUpdated(UserInfoEntity userInfoEntity, YmtConversation ymtConversation) {
        List<YmtConversation> list = new ArrayList<>();
        if ((TextUtils.isEmpty(ymtConversation.getPeer_icon_url()) || TextUtils.isEmpty(ymtConversation.getPeer_name()))
                && userInfoEntity != null) {
            ymtConversation.setPeer_icon_url(userInfoEntity.getPortrait());
            ymtConversation.setPeer_name(userInfoEntity.getPeer_name());
        }
        list.add(ymtConversation);
        RxEvents.getInstance().post("chat_dialogs_update", list);
        UnreadMessageManager.getInstance().updateChatMsgUnread();
    }

    /**
     * Posts the id as a one-item list on "delete_dialog_ids", the same list shape that
     * notifyDialogsUpdated uses for its event.
     */
    private static void notifyDialogsDeleted(String dialogId) {
        List<String> list = new ArrayList<>();
        list.add(dialogId);
        RxEvents.getInstance().post("delete_dialog_ids", list);
    }

    /**
     * Saves the draft and reloads the conversation on the io scheduler, then publishes the
     * refreshed conversation on the main thread; errors go to printStackTrace.
     */
    @Override
    public void saveDraft(String dialog_id, String draft, UserInfoEntity userInfoEntity) {
        addDispose(Observable.fromCallable(() ->
                updateDraftAndQuery(dialog_id, draft)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> notifyDialogsUpdated(userInfoEntity, result), Throwable::printStackTrace));
    }

    /**
     * Checks whether this one peer is online. The order panel is shown only when the returned id
     * list contains the peer, and onCancel runs otherwise. A null or status-error response does
     * nothing.
     */
    @Override
    public void checkUserOnline(long mPeerId) {
        ArrayList<Long> list = new ArrayList<>();
        list.add(mPeerId);
        API.fetchInPage(new NativeChatUserApi.CheckUserOnlineRequest(list), new APICallback<NativeChatUserApi.CheckUserOnlineResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.CheckUserOnlineResponse response) {
                if (null != response && !response.isStatusError()) {
                    if (null != response.result && response.result.contains(mPeerId)) {
                        mView.showOrderPanel();
                    } else {
                        mView.onCancel();
                    }
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Asks the server to send the auto-reply text to this peer; the response is not read.
     */
    @Override
    public void sendAutoReply(long mPeerId, String orderAutoRespons) {
        API.fetchInPage(new AutoReplyApi.SendAutoReplyRequest(mPeerId, orderAutoRespons), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {

            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Sends the auto-reply that takes both peer ids; the response is not read.
     */
    @Override
    public void sendDouniuAutoReply(long mPeerId, long tipNPeerId) {
        API.fetchInPage(new AutoReplyApi.DouniuSendAutoReplyRequest(mPeerId, tipNPeerId), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {

            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Marks the "quick_card" system tip of this dialog and message with status 1 and reloads the
     * dialog's system tips, all on the io scheduler; the result is ignored. A null entity does
     * nothing.
     */
    @Override
    public void closeQuickCardTip(ChatSysTipsEntity tipsEntity) {
        if (tipsEntity != null) {
            addDispose(Observable.just("").subscribeOn(Schedulers.io())
                    .map(s -> {
                        new SysTipsDao().updateSysTipsStatus(tipsEntity.getDialog_id(), tipsEntity.getMessage_id(), "quick_card", 1);
                        YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(tipsEntity.getDialog_id());
                        return "";
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    }, Throwable::printStackTrace));
        }
    }

    /**
     * Turns on the refuse switch for the peer, so its private messages no longer arrive.
     */
    @Override
    public void blockUser(long peerUid) {
        // Zero is not a peer, so no request is sent.
        if (peerUid == 0) {
            return;
        }
        API.fetchInPage(new NativeChatUserApi.SetRefuseSwitchOnRequest(peerUid, null), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    @Override
    public void sendTips(long mPeerId) {
        // Sends the tips request only for a non-zero peer; the response is ignored.
        if (mPeerId != 0) {
            API.fetchInPage(new NativeChatUserApi.SendTips(mPeerId), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YmtResponse response) {

                }
            }, YMTSupportApp.getInstance().getCurrentPage());
        }
    }

    /**
     * Sets status 11 on every listed message still in the view and reports each changed index
     * through setUnreadCount. For example, ids [7, 9] against a list with ids [5, 7, 9] give the
     * map {5:0, 7:1, 9:2}, and indexes 1 and 2 are updated. peerUid is only checked for being
     * positive, and exceptions are logged.
     */
    @Override
    public void markMessagesRead(long[] msgIds, long peerUid) {
        try {
            if (msgIds != null && msgIds.length > 0 && peerUid > 0) {
                if (mView == null) {
                    return;
                }
                List<YmtMessage> messages = mView.getMessages();
                Map<Long, Integer> positions = new HashMap<>();
                // With duplicate ids in the list, a later index overwrites an earlier one, so only
                // the last copy is updated.
                for (int i = 0; i < messages.size(); i++) {
                    positions.put(messages.get(i).getMsgId(), i);
                }
                for (long msgId : msgIds) {
                    Integer position = positions.get(msgId);
                    if (position != null) {
                        YmtMessage message = messages.get(position);
                        if (message.getStatus() != 11) {
                            message.setStatus(11);
                            mView.setUnreadCount(position);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            e.printStackTrace();
        }
    }

    /**
     * Pages older history: the anchor is the first message from the head whose type is not 999,
     * and the count is the number of messages the view holds now. An empty list, or one holding
     * only type 999 messages, uses anchor 0. RefreshingLoadHistoryMsgCallback then merges the
     * page.
     */
    @Override
    public void loadMoreMessages(String dialogId, long peerUid, int peerType) {
        if (mView == null) {
            return;
        }
        List<YmtMessage> messages = mView.getMessages();
        int count = messages == null ? 0 : messages.size();
        long msgId = 0;
        if (messages != null && messages.size() != 0) {
            // skip messages of type 999 when picking the message to load before
            for (YmtMessage message : messages) {
                if (message.getMsg_type() != 999) {
                    msgId = message.getMsgId();
                    break;
                }
            }
        }
        YmtChatCoreManager.getInstance().getMessageHandle()
                .loadMsgLimit(dialogId, peerUid, peerType, msgId, 20, count, new RefreshingLoadHistoryMsgCallback(mView));
    }

    /**
     * Filters live messages down to the open conversation, adjusts statuses, and appends the
     * matches after background processing. It also marks the dialog read when this chat screen is
     * in the foreground. Without a dialog id, messages are matched by peer and type 0, and the
     * first match with a dialog id gives that id to the title and sender. With a dialog id, the
     * ids must be equal.
     */
    @Override
    public void onNewMessages(ArrayList<YmtMessage> msgList, String dialogId, long peerUid) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        if (mView == null) {
            return;
        }
        ArrayList<YmtMessage> currentMessages = mView.getMessages();
        ArrayList<YmtMessage> matchedMessages = new ArrayList<>();
        if (TextUtils.isEmpty(dialogId)) {
            for (YmtMessage message : msgList) {
                Log.v("chat_message",
                        "insert_messgae_info=" + YmtChatManager.isSelfUser(message.getCustomer_id()) + "-" + dialogId + "-"
                                + message.getDialog_id() + "-" + message.getCustomer_id() + "-" + peerUid);
                if (message.getDialog_type() == 0 && peerUid == message.getReceiver_customer_id()
                        && (message.getCustomer_id() == peerUid || YmtChatManager.isSelfUser(message.getCustomer_id()))) {
                    if (!TextUtils.isEmpty(message.getDialog_id())) {
                        mView.setTitle(message.getDialog_id());
                        MessageSender messageSender = mView.getMessageSender();
                        if (messageSender != null) {
                            messageSender.onDialogIdUpdate(message.getDialog_id());
                        }
                    }
                    // Peer messages whose type is not 3 are stored with status 101 before they
                    // reach the list.
                    if (message.getMsg_type() != 3 && !YmtChatManager.isSelfUser(message.getCustomer_id())) {
                        message.setStatus(101);
                    }
                    matchedMessages.add(message);
                }
            }
        } else {
            for (YmtMessage message : msgList) {
                if (Objects.equals(dialogId, message.getDialog_id())) {
                    if (message.getMsg_type() != 3 && !YmtChatManager.isSelfUser(message.getCustomer_id())) {
                        message.setStatus(101);
                    }
                    matchedMessages.add(message);
                }
            }
        }
        if (matchedMessages.size() > 0) {
            // The peer's newest message id marks the read point. For example, peer messages 40 and
            // 42 give 42: the user's message 41 at status 100 becomes 101, while 43 keeps its
            // status.
            long maxPeerMsgId = 0L;
            for (YmtMessage message : matchedMessages) {
                if (!message.isIs_mine() && message.getMsgId() > maxPeerMsgId) {
                    maxPeerMsgId = message.getMsgId();
                }
            }
            if (currentMessages != null) {
                // my messages older than the peer's latest message count as read
                for (YmtMessage message : currentMessages) {
                    if (message.isIs_mine() && message.getStatus() == 100 && message.getMsgId() < maxPeerMsgId) {
                        message.setStatus(101);
                    }
                }
            }
            // The matched list goes to the io scheduler for the 200 ms wait, previews and database
            // work, and the same list is then appended on the main thread.
            addDispose(Observable.fromCallable(() -> processNewMessages(matchedMessages, dialogId)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onMessagesLoaded(matchedMessages, result), Throwable::printStackTrace));
            // This runs right away on the calling thread, before the background processing ends,
            // and only while the app is in the foreground on NativeChatDetailActivity.
            if (!BaseYMTApp.getInstance().isInBackground() && BaseYMTApp.getInstance().getCurrentActivity() instanceof NativeChatDetailActivity) {
                YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
            }
        }
    }

    /**
     * Removes the listed message ids from the view's list and reports each removed index to the
     * view. It needs a non-empty id array and a positive peerUid; any exception inside is logged
     * and swallowed.
     */
    @Override
    public void removeMessages(long[] msgIds, long peerUid) {
        try {
            if (msgIds != null && msgIds.length > 0 && peerUid > 0) {
                ArrayList<YmtMessage> messages = mView.getMessages();
                ArrayList<Integer> positions = new ArrayList<>();
                for (long msgId : msgIds) {
                    // Each id gets a fresh scan from the head of the list. The index i counts
                    // positions in the list as it stood before any removal, a position already
                    // taken is skipped, and an id that is not found adds no position.
                    Iterator<YmtMessage> iterator = messages.iterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        if (iterator.next().getMsgId() == msgId && !positions.contains(i)) {
                            positions.add(i);
                            break;
                        }
                        i++;
                    }
                }
                // List.sort is available only from API 24, so older devices get Collections.sort
                // with the same descending order. second - first cannot overflow because both
                // values are list indexes of at least 0.
                if (Build.VERSION.SDK_INT >= 24) {
                    positions.sort(Comparator.reverseOrder());
                } else {
                    Collections.sort(positions, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer first, Integer second) {
                            return second - first;
                        }
                    });
                }
                // Positions are sorted largest first before the messages are removed and the view
                // is told, so one removal does not shift the positions still to be handled. Each
                // position was recorded against the list as it stood before any removal. For
                // example, ids at original indexes 2 and 5 are recorded as 2 and 5, and are
                // reported as 5, then 2.
                for (Integer position : positions) {
                    // The int cast selects remove(int index). With a boxed Integer, remove(Object)
                    // would look for an Integer among the messages and remove nothing.
                    messages.remove((int) position);
                    mView.setMessagePosition(position);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter");
            e.printStackTrace();
        }
    }


    /**
     * Deletes one message row in the background and, when the deleted message was the newest,
     * makes the message before it the conversation summary. The subtitle is changed in
     * onPostExecute only on that path, and AsyncTask makes the flag set in doInBackground visible
     * there.
     */
    @NBSInstrumented
    private static final class MessageDelAsyncTask extends AsyncTask<Integer, Void, String> {
        public transient NBSRunnableInspect nbsHandler;
        private NativeChatDetailContract.View mView;
        private List<YmtMessage> mMessages;
        private long mTargetMsgId;
        private boolean mUpdateSubtitle;

        MessageDelAsyncTask(NativeChatDetailContract.View mView, List<YmtMessage> messages, long targetMsgId) {
            nbsHandler = new NBSRunnableInspect();
            this.mView = mView;
            mMessages = messages;
            mTargetMsgId = targetMsgId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            NBSRunnableInstrumentation.preRunMethod(this);
            YmtChatDbManager.getInstance().getMessageDao().delMessageByMsgId(mTargetMsgId);
            // -1 arrives when the deleted message was at index 0 or was not found, and it is
            // clamped so the index can be used.
            if (params[0] < 0) {
                params[0] = 0;
            }
            String subtitle = null;
            // The index must equal the last index of the already shortened list. For an empty list
            // that is -1, so the clamped 0 never matches and nothing is updated.
            if (params[0] == mMessages.size() - 1) {
                // 是否需要更新Conversion
                try {
                    int size = mMessages.size();
                    subtitle = mMessages.get(params[0]).getContent();
                    mUpdateSubtitle = true;
                    YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(mMessages.get(params[0]).getContent(), mMessages.get(params[0]).getAction_time(), mMessages.get(params[0]).getDialog_id());
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$MessageDelAsyncTask");
                    e.printStackTrace();
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
            return subtitle;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mUpdateSubtitle && mView != null) {
                mView.setSubtitle(result);
            }
        }
    }

    /**
     * Shows the first history page and runs the automatic sends for a freshly opened chat. With a
     * "supply_id" extra, a supply card (type 16) is sent after 500 ms, and the tip text and
     * purchases tip follow once the card send finishes. Without it, the tip chain starts at once.
     * Afterwards it adjusts the title, the recall dialog and the empty-chat tip, and marks the
     * dialog read.
     */
    private static void showInitialMessages(NativeChatDetailContract.View view, ArrayList<YmtMessage> msgList, Intent intent,
                                            String sendTipMsg, long userId, String orderAutoRespons, int msgOffset, boolean isNoMoreMsg) {
        view.showMessages(msgList);
        boolean auto_send_purchases_tip = false;
        String service_source = "";
        long object_id = 0;
        // Each optional extra is read only when present and inside its own try, so one bad extra
        // leaves the default (false, "" or 0) and does not stop the rest.
        if (intent.hasExtra("auto_send_purchases_tip")) {
            try {
                auto_send_purchases_tip = intent.getBooleanExtra("auto_send_purchases_tip", false);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
            }
        }

        if (intent.hasExtra("service_source")) {
            try {
                service_source = intent.getStringExtra("service_source");
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
            }
        }

        if (intent.hasExtra("object_id")) {
            try {
                // A missing value makes Long.parseLong throw, and the catch then keeps object_id
                // at 0.
                object_id = Long.parseLong(intent.getStringExtra("object_id"));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
            }

        }

        if (!TextUtils.isEmpty(intent.getStringExtra("supply_id"))) {
            //发送供应卡片
            long supplyId = Long.parseLong(intent.getStringExtra("supply_id"));
            String supplyProName = intent.getStringExtra("product_name");
            // The default digest wraps the product name in brackets, so "Apples" gives "[Apples]"
            // and a missing name gives "[null]". A non-empty "message_digest" extra replaces it.
            String messageDigest = "[" + supplyProName + "" + "]";
            if (intent.hasExtra("message_digest") && !TextUtils.isEmpty(intent.getStringExtra("message_digest"))) {
                messageDigest = intent.getStringExtra("message_digest");
            }
            final String finalMessageDigest = messageDigest;
            String productImgUrl = intent.getStringExtra("product_img");

            boolean bootstrappingFlag = false;
            if (intent.hasExtra("bottom_guide")) {
                try {
                    bootstrappingFlag = intent.getBooleanExtra("bottom_guide", false);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
                }
            }

            long productId = 0;
            if (intent.hasExtra("product_id")) {
                try {
                    productId = Long.parseLong(intent.getStringExtra("product_id"));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
                }
            }


            long priceCent = 0;
            int priceUnit = 0;
            try {
                // "price" is read as whole cents; a missing or non-numeric value leaves 0, and
                // "price_unit" and "peer_uid" behave the same way below.
                priceCent = Long.parseLong(intent.getStringExtra("price"));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
            }

            try {
                priceUnit = Integer.parseInt(intent.getStringExtra("price_unit"));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
            }

            long product_peer_uid = 0;
            try {
                product_peer_uid = Long.parseLong(intent.getStringExtra("peer_uid"));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/NativeChatDetailPresenter$InitLoadHistoryMsgCallbackImpl");
            }

            String source = intent.getStringExtra("source");
            SupplyCardMsgMeta supplyCardMsg = new SupplyCardMsgMeta();
            supplyCardMsg.price = priceCent;
            // The cents are divided as a float. For example, 1250 gives 12.5 and 1200 gives 12.0,
            // followed by the unit text from StringUtil.getUnit for priceUnit.
            supplyCardMsg.price_str = "￥" + priceCent / 100f + "元/" + StringUtil.getUnit(priceUnit);
            supplyCardMsg.price_unit = priceUnit;
            supplyCardMsg.source = source;
            supplyCardMsg.supply_id = supplyId;
            supplyCardMsg.product_name = supplyProName;
            supplyCardMsg.product_img = productImgUrl;
            // The final copies let the delayed runnable and the nested API callback capture these
            // values.
            final boolean finalAuto_send_purchases_tip = auto_send_purchases_tip;
            final String finalService_source = service_source;
            final long finalObject_id = object_id;

            final boolean finalBootstrappingFlag = bootstrappingFlag;
            final long finalProductId = productId;
            final long finalProduct_peer_uid = product_peer_uid;
            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                private static final long SUPPLY_SOURCE = 2;
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // The guide copy is fetched only when the product id is positive,
                    // "bottom_guide" is true and the product's peer uid is positive. Every branch,
                    // including failure, ends in exactly one sendSupplyCard, so the card is always
                    // sent.
                    if (finalProductId > 0 && finalBootstrappingFlag && finalProduct_peer_uid > 0) {
                        //查询商品自动回复话术
                        API.fetchInPage(new ChatApi.BootstrAppingRequest(SUPPLY_SOURCE, finalProduct_peer_uid),
                                new APICallback<ChatApi.BootstrAppingResponse>() {
                                    @Override
                                    public void completedResponse(IAPIRequest request, ChatApi.BootstrAppingResponse response) {
                                        if (response != null && !response.isStatusError() && response.result != null && response.result.flag) {
                                            supplyCardMsg.copywriting = response.result.copywriting;
                                            // The server link gets the supply and product ids
                                            // appended, e.g. a link ending in "?a=1" becomes
                                            // "?a=1&supply_id=12&product_id=34".
                                            supplyCardMsg.link = response.result.link + "&supply_id=" + supplyCardMsg.supply_id + "&product_id=" + finalProductId;
                                            sendSupplyCard(view, supplyProName, finalMessageDigest, supplyCardMsg, finalAuto_send_purchases_tip, finalObject_id, finalService_source, orderAutoRespons);
                                        } else {
                                            sendSupplyCard(view, supplyProName, finalMessageDigest, supplyCardMsg, finalAuto_send_purchases_tip, finalObject_id, finalService_source, orderAutoRespons);
                                        }
                                    }

                                    @Override
                                    public void failedResponse(int statusCode, String content, Header[] headers) {
                                        super.failedResponse(statusCode, content, headers);
                                        sendSupplyCard(view, supplyProName, finalMessageDigest, supplyCardMsg, finalAuto_send_purchases_tip, finalObject_id, finalService_source, orderAutoRespons);
                                    }
                                }, YMTSupportApp.getInstance().getCurrentPage());
                    } else {
                        sendSupplyCard(view, supplyProName, finalMessageDigest, supplyCardMsg, finalAuto_send_purchases_tip, finalObject_id, finalService_source, orderAutoRespons);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        } else {
            sendTipThenPurchases(view, orderAutoRespons, auto_send_purchases_tip, object_id, service_source);
        }

        view.prependMessages(msgList);

        final ArrayList<YmtMessage> ymtMessages = view.getMessages();
        final MessageSender messageSender = view.getMessageSender();
        // The recall dialog is offered when the newest message in the view is the user's own.
        if (ymtMessages != null && !ymtMessages.isEmpty() && ymtMessages.get(ymtMessages.size() - 1).isIs_mine()) {
            view.showRecallDialog();
        }
        view.refreshList();

        if (ymtMessages != null) {
            // Title, dialog type and the sender's dialog id are taken from the first message only
            // on the first page (offset 0) and when history is complete.
            if (isNoMoreMsg && msgOffset == 0 && ymtMessages.size() > 0 && !TextUtils.isEmpty(ymtMessages.get(0).getDialog_id())) {
                view.setTitle(ymtMessages.get(0).getDialog_id());
                view.setTitleCount(ymtMessages.get(0).getDialog_type());
                messageSender.onDialogIdUpdate(ymtMessages.get(0).getDialog_id());
            }
            // An empty page with a non-empty tip adds a local tip message: type 1, not mine, with
            // customer id userId. It goes straight into the view's list and is never sent.
            if (((isNoMoreMsg && msgList == null)
                    || (msgList.size() == 0)) && !TextUtils.isEmpty(sendTipMsg)) {
                // 如果是空会话，就需要插入一个tips消息
                YmtMessage tip_message = new YmtMessage();
                tip_message.setAction_time(System.currentTimeMillis());
                tip_message.setContent(sendTipMsg);
                tip_message.setCustomer_id(userId);
                tip_message.setIs_mine(false);
                tip_message.setMsg_type(1);
                ymtMessages.add(tip_message);
                view.scrollToBottom();
            }
        }
        // Marks the dialog read with the sender's dialog id and peer uid after the page is shown.
        YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(messageSender.getDialog_id(), messageSender.getPeer_uid());
    }

    /**
     * Sends the supply card as a type 16 message with its meta as JSON. Success and error both
     * continue the chain, so the tip text and purchases tip follow no matter how the card send
     * ends.
     */
    private static void sendSupplyCard(NativeChatDetailContract.View view, String supplyProName, String messageDigest,
                                       SupplyCardMsgMeta supplyCardMsg, boolean auto_send_purchases_tip,
                                       long finalObject_id, String finalService_source, String autoResponse) {
        //发送供应卡片
        view.createAndSendMessage(messageDigest, 16, JsonHelper.toJson3(supplyCardMsg), new SendMessageCallBack() {
            @Override
            public void onMessageSendError(YmtMessage responseMsg) {
                super.onMessageSendError(responseMsg);
                sendTipThenPurchases(view, autoResponse, auto_send_purchases_tip, finalObject_id, finalService_source);
            }

            @Override
            public void onMessageSendSuccess(YmtMessage responseMsg) {
                super.onMessageSendSuccess(responseMsg);
                sendTipThenPurchases(view, autoResponse, auto_send_purchases_tip, finalObject_id, finalService_source);
            }
        });
    }

    /**
     * Posting to the main handler lets callers on any thread start the chain, and sendTipContent
     * then runs later on the main thread.
     */
    public static void sendTipThenPurchases(NativeChatDetailContract.View view, String tipContent,
                                            boolean auto_send_purchases_tip, long finalObject_id, String finalService_source) {

        BaseYMTApp.getInstance().getMainHandler().post(() -> sendTipContent(view, tipContent, auto_send_purchases_tip, finalObject_id, finalService_source));
    }

    /**
     * Sends the tip text as a type 1 message with empty meta; the purchases tip follows after
     * success or error. An empty tip skips straight to the purchases tip.
     */
    private static void sendTipContent(NativeChatDetailContract.View view, String tipContent,
                                       boolean auto_send_purchases_tip, long finalObject_id, String finalService_source) {
        if (!TextUtils.isEmpty(tipContent)) {
            view.createAndSendMessage(tipContent, 1, "", new SendMessageCallBack() {
                @Override
                public void onMessageSendError(YmtMessage responseMsg) {
                    super.onMessageSendError(responseMsg);
                    sendPurchasesTip(auto_send_purchases_tip, finalObject_id, finalService_source);
                }

                @Override
                public void onMessageSendSuccess(YmtMessage responseMsg) {
                    super.onMessageSendSuccess(responseMsg);
                    sendPurchasesTip(auto_send_purchases_tip, finalObject_id, finalService_source);
                }
            });
        } else {
            sendPurchasesTip(auto_send_purchases_tip, finalObject_id, finalService_source);
        }
    }

    /**
     * Requests the purchases tip only when the flag is set; the response is ignored.
     */
    public static void sendPurchasesTip(boolean auto_send_purchases_tip, long povId, String service_source) {
        if (auto_send_purchases_tip) {
            API.fetchInPage(new ChatApi.ShowPurchasesTipsRequest(povId, service_source), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YmtResponse response) {

                }
            }, YMTSupportApp.getInstance().getCurrentPage());
        }
    }

    /**
     * Callback for the first history page. It holds the view and presenter weakly, so a pending
     * load does not keep a closed screen in memory. With the presenter alive, previews are
     * prepared first and the view is looked up again before showing. If the presenter has been
     * collected, the page is shown at once without previews. A load failure does nothing.
     */
    static final class InitLoadHistoryMsgCallbackImpl implements LoadHistoryMsgCallback {
        private final WeakReference<NativeChatDetailContract.View> viewRef;
        private final Intent intent;
        private final String tipContent;
        private final long userId;
        private final String autoResponse;
        private final int msgOffset;
        private WeakReference<NativeChatDetailPresenter> presenterref;

        InitLoadHistoryMsgCallbackImpl(Intent intent, String tipContent, long userId, int msgOffset,
                                       String autoResponse, NativeChatDetailContract.View view, NativeChatDetailPresenter presenter) {
            this.intent = intent;
            this.msgOffset = msgOffset;
            this.tipContent = tipContent;
            this.userId = userId;
            this.autoResponse = autoResponse;
            this.viewRef = new WeakReference<>(view);
            presenterref = new WeakReference<>(presenter);
        }

        @Override
        public void onLoaded(final ArrayList<YmtMessage> msgList, final boolean isNoMoreMsg) {
            final NativeChatDetailContract.View view = viewRef.get();
            if (null == view) {
                return;
            }
            NativeChatDetailPresenter presenter = presenterref.get();
            if(presenter != null){
                // The view is read from the weak reference again, because the screen may have
                // closed while the previews were being prepared.
                presenter.processMessagesThen(msgList, () -> {
                    NativeChatDetailContract.View currentView = viewRef.get();
                    if (currentView != null) {
                        showInitialMessages(currentView, msgList, intent, tipContent, userId, autoResponse, msgOffset, isNoMoreMsg);
                    }
                });
            } else{
                showInitialMessages(view, msgList, intent, tipContent, userId, autoResponse, msgOffset, isNoMoreMsg);
            }

        }

        @Override
        public void onLoadFailure() {
        }
    }

    /**
     * Main-thread end of onNewMessages; the second argument is the unused null from
     * processNewMessages.
     */
    private void onMessagesLoaded(ArrayList<YmtMessage> ymtMessages, Object o) {
        if (mView != null) {
            mView.appendMessages(ymtMessages);
        }
    }

    /**
     * Callback for the jump-to-message load started by initChat with a target id. The view's
     * messages are replaced with the loaded list, which is then passed to prependMessages.
     * Previews are prepared first when the presenter is still alive. isNoMoreMsg and load failure
     * are ignored.
     */
    private static final class LoadMoreHistoryMsgCallbackImpl implements LoadHistoryMsgCallback {
        private final WeakReference<NativeChatDetailContract.View> viewRef;
        private final WeakReference<NativeChatDetailPresenter> presenterRef;

        LoadMoreHistoryMsgCallbackImpl(NativeChatDetailContract.View view, NativeChatDetailPresenter presenter) {
            this.viewRef = new WeakReference<>(view);
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onLoaded(final ArrayList<YmtMessage> msgList, boolean isNoMoreMsg) {
            final NativeChatDetailContract.View view = viewRef.get();
            if (null == view) {
                return;
            }
            NativeChatDetailPresenter presenter = presenterRef.get();
            if (presenter == null) {
                view.replaceMessages(msgList);
                view.prependMessages(msgList);
                return;
            }

            presenter.processMessagesThen(msgList, () -> appendMessages(msgList));
        }

        /**
         * Runs after the background previews, so it takes the view from the weak reference again
         * instead of using a captured one.
         */
        private void appendMessages(ArrayList<YmtMessage> msgList) {
            NativeChatDetailContract.View view = viewRef.get();
            if (view == null) {
                return;
            }
            view.replaceMessages(msgList);
            view.prependMessages(msgList);
        }

        @Override
        public void onLoadFailure() {
        }
    }

    /**
     * Callback for pull-to-refresh paging from loadMoreMessages. It always stops the refresh
     * indicator, even for an empty page. A non-empty page replaces the list when the view has
     * none, or otherwise goes to showNewMessages. The list fetched before that call is then
     * reordered, and the view is told to update. This path runs no video preview processing.
     */
    private static final class RefreshingLoadHistoryMsgCallback implements LoadHistoryMsgCallback {
        private WeakReference<NativeChatDetailContract.View> viewRef;

        RefreshingLoadHistoryMsgCallback(NativeChatDetailContract.View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onLoaded(ArrayList<YmtMessage> msgList, boolean restartThread) {
            NativeChatDetailContract.View view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setRefreshing(false);
            final ArrayList<YmtMessage> ymtMessages = view.getMessages();

            if (msgList != null && msgList.size() > 0) {
                if (ymtMessages == null) {
                    view.replaceMessages(msgList);
                } else {
                    view.showNewMessages(msgList);
                }

                YmtChatCoreManager.getInstance().getMessageHandle().reorderMessages(ymtMessages);
                view.updateMessages(msgList);
            }
        }

        @Override
        public void onLoadFailure() {
        }
    }

    /**
     * Result handler for loadTransactionOrders with a weakly held view. The order payload is shown
     * on success, and the empty view is shown for a null response, a status error or a failed
     * request.
     */
    private static final class TransactionOrderAPICallback extends APICallback<NativeChatTransactionOrderApi.ChatOrderListResponse> {
        private final WeakReference<NativeChatDetailContract.View> viewRef;

        TransactionOrderAPICallback(NativeChatDetailContract.View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void completedResponse(IAPIRequest request, NativeChatTransactionOrderApi.ChatOrderListResponse response) {
            NativeChatDetailContract.View view;
            if (response == null || response.isStatusError()) {
                view = viewRef.get();
                if (view != null) {
                    view.showEmptyView();
                }
            } else {
                view = viewRef.get();
                if (view != null) {
                    view.showOrderList(response.payload);
                }
            }
        }

        @Override
        public void failedResponse(int statusCode, String content, Header[] headers) {
            super.failedResponse(statusCode, content, headers);
            NativeChatDetailContract.View view = viewRef.get();
            if (view != null) {
                view.showEmptyView();
            }
        }
    }

}
