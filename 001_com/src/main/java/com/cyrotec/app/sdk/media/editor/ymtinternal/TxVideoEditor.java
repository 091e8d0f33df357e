/*
 * Adapts TXVideoEditer to IVideoEditor: each method that touches the wrapped editor first checks
 * it for null, and SDK callbacks are wrapped into the app's listener types. The cut range and
 * source path are also kept in fields, so startPlayFromTime can replay the last cut and
 * getVideoPath can report the source. music chains duration probing, music setup and generation
 * into one blocking call using a CountDownLatch. After release, the wrapped editor is null, so
 * calls that would reach it do nothing.
 */
package com.cyrotec.app.sdk.media.editor.ymtinternal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Tx方案实现视频编辑sdk
 */
public class TxVideoEditor implements IVideoEditor {
    private static final String TAG = "TxVideoEditor";
    /**
     * Cleared by release; every use below checks it for null first.
     */
    private TXVideoEditer videoEditer;
    /**
     * Only stored and returned; setMusic and music do not update it.
     */
    private String bgmPath;
    /**
     * Cut range from the last setCutFromTime, replayed by startPlayFromTime; both are 0 until that
     * call.
     */
    private long leftProgress;
    private long rightProgress;
    private String videoPath;
    /**
     * Shared by music and the completion callback it installs: first whether setBGM returned 0,
     * then reset and overwritten with the generation outcome.
     */
    private boolean result;

    public TxVideoEditor(Context context) {
        videoEditer = new TXVideoEditer(context);
    }

    @Override
    public void generateVideo(int videoCompressed360p, String outputPath) {
        if (videoEditer != null) {
            LogUtil.logArrow(TAG, "generateVideo " + outputPath);
            videoEditer.generateVideo(videoCompressed360p, outputPath);
        }
    }

    @Override
    public String getBgmPath() {
        return bgmPath;
    }

    @Override
    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    @Override
    public void getThumbnail(int count, int width, int height, boolean needSmallImage, ThumbnailListener listener) {
        if (videoEditer != null) {
            // Adapts the SDK callback to ThumbnailListener; frames are dropped when listener is
            // null.
            videoEditer.getThumbnail(count, width, height, needSmallImage, (i, l, bitmap) -> {
                if (listener != null) {
                    listener.onThumbnail(i, l, bitmap);
                }
            });
        }
    }

    @Override
    public void initWithPreview(FrameLayout videoView) {
        if (videoEditer != null) {
            TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
            param.renderMode = 2;
            param.videoView = videoView;
            videoEditer.initWithPreview(param);
        }
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public void pausePlay() {
        if (videoEditer != null) {
            videoEditer.pausePlay();
        }
    }

    @Override
    public void release() {
        if (videoEditer != null) {
            // Cancel is called before release, and the field is cleared even if already null, so a
            // second release does nothing and music then returns false.
            videoEditer.cancel();
            videoEditer.release();
        }
        videoEditer = null;
    }

    @Override
    public void resumePlay() {
        if (videoEditer != null) {
            videoEditer.resumePlay();
        }
    }

    @Override
    public void setMusic(String bgmPath, String outputPath, float videoVolume, float bgmVolume) {
        if (videoEditer != null) {
            videoEditer.setVideoVolume(videoVolume);
            videoEditer.setBGMVolume(bgmVolume);
            // Unlike music, the setBGM return code is ignored and no music start or end time is
            // set.
            videoEditer.setBGMLoop(true);
            videoEditer.setBGM(bgmPath);
        }
    }

    @Override
    public boolean music(String videoPath, String bgmPath, String outputPath, float videoVolume, float bgmVolume) {
        // The latch wait below would block the UI thread, so calls made on the main looper are
        // rejected with a RuntimeException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("music method should not invoke main thread");
        }

        LogUtil.logArrow(TAG, "music onGenerateComplete start " + outputPath);

        // Clip length in milliseconds; it stays 0 if the file cannot be opened or reports a
        // non-positive length, e.g. getDuration() of -1 leaves 0.
        long duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {//获取视频时长
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            if (mediaPlayer.getDuration() <= 0) {
                duration = 0;
            } else
                duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/editor/ymtinternal/TxVideoEditor");
            e.printStackTrace();
        } finally {
            // Released in finally so the player is freed even when setDataSource or prepare
            // throws.
            mediaPlayer.release();
        }
        LogUtil.logArrow(TAG, "music onGenerateComplete duration " + duration);
        if (videoEditer != null) {
            videoEditer.setVideoPath(videoPath);
            videoEditer.setVideoVolume(videoVolume);
            videoEditer.setBGMVolume(bgmVolume);
            // Music spans 0 to the probed length, e.g. a 15000 ms clip gives setBGMStartTime(0,
            // 15000).
            videoEditer.setBGMStartTime(0, duration);
            videoEditer.setBGMLoop(true);
            // setBGM returning 0 counts as success; any other code makes music return false before
            // generation starts.
            result = videoEditer.setBGM(bgmPath) == 0;
        }

        if (videoEditer == null || !result) return false;

        // Cleared so the returned value comes from the generation callback, or stays false if the
        // wait is interrupted first.
        result = false;

        // Count of 1: the single onGenerateComplete call releases the waiting thread, and the
        // countDown/await pairing makes its write to result visible here.
        CountDownLatch fetchLatch = new CountDownLatch(1);
        // Goes through the adapter below, which calls onGenerateComplete for an OK code, a failing
        // code and a null result alike, so each outcome counts the latch down.
        setVideoGenerateListener(new VideoGenerateListener() {
            @Override
            public void onGenerateProgress(float v) {

            }

            @Override
            public void onGenerateComplete(boolean b) {
                LogUtil.logArrow(TAG, "music onGenerateComplete");
                result = b;
                fetchLatch.countDown();
            }
        });

        if (videoEditer != null) {
            videoEditer.generateVideo(VIDEO_COMPRESSED_720P, outputPath);
        }


        try {
            // Waits with no timeout. If interrupted, generation is cancelled, the interrupt flag is
            // restored and result is returned as it then stands.
            fetchLatch.await();
        } catch (InterruptedException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/editor/ymtinternal/TxVideoEditor");
            e.printStackTrace();
            if (videoEditer != null) {
                videoEditer.cancel();
            }
            Thread.currentThread().interrupt();
        }

        LogUtil.logArrow(TAG, "music onGenerateComplete return " + outputPath);
        return result;
    }

    @Override
    public void setCutFromTime(long left, long right) {
        // Stored even when the editor is gone, e.g. after setCutFromTime(1000, 5000)
        // startPlayFromTime passes 1000 and 5000.
        leftProgress = left;
        rightProgress = right;

        if (videoEditer != null) {
            videoEditer.setCutFromTime(left, right);
        }
    }

    @Override
    public void setRenderRotation(int renderRotation) {
        if (videoEditer != null) {
            videoEditer.setRenderRotation(renderRotation);
        }
    }

    @Override
    public void setVideoBitrate(int mVideoBitrate) {
        if (videoEditer != null) {
            videoEditer.setVideoBitrate(mVideoBitrate);
        }
    }

    @Override
    public void setVideoGenerateListener(VideoGenerateListener videoGenerateListener) {
        if (videoEditer != null) {
            // Each call wraps the given listener in a new SDK listener; with a null listener,
            // failures are still traced but nothing is called back.
            videoEditer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
                @Override
                public void onGenerateProgress(float v) {
                    if (videoGenerateListener != null) {
                        videoGenerateListener.onGenerateProgress(v);
                    }
                }

                @Override
                public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
                    if (txGenerateResult != null) {
                        // Only GENERATE_RESULT_OK maps to true; other codes report false and trace
                        // the code with descMsg.
                        if (txGenerateResult.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                            if (videoGenerateListener != null) {
                                videoGenerateListener.onGenerateComplete(true);
                            }
                        } else {
                            if (videoGenerateListener != null) {
                                videoGenerateListener.onGenerateComplete(false);
                            }
                            Trace.errorTraceDetail("edit video failed",
                                    "error code:" + txGenerateResult.retCode + ",desc msg:" + txGenerateResult.descMsg, "com/cyrotec/app/sdk/media/editor/ymtinternal/TxVideoEditor$2");
                        }
                    } else {
                        if (videoGenerateListener != null) {
                            videoGenerateListener.onGenerateComplete(false);
                        }
                        Trace.errorTraceDetail("edit video failed", "result is null", "com/cyrotec/app/sdk/media/editor/ymtinternal/TxVideoEditor$2");
                    }
                }
            });
        }
    }

    @Override
    public void setVideoPath(String tempPath) {
        // Kept locally even without an editor; music sets the SDK path directly and leaves this
        // field unchanged.
        videoPath = tempPath;
        if (videoEditer != null) {
            videoEditer.setVideoPath(tempPath);
        }
    }

    @Override
    public void setVideoPreviewListener(VideoPreviewListener videoPreviewListener) {
        if (videoEditer != null) {
            videoEditer.setTXVideoPreviewListener(new TXVideoEditer.TXVideoPreviewListener() {
                @Override
                public void onPreviewProgress(int i) {
                    if (videoPreviewListener != null) {
                        videoPreviewListener.onPreviewProgress(i);
                    }
                }

                @Override
                public void onPreviewFinished() {
                    if (videoPreviewListener != null) {
                        videoPreviewListener.onPreviewFinished();
                    }
                }
            });
        }
    }

    @Override
    public void startPlayFromTime() {
        if (videoEditer != null) {
            // Plays the range from the last setCutFromTime, or 0 to 0 if none was set.
            videoEditer.startPlayFromTime(leftProgress, rightProgress);
        }
    }

    @Override
    public void stopPlay() {
        if (videoEditer != null) {
            videoEditer.stopPlay();
        }
    }

    @Override
    public void getThumbnail(List<Long> timeLIst, int width, int height, boolean needDuplicate, ThumbnailListener listener) {
        if (videoEditer != null) {
            // Same adapter as the count-based overload, but the SDK is given a list of times
            // instead of a count.
            videoEditer.getThumbnail(timeLIst, width, height, needDuplicate, (i, l, bitmap) -> {
                if (listener != null) {
                    listener.onThumbnail(i, l, bitmap);
                }
            });
        }
    }
}
