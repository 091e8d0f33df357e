// Stand-in for the Aliyun short-video SDK (not served). Preview and export of an editing project.
package com.aliyun.svideosdk.editor;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream;

public interface AliyunIEditor {
    int init(SurfaceView surfaceView, Context context);

    int play();

    int pause();

    int resume();

    int stop();

    int replay();

    int seek(long timeUs);

    boolean isPlaying();

    boolean isPaused();

    /**
     * @return microseconds
     */
    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    void setDisplayMode(VideoDisplayMode mode);

    void setFillBackgroundColor(int color);

    int applyMusic(TrackAudioStream stream);

    int removeMusic(TrackAudioStream stream);

    int applySourceChange();

    int saveEffectToLocal();

    int compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callBack);

    int cancelCompose();

    AliyunPasterManager getPasterManager();

    AliyunISourcePartManager getSourcePartManager();

    void onDestroy();
}
