/*
 * Collects a name and ID card number, checks them against the launch extras or a remote validation
 * call, and then starts FaceGuideActivity with request code 100, passing its OK result back to the
 * caller. onCreate reads identifyType and the other extras, and it unlocks the screen only for
 * types "0", "1" and "2" with acceptable input. Every other case queues a ResultRunnable that
 * finishes the screen with an error code after CLICK_INTERVAL. The locked flag is shared by
 * onCreate, onClick, onBackPressed and ResultRunnable. It keeps clicks and the back key inert
 * until input is accepted, and again once a finishing result is queued. For type "1" a click
 * validates through UmsFaceHandler, and a timeout falls back to queryIdentity, whose QueryCallback
 * completes the same flow.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.action.ValidateAction;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.DialogUtils;
import com.chinaums.face.sdk.util.GlTextureUtils;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.didiglobal.booster.instrument.ShadowToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 姓名和身份证号的二要素校验
 */
@NBSInstrumented
public class FaceRecActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Width-to-height ratio of the ID preview image; a 1080 px wide screen gives a height of 1080
     * / 2.5 = 432 px.
     */
    private float imageRatio = 2.5F;
    private ImageView frontIdPreviewIv;
    private LinearLayout getFaceScoreLayout;
    private ImageView backIv;
    /**
     * 识别类型，取值为 0、1 或 2
     */
    private String identifyType;
    private EditText realNameEt;
    private EditText userNameEt;
    private ImageView realNameCloseIv;
    private ImageView idCloseIv;
    /**
     * Filled from the launch extras in onCreate; for type "0" both are overwritten from the input
     * fields on each click.
     */
    private String realName, idCardNo;
    private static final long CLICK_INTERVAL = 2000L;
    private static final String NO_MATCH = "NO_MATCH";
    /**
     * Posts the delayed ResultRunnable instances; it is bound to the main looper, so setting the
     * result and finishing happen on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Query identifier sent with the remote requests and returned in ResultRunnable results; it
     * comes from the extras and is replaced by a fresh one on each validation click.
     */
    String queryId;
    /**
     * Forwarded unchanged to FaceGuideActivity; it defaults to "0" when the extra is absent.
     */
    String needImage = "0";
    // 为 true 时拦截返回键和点击
    private boolean locked = true;
    /**
     * Turned off once masked values are shown, so the text watchers stop revealing the clear
     * icons.
     */
    private boolean clearEnabled = true;
    /**
     * Only one loading dialog is tracked at a time; showProgressDialog closes the previous one
     * before replacing it.
     */
    private DialogUtils.LoadingDialog loadingDialog = null;
    /**
     * Produces the 14-digit timestamp suffix of a generated queryId.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");


    /**
     * Shows and returns a toast for a non-empty message; for null or empty text it returns a new
     * toast without showing it. Callers keep the toast so that ResultRunnable can cancel it before
     * finishing.
     */
    final Toast makeToast(String message, int size) {
        Toast toast;
        if (TextUtils.isEmpty(message)) {
            toast = new Toast(this);
        } else {
            toast = Toast.makeText(this, message, size);
            ShadowToast.show(toast);
        }
        return toast;
    }

    /**
     * Dismisses the loading dialog only when its context is an Activity that is not finishing and
     * the dialog is showing. Any exception is swallowed, and the field is cleared in every case,
     * so repeated calls do nothing.
     */
    final void dismissDialog() {
        try {
            if (loadingDialog != null) {

                if (loadingDialog.context instanceof Activity) {
                    Activity act = (Activity) loadingDialog.context;
                    if (false == act.isFinishing()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } else if (loadingDialog.context != null) {
                    if (false == (loadingDialog.context instanceof Activity)) {
                        // 上下文不是 Activity 时不做处理
                    }
                }
            }
        } catch (Exception e) {
        }
        loadingDialog = null;
    }

    /**
     * Asks the server for the status of the current queryId and lets QueryCallback launch the
     * guide, show an error or offer a retry. hasDialogUtils is false after a validation timeout,
     * because that flow's loading dialog is still open. It is true on a retry, because
     * QueryCallback dismissed the dialog before offering it.
     */
    final void queryIdentity(final String userName, final String idCardNo, final boolean hasDialogUtils) {
        // 先显示加载框
        if (hasDialogUtils) {
            this.showProgressDialog(this.getString(R.string.ums_share_loading_place_hold2));
        }
        // 开始做查询
        QueryAction.Request request = new QueryAction.Request();
        // Reuses the queryId set by the validation click or taken from the extras, so the status
        // query targets that same identifier.
        request.queryId = this.queryId;
        request.queryItem = "matchIdCardAndName";
        UmsFaceHandler.getInstance().queryStatus(request, new QueryCallback(this, userName, idCardNo));
    }


    private void initViews() {
        // 拿到id
        this.userNameEt = findViewById(R.id.etIdCardNo);
        this.realNameEt = findViewById(R.id.etRealName);
        this.getFaceScoreLayout = findViewById(R.id.llGetFaceScore);
        this.backIv = findViewById(R.id.ivBack);
        this.frontIdPreviewIv = findViewById(R.id.ivFrontIDPreview);
        this.realNameCloseIv = findViewById(R.id.ivRealnameclose);
        this.idCloseIv = findViewById(R.id.ivIdclose);
        // Clear icons start hidden, and the text watchers show them only while their field holds
        // text.
        this.realNameCloseIv.setVisibility(View.GONE);
        this.idCloseIv.setVisibility(View.GONE);
        // 点击事件
        this.getFaceScoreLayout.setOnClickListener(this);
        this.backIv.setOnClickListener(this);
        this.realNameCloseIv.setOnClickListener(this);
        this.idCloseIv.setOnClickListener(this);

        // Toggles the ID clear icon with the field's length; once clearEnabled is false the icon
        // keeps its last state.
        this.userNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (true == clearEnabled) {
                    if (s.length() > 0) {
                        idCloseIv.setVisibility(View.VISIBLE);
                    } else {
                        idCloseIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same toggling for the name field's clear icon.
        this.realNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (true == clearEnabled) {
                    if (s.length() > 0) {
                        realNameCloseIv.setVisibility(View.VISIBLE);
                    } else {
                        realNameCloseIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EditTextHelper.attach(this.userNameEt, 22);

        // 预览图高度按屏幕宽度等比计算
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.frontIdPreviewIv.getLayoutParams();
        layoutParams.height = (int) (screenWidth / imageRatio);
        this.frontIdPreviewIv.setLayoutParams(layoutParams);
    }

    /**
     * Closes any existing loading dialog first, so the field always references the one currently
     * shown.
     */
    private void showProgressDialog(String message) {

        this.dismissDialog();
        this.loadingDialog = new DialogUtils.LoadingDialog(this, message, false, 1);
        this.loadingDialog.show();
    }

    /**
     * Replaces the last six characters with asterisks through a greedy regex in which group 1
     * takes everything before the final six. For example, "123456789012345678" becomes
     * "123456789012******". Strings shorter than six characters do not match and are returned
     * unchanged, and null or empty input is returned as is.
     */
    public String maskIdCard(String idCard) {
        if (StringUtils.isEmpty(idCard)) {
            return idCard;
        }

        String regex = "([\\w\\W]*)([\\w\\W]{6})";
        String str = "$1******";
        return idCard.replaceAll(regex, str);
    }

    /**
     * Replaces every character except the last with an asterisk, so "ABC" becomes "**C". A
     * one-character name comes back unchanged, and null or empty input is returned as is.
     */
    public String maskName(String name) {
        if (StringUtils.isEmpty(name)) {
            return name;
        }

        char[] chars = name.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length - 1; i++) {
            sb.append("*");
        }
        char last = chars[chars.length - 1];
        sb.append(last);
        return sb.toString();
    }

    /**
     * Reports each touch event to the instrumentation hook, then dispatches it normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only an OK result for request code 100 from FaceGuideActivity is forwarded to the caller and
     * closes this screen. Any other result leaves the user here to try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (requestCode == 100)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The back key is ignored while locked: before valid input is accepted and after a
     * ResultRunnable has been queued.
     */
    @Override
    public void onBackPressed() {
        if (false == this.locked) {
            super.onBackPressed();
        }
    }

    /**
     * Every click is ignored while locked. The start button has three paths: "0" reads the typed
     * fields and launches the guide, "2" launches it with the extras as given, and "1" validates
     * remotely first. The back icon goes through onBackPressed, and each close icon clears its
     * field.
     */
    @Override
    public void onClick(View view) {

        NBSActionInstrumentation.onClickEventEnter(view);
        if (this.locked) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (view.getId() == R.id.llGetFaceScore) {
            if (TextUtils.equals("0", this.identifyType)) {
                // 获取输入框中的姓名和身份证号
                this.realName = this.realNameEt.getText().toString().trim();
                this.idCardNo = this.userNameEt.getText().toString().trim();
                // 去除空格
                String idCard = this.idCardNo.replaceAll(" ", "");
                if (TextUtils.isEmpty(realName) || (TextUtils.isEmpty(idCard))) {
                    ShadowToast.show(Toast.makeText(this, "姓名或身份证号不能为空", Toast.LENGTH_SHORT));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                intent.putExtra("needImage", this.needImage);
                intent.putExtra("realName", this.realName);
                intent.putExtra("idCardNo", idCard);
                this.startActivityForResult(intent, 100);
            } else if (TextUtils.equals("2", this.identifyType)) {
                Intent intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                intent.putExtra("realName", this.realName);
                intent.putExtra("idCardNo", this.idCardNo);
                intent.putExtra("needImage", this.needImage);
                this.startActivityForResult(intent, 100);
            } else {
                // 首先获取bundle中的userName和idCardNo
                final String name = this.realName.trim();
                final String certNo = this.idCardNo.replaceAll(" ", "");
                if (TextUtils.isEmpty(name) || (TextUtils.isEmpty(certNo))) {
                    ShadowToast.show(Toast.makeText(this, "姓名或身份证号不能为空", Toast.LENGTH_SHORT));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The loading dialog stays open until a callback dismisses it; on a timeout it
                // stays open through the follow-up status query.
                this.showProgressDialog(this.getString(R.string.ums_share_loading_place_hold2));

                ValidateAction.Request request = new ValidateAction.Request();
                // The fresh queryId is appId, a hyphen, a 32-character UUID with its hyphens
                // removed, another hyphen and a 14-digit timestamp. It is stored on the activity
                // so that a later status query and ResultRunnable reuse it.
                this.queryId = UmsFaceHandler.appId + "-" + UUID.randomUUID().toString().replaceAll("\\-", "") + "-" + this.simpleDateFormat.format(new Date());
                request.name = name;
                request.queryId = this.queryId;
                request.certNo = certNo;
                UmsFaceHandler.getInstance().validateAction(request, new IRequestCallback() {
                    @Override
                    public void onError(Context context, String code, String msg, BaseResponse basePostResponse) {

                        // A business error only shows an alert; the screen stays unlocked, so the
                        // user can retry.
                        dismissDialog();
                        DialogUtils.showAlertDialog(FaceRecActivity.this, msg, "好的", false, new BaseDialogCallBack() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                    }

                    @Override
                    public void onNetError(Context context, String code, String msg, int httpCode) {


                        dismissDialog();
                        // A blank code becomes "9999", and a blank message becomes a text carrying
                        // the HTTP status; for example, httpCode 500 gives "通讯错误(500)".
                        if (code == null || "".equals(code.trim())) {
                            code = "9999";
                        }
                        if (msg == null || "".equals(msg.trim())) {
                            msg = "通讯错误(" + httpCode + ")";
                        }
                        // HTTP 406 with code "1000" ends the flow: the toast shows and the screen
                        // finishes with respCode "406" after CLICK_INTERVAL (2000 ms). Creating
                        // the ResultRunnable locks the screen at once. Other failures only show an
                        // alert and leave the screen usable.
                        if (httpCode == 406 && "1000".equals(code)) {
                            Toast toast = makeToast(msg, Toast.LENGTH_SHORT);
                            mainHandler.postDelayed(new ResultRunnable("406", msg, toast), CLICK_INTERVAL);
                        } else {
                            DialogUtils.showAlertDialog(FaceRecActivity.this, msg, "好的", false, new BaseDialogCallBack() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                        }

                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse basePostResponse) {


                        // Passes the validated name and space-free number, not the masked text
                        // shown in the fields.
                        dismissDialog();
                        Intent intent = new Intent(FaceRecActivity.this, FaceGuideActivity.class);
                        intent.putExtra("realName", name);
                        intent.putExtra("idCardNo", certNo);
                        intent.putExtra("needImage", needImage);
                        startActivityForResult(intent, 100);

                    }

                    @Override
                    public void onTimeout(Context context) {

                        // A timeout is not treated as failure; the status of the same queryId is
                        // queried instead. No second loading dialog is shown because the current
                        // one is still open.
                        queryIdentity(name, certNo, false);
                    }
                });
            }
        } else if (view.getId() == R.id.ivBack) {
            this.onBackPressed();
        } else if (view.getId() == R.id.ivIdclose) {
            // ivIdclose clears the ID field, userNameEt; ivRealnameclose clears the name field.
            this.userNameEt.setText("");
        } else if (view.getId() == R.id.ivRealnameclose) {
            this.realNameEt.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Extras are read after initViews, so the fields exist when the checks below disable or fill
     * them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ums_idc_layout_validate_face_rec_name);
        // 状态栏透明
        this.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.initViews();
        // Without extras an empty Bundle is used, so every value falls back to its default.
        Bundle extras = this.getIntent().getExtras() != null ? this.getIntent().getExtras() : new Bundle();
        this.identifyType = extras.getString("identifyType", "");
        this.realName = extras.getString("realName", "");
        this.idCardNo = extras.getString("idCardNo", "");
        this.queryId = extras.getString("queryId", "");
        this.needImage = extras.getString("needImage", "0");
        // Each rejection here and below disables both fields, leaves locked true, and queues a
        // ResultRunnable. After CLICK_INTERVAL it returns "0009" for missing or unknown parameters
        // and "0008" for malformed ones.
        if (TextUtils.isEmpty(this.identifyType)) {
            Toast toast = this.makeToast("参数缺失", Toast.LENGTH_LONG);
            this.mainHandler.postDelayed(new ResultRunnable("0009", "参数缺失", toast), FaceRecActivity.CLICK_INTERVAL);
            this.userNameEt.setEnabled(false);
            this.realNameEt.setEnabled(false);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        if ("0".equals(this.identifyType) || "1".equals(this.identifyType) || "2".equals(this.identifyType)) {
            // For types "1" and "2", the values are accepted only if both are non-empty, the
            // number has 15 or 18 characters, the name has at most 16, and
            // GlTextureUtils.isValidIdCard passes. The checks run in that order, and the first
            // failure decides the message.
            if (("1".equals(this.identifyType)) || ("2".equals(this.identifyType))) { // 二要素：进来校验
                // 判断bundle有没有携带值，并且要满足对应的格式要求
                if (TextUtils.isEmpty(this.realName) || (TextUtils.isEmpty(this.idCardNo))) {// 为空
                    Toast toast = this.makeToast("参数缺失", Toast.LENGTH_LONG);
                    this.mainHandler.postDelayed(new ResultRunnable("0009", "参数缺失", toast), FaceRecActivity.CLICK_INTERVAL);
                    this.userNameEt.setEnabled(false);
                    this.realNameEt.setEnabled(false);
                } else if (this.idCardNo.length() != 15 && this.idCardNo.length() != 18) {// 身份证长度错误
                    Toast toast = this.makeToast("身份证号码长度错误", Toast.LENGTH_LONG);
                    this.mainHandler.postDelayed(new ResultRunnable("0008", "身份证号码长度错误", toast), FaceRecActivity.CLICK_INTERVAL);
                    this.userNameEt.setEnabled(false);
                    this.realNameEt.setEnabled(false);
                } else if (this.realName.length() > 16) {
                    Toast toast = this.makeToast("姓名长度错误", Toast.LENGTH_LONG);
                    this.mainHandler.postDelayed(new ResultRunnable("0008", "姓名长度错误", toast), FaceRecActivity.CLICK_INTERVAL);
                    this.userNameEt.setEnabled(false);
                    this.realNameEt.setEnabled(false);
                } else if (!GlTextureUtils.isValidIdCard(this.idCardNo)) {// 身份证输入错误
                    Toast toast = this.makeToast("身份证号码输入错误", Toast.LENGTH_LONG);
                    this.mainHandler.postDelayed(new ResultRunnable("0008", "身份证号码输入错误", toast), FaceRecActivity.CLICK_INTERVAL);
                    this.userNameEt.setEnabled(false);
                    this.realNameEt.setEnabled(false);
                } else {// 输入合法
                    // clearEnabled must be cleared before setText; otherwise the watchers would
                    // show clear icons for the masked, read-only text.
                    this.clearEnabled = false;
                    this.userNameEt.setEnabled(false);
                    this.realNameEt.setEnabled(false);
                    // Only the fields show masked text; realName and idCardNo keep the full values
                    // that onClick sends.
                    this.userNameEt.setText(this.maskIdCard(this.idCardNo));// 上个界面获取到的
                    this.realNameEt.setText(this.maskName(this.realName));
                    this.locked = false;
                }
            } else {
                // Type "0" leaves the fields editable and unlocks at once, because its input is
                // checked on click.
                this.locked = false;
            }
        } else {
            Toast toast = this.makeToast("参数错误", Toast.LENGTH_LONG);
            this.mainHandler.postDelayed(new ResultRunnable("0009", "参数错误", toast), FaceRecActivity.CLICK_INTERVAL);
            this.userNameEt.setEnabled(false);
            this.realNameEt.setEnabled(false);
        }

        NBSAppInstrumentation.activityCreateEndIns();

    }


    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog so it does not outlive the activity.
        this.dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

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

    /**
     * Finishes the activity with RESULT_OK and an intent carrying respCode, respInfo and queryId,
     * so callers must read the outcome from respCode rather than the result code. Every
     * constructor chains to the no-argument one. That one sets locked to true as soon as the
     * runnable is created, which blocks clicks and the back key during the delay before run.
     */
    @NBSInstrumented
    class ResultRunnable implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        String queryId;
        String respCode;
        String respInfo;
        private Toast toast;

        ResultRunnable() {
            FaceRecActivity.this.locked = true;
        }

        ResultRunnable(String respCode, String respInfo, Toast toast) {
            this();
            this.nbsHandler = new NBSRunnableInspect();
            this.respCode = respCode;
            this.respInfo = respInfo;
            this.toast = toast;
        }

        /**
         * Takes an explicit queryId; if it is empty, run falls back to the activity's current
         * queryId.
         */
        ResultRunnable(String respCode, String respInfo, String queryId, Toast toast) {
            this(respCode, respInfo, toast);
            this.nbsHandler = new NBSRunnableInspect();
            this.queryId = queryId;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Cancels the toast so it does not linger after the screen closes; the toast may be
            // null, as RetryCallback passes none.
            if (this.toast != null) {
                this.toast.cancel();
            }
            Intent intent = new Intent();
            intent.putExtra("respCode", this.respCode);
            intent.putExtra("respInfo", this.respInfo);
            intent.putExtra("queryId", TextUtils.isEmpty(this.queryId) ? FaceRecActivity.this.queryId : this.queryId);
            FaceRecActivity.this.setResult(RESULT_OK, intent);
            FaceRecActivity.this.finish();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
