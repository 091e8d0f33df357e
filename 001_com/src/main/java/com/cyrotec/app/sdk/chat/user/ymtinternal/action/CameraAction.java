/*
 * Tool action that opens the media picker for camera capture only and sends the captured photos or
 * videos into the chat. execute2 records statistics, notifies the provider and starts the picker.
 * Results arrive through onMediaResult rather than onActivityResult, which keeps BaseAction's
 * empty version, so the host must route media results to onMediaResult by name. From there the
 * flow is the same: parse on an IO thread, then send on the main thread.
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
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraAction extends BaseAction{
    /**
     * The four request codes onMediaResult accepts; results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE_PICK = 1111;
    private static final int REQUEST_CODE_CAPTURE = 2222;
    private static final int REQUEST_CODE_CROP = 9877;
    private static final int REQUEST_CODE_EDIT = 9881;


    public CameraAction(ChatToolsEntity.Tools tools) {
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
            // File type 0 is sent as a photo from an AsyncTask, off the main thread; type 1 needs
            // a non-empty preview url; other types are skipped.
            if (mediaEntity.getFile_type() == 0) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        provider.sendPhoto(mediaEntity.getPre_url(), true, data != null ? data.getBooleanExtra("keep_original", false) : false);
                        return null;
                    }
                }.execute();
            } else if (mediaEntity.getFile_type() == 1 && !TextUtils.isEmpty(mediaEntity.getPre_url())) {
                // The video_sync extra is read only when an intent is present; otherwise it is
                // false.
                boolean needSync = data != null && data.getBooleanExtra("video_sync", false);
                // A duration of 0 is sent as 1, so for example 0 gives "1" and 30 gives "30", each
                // followed by the seconds unit.
                provider.sendVideo(mediaEntity.getPre_url(), mediaEntity.getPic_local_path(), (mediaEntity.getDuration() == 0 ? 1 : mediaEntity.getDuration()) + "秒", needSync);
            }
        }
    }

    @Override
    public void execute2() {

        StatServiceUtil.trackEventFullCompat("native_chat_page", "click","send_media_record" ,"" ,"");
        StatServiceUtil.trackEventWithValidation("native_chat_page" ,"function","拍视频点击");
        notifyActionStart();
        IActionProvider provider = getProvider();
        // notifyBeforeAction runs only when a provider is attached.
        if (provider != null)
            provider.notifyBeforeAction();
        try {
            // Picker options: recordings up to 30 seconds, photos and video both allowed, gallery
            // off, source tagged "chat". A failure to start is logged and printed, not rethrown.
            PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder().setMax_record_time(30).setHas_video(true).setHas_pic(true).setAllow_gallery(false).setSource("chat"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/action/CameraAction");
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void onMediaResult(int requestCode, int resultCode, final Intent data) {
        // This is BaseAction's empty onActivityResult.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK || requestCode == REQUEST_CODE_CAPTURE || requestCode == REQUEST_CODE_CROP
                || requestCode == REQUEST_CODE_EDIT) {
            // A cancelled capture sends nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            // Defaults to 4; keep_original set to true gives 0. The level is also written back
            // into the intent as compress_level.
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
            final CameraAction basePhotoAction = this;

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
