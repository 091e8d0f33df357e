/*
 * Collects a name and ID number for real-person authentication, then hands them to a FaceAuthTask
 * passed in through the launch intent and starts it. onCreate reads the task, pre-fills and masks
 * known values, and restores inputs saved per customer id. It also wires text watchers that keep
 * two validity flags current for the submit handler. Submitting starts the task with an
 * OcrStatusCallBack whose outcomes open a result page, post an event, or query video verification
 * status to choose a video or bank card step. onDestroy saves the field text for the next visit,
 * and the back key follows the task's cancelable, back-URL and popup settings.
 */
package com.cyrotec.app.mass.user.activity;

import com.cyrotec.app.mass.user.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.api.FaceInputApi;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.util.IDCard;
import com.cyrotec.app.plugin.common.OcrFlowBaseActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CommonPopupView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.sdk.ocr.OcrStatusCallBack;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 实人认证：信息输入页面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-实人信息输入", pageSubtitle = "")
@Router(path = "face_auth_input")
public class FaceAuthInputActivity extends OcrFlowBaseActivity {
    /**
     * Prefix for the preference key holding the last entered name; the current customer id is
     * appended so each customer keeps a separate value, written in onDestroy and read in onCreate.
     */
    public static final String NAME_PREF_KEY_PREFIX = "key_face_auth_name_";
    public static final String ID_PREF_KEY_PREFIX = "key_face_auth_id_";
    /**
     * Lets the task's configured popup appear on one back press only; the next back press then
     * closes the page and cancels the task.
     */
    private boolean popupShown = false;//是否已经弹过弹框

    // 身份证号输入是否有效
    private boolean idNoValid;
    // 姓名输入是否有效
    private boolean userNameValid;

    /**
     * Set only when the non-cancelable confirm dialog is shown in onBackPressed; the continue
     * button dismisses it through this reference, so it stays null until then.
     */
    @Nullable
    private CommonPopupView popupView;       //返回时的确认弹框
    /**
     * The task travels as a parcelable extra under "task", and its stag is copied under "stag"
     * only when present. The class loader is set so the task class can be found when the extras
     * are unpacked, and onCreate sets it again on the receiving side before reading.
     */
    public static Intent createStartIntent(FaceAuthTask task) {
        Intent intent = YmtPluginActivity.newIntent(FaceAuthInputActivity.class);
        intent.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        intent.putExtra("task", task);
        if (task.getStag() != null) {
            intent.putExtra("stag", task.getStag());
        }
        return intent;
    }


    /**
     * True when the task already carried a name and ID and a result status other than 2;
     * submission then uses the task's own values without validation, and checkVideoAuth picks the
     * video step over the bank card step.
     */
    private boolean hasRealName;
    private Button submitButton;
    private EditText userNameEdit;
    private EditText idNoEdit;
    private ImageView topPicImage;
    private LinearLayout faceTipLayout;
    private TextView faceTipText;

    /**
     * Read in onCreate from the launch intent and shared by the submit handler, the OCR callbacks,
     * logEvent, onBackPressed and the tip request.
     */
    private FaceAuthTask faceAuthTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_activity_face_auth_input);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        setTitleText("实人认证");
        final IDCard idCard = new IDCard();
        topPicImage = ((ImageView) findViewById(R.id.iv_face_top));
        faceTipLayout = ((LinearLayout) findViewById(R.id.ll_face_input_redpack));
        faceTipText = ((TextView) findViewById(R.id.tv_face_ab_tip));
        TextView protocolText = ((TextView) findViewById(R.id.tv_protocol));
        TextView changeCompanyText = findViewById(R.id.tv_change_company);
        TextView faceAuthCompanyClickText = findViewById(R.id.tv_face_auth_company_tip);
        userNameEdit = ((EditText) findViewById(R.id.et_user_name));
        idNoEdit = ((EditText) findViewById(R.id.et_id_no));

        //显示支付渠道设置
        if (PackageUtil.isTypeZeroOrOne()) {
            // The payment channel section is shown under the same condition the submit handler
            // uses to read its two check boxes.
            findViewById(R.id.layout_setting_wechat_pay).setVisibility(View.VISIBLE);
        }

        submitButton = ((Button) findViewById(R.id.btn_submit));

        Intent intent = getIntent();
        // The class loader must be set before getParcelableExtra so the FaceAuthTask type can be
        // unparcelled.
        intent.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        faceAuthTask = intent.getParcelableExtra("task");
        logEvent("in face auth input");
        logEvent("task", faceAuthTask);
        if (faceAuthTask != null) {
            if (faceAuthTask.getScenario() == 5) {
                changeCompanyText.setVisibility(View.VISIBLE);
                changeCompanyText.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    PluginWorkHelper.jump("account_change_guide");
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
            // Known identity is shown only when both name and ID are non-empty and the result
            // status is not 2; the field shows a masked ID while the unmasked value stays in the
            // task for submission.
            if (!TextUtils.isEmpty(faceAuthTask.getUser_name()) && !TextUtils.isEmpty(faceAuthTask.getId_no()) && faceAuthTask.getResult_status() != 2) {

                String idNo = faceAuthTask.getId_no();
                if (!TextUtils.isEmpty(idNo)) {
                    // Every character between the first and the last becomes an asterisk, so for
                    // an 18-character number indexes 1 to 16 become 16 asterisks and only the
                    // first and last characters stay visible.
                    CharSequence ctr = idNo.subSequence(1, Math.max(1, idNo.length() - 1));

                    // When the ID has two or fewer characters the middle part is empty and the
                    // number is shown as is; for "AB" the subsequence runs from 1 to max(1, 1),
                    // length 0. The zero-filled char array turned into asterisks gives a run as
                    // long as the middle part.
                    String idNoAfterReplace = ctr.length() == 0 ? idNo : idNo.replace(ctr, new String(new char[ctr.length()]).replace('\0', '*'));
                    // This setText runs before the text watchers are attached below, so the masked
                    // value does not reset idNoValid; the flag is set to true explicitly a few
                    // lines later.
                    idNoEdit.setText(idNoAfterReplace);
                }
                userNameEdit.setText(faceAuthTask.getUser_name());
                // Scenario 3 locks both fields; it also skips restoring saved inputs further down.
                if (faceAuthTask.getScenario() == 3) {
                    idNoEdit.setEnabled(false);
                    userNameEdit.setEnabled(false);
                }
                idNoValid = true;
                userNameValid = true;

                hasRealName = true;
            }
        }

        submitButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);

            //获取勾选的支付渠道列表
            ArrayList<String> payChannelList = null;
            // The list stays null when the section is hidden, and startOcr only hands it to the
            // task when it is non-empty, so with no box ticked setChannelList is not called.
            if (PackageUtil.isTypeZeroOrOne()) {
                CheckBox aliCheckBox = (CheckBox) findViewById(R.id.checkBox_settingAli);
                CheckBox weChatCheckBox = (CheckBox) findViewById(R.id.checkBox_settingUnionPay);
                payChannelList = new ArrayList<>();
                if (aliCheckBox.isChecked()) {
                    payChannelList.add("ALI");
                }
                if (weChatCheckBox.isChecked()) {
                    payChannelList.add("UNIONPAY");
                }

            }

            // With a known identity the edit fields are ignored and the task's unmasked ID is
            // submitted; the early return also skips the tracking event and the scenario 7 finish
            // below.
            if (hasRealName) {
                logEvent("has realname");
                startOcr(faceAuthTask.getScenario(), faceAuthTask.getId_no(), faceAuthTask.getUser_name(), payChannelList);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }


            StatServiceUtil.trackEventWithValidation("face_auth", "function", "点击认证");

            // Typed values are copied into the task only when both flags are true; otherwise
            // isInputValid shows a toast and the task is not started.
            if (isInputValid()) {
                faceAuthTask.setUser_name(userNameEdit.getText().toString());
                faceAuthTask.setId_no(idNoEdit.getText().toString());
                startOcr(faceAuthTask.getScenario(), faceAuthTask.getId_no(), faceAuthTask.getUser_name(), payChannelList);
            }
            // Scenario 7 closes the page after every submit press that reaches here, whether or
            // not the input passed validation.
            if (faceAuthTask.getScenario() == 7) {
                finish();
            }
            NBSActionInstrumentation.onClickEventExit();
        });


        idNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is upper-cased before validation, so lowercase letters are checked as
                // capitals; any non-empty result from validateIdNo marks the ID invalid.
                if (!TextUtils.isEmpty(idCard.validateIdNo(s.toString().toUpperCase()))) {
                    // 非法身份证
                    idNoValid = false;
                } else {
                    // 合法身份证
                    idNoValid = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The name is validated as typed, with no case change; any non-empty result marks
                // it invalid.
                if (!TextUtils.isEmpty(idCard.validateUserName(s.toString()))) {
                    // 姓名非法
                    userNameValid = false;
                } else {
                    // 姓名合法
                    userNameValid = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Restored values are set after the watchers are attached, so both flags are recomputed
        // from them; a non-empty saved value also replaces any text pre-filled from the task.
        if (faceAuthTask.getScenario() != 3) {
            String lastNameStr = YmtPluginPrefrences.getInstance().getString(NAME_PREF_KEY_PREFIX + UserInfoManager.getInstance().getCustomerId());
            if (!TextUtils.isEmpty(lastNameStr)) {
                userNameEdit.setText(lastNameStr);
            }


            String lastIdStr = YmtPluginPrefrences.getInstance().getString(ID_PREF_KEY_PREFIX + UserInfoManager.getInstance().getCustomerId());
            if (!TextUtils.isEmpty(lastIdStr)) {
                idNoEdit.setText(lastIdStr);
            }
        }

        // Both requests run asynchronously and change the header image and tip only when their
        // responses arrive.
        loadFaceTopPic();
        // Scenario 10 shows the tip at once; other scenarios show a tip only if the experiment
        // request returns schema B and the task has popup text.
        if (faceAuthTask.getScenario() == 10) {
            faceTipLayout.setVisibility(View.VISIBLE);
            faceTipText.setText("通过认证后即可使用红包（仅需1分钟）");
        }else {
            loadFaceTipAb();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 检查输入姓名和身份是否有错误
     */
    private boolean isInputValid() {
        // The name is checked first, so with both fields invalid only the name message appears.
        if (!userNameValid) {
            ToastUtil.showInCenter("姓名格式有误");
            return false;
        }
        if (!idNoValid) {
            ToastUtil.showInCenter("身份证号格式有误");
            return false;
        }
        return true;
    }

    /**
     * 查询视频认证状态并跳转对应页面
     */
    private void checkVideoAuth(FaceAuthTask t) {
        // Reached from onOcrUnsupported; asks for the "video" verification status and opens the
        // next page through the application's current activity rather than this one.
        logEvent("check video authing");
        UserInfoApi.PublicNumVerifyStatusRequest request = new UserInfoApi.PublicNumVerifyStatusRequest("video");

        API.fetchWithCallback(request, new APICallback<UserInfoApi.PublicNumVerifyStatusResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PublicNumVerifyStatusResponse response) {
                // A null or error response ends here without opening any page.
                if (response == null || response.isStatusError()) {
                    return;
                }
                // Status 1 goes straight to the result page; the red-pack flag is true only for
                // scenario 10, matching startOcr.
                if (response.verify_info != null && response.verify_info.status == 1) {
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(
                            FaceOcrResultActivity.createIntentWithRedPack(faceAuthTask, faceAuthTask.getScenario() == 10
                            ));
                    return;
                }

                if (hasRealName) {
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(VideoAuthActivity.createStartIntent(t));
                } else {
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(BankCardAuthActivity.createStartIntent(t));
                }


            }
        }, "");
    }

    /**
     * 加载实人认证新ab
     */
    private void loadFaceTipAb(){
        // Requests the tip experiment for the key new_publish_merge, tied to the current page.
        API.fetchInPage(new FaceInputApi.FaceTipABRequest("new_publish_merge"), new APICallback<FaceInputApi.FaceTipABResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, FaceInputApi.FaceTipABResponse response) {
                if (response.isStatusError()) {
                    return;
                }
                if ("B".equals(response.result.schema)) {
                    if (faceAuthTask != null && !TextUtils.isEmpty(faceAuthTask.getPopupString())) {
                        faceTipLayout.setVisibility(View.VISIBLE);
                        faceTipText.setText("立领新商家福利包，成为卖货达人");
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * 页面顶部图片
     */

    private void loadFaceTopPic(){
        // Loads the header image URL; an empty URL leaves the image view as the layout set it.
        API.fetchInPage(new FaceInputApi.FaceTopPicRequest(), new APICallback<FaceInputApi.FaceTopPicResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, FaceInputApi.FaceTopPicResponse response) {
                if (response == null || response.isStatusError()){
                    return;
                }
                String url = response.data.picUrl;
                if (!TextUtils.isEmpty(url)) {
                    ImageLoadManager.loadImage(YMTSupportApp.getInstance2().getBaseContext(), url, topPicImage);
                }
            }
        },YMTSupportApp.getInstance2().getCurrentPage());
    }


    /**
     * Continue button of the confirm dialog: it only dismisses the dialog, leaving the page and
     * task as they were.
     */
    private void onContinueAuthClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        logEvent("continue face auth");
        if (popupView != null) {
            popupView.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Exit button: flushes queued tracking data, turning any failure into a local log entry so the
     * remaining steps still run, then turns debug mode off.
     */
    private void onExitAppClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        try {
            AdvertTrackUtil.getInstance().flushSoon();
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/mass/user/activity/FaceAuthInputActivity");
            throwable.printStackTrace();
        }
        BaseYMTApp.getInstance().setDebugMode(false);
        logEvent("kill app");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 开始OCR
     */
    private void startOcr(final int scenario, String id_no, String user_name, ArrayList<String> payChannelList) {
        // The callback is set before start so the task's outcomes reach it; scenario is captured
        // as final for the success branch.
        faceAuthTask.setOcrStatusCallBack(new OcrStatusCallBack() {
            @Override
            public void onOcrSuccess(FaceAuthTask t) {
                startActivity(FaceOcrResultActivity.createIntentWithRedPack(faceAuthTask, scenario == 10));
            }

            // Failure has no handler, so the user stays on this page.
            @Override
            public void onOcrFail(FaceAuthTask t) {

            }

            // When OCR is unsupported, the flow falls back to the video verification status check.
            @Override
            public void onOcrUnsupported(FaceAuthTask t) {

                checkVideoAuth(t);
            }

            @Override
            public void onOcrCancel(FaceAuthTask t) {

                // Cancellation is broadcast on the event bus under showOcrAuthResult with the task
                // attached.
                RxEvents.getInstance().post("showOcrAuthResult", t);
            }
        });
        if (!ListUtil.isEmpty(payChannelList)) {
            faceAuthTask.setChannelList(payChannelList);
        }
        faceAuthTask.start();
    }

    /**
     * Appends the task uuid after the caller's values and writes them as one dev dump; it reads
     * faceAuthTask, and every call in this class comes after onCreate has read the task.
     */
    public void logEvent(Object... o) {
        ArrayList<Object> dumps = new ArrayList<>();
        dumps.addAll(Arrays.asList(o));
        dumps.add(faceAuthTask.getUuid());
        LogUtil.logDevDump(dumps.toArray());
    }


    /**
     * Passes each touch to the gesture monitor before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // 不可取消时弹出确认框；否则优先跳转返回地址，其次弹出任务配置的弹框，最后关闭页面并取消任务
        if (!faceAuthTask.isCancelable()) {
            logEvent("ocr show confirm dialog");
            // The reference is kept so the continue button can dismiss this dialog; while the task
            // is not cancelable each back press shows it again.
            popupView = PopupViewManager.getInstance().showPopup_3(this, "是否取消实人认证", "为确保您的账户安全，请完成实人身份验证，否则无法继续使用程序功能", "继续实人验证", v -> onContinueAuthClick(v), "退出程序", v -> onExitAppClick(v), false);
            popupView.show();
        } else {
            if (!TextUtils.isEmpty(faceAuthTask.getBackTargetUrl())) {
                //跳转至指定的URL
                PluginWorkHelper.jump(faceAuthTask.getBackTargetUrl());
            } else if (!TextUtils.isEmpty(faceAuthTask.getPopupString()) && !popupShown) {
                //弹出任务配置的弹框
                PopupViewManager.getInstance().onPopup(faceAuthTask.getPopupString());
                // Set after the first popup, so the next back press falls through to closing the
                // page.
                popupShown = true;
            } else {
                super.onBackPressed();
                // The task is destroyed with reason cancel only on this path, after the activity
                // begins finishing.
                faceAuthTask.destroy("cancel");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Field text is saved after super.onDestroy; with a known identity this is the masked ID
        // shown in the field, not the task's value.
        super.onDestroy();
        String lastUserName = userNameEdit.getText().toString();
        String lastIdNo = idNoEdit.getText().toString();
        YmtPluginPrefrences.getInstance().save(NAME_PREF_KEY_PREFIX + UserInfoManager.getInstance().getCustomerId(), lastUserName);
        YmtPluginPrefrences.getInstance().save(ID_PREF_KEY_PREFIX + UserInfoManager.getInstance().getCustomerId(), lastIdNo);

    }

    /**
     * These lifecycle overrides wrap the superclass call with the monitoring agent's hooks and add
     * no other behaviour.
     */
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is reported to the monitor before the superclass handles the key.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


}
