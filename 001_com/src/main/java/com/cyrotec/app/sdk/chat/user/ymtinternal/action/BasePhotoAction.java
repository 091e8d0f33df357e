/*
 * Base for actions that pick or capture media and send it into the chat; subclasses supply
 * execute2 to start the picker. onActivityResult accepts four request codes, returns early on a
 * cancelled result, and picks a compression level from the result intent. It then parses the
 * result on an IO thread and sends each photo or video through the provider from the main thread.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.sdk.chat.user.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePhotoAction extends BaseAction {

    /**
     * The four request codes onActivityResult accepts; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_PICK = 1111;
    private static final int REQUEST_CODE_CAPTURE = 2222;
    private static final int REQUEST_CODE_CROP = 9877;
    private static final int REQUEST_CODE_EDIT = 9881;

    BasePhotoAction(ChatToolsEntity.Tools tools) {
        super(tools);
    }

    private static List handlePicResult(int compressLevel, final int requestCode, final Intent data, final IActionProvider provider, String image_path) {

        // Runs on the IO scheduler and returns the media list that TakePhotoManager parses from
        // the result intent, using the provider's current activity.
        return TakePhotoManager.getInstance().handlerPicPickResult(compressLevel, requestCode, data, provider.getActivity2(), null);
    }

    private void sendPickedMedia(final IActionProvider provider, final Intent data, final List result) {
        // A null or empty list shows a centred load-error toast and sends nothing.
        if (result == null || result.size() == 0) {
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.photo_or_video_load_error));
            return;
        }

        for (final VideoPicUploadEntity mediaEntity : (List<VideoPicUploadEntity>) result) {
            // File type 0 is sent as a photo, type 1 as a video, and other types are skipped. The
            // photo send runs in an AsyncTask so it stays off the main thread.
            if (mediaEntity.getFile_type() == 0) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The original-picture flag comes from the keep_original extra and is
                        // false when the intent is null.
                        provider.sendPhoto(mediaEntity.getPre_url(), true, data != null ? data.getBooleanExtra("keep_original", false) : false);
                        return null;
                    }
                }.execute();
            } else if (mediaEntity.getFile_type() == 1 && !TextUtils.isEmpty(mediaEntity.getPre_url())) {
                boolean needSync = data != null && data.getBooleanExtra("video_sync", false);
                // A duration of 0 is sent as 1, so the label never reads zero; for example, a
                // duration of 12 becomes "12" followed by the seconds unit.
                provider.sendVideo(mediaEntity.getPre_url(), mediaEntity.getPic_local_path(), (mediaEntity.getDuration() == 0 ? 1 : mediaEntity.getDuration()) + "秒", needSync);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK || requestCode == REQUEST_CODE_CAPTURE || requestCode == REQUEST_CODE_CROP
                || requestCode == REQUEST_CODE_EDIT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            // Defaults to 4; keep_original set to true gives 0. The chosen level is also written
            // back into the intent as compress_level for the parser to read.
            int compressLevel = 4;
            if (data != null) {
                compressLevel = data.getBooleanExtra("keep_original", false) ? 0 : 4;
                data.putExtra("compress_level", compressLevel);
            }

            final IActionProvider provider = getProvider();

            // Nothing is parsed or sent once the chat screen or its activity is gone.
            if (provider == null || provider.getActivity2() == null) {
                return;
            }

            final int finalCompressLevel = compressLevel;
            final BasePhotoAction basePhotoAction = this;

            // The "photo" item only triggers the chain: map parses on the IO thread, and subscribe
            // sends on the main thread.
            Observable.just("photo")
                    .subscribeOn(Schedulers.io())
                    .map(image_path -> handlePicResult(finalCompressLevel, requestCode, data, provider, image_path))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> basePhotoAction.sendPickedMedia(provider, data, result));
        }
    }
}
