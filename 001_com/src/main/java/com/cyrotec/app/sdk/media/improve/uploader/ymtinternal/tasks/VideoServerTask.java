/*
 * Last pipeline step. On a background thread it routes the draft to the business action named by
 * its target action and passes every publish field in one intent. The target action must be the
 * scheme, then a package label, a slash and an action target; the label picks the component, and
 * the rest becomes the intent action. Only when the router reports success is the draft's row
 * deleted, progress set to the sum of all four step shares and success announced with the returned
 * data. Any other outcome reports an Error.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Error;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Utils;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;

import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.*;
import static com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.Constants.Error.*;

public class VideoServerTask implements ITask {

    @Override
    public void startTask(Chain chain, final Draft draft) {
        YMTMediaLogger.getInstance().d("VideoServerTask", "startTask");
        // Marks the first three steps' shares as done before the submit starts. The fourth share
        // is added only after success.
        Utils.notifyProgress(draft.getUniKey(), Step.VIDEO_THUMB.getProgress() + Step.VIDEO_EDITOR.getProgress() + Step.VIDEO_UPLOADER.getProgress());
        PRUploaderHolder.getInstance().getExecutor().forBackgroundTasks().execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                String targetAction = draft.getTargetAction();
                YMTMediaLogger.getInstance().d("uploadTask","targetAction:"+targetAction);
                if (targetAction.startsWith(YMT_ACTION)) {
                    String action = targetAction.replace(YMT_ACTION, "");
                    YMTMediaLogger.getInstance().d("uploadTask","action:"+action);
                    // Both checks are needed: the label must be a component package, and the slash
                    // ensures the split yields two parts. After "label/", the second part is an
                    // empty string.
                    if (action.startsWith(PACKAGE_NAME_PREFIX) && action.contains(SEPARATOR)) {
                        // A limit of 2 keeps any further slashes in the action. For example,
                        // "com.cyrotec.app.mass.x/a/b" gives "a/b".
                        String[] modules = action.split(SEPARATOR, 2);
                        String label = modules[0];//完整的包名
                        String actionTarget = modules[1];

                        YmtResult result = YmtRouter.executeActionWithIntent(label,
                                createPluginActionIntent(draft, actionTarget));
                        if (result != null && result.isSuccess()) {
                            YMTMediaLogger.getInstance().d("uploadTask","action is success");
                            YMTMediaLogger.getInstance().d("uploadTask","draft id："+draft.getId());
                            // The row is deleted only after the business has accepted the submit,
                            // so a failed submit leaves the draft stored.
                            int dbResult = PRUploaderHolder.getInstance().getDbHelper().delete((int) draft.getId());
                            YMTMediaLogger.getInstance().d("uploadTask","delete result："+dbResult);
                            if (dbResult != DB_ERROR) {
                                int progress = Step.VIDEO_THUMB.getProgress() + Step.VIDEO_EDITOR.getProgress() + Step.VIDEO_UPLOADER.getProgress() + Step.BUSINESS_UPLOADER.getProgress();
                                Utils.notifyProgress(draft.getUniKey(), progress);
                                // The intent the target returned is passed on with the success
                                // notice.
                                Utils.notifySuccess(draft, result.data);
                            } else {
                                Utils.notifyError(Error.error(INSERT_OR_UPDATE_DB_ERROR_CODE, INSERT_OR_UPDATE_DB_ERROR_MESSAGE), draft);
                            }
                        } else {
                            Utils.notifyError(Error.error(PUBLISH_SERVER_ERROR_CODE, PUBLISH_SERVER_ERROR_MESSAGE), draft);
                        }
                    } else {
                        Utils.notifyError(Error.error(TARGET_ACTION_PROTOCOL_ERROR_CODE, TARGET_ACTION_PROTOCOL_ERROR_MESSAGE), draft);
                    }
                } else {
                    Utils.notifyError(Error.error(TARGET_ACTION_PROTOCOL_ERROR_CODE, TARGET_ACTION_PROTOCOL_ERROR_MESSAGE), draft);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * actionTarget becomes the intent action. VIDEO_IN carries the pre-edit path stored by the
     * editing step, and VIDEO_BITRATE carries the bitrate recalculated from the edited file.
     */
    private static Intent createPluginActionIntent(Draft draft, String actionTarget) {
        //targetAction
        Intent intent = new Intent(actionTarget);
        intent.putExtra(PUBLISH_BUSINESS, draft.getBusiness());
        intent.putExtra(PUBLISH_VIDEO_URL, draft.getVideoPath());
        intent.putExtra(PUBLISH_VIDEO_THUMB, draft.getThumbPath());
        intent.putExtra(PUBLISH_VIDEO_WIDTH, draft.getVideoWidth());
        intent.putExtra(PUBLISH_VIDEO_HEIGHT, draft.getVideoHeight());
        intent.putExtra(PUBLISH_VIDEO_HEIGHT, draft.getVideoHeight());//TODO 双份
        intent.putExtra(PUBLISH_VIDEO_DURATION, draft.getDuration());
        intent.putExtra(PUBLISH_CONTENT, draft.getDesc());
        intent.putExtra(PUBLISH_TAGS, draft.getTags());
        intent.putExtra(PUBLISH_IS_SHARED, draft.isShared());
        intent.putExtra(PUBLISH_LOCATION, draft.getLocation());
        intent.putExtra(PUBLISH_TAG_TYPE, draft.getTagType());
        intent.putExtra(PUBLISH_LAT, draft.getLat());
        intent.putExtra(PUBLISH_LNG, draft.getLng());
        intent.putExtra(PUBLISH_VIDEO_FROM, draft.getVideo_from());
        intent.putExtra(PUBLISH_IDENTITY_ID, draft.getIdentityId());
        intent.putExtra(PUBLISH_SOURCE, draft.getSource());
        intent.putExtra(PUBLISH_MUSIC_PATH, draft.getBgmPath());
        intent.putExtra(VIDEO_IN, draft.getVideoInPath());
        intent.putExtra(VIDEO_BITRATE,draft.getBitrate());
        return intent;
    }
}
