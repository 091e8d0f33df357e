/*
 * Reacts to the download of a voice message file. On success it records the local path in the
 * message meta and writes the updated meta JSON to the message table on an IO thread. Then, on the
 * main thread, it removes the download task and plays the message. On failure it clears the local
 * path and removes the task. Being registered with an activity lifecycle lets ON_DESTROY cancel
 * the pending database work and release the voice manager.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.voice;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtVoiceManager;
import com.cyrotec.app.util.JsonHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理响应
 */
public class VoiceDownloadListener extends FileDownloadListener implements LifecycleObserver {
    @NonNull
    private final YmtMessage message;
    @NonNull
    private final YmtMessage.VoiceMsgMeta meta;
    @NonNull
    private final String localPath;
    private final int position;
    private YmtVoiceManager voiceManager;
    @Nullable
    private Subscription subscription;

    /**
     * Only a FragmentActivity context is observed; with any other context onDestroy never runs, so
     * this class never cancels the subscription or releases the manager.
     */
    public VoiceDownloadListener(@NonNull YmtVoiceManager voiceManager, Context context, @NonNull YmtMessage message, @NonNull String localPath, int position) {
        this.message = message;
        // The cast assumes the message meta is a VoiceMsgMeta; meta is the object whose fields are
        // changed and re-serialized in the callbacks.
        this.meta = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        this.localPath = localPath;
        this.position = position;
        this.voiceManager = voiceManager;
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void progress(DownloadTask downloadTask, int progress, int soFarBytes) {

    }

    @Override
    public void paused(DownloadTask downloadTask, int soFarBytes, int totalBytes) {

    }

    @Override
    public void completed(DownloadTask downloadTask, int soFarBytes, int totalBytes) {
        // The in-memory message is updated before the database write, so it holds the local path
        // even if saveMetaToDb fails; save errors are only printed.
        this.meta.local_path = this.localPath;
        final String metaJson = JsonHelper.toJson3(meta);
        this.message.setMeta(metaJson);

        // The DB update runs on Schedulers.io and onMetaSaved on the main thread; the subscription
        // is kept so onDestroy can cancel it.
        subscription = Observable.
                fromCallable(() -> saveMetaToDb(metaJson))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMetaSaved, Throwable::printStackTrace);
    }

    @Override
    public void error(DownloadTask downloadTask, Throwable ex, int responseCode) {
        // Failure clears local_path only in memory; nothing is written to the database here.
        this.meta.local_path = "";
        this.message.setMeta(new Gson().toJson(meta));
        if (this.voiceManager != null) {
            // Removes the voice_url entry from the manager's download tasks, as the success path
            // also does.
            voiceManager.getDownloadTasks().remove(meta.voice_url);
        }
        Trace.warnTrace("audio_chat_msg download fail",
                "com/ymt360/app/sdk/chat/support/ymtinternal/voice/VoiceDownloadListener");
    }

    private Object saveMetaToDb(String metaJson) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(metaJson,
                this.message.getMsgId());
        return null;
    }

    private void onMetaSaved(Object o) {
        // After onDestroy voiceManager is null, so no task removal or playback happens for a
        // closed page.
        if (voiceManager != null) {
            voiceManager.getDownloadTasks().remove(meta.voice_url);
            voiceManager.playMessage(message, position);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        Log.i("VoiceDownloadListener", "Download Voice onDestroy");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // From here on completed still updates the message meta, but neither callback touches the
        // manager.
        voiceManager = null;
    }
}
