/*
 * Runs one play request for a voice message on its own thread and hands all playback to the shared
 * voice manager. If something is already playing, it is stopped first. If the request is for the
 * path that was playing, it ends there, so asking for the same message again acts as a stop
 * toggle.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.voice;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtVoiceManager;

/**
 * 语音的播放线程
 */
public class PlayAudioRecordThread extends Thread {

    private String playPath;
    private int position, streamMode, seekTo;
    private YmtMessage currMsg;
    private YmtVoiceManager mVoiceManager;

    public PlayAudioRecordThread(YmtVoiceManager mVoiceManager, String playPath, int position, int streamMode,
                                 int seekTo, YmtMessage currMsg) {
        super("\u200bcom.ymt360.app.sdk.chat.support.ymtinternal.voice.PlayAudioRecordThread");
        this.playPath = playPath;
        this.position = position;
        this.streamMode = streamMode;
        this.seekTo = seekTo;
        this.currMsg = currMsg;
        this.mVoiceManager = mVoiceManager;
    }

    @Override
    public void run() {

        if (mVoiceManager == null) {
            return;
        }
        // The path comparison happens only while playing; when the manager is idle, the file is
        // played whatever path played last.
        if (mVoiceManager.isPlaying()) {
            //先停止播放
            mVoiceManager.stopPlayer(true);
            //若播放地址一致则不用再播放
            if (mVoiceManager.getPath().equals(playPath)) {
                return;
            }
        }
        mVoiceManager.playFile(playPath, position, streamMode, seekTo, currMsg);
    }
}
