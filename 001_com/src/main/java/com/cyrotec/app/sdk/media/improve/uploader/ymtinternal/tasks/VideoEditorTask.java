/*
 * First pipeline step. It runs the editing action in the tools component through the router with
 * an intent built from the draft. On success it stores the output path in the database, updates
 * the draft's video path, bitrate and pre-edit path, advances the step and passes the draft down
 * the chain. While the editor runs, progress events arrive through the event bus binding set up in
 * the constructor and are scaled to this step's share of overall progress. An editing or database
 * failure is reported and ends the chain.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import android.content.Intent;

import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Error;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Utils;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;

import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.*;
import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.Error.*;

public class VideoEditorTask implements ITask {
    /**
     * Set in startTask so that progress notifications are attributed to the draft being edited.
     */
    public String uniKey;

    public VideoEditorTask() {
        // Registers this object's onProgressUpdate for the editor progress tag, once for each task
        // instance.
        RxEvents.getInstance().binding(this);
    }

    @Receive(tag = VIDEO_EDITOR_PROGRESS, thread = 1)
    public void onProgressUpdate(Float percent) {
        // The percent is scaled from 0 to 100 down to this step's share and truncated. If the
        // share were 30, then 50 percent gives (int)(30 * 50 / 100) = 15.
        int progress = (int) (Step.VIDEO_EDITOR.getProgress() * percent / 100);
        Utils.notifyProgress(uniKey, progress);
    }

    @Override
    public void startTask(Chain chain, Draft draft) {
        YMTMediaLogger.getInstance().d("uploadTask", "视频编辑");
        uniKey = draft.getUniKey();
        // The outcome is read straight from the returned result; a null result counts as failure.
        YmtResult result = YmtRouter.executeActionWithIntent(PACKAGE_NAME_PREFIX + "tools", createIntent(draft));
        if (result != null && result.isSuccess()) {
            String outputPath = result.data.getStringExtra(VIDEO_EDITOR_OUTPUT);
            String videoPath = draft.getVideoPath();
            // The database is updated before the draft object changes, so a failure here leaves
            // the draft still pointing at the original video.
            int dbResult = PRUploaderHolder.getInstance().getDbHelper().updateVideo((int) draft.getId(), outputPath, videoPath);
            YMTMediaLogger.getInstance().d("uploadTask","db result："+dbResult);
            if (dbResult != DB_ERROR) {
                draft.setVideoPath(outputPath);//重新赋值视频path
                draft.setBitrate(Utils.getBitrate(outputPath));//编辑后重新计算码率
                // Keeps the original path so the submit step can send it under VIDEO_IN.
                draft.setVideoInPath(videoPath);
                // Advancing the step before proceeding lets a resumed draft skip editing.
                draft.setStep(Step.VIDEO_THUMB.getStep());
                chain.proceed(draft);
            } else {
                Utils.notifyError(Error.error(INSERT_OR_UPDATE_DB_ERROR_CODE, INSERT_OR_UPDATE_DB_ERROR_MESSAGE), draft);
            }
        } else {
            Utils.notifyError(Error.error(VIDEO_EDITOR_ERROR_CODE, VIDEO_EDITOR_ERROR_MESSAGE), draft);
        }
    }

    /**
     * Optional extras are added only in these cases: rotation when positive; clip times when the
     * end is positive and after the start (start 2000 and end 8000 sends both, end 0 sends
     * neither); the music path with both volumes when one is set.
     */
    private static Intent createIntent(Draft draft) {
        Intent intent = new Intent(VIDEO_EDITOR);
        intent.putExtra(VIDEO_IN, draft.getVideoPath());
        if (draft.getRotation() > 0) {
            intent.putExtra(ROTATION, draft.getRotation());
        }
        if (draft.getClipEndTime() > 0 && draft.getClipEndTime() > draft.getClipStartTime()) {
            intent.putExtra(CLIP_START_TIME, draft.getClipStartTime());
            intent.putExtra(CLIP_END_TIME, draft.getClipEndTime());
        }
        if (draft.getBgmPath() != null) {
            intent.putExtra(AUDIO_IN, draft.getBgmPath());
            intent.putExtra(VIDEO_VOLUME, DEFAULT_VIDEO_VOLUME);
            intent.putExtra(AUDIO_VOLUME, DEFAULT_AUDIO_VOLUME);
        }

        return intent;
    }

}
