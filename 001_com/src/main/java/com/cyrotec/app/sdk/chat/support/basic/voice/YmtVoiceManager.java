package com.cyrotec.app.sdk.chat.support.basic.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.utils.VoiceUtils;
import com.cyrotec.app.sdk.chat.support.ymtinternal.voice.PlayAudioRecordThread;
import com.cyrotec.app.sdk.chat.support.ymtinternal.voice.VoiceDownloadListener;
import com.cyrotec.app.sdk.chat.support.ymtinternal.voice.VoicePreloadListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Plays chat voice messages for one activity and is bound to its lifecycle. The adapter is held
 * weakly, so every adapter use must allow null.
 */
public class YmtVoiceManager implements LifecycleObserver {
    private static final String logTag = "YmtVoiceManager";
    private final WeakReference<BaseNativeChatListAdapter> adapterRef;
    private final YmtChatSupportHolder chatHolder;
    private final Context context;
    private final String userId;
    private YmtSensorManager sensorManager;

    private int preloadTaskId; //只有一个，防重
    private final Map<String, Integer> downloadTasks;
    private int playingPosition = -1;//当前正在播放的语音
    private int messagePosition = -1;//当前获取到焦点的语音
    private final Handler handler;
    private MediaPlayer mediaPlayer;//用于播放语音
    @Nullable
    private Subscription subscription;
    private String path;

    public static YmtVoiceManager create(FragmentActivity activity, BaseNativeChatListAdapter adapter, YmtSensorManager sensorManager, String userId) {
        return new YmtVoiceManager(activity, adapter, sensorManager, userId);
    }

    private YmtVoiceManager(FragmentActivity activity, BaseNativeChatListAdapter adapter, YmtSensorManager sensorManager, String userId) {
        adapterRef = new WeakReference<>(adapter);
        this.sensorManager = sensorManager;
        // Callbacks are posted to the creating thread's looper, so this must be constructed on a
        // thread that has one, normally the main thread.
        handler = new Handler(Looper.myLooper());
        chatHolder = YmtChatSupportHolder.getInstance();
        context = activity;
        this.userId = userId;
        downloadTasks = new HashMap<>();

        // Registering here is what makes onDestroy run when the activity is destroyed.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        Log.i(logTag, "VoiceManager onDestroy");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        messagePosition = -1;
        cancelDownloads();
        cancelPreload();
    }

    /**
     * Incoming unread voices are marked read locally and on the server. The file plays from local
     * storage if present; otherwise it is downloaded, at most once per URL.
     */
    public synchronized void playMessage(final YmtMessage message, int position) {
        messagePosition = position;
        Log.i(logTag, "playOnNext ,msg_id : " + message.getMsgId()
                + ", message.isIs_mine():" + message.isIs_mine() + ", message.getStatus() : " + message.getStatus());
        // 102: 已读
        if (!message.isIs_mine() && message.getStatus() != 102) {
            // Setting 102 in memory also matters for playNextVoice, which only picks status 100,
            // so a played message is never chosen again.
            message.setStatus(102);
            // Only the latest subscription is kept, so onDestroy can cancel only the most recent
            // database write.
            subscription = Observable.fromCallable(() -> markMessageRead(message))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            YmtChatCoreManager.getInstance().getMessageHandle().ackMessageStatus(message.getDialog_id(),
                    message.getCustomer_id(), 3, new long[]{message.getMsgId()});
        }

        YmtMessage.VoiceMsgMeta metaObj = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        String localPath = metaObj == null ? "" : metaObj.local_path;
        // This is the same path that downloads and preloads write to, so an earlier download is
        // found even when local_path is empty.
        if (TextUtils.isEmpty(localPath) && null != metaObj && !TextUtils.isEmpty(metaObj.timestamp)) {
            localPath = VoiceUtils.getVoiceFilePath(context, userId, metaObj.timestamp);
        }
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) { // 检查本地缓存是否存在
            // run() rather than start(), so playback setup happens on the calling thread before
            // this method returns.
            new PlayAudioRecordThread(this, localPath, position, -1, 0, message).run();
        } else if (metaObj != null && !TextUtils.isEmpty(metaObj.voice_url) && !TextUtils.isEmpty(metaObj.timestamp)) { // 检查是否可以从远程下载
            String path = VoiceUtils.getVoiceFilePath(context, userId, metaObj.timestamp);
            // The URL may already be registered by a play request or by preloadVoice, so no second
            // download of the same file is started.
            if (downloadTasks.keySet().contains(metaObj.voice_url)) {
                return;
            }
            int taskId = YmtDownLoad.getInstance().create(metaObj.voice_url, 3)
                    .setPath(path).setListener(new VoiceDownloadListener(this, context, message, path, position))
                    .startTask();
            downloadTasks.put(metaObj.voice_url, taskId);
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    private static Object markMessageRead(YmtMessage message) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().updateMsgStatusByMsgId(
                new long[]{message.getMsgId()}, 102);
        return null;
    }

    public void setMessagePosition(int messagePosition) {
        this.messagePosition = messagePosition;
    }

    public void setPreloadTaskId(int preloadTaskId) {
        this.preloadTaskId = preloadTaskId;
    }

    private void cancelDownloads() {
        if (downloadTasks.size() == 0) return;
        for (Integer taskId : downloadTasks.values()) {
            YmtDownLoad.getInstance().cancelTask(taskId);
        }
    }

    /**
     * Creates a new player on every call.
     */
    public void playFile(final String path, int position, final int streamType, final int seekTo, final YmtMessage message) {
        mediaPlayer = new MediaPlayer();
        this.path = path;
        try {
            if (chatHolder.getSupportToolsProvider().isExternalStorageReady()) {
                mediaPlayer.setDataSource(this.path);
            } else {
                // Closing the stream right after setDataSource is allowed; the player keeps its
                // own reference to the descriptor.
                FileInputStream fis = new FileInputStream(new File(this.path));
                mediaPlayer.setDataSource(fis.getFD());
                fis.close();
            }
            if (streamType != -1) {
                mediaPlayer.setAudioStreamType(streamType);
            }
            mediaPlayer.prepare();
            if (seekTo > 0) {
                mediaPlayer.seekTo(seekTo);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/voice/YmtVoiceManager");
            e.printStackTrace();
            Trace.warnTraceDetail("audio_chat_msg play exception", e.getMessage(),
                    "com/ymt360/app/sdk/chat/support/basic/voice/YmtVoiceManager");
        }
        // When a voice finishes, playback continues with the next unplayed incoming voice, or ends
        // with the tip sound.
        mediaPlayer.setOnCompletionListener(mp -> playNextVoice(message, streamType, mp));

        mediaPlayer.start();
        sensorManager.register();
        playingPosition = position;
        handler.post(() -> notifyAdapterChanged());
    }

    /**
     * Does nothing when no player exists; otherwise releases it and resets playingPosition to -1.
     */
    public void stopPlayer(boolean notify) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            playingPosition = -1;
            mediaPlayer = null;
            sensorManager.unregister();
            if (notify) {
                handler.post(() -> notifyAdapterChanged());
            }
        }
    }

    /**
     * Preloads only when local_path is empty and both voice_url and timestamp are set.
     */
    public void preloadVoice(final YmtMessage message, final int position) {
        YmtMessage.VoiceMsgMeta metaObj = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        if (!(TextUtils.isEmpty(metaObj.local_path) && !TextUtils.isEmpty(metaObj.voice_url) && !TextUtils.isEmpty(metaObj.timestamp))) {
            return;
        }
        Log.i(logTag, "preload - " + position);
        if (downloadTasks.keySet().contains(metaObj.voice_url)) {
            Log.i(logTag, "downloading - " + position);
            return;
        }
        String path = VoiceUtils.getVoiceFilePath(context, userId, metaObj.timestamp);
        // Only one preload runs at a time; a new preload cancels the previous one. Zero means none
        // has started.
        if (preloadTaskId > 0) {
            YmtDownLoad.getInstance().cancelTask(preloadTaskId);
        }
        preloadTaskId = YmtDownLoad.getInstance().create(
                metaObj.voice_url, 3).setPath(path).setListener(
                new VoicePreloadListener(context, this, message, path, position)).startTask();
        // Also registered in downloadTasks, so playMessage will not download the same URL while
        // the preload runs.
        downloadTasks.put(metaObj.voice_url, preloadTaskId);
    }

    /**
     * Chooses the first list entry, in list order, matching the rule in the existing comment and
     * newer than the finished message. Without an adapter or list, the tip sound plays instead.
     */
    private void playNextVoice(YmtMessage message, int streamType, MediaPlayer mediaPlayer) {
        int nextPos = -1;
        YmtMessage nextVoiceMessage = null;
        final BaseNativeChatListAdapter adapter = getAdapter();
        if (adapter != null) {
            List<YmtMessage> messages = adapter.getMessageList();
            if (messages != null && message != null) {
                for (int i = 0; i < messages.size(); i++) {
                    YmtMessage msg = messages.get(i);
                    // 找到下一条对方发来的、未播放的语音消息
                    if (!msg.isIs_mine() && msg.getStatus() == 100 &&
                            msg.getAction_time() > message.getAction_time() && msg.getMsg_type() == 3) {
                        nextVoiceMessage = msg;
                        nextPos = i;
                        break;
                    }
                }
            }
        }

        if (nextVoiceMessage != null) {
            playMessage(nextVoiceMessage, nextPos);
        } else {
            playDefaultSound(streamType);
        }
    }

    private void playDefaultSound(int streamType) {
        Log.i(logTag, "complete relation");

        // The finished player is released and the list refreshed before the tip sound starts.
        stopPlayer(true);

        try {
            MediaPlayer player = new MediaPlayer();
            if (streamType != -1) {
                player.setAudioStreamType(streamType);
            }
            player.setOnCompletionListener(mp -> onPlaybackComplete(mp));
            // The descriptor stays open until preparation completes and is closed in
            // startPreparedPlayer.
            final AssetFileDescriptor fd = context.getResources().openRawResourceFd(chatHolder.getConfigProvider().getVoiceCompleteTipRes());
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnPreparedListener(mp -> startPreparedPlayer(fd, player, mp));
            player.prepareAsync();
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/voice/YmtVoiceManager");
            e.printStackTrace();
        }
    }

    /**
     * The tip is the last sound in the chain, so the sensor is released and reset here.
     */
    private void onPlaybackComplete(MediaPlayer mp) {
        Log.i(logTag, "complete tip");
        mp.release();
        sensorManager.release();
        sensorManager.reset();
    }

    private static void startPreparedPlayer(AssetFileDescriptor fd, MediaPlayer player, MediaPlayer mp) {
        try {
            fd.close();
            player.start();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/basic/voice/YmtVoiceManager");
            e.printStackTrace();
        }
    }

    private void notifyAdapterChanged() {
        if (adapterRef != null) {
            final BaseNativeChatListAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void cancelPreload() {
        if (preloadTaskId > 0) {
            YmtDownLoad.getInstance().cancelTask(preloadTaskId);
        }
    }

    @Nullable
    public BaseNativeChatListAdapter getAdapter() {
        if (adapterRef != null) {
            return adapterRef.get();
        }
        return null;
    }

    public int getMessagePosition() {
        return messagePosition;
    }

    public String getPath() {
        return path;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Returns the live map, so changes made by callers affect the duplicate check in playMessage
     * and preloadVoice.
     */
    public Map<String, Integer> getDownloadTasks() {
        return downloadTasks;
    }


}
