/*
 * Handles the background preloading of a voice message file. As in the download listener, success
 * records the local path, saves the meta JSON on an IO thread and then removes the download task
 * on the main thread. Playback starts only if the manager's recorded message position equals this
 * listener's position, and that marker is then reset to -1. Both outcomes reset the manager's
 * preload task id to 0. Once the page is destroyed the manager is dropped, and both callbacks then
 * do nothing.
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
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.codelog.Log;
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
 * 语音预加载处理响应
 */
public class VoicePreloadListener extends FileDownloadListener implements LifecycleObserver {
    private YmtVoiceManager voiceManager;
    private final YmtMessage message;
    private final YmtMessage.VoiceMsgMeta meta;
    private final String localPath;
    private final int position;

    @Nullable
    private Subscription subscription;
    private final Gson gson = new Gson();

    /**
     * Context comes first in this constructor, unlike VoiceDownloadListener, where the voice
     * manager comes first.
     */
    public VoicePreloadListener(Context context, @NonNull YmtVoiceManager voiceManager, @NonNull YmtMessage message, @NonNull String localPath, int position) {
        this.voiceManager = voiceManager;
        this.message = message;
        this.localPath = localPath;
        this.position = position;
        this.meta = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        //跟随页面生命周期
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
        if (this.voiceManager != null) {
            // The preload task id is reset before the meta update, whether or not the later save
            // succeeds.
            this.voiceManager.setPreloadTaskId(0);
            this.meta.local_path = this.localPath;
            final String metaJson = JsonHelper.toJson3(meta);
            this.message.setMeta(metaJson);

            // onDestroy unsubscribes this chain before nulling the manager; onMetaSaved reads
            // voiceManager without a null check.
            subscription = Observable.
                    fromCallable(() -> saveMetaToDb(metaJson))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onMetaSaved, Throwable::printStackTrace);
        }
    }

    @Override
    public void error(DownloadTask downloadTask, Throwable ex, int responseCode) {
        // After onDestroy all error handling is skipped, including the in-memory meta reset.
        if (this.voiceManager != null) {
            this.voiceManager.setPreloadTaskId(0);
            this.meta.local_path = "";
            this.message.setMeta(gson.toJson(meta));
            this.voiceManager.getDownloadTasks().remove(meta.voice_url);
            Trace.warnTrace("audio_chat_msg download fail",
                    "com/ymt360/app/sdk/chat/support/ymtinternal/voice/VoicePreloadListener");
            Log.d("chat_optimize", "error", "com/ymt360/app/sdk/chat/support/ymtinternal/voice/VoicePreloadListener");
        }
    }

    private Object saveMetaToDb(String metaJson) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(metaJson,
                this.message.getMsgId());
        return null;
    }

    private void onMetaSaved(Object o) {
        voiceManager.getDownloadTasks().remove(meta.voice_url);
        Log.d("chat_optimize", "complete - " + position,
                "com/ymt360/app/sdk/chat/support/ymtinternal/voice/VoicePreloadListener");
        // With a recorded position of 3 and this listener's position 3, the message plays and the
        // marker becomes -1 so it is not replayed; with any other value the file stays on disk
        // without playback.
        if (voiceManager.getMessagePosition() == position) {
            Log.d("chat_optimize", "downloading click - " + position,
                    "com/ymt360/app/sdk/chat/support/ymtinternal/voice/VoicePreloadListener");
            voiceManager.playMessage(message, position);
            voiceManager.setMessagePosition(-1);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        Log.d("chat_optimize", "Preload Voice onDestroy",
                "com/ymt360/app/sdk/chat/support/ymtinternal/voice/VoicePreloadListener");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // After this, completed and error stop at their null checks.
        voiceManager = null;
    }
}
