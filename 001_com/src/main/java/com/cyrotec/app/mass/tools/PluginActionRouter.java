/*
 * Component that serves media requests by action name. invoke handles "addMusic" with a one-shot
 * editor that it creates and releases within the call. handleIntent handles "video_editor" and
 * picks one of two paths. A ".json" input goes to an Aliyun compose, and any other input goes to a
 * trimmed, rotated and optionally scored render. Both paths finish through asynchronous callbacks,
 * so handleIntent blocks on a latch, then releases whichever engine the fields hold. Progress is
 * posted on RxEvents under "video_editor_progress", and a successful result carries an Intent with
 * an "output" path.
 */
package com.cyrotec.app.mass.tools;

import android.content.Intent;
import android.util.Log;

import com.aliyun.svideosdk.editor.AliyunIBaseCompose;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.sdk.media.util.YmtMediaUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 插件功能路由
 */
@Component(name = "com.cyrotec.app.mass.tools")
public class PluginActionRouter implements IComponent {
    /**
     * This is a field so the editor stays alive while it renders after generateVideo returns;
     * handleIntent releases and clears it once the latch opens.
     */
    private IVideoEditor videoEditor;
    /**
     * Set only by composeJsonVideo and released by handleIntent after the compose ends.
     */
    private AliyunIBaseCompose aliyunCompose;


    @Override
    public YmtResult invoke(String action, Map<String, String> params) {
        YmtResult data = new YmtResult();
        // An unknown action returns status 0 with no data.
        data.status = 0;
        if ("addMusic".equals(action)) {
            String videoin = params.get("videoin");
            String audioin = params.get("audioin");
            String output = params.get("output");
            float videoVolume, audioVolume;
            try {
                // A missing or non-numeric volume falls back to 1; for example, "abc" becomes 1.
                videoVolume = Float.parseFloat(params.get("videoVolume"));
            } catch (NumberFormatException | NullPointerException e) {
                LocalLog.log(e, "com/ymt360/app/mass/tools/PluginActionRouter");
                e.printStackTrace();
                videoVolume = 1;
            }
            try {
                audioVolume = Float.parseFloat(params.get("audioVolume"));
            } catch (NumberFormatException | NullPointerException e) {
                LocalLog.log(e, "com/ymt360/app/mass/tools/PluginActionRouter");
                e.printStackTrace();
                audioVolume = 1;
            }
            // This is a local editor, not the field, so it is released right after the music call
            // returns; a false result gives status -1.
            IVideoEditor videoEditor = VideoEditorFactory.createEditor();
            boolean success = videoEditor.music(videoin, audioin, output, videoVolume, audioVolume);
            videoEditor.release();
            data.status = !success ? -1 : 0;
        }

        return data;
    }

    @Override
    public YmtResult handleIntent(Intent intent) {
        YmtResult data = new YmtResult();
        data.status = 0;
        if ("video_editor".equals(intent.getAction())) {
            // Failure is preset so that an interrupted wait still reports -1 unless a callback has
            // already set the status.
            data.status = -1;
            String videoin = intent.getStringExtra("videoin");
            // Each path counts down once, on either completion or error, which unblocks the await
            // below; videoin must be non-null.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            if (videoin.endsWith(".json")) {
                composeJsonVideo(videoin, data, countDownLatch);
            } else {
                generateVideo(videoin, intent, data, countDownLatch);
            }

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                LocalLog.log(e, "com/ymt360/app/mass/tools/PluginActionRouter");
                e.printStackTrace();
                Trace.errorTrace("video_editor error", "com/ymt360/app/mass/tools/PluginActionRouter");
            }
            // Only one of the two engines is set per request; clearing them keeps later calls from
            // releasing an engine twice.
            if (aliyunCompose != null) {
                aliyunCompose.release();
                aliyunCompose = null;
            }
            if (videoEditor != null) {
                videoEditor.release();
                videoEditor = null;
            }
        }


        return data;
    }


    private void composeJsonVideo(String videoin, final YmtResult data, final CountDownLatch countDownLatch) {
        // The output path is fixed before composing so the completion callback can return it.
        final String outputPath = YmtMediaUtil.getOutputMediaFile().getAbsolutePath();
        aliyunCompose = AliyunComposeFactory.createAliyunBaseCompose();
        aliyunCompose.init(BaseYMTApp.getInstance());
        aliyunCompose.compose(videoin, outputPath, new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                data.status = -1;
                countDownLatch.countDown();
            }

            @Override
            public void onComposeCompleted() {
                data.status = 0;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("output", outputPath);
                data.data = resultIntent;
                countDownLatch.countDown();
            }

            @Override
            public void onComposeProgress(int progress) {
                Log.e("lzt", "progress:" + progress);
                // The compose progress value is posted unscaled, as a float.
                RxEvents.getInstance().post("video_editor_progress", (float) progress);
            }
        });
    }

    public void generateVideo(String videoin, Intent intent, final YmtResult data, final CountDownLatch countDownLatch) {
        final String audioin = intent.getStringExtra("audioin");
        // Both clip times default to -1 when the extras are missing.
        final long clipStartTime = intent.getLongExtra("clipStartTime", -1);
        final long clipEndTime = intent.getLongExtra("clipEndTime", -1);
        final int rotation = intent.getIntExtra("rotation", 0);

        videoEditor = VideoEditorFactory.createEditor();
        // 因为是全局引用，生成成功前不能释放
        final String outputPath = YmtMediaUtil.getOutputMediaFile().getAbsolutePath();

        videoEditor.setVideoPath(videoin);

        // Cutting happens only with a nonzero end that lies after the start. For example, start
        // 1000 and end 5000 cuts the clip, while the defaults -1 and -1 skip the cut because -1 >
        // -1 is false.
        if (clipEndTime != 0 && clipEndTime > clipStartTime) {
            videoEditor.setCutFromTime(clipStartTime, clipEndTime);
        }

        // The default rotation of 0 leaves rendering unrotated.
        if (rotation > 0) {
            videoEditor.setRenderRotation(rotation);
        }

        // Music is added only when an "audioin" extra exists; the video volume defaults to 1 and
        // the audio volume to 0.5.
        if (audioin != null) {
            float videoVolume = 1, audioVolume = 1;
            try {
                videoVolume = intent.getFloatExtra("videoVolume", 1);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/tools/PluginActionRouter");
                e.printStackTrace();
            }
            try {
                audioVolume = intent.getFloatExtra("audioVolume", .5f);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/tools/PluginActionRouter");
                e.printStackTrace();
            }
            videoEditor.setMusic(audioin, outputPath, videoVolume, audioVolume);
        }

        // The listener is attached before generateVideo so no completion or progress callback is
        // missed.
        videoEditor.setVideoGenerateListener(new IVideoEditor.VideoGenerateListener() {
            @Override
            public void onGenerateComplete(boolean isSuccess) {
                // The output path is attached only on success; on failure the result keeps status
                // -1 with no data.
                data.status = isSuccess ? 0 : -1;
                if (isSuccess) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("output", outputPath);
                    data.data = resultIntent;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onGenerateProgress(float progress) {
                // The editor's fraction is scaled to a percentage, so 0.25 is posted as 25.
                progress = progress * 100;
                Log.e("lzt", "progress:" + progress);
                RxEvents.getInstance().post("video_editor_progress", progress);
            }
        });
        videoEditor.setVideoBitrate(3000);
        // generateVideo returns before rendering ends, which is why the editor stays in the field
        // until handleIntent's await completes.
        videoEditor.generateVideo(3, outputPath);
    }


}
