/*
 * Starts or resumes publishing a draft. On a background executor it checks the database to decide
 * whether to run from step 0 or from the draft's saved step, then builds a chain of four tasks
 * (edit, thumbnail, upload, submit to the target business) and hands the draft to it. Before
 * either kind of run, the draft is inserted or updated, and the id from a first insert is written
 * back onto the draft so later steps can update and finally delete its row. A database failure is
 * reported through Utils.notifyError instead of starting the chain.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.IUploader;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Error;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks.ITask;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks.RealTaskChain;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks.VideoEditorTask;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks.VideoServerTask;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks.VideoThumbTask;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks.VideoUploaderTask;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Utils;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.DB_ERROR;
import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.Error.INSERT_OR_UPDATE_DB_ERROR_CODE;
import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.Error.INSERT_OR_UPDATE_DB_ERROR_MESSAGE;
import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.Error.QUERY_DB_ERROR_CODE;
import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.Error.QUERY_DB_ERROR_MESSAGE;

public class UploaderTask implements IUploader {
    /**
     * Static, so every instance shares it. This class only reads the flag, so it stays false
     * unless other code assigns it.
     */
    public static boolean isPublishing;

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }


    /**
     * Builds a task through its public no-argument constructor by reflection; getConstructor finds
     * only public constructors. On any of the caught reflection failures it logs the error and
     * returns null.
     */
    private <T extends ITask> T createAction(Class<T> tClass) {
        T action = null;
        try {
            Constructor<T> constructor = tClass.getConstructor();
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            action = constructor.newInstance();
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/uploader/ymtinternal/UploaderTask");
            e.printStackTrace();
        }
        return action;
    }

    /**
     * The list order is the pipeline order, and it is passed to RealTaskChain together with the
     * step the draft stands at: startUpload passes 0 and resumeUpload passes the stored step. The
     * draft's unique key is recorded as the last id before the chain begins.
     */
    private void createTasks(Draft draft, int step) {
        List<ITask> tasks = new ArrayList<>();
        /**
         * save the lastone uploader task
         */
        Utils.setDraftLastId(draft.generateUniKey());
        // Order matters, because later tasks read fields that earlier ones set. For example, the
        // editing step stores the pre-edit path and the bitrate that the submit step sends.
        tasks.add(createAction(VideoEditorTask.class));//视频编辑
        tasks.add(createAction(VideoThumbTask.class));//视频缩略图截取，压缩
        tasks.add(createAction(VideoUploaderTask.class));//视频上传
        tasks.add(createAction(VideoServerTask.class));//提交到目标业务
        new RealTaskChain(tasks, step).proceed(draft);
    }

    @Override
    public void uploader(final Draft draft) {
        // The start notice and the publishing flag are set on the caller's thread, before the
        // database work is queued.
        Utils.notifyStartOrResume();
        draft.setPublishing(true);
        PRUploaderHolder.getInstance().getExecutor().forBackgroundTasks().execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // A draft that already exists is compared with its stored row. If its video path
                // changed, it restarts at step 0; otherwise its status is marked and it resumes
                // from its saved step. If no row is found, QUERY_DB_ERROR is reported.
                if (draft.isExist()) {
                    Draft dbDraft = PRUploaderHolder.getInstance().getDbHelper().query((int) draft.getId());
                    if (dbDraft != null) {
                        if (!dbDraft.getVideoPath().equals(draft.getVideoPath())) {
                            YMTMediaLogger.getInstance().d("UploaderTask", "videoPath change restart");
                            // Resetting to step 0 sends the new video through editing again
                            // instead of reusing outputs made from the old file.
                            draft.setStep(0);
                            startUpload(draft);
                        } else {
                            YMTMediaLogger.getInstance().d("UploaderTask", "resumeUpload");
                            PRUploaderHolder.getInstance().getDbHelper().updateStatus((int) draft.getId(), true);
                            resumeUpload(draft);
                        }
                    } else {
                        Utils.notifyError(Error.error(QUERY_DB_ERROR_CODE, QUERY_DB_ERROR_MESSAGE), draft);
                    }
                } else {
                    YMTMediaLogger.getInstance().d("UploaderTask", "startUpload");
                    startUpload(draft);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Writes the draft, and when it has no id yet (-1), takes the returned value as its id. For
     * example, a first insert that returns 12 makes later steps update and delete row 12. A
     * DB_ERROR result stops the run before any task starts.
     */
    private void startUpload(Draft draft) {
        long result = PRUploaderHolder.getInstance().getDbHelper().insertOrUpdate(draft);
        YMTMediaLogger.getInstance().d("UploaderTask", "db result:" + result);
        if (result != DB_ERROR) {
            if (draft.getId() == -1) {
                draft.setId(result);
            }
            createTasks(draft, 0);
        } else {
            Utils.notifyError(Error.error(INSERT_OR_UPDATE_DB_ERROR_CODE, INSERT_OR_UPDATE_DB_ERROR_MESSAGE), draft);
        }
    }

    /**
     * Does the same write as startUpload but keeps the existing id and starts the chain from the
     * draft's stored step instead of 0.
     */
    private void resumeUpload(Draft draft) {
        long result = PRUploaderHolder.getInstance().getDbHelper().insertOrUpdate(draft);
        YMTMediaLogger.getInstance().d("UploaderTask", "db result:" + result);
        if (result != DB_ERROR) {
            createTasks(draft, draft.getStep());
        } else {
            Utils.notifyError(Error.error(INSERT_OR_UPDATE_DB_ERROR_CODE, INSERT_OR_UPDATE_DB_ERROR_MESSAGE), draft);
        }
    }
}
