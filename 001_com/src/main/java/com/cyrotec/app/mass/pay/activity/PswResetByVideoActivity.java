/*
 * Resets the payment password by pairing a digits-only password from the launching intent with a
 * recorded video that the server receives as an uploaded URL plus preview URL. A recording comes
 * back through onActivityResult, which stores the local file paths, clears any earlier upload and
 * shows the confirm button. Confirm uploads the video only when url or prePath is empty, caches
 * both returned values, then calls submitFindPsw, which finishes with RESULT_OK on success.
 * Tapping the second card while its status is 0 opens a face OCR flow, and a broadcast from that
 * flow closes this page.
 */
package com.cyrotec.app.mass.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.AdvanceVerifyCardView;
import com.cyrotec.app.stat.annotation.PageInfo;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-视频重置支付密码", pageSubtitle = "")
public class PswResetByVideoActivity extends YMTPayActivity {

    /**
     * Recording results come back under REQUEST_CODE_VIDEO. Playback results come back under
     * REQUEST_CODE_VIDEO_PLAY, and playback can report that the recording was deleted.
     */
    private static final int REQUEST_CODE_VIDEO = 11;
    private static final int REQUEST_CODE_VIDEO_PLAY = 12;

    private Button confirmButton;

    /**
     * Remote video URL from the upload. An empty value means confirm must upload first. It is
     * reset to "" whenever a new video is recorded or the old one is removed.
     */
    String url;
    String prePath; //预览图路径
    /**
     * Local recording and local preview image paths, which are used for playback and for the
     * card's thumbnail.
     */
    String videoFilePath;
    String previewFilePath; //本地预览图路径

    private AdvanceVerifyCardView firstCardView;
    AdvanceVerifyCardView secondCardView;

    /**
     * Closes the page when the OCR flow's action arrives. It is registered in onCreate and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("ocr_got_result".endsWith(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        registerReceiver(receiver, new IntentFilter("ocr_got_result"));
        setContentView(R.layout.activity_psw_video_reset);

        // An empty or non-digit password shows a toast and calls finish(). finish() does not leave
        // onCreate, so the view setup below still runs.
        psw = getIntent().getStringExtra("psw");
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show("支付密码不能为空");
            finish();
        } else if (!TextUtils.isDigitsOnly(psw)) {
            ToastUtil.show("支付密码只能为数字");
            finish();
        } else {
            setTitleText("重设支付密码");
        }

        firstCardView = (AdvanceVerifyCardView) findViewById(R.id.first_card_view);
        secondCardView = (AdvanceVerifyCardView) findViewById(R.id.second_card_view);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // The first card gets order 1, type 1 and status 1. The second card starts at status 0,
        // the value its click listener checks before opening OCR.
        firstCardView.setOrder(1);
        firstCardView.setViewType(1);
        firstCardView.setCardStatus(1);

        secondCardView.setOrder(2);
        secondCardView.setViewType(2);
        secondCardView.setCardStatus(0);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload is skipped when both url and prePath survive from an earlier successful
                // upload. For example, if submitFindPsw failed and the user taps confirm again,
                // the cached values are reused.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prePath)) {
                    // 先上传视频
                    List<Long> aliLongList = new ArrayList<Long>();
                    // This dialog is dismissed by submitFindPsw's callbacks, or by the upload
                    // callbacks if the upload fails.
                    DialogHelper.showProgressDialog(getActivity());
                    PublishVideoUploadApi.PublishVideoUploadRequestV5 request = new PublishVideoUploadApi.PublishVideoUploadRequestV5(
                            videoFilePath, aliLongList,
                            6);
                    api.fetch(request, new APICallback<PublishVideoUploadApi.PublishVideoUploadResponseV5>() {
                        @Override
                        public void completedResponse(IAPIRequest request, PublishVideoUploadApi.PublishVideoUploadResponseV5 response) {
                            PublishVideoUploadApi.PublishVideoUploadResponseV5 uploadPicResponse = response;
                            // Both url and pre_url must be non-empty. On success the dialog stays
                            // up for submitFindPsw to dismiss. Any other response dismisses the
                            // dialog and closes the page without a toast.
                            if ((uploadPicResponse != null) && (!uploadPicResponse.isStatusError()) && (!TextUtils.isEmpty(uploadPicResponse.url)) && !TextUtils.isEmpty(uploadPicResponse.pre_url)) {
                                url = uploadPicResponse.url;
                                prePath = uploadPicResponse.pre_url;
                                submitFindPsw();
                            } else {
                                DialogHelper.dismissProgressDialog();
                                finish();
                            }
                        }

                        @Override
                        public void failedResponse(int errCode, String errMessage,
                                                   Header[] headers) {
                            // A network failure on upload dismisses the dialog, shows a toast and
                            // closes the page.
                            super.failedResponse(errCode, errMessage, headers);
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.show("上传视频服务暂不可用，请稍后重试");
                            finish();
                        }
                    });
                } else {
                    submitFindPsw();
                }
            }
        });

        secondCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 0 lets a tap open the OCR flow, and the password is passed to it as
                // a query parameter.
                if (secondCardView.getCardStatus() == 0) {
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.face_ocr/getOcrAuthParam?scenario=1&psw=" + psw);
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sends psw, url and prePath. A response without a status error sets RESULT_OK and finishes. A
     * status error leaves the page open with the upload cached, so the next confirm goes straight
     * here.
     */
    final void submitFindPsw() {
        api.fetch(new PayPswApi.FindPswRequest(psw, url, prePath), new APICallback<PayPswApi.FindPswResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, PayPswApi.FindPswResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failedResponse(int errCode, String errMessage, Header[] headers) {
                // A failure keeps the page and the cached upload fields, so the user can retry
                // without uploading again.
                super.failedResponse(errCode, errMessage, headers);
                ToastUtil.show("服务暂不可用，请稍后重试");
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // The duration extra is read but its value is not kept.
                String videoFilePath = data.getStringExtra("videoFilePath");
                String previewImgFilePath = data.getStringExtra("videoPreviewFilePath");
                data.getStringExtra("videoDurationInSecond");

                // A missing or nonexistent file returns early and leaves the previous recording
                // state unchanged.
                if (TextUtils.isEmpty(videoFilePath) || !new File(videoFilePath).exists()) {
                    return;
                }

                this.videoFilePath = videoFilePath;
                this.previewFilePath = previewImgFilePath;
                // Clearing the upload results forces the next confirm to upload this new video
                // instead of reusing an older URL.
                this.url = "";
                this.prePath = "";
                secondCardView.setVideoInfo(videoFilePath, "file://" + previewImgFilePath);
                secondCardView.setCardStatus(0);

                secondCardView.getDescView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // This re-opens the recorder under the same request code, so a new
                            // recording returns through this branch. Router exceptions are only
                            // printed.
                            startActivityForResult(YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/advance_verify_vedio?from_page=find_psw"), REQUEST_CODE_VIDEO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                secondCardView.getPreviewView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are read at click time, so playback always uses the latest
                        // recording and not the one captured when this listener was set.
                        PluginWorkHelper.jumpForResult("video_play?filePathOrUrl=" + PswResetByVideoActivity.this.videoFilePath
                                + "&videoFileType=1&videoPreviewImgUrl=" + previewFilePath, REQUEST_CODE_VIDEO_PLAY);
                    }
                });

                if (!TextUtils.isEmpty(this.videoFilePath)) {
                    confirmButton.setVisibility(View.VISIBLE);
                }

            } else {

                // A cancelled recording closes the page only when there is no earlier video and
                // preview. For example, cancelling on the first attempt leaves both fields empty
                // and calls finish(). Otherwise the existing recording is kept.
                if (TextUtils.isEmpty(videoFilePath) || TextUtils.isEmpty(previewFilePath)) {
                    // 如果未返回预览图
                    finish();
                    return;
                }

            }
        } else if (requestCode == REQUEST_CODE_VIDEO_PLAY) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra defaults to false, so a result without it changes nothing.
                boolean has_removed_recorded = data.getBooleanExtra("has_removed_recorded", false);
                if (has_removed_recorded) {
                    // 之前已经录制了，但是进行了删除，到了此页面
                    videoFilePath = "";
                    url = "";
                    prePath = "";
                    previewFilePath = "";
                    secondCardView.setVideoInfo(videoFilePath, previewFilePath);
                    secondCardView.setCardStatus(0);

                    confirmButton.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Overwritten in onCreate from the "psw" extra, which is null when absent. TextUtils.isEmpty
     * treats null as empty.
     */
    String psw = "";

    public static Intent createIntent(String psw) {
        // The "psw" extra set here is the one onCreate validates.
        Intent intent = newIntent(PswResetByVideoActivity.class);
        intent.putExtra("psw", psw);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;

}
