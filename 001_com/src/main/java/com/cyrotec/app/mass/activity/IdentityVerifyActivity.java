/*
 * Drives a real-name identity check: on start it asks the server for the user's current
 * verification state and shows either a read-only status panel or an edit form. The form collects
 * a name, an ID number and three photos (card front, card back, card held in hand). Each photo is
 * picked through a dialog, comes back in onActivityResult, is uploaded on its own, and only the
 * remote file name it returns is kept. confirmVerify checks every field in a fixed order and
 * submits them together. The view set up in initView runs only once any SMS check from
 * PhoneNumberManager has passed, because every later handler uses those fields.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.IdentityVerifyEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.manager.UploadImageManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.AESToolsUtil;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialog;
import com.cyrotec.app.mass.view.PhotoUploadView;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

/**
 * Acts as its own click listener for the photo slots and buttons, and as touch listener for the
 * scroll view, so a single switch on view id routes every tap.
 */
@PageName(value = "实名认证|实名认证界面")
public class IdentityVerifyActivity extends YMTActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Resource id of the photo slot waiting for a picture; it is saved with the instance state so
     * uploadPicFile can find the slot again after the activity is recreated and upLoadingImageView
     * is null.
     */
    private int uploading_image_id;
    private LinearLayout ll_hand_in_photo, ll_front_photo, ll_back_photo;
    EditText et_real_name, et_id_card;
    TextView tv_real_name, tv_id_number, tv_status, tv_verifying_text, tv_call_ymt,tv_hand_in_photo,tv_back_photo;
    Button btn_2_verify;
    LinearLayout ll_real_name_verify_status, ll_2_verify;
    RelativeLayout rl_real_name_verify_edit;
    ImageView iv_verify_status, iv_back_photo, iv_hand_in_photo;
    PhotoUploadView view_up_front_photo;
    /**
     * Slot that the next returned picture belongs to; onClick sets it just before the picker
     * dialog opens, because the picture arrives later and asynchronously through onActivityResult.
     */
    private View upLoadingImageView;
    /**
     * Values from the status request; the status panel is filled only when all three are
     * non-empty.
     */
    String idNumberFromResponse;
    String realNameFromResponse;
    String verifyStatusInfo;
    /**
     * Local paths of uploaded pictures, kept so a tap on a filled slot can open
     * ShowBigBitmapPopPublish with the full image.
     */
    String frontPicPath;
    String backPicPath;
    String handInPicPath;
    /**
     * Remote names returned by the upload; confirmVerify refuses to submit while any of the three
     * is empty, and the preview's remove callback sets the matching one back to null.
     */
    String frontPhotoFileName;
    String backPhotoFileName;
    String handInPhotoFileName;
    /**
     * Last value sent to tracking, so focus loss records an input event only when the text
     * actually changed.
     */
    String inputRealName;
    String inputIdNumber;
    /**
     * Class name of the launching context, written by getIntent2Me and compared with MainActivity
     * after a successful submit.
     */
    String fromContext;
    private ChooseTakePictureMethodDialog choiceDialog;
    private UploadImageManager uploadImageManager;
    /**
     * Page labels passed as from_page; FROM_PAGE_SELF is also the event category for every
     * tracking call here.
     */
    public static final String FROM_PAGE_ORDER_LIST = "order_list";
    public static final String FROM_PAGE_MY_REFUND = "my_refund";
    public static final String FROM_PAGE_MY_HOME_PAGE = "my_home";
    public static final String FROM_PAGE_PUSH = "push";
    public static final String FROM_PAGE_SELF = "real_name_verify";
    public static final String FROM_PAGE_RECENT_CALL = "recent_call";
    public static final String FROM_PAGE_BUSINESS_JOIN = "business_join_success";


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_hand_in_photo:
                // A drawable in the slot means a picture has already been uploaded, so the tap
                // opens a large preview rather than the picker.
                if (iv_hand_in_photo.getDrawable() != null) {
                    new ShowBigBitmapPopPublish(handInPicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int choice) {
                            // Clearing the remote name here matters: without it confirmVerify
                            // would still accept a photo the user just removed.
                            handInPhotoFileName = null;
                            tv_hand_in_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            tv_hand_in_photo.setVisibility(View.VISIBLE);
                            iv_hand_in_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                } else {
                    // Both the view and its id are stored; the id is what survives recreation
                    // while the picker is open.
                    upLoadingImageView = iv_hand_in_photo;
                    uploading_image_id = R.id.iv_hand_in_photo;
                    choiceDialog.show();
                }

                break;
            case R.id.ll_front_photo:
                // The front slot is a PhotoUploadView that draws its own label, so unlike the
                // other two slots there is no separate TextView to show or hide.
                if (view_up_front_photo.getDrawable() != null) {
                    new ShowBigBitmapPopPublish(frontPicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int choice) {
                            frontPhotoFileName = null;
                            view_up_front_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            view_up_front_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                } else {
                    // Same hand-off as the other slots: remember the target, then let the dialog
                    // start the camera or gallery.
                    upLoadingImageView = view_up_front_photo;
                    uploading_image_id = R.id.view_up_front_photo;
                    choiceDialog.show();
                }

                break;
            case R.id.ll_back_photo:
                if (iv_back_photo.getDrawable() != null) {
                    new ShowBigBitmapPopPublish(backPicPath, 0, new ShowBigBitmapPopPublish.RefreshGvListener() {
                        @Override
                        public void refreshGv(int choice) {
                            backPhotoFileName = null;
                            tv_back_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                            tv_back_photo.setVisibility(View.VISIBLE);
                            iv_back_photo.setImageDrawable(null);
                        }
                    }).toggle(v);
                } else {
                    upLoadingImageView = iv_back_photo;
                    uploading_image_id = R.id.iv_back_photo;
                    choiceDialog.show();
                }
                break;
            case R.id.btn_confirm:
                // The tap is tracked before validation, so attempts that fail validation are
                // counted too.
                StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "confirm", "", "");
                confirmVerify();
                break;
            case R.id.btn_2_verify:
                // The verifying text is made visible only in the status-code-1 branch of
                // getNetVerifyInfo, where the button is labelled as a call; in any other state the
                // button swaps the status panel for the edit form.
                if (tv_verifying_text.getVisibility() == View.VISIBLE) {//手机联系服务
                    CallPhoneUtil.dialPhone(IdentityVerifyActivity.this, ClientConfigManager.getYMT_TEL());
                } else {
                    rl_real_name_verify_edit.setVisibility(View.VISIBLE);
                    ll_real_name_verify_status.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identity_verify);
        // Read before any branch so a later confirmVerify can compare it with MainActivity.
        fromContext = getIntent().getStringExtra("fromContext");

        // When an SMS step is required the views are not built here; request code 1215 in
        // onActivityResult either builds them or closes the page.
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", this)) {
            initView();
        }

        // Restoring the id lets a photo result that arrives after recreation still reach the right
        // slot.
        if (savedInstanceState != null) {
            uploading_image_id = savedInstanceState.getInt("uploading_image_id");
        }

        String mFromPage = getIntent().getStringExtra("from_page");
        // An empty or missing from_page is tracked as "push".
        StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "from_page", TextUtils.isEmpty(mFromPage) ? "push" : mFromPage, "", "");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the slot id is saved; the view reference and the uploaded names are not written to
        // the bundle.
        outState.putInt("uploading_image_id", uploading_image_id);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.real_name_act_title));
        // The picker dialog must exist before any slot is tapped, since onClick calls show on it
        // without a check.
        choiceDialog = new ChooseTakePictureMethodDialog(this, R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), true);

        ll_real_name_verify_status = (LinearLayout) findViewById(R.id.ll_real_name_verify_status);
        uploadImageManager = UploadImageManager.getInstance();
        rl_real_name_verify_edit = (RelativeLayout) findViewById(R.id.rl_real_name_verify_edit);
        ScrollView sl_edit = (ScrollView) findViewById(R.id.sl_edit);
        // Touching the scroll view hides the keyboard through onTouch.
        sl_edit.setOnTouchListener(this);

        TextView tv_tips = (TextView) findViewById(R.id.tv_refund_tips);
        // The tip text is stored as HTML markup and rendered with Html.fromHtml.
        tv_tips.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.activity_refund_tips_2)));

        ll_hand_in_photo = (LinearLayout) findViewById(R.id.ll_hand_in_photo);
        ll_front_photo = (LinearLayout) findViewById(R.id.ll_front_photo);

        ll_back_photo = (LinearLayout) findViewById(R.id.ll_back_photo);
        tv_hand_in_photo = (TextView) findViewById(R.id.tv_hand_in_photo);
        tv_back_photo = (TextView) findViewById(R.id.tv_back_photo);

        view_up_front_photo = (PhotoUploadView) findViewById(R.id.view_up_front_photo);
        view_up_front_photo.setText("上传照片");
        iv_hand_in_photo = (ImageView) findViewById(R.id.iv_hand_in_photo);
        iv_back_photo = (ImageView) findViewById(R.id.iv_back_photo);

        ll_hand_in_photo.setOnClickListener(this);
        ll_front_photo.setOnClickListener(this);
        ll_back_photo.setOnClickListener(this);

        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_verify_status = (ImageView) findViewById(R.id.iv_verify_status);
        ll_2_verify = (LinearLayout) findViewById(R.id.ll_2_verify);
        btn_2_verify = (Button) findViewById(R.id.btn_2_verify);
        btn_2_verify.setOnClickListener(this);
        tv_verifying_text = (TextView) findViewById(R.id.tv_verifying_text);
        tv_call_ymt = (TextView) findViewById(R.id.tv_call_ymt);
        tv_id_number = (TextView) findViewById(R.id.tv_id_number);
        // Rejects invalid characters as they are typed: afterTextChanged drops the last character
        // and shows a toast. Editing the Editable inside afterTextChanged calls the watcher again,
        // so it keeps trimming from the end until the text passes isValidRealName or is empty.
        et_real_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!StringUtil.isValidRealName(s.toString())) {
                        s.delete((s.length() - 1), s.length());
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.real_name_notice));
                    }
                }
            }
        });
        // Tracks name entry when the field loses focus, at most once for each distinct non-empty
        // trimmed value.
        et_real_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String inputName = et_real_name.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputName)) {
                        if (!inputName.equals(inputRealName)) {
                            inputRealName = inputName;
                            StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "input_real_name", "", "");
                        }
                    }
                }
            }
        });

        // Same focus-loss tracking for the ID number, keyed on inputIdNumber.
        et_id_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String inputIDCard = et_id_card.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputIDCard)) {
                        if (!inputIDCard.equals(inputIdNumber)) {
                            inputIdNumber = inputIDCard;
                            StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "input_id_card_number", "", "");
                        }
                    }
                }
            }
        });

        // Runs last because its callback writes into the views bound above.
        getNetVerifyInfo();
    }

    private void getNetVerifyInfo() {
        // The progress dialog is dismissed first in completedResponse, whatever the outcome.
        showProgressDialog();
        UserInfoManager.getInstance().refreshUserInfo();
        UserInfoApi.GetRealNameVerifyRequest getRealNameVerifyRequest = new UserInfoApi.GetRealNameVerifyRequest();
        API.fetch(getRealNameVerifyRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                dismissProgressDialog();
                if (response.success) {
                    UserInfoApi.GetRealNameVerifyResponse getRealNameVerifyResponse = (UserInfoApi.GetRealNameVerifyResponse) response.responseData;
                    // A response counts only when the transport succeeded, the payload is present
                    // and its status is 0; every other path shows the same error toast.
                    if (getRealNameVerifyResponse != null && getRealNameVerifyResponse.getStatus() == 0) {
                        idNumberFromResponse = getRealNameVerifyResponse.getId_card_number();
                        realNameFromResponse = getRealNameVerifyResponse.getReal_name();
                        verifyStatusInfo = getRealNameVerifyResponse.getId_verify_status_info();
                        int verifyCode = getRealNameVerifyResponse.getId_verify_status_code();
                        // The code and name are cached through UserInfoManager before the
                        // completeness check, so they are stored even when the form is shown
                        // instead of the status panel.
                        IdentityVerifyEntity verifyEntity = new IdentityVerifyEntity();

                        verifyEntity.setIdVerifyCode(verifyCode);
                        verifyEntity.setRealName(realNameFromResponse);
                        UserInfoManager.getInstance().saveIdentityVerifyEntity(verifyEntity);
                        // Status panel only when ID number, name and status text are all present;
                        // otherwise code -1 opens the edit form, and any other code shows an error
                        // toast and changes neither panel's visibility.
                        if (!TextUtils.isEmpty(idNumberFromResponse) && !TextUtils.isEmpty(realNameFromResponse) && !TextUtils.isEmpty(verifyStatusInfo)) {
                            tv_id_number.setText(idNumberFromResponse);
                            tv_real_name.setText(realNameFromResponse);
                            tv_status.setText(verifyStatusInfo);
                            // Code 2 alone gets the has_verify_id icon and a clickable line that
                            // dials the service number; every other code gets no_verify_id.
                            if (getRealNameVerifyResponse.getId_verify_status_code() == 2) {
                                iv_verify_status.setImageDrawable(getResources().getDrawable(R.drawable.has_verify_id));
                                tv_call_ymt.setText("（如需修改，拨打客服电话：" + ClientConfigManager.getYMT_TEL() + "）");
                                tv_call_ymt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        CallPhoneUtil.dialPhone(IdentityVerifyActivity.this, ClientConfigManager.getYMT_TEL());
                                    }
                                });
                            } else {
                                iv_verify_status.setImageDrawable(getResources().getDrawable(R.drawable.no_verify_id));
                            }
                            // Code 3 colours the status red and offers the edit button; code 1
                            // shows the verifying text and turns the button into a call; other
                            // codes leave ll_2_verify as the layout sets it.
                            if (getRealNameVerifyResponse.getId_verify_status_code() == 3) {
                                tv_status.setTextColor(getResources().getColor(R.color.text_red));
                                ll_2_verify.setVisibility(View.VISIBLE);
                                btn_2_verify.setText(YMTApp.getApp().getMutableString(R.string.go_to_verify));
                            } else if (getRealNameVerifyResponse.getId_verify_status_code() == 1) {
                                ll_2_verify.setVisibility(View.VISIBLE);
                                tv_verifying_text.setVisibility(View.VISIBLE);
                                tv_verifying_text.setText(YMTApp.getApp().getMutableString(R.string.verify_ing_text));
                                btn_2_verify.setText(YMTApp.getApp().getMutableString(R.string.call_ymt_verify));
                            }
                            // Whichever code applied, a complete response hides the form and shows
                            // the status panel.
                            rl_real_name_verify_edit.setVisibility(View.GONE);
                            ll_real_name_verify_status.setVisibility(View.VISIBLE);
                        } else {
                            if (verifyCode == -1) {
                                rl_real_name_verify_edit.setVisibility(View.VISIBLE);
                                ll_real_name_verify_status.setVisibility(View.GONE);
                            } else {
                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_verify_status_error));
                            }
                        }
                    } else {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_verify_status_error));
                    }
                } else {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_verify_status_error));
                }
            }
        });
    }

    /**
     * Builds the launch intent; callers pass one of the FROM_PAGE constants, which onCreate
     * tracks, and the caller's own class name is stored for the post-submit check.
     */
    public static Intent getIntent2Me(Context context, String fromPage) {
        Intent intent = new Intent(context, IdentityVerifyActivity.class);
        intent.putExtra("fromContext", context.getClass().getName());
        intent.putExtra("from_page", fromPage);
        return intent;
    }

    /**
     * Checks run in a fixed order and the first failure toasts and stops: empty ID, empty name, ID
     * format, trimmed name shorter than 2, name characters, then front, back and in-hand photos.
     * For example, a name of "A " trims to length 1 and fails the length check even when the ID is
     * valid.
     */
    private void confirmVerify() {
        if (TextUtils.isEmpty(et_id_card.getText().toString())) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.id_number_null_notice));
        } else if (TextUtils.isEmpty(et_real_name.getText().toString())) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.real_name_null_notice));
        } else if (!StringUtil.isIdCardNumber(et_id_card.getText().toString())) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.check_id_no_notice));
        } else if (et_real_name.getText().toString().trim().length() < 2) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.edit_real_name_error));
        } else if (!StringUtil.isValidRealName(et_real_name.getText().toString())) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.real_name_notice));
        } else if (TextUtils.isEmpty(frontPhotoFileName)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.front_photo_error));
        } else if (TextUtils.isEmpty(backPhotoFileName)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.back_photo_error));
        } else if (TextUtils.isEmpty(handInPhotoFileName)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.hand_in_photo_error));
        } else {
            // The request carries the remote names from the upload callbacks, not local paths; the
            // ID number is trimmed and passed through AESToolsUtil.encrypt, while the name is sent
            // trimmed as plain text.
            UserInfoApi.RealNameVerifyRequest realNameVerifyRequest = new UserInfoApi.RealNameVerifyRequest();

            realNameVerifyRequest.setId_card_back_photo(backPhotoFileName);
            realNameVerifyRequest.setId_card_front_photo(frontPhotoFileName);
            realNameVerifyRequest.setId_card_in_hand_photo(handInPhotoFileName);
            realNameVerifyRequest.setId_card_number(AESToolsUtil.encrypt(et_id_card.getText().toString().trim()));
            realNameVerifyRequest.setReal_name(et_real_name.getText().toString().trim());

            API.fetch(realNameVerifyRequest, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {

                }

                @Override
                public void completedResponse(IAPIRequest request, DataResponse response) {
                    if (response.success) {
                        UserInfoApi.RealNameVerifyResponse realNameVerifyResponse = (UserInfoApi.RealNameVerifyResponse) response.responseData;
                        if (realNameVerifyResponse != null && realNameVerifyResponse.getStatus() == 0) {
                            // On success the cached code is set to 1, the same code that makes the
                            // status panel show the verifying text on the next load.
                            realNameFromResponse = et_real_name.getText().toString();
                            IdentityVerifyEntity verifyEntity = new IdentityVerifyEntity();
                            verifyEntity.setIdVerifyCode(1);
                            verifyEntity.setRealName(realNameFromResponse);
                            UserInfoManager.getInstance().saveIdentityVerifyEntity(verifyEntity);
                            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.identity_verify_commit_success));
                            // The result intent tells the caller, under
                            // COMMIT_IDENTITY_VERIFY_SUCCESS, that a submission was accepted.
                            Intent i = new Intent();
                            i.putExtra(COMMIT_IDENTITY_VERIFY_SUCCESS, true);
                            setResult(RESULT_OK, i);
                            // When opened from MainActivity a new instance is started before this
                            // one finishes, so the user sees the freshly loaded status; the new
                            // instance records this activity's class name, so it will not restart
                            // itself again.
                            if(!TextUtils.isEmpty(fromContext) && fromContext.equals(MainActivity.class.getName())){
                                startActivity(IdentityVerifyActivity.getIntent2Me(IdentityVerifyActivity.this,IdentityVerifyActivity.FROM_PAGE_SELF));
                            }
                            finish();
                        } else {
                            // A message from the server is preferred over the generic error text.
                            if (realNameVerifyResponse != null && !TextUtils.isEmpty(realNameVerifyResponse.getMsg())) {
                                ToastUtil.show(realNameVerifyResponse.getMsg());
                            } else {
                                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.id_verify_error));
                            }
                        }
                    } else {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.id_verify_error));
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 11 and 22 both return a picture that TakePhotoManager turns into a file;
                // null means compression failed, and a zero-length file is ignored without a
                // message.
                case 11:
                case 22:
                    File mCurrentPhotoFile = TakePhotoManager.getInstance().getPhotoFromResult(requestCode, data, this);
                    if (mCurrentPhotoFile == null) {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.pic_compress_fail));
                    } else if (mCurrentPhotoFile.length() > 0) {
                        uploadPicFile(mCurrentPhotoFile.getAbsolutePath());
                    }
                    break;

                case 1215://短信验证结果
                    // Passing the SMS check builds the page now, which initView skipped in
                    // onCreate; otherwise the page closes.
                    if (data.getBooleanExtra("key_has_verified", false)) {
                        initView();
                    } else {
                        finish();
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Cancelling the SMS step also closes the page, while cancelling a photo pick leaves
            // everything as it was.
            if (requestCode == 1215) {
                finish();
            }
        }
    }

    private void uploadPicFile(final String path) {

        //页面重建后按保存的id找回正在上传的图片控件
        if (upLoadingImageView == null) {
            // Maps the saved id back to its view; an id matching none of the three leaves the view
            // null and nothing is uploaded.
            if (uploading_image_id == R.id.view_up_front_photo) {
                upLoadingImageView = view_up_front_photo;
            } else if (uploading_image_id == R.id.iv_back_photo) {
                upLoadingImageView = iv_back_photo;
            } else if (uploading_image_id == R.id.iv_hand_in_photo) {
                upLoadingImageView = iv_hand_in_photo;
            }
        }
        if (upLoadingImageView != null) {
            // Sets the slot's label to the uploading text and tracks which photo is being uploaded
            // before the request starts.
            if (upLoadingImageView.getId() == R.id.view_up_front_photo) {
                view_up_front_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
                StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "upload_id_photo_front", "", "");
            } else if (upLoadingImageView.getId() == R.id.iv_back_photo) {
                tv_back_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
                StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "upload_id_photo_back", "", "");
            } else if (upLoadingImageView.getId() == R.id.iv_hand_in_photo) {
                tv_hand_in_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic_ing));
                StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "upload_id_photo_in_hand", "", "");
            }
            // The callback works on the uploadView it receives rather than on upLoadingImageView,
            // so it routes by that view's id.
            uploadImageManager.uploadIdCardImage(path, upLoadingImageView, new UploadImageManager.ImageUploadListener() {
                @Override
                public void getData(PublishPictureUploadApi.PublishPictureUploadResponse resp, View uploadView) {

                    // On status 0 a preview bitmap is decoded from resp.getPath() at
                    // upload_pic_preview_size in both dimensions.
                    if (resp != null && resp.getStatus() == 0) {
                        String remotePic = resp.getPicture();
                        // 按预览尺寸加载bitmap
                        Bitmap mainBmp = BitmapUtil.loadScaledBitmap(resp.getPath(),
                                getResources().getInteger(R.integer.upload_pic_preview_size), getResources().getInteger(R.integer.upload_pic_preview_size));

                        // The remote name and local path are recorded only when the preview loads
                        // and a view is present, so a failed decode leaves the slot counted as
                        // empty by confirmVerify.
                        if (mainBmp != null && uploadView != null) {
                            if (uploadView instanceof ImageView) {
                                ImageView imgView = (ImageView) uploadView;
                                imgView.setImageBitmap(mainBmp);
                            } else if (uploadView instanceof PhotoUploadView) {
                                PhotoUploadView imgView = (PhotoUploadView) uploadView;
                                imgView.setImageBitmap(mainBmp);
                            }
                            // The front slot clears its own text; the back and in-hand slots hide
                            // their overlay labels so the picture shows.
                            if (uploadView.getId() == R.id.view_up_front_photo) {
                                view_up_front_photo.setText("");
                                frontPhotoFileName = remotePic;
                                frontPicPath = path;
                            } else if (uploadView.getId() == R.id.iv_back_photo) {
                                tv_back_photo.setVisibility(View.GONE);
                                backPhotoFileName = remotePic;
                                backPicPath = path;
                            } else if (uploadView.getId() == R.id.iv_hand_in_photo) {
                                tv_hand_in_photo.setVisibility(View.GONE);
                                handInPhotoFileName = remotePic;
                                handInPicPath = path;
                            }
                        }
                    } else {
                        // On a failed upload the slot's label returns to the upload prompt so the
                        // user can retry; the stored remote name is not changed.
                        if (uploadView.getId() == R.id.view_up_front_photo) {
                            view_up_front_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        } else if (uploadView.getId() == R.id.iv_back_photo) {
                            tv_back_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        } else if (uploadView.getId() == R.id.iv_hand_in_photo) {
                            tv_hand_in_photo.setText(YMTApp.getApp().getMutableString(R.string.up_pic));
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, if an EditText has focus and the touch falls outside its on-screen
        // rectangle, focus is cleared and the keyboard hidden. For example, with the field
        // spanning (0,300)-(720,400), a touch at raw (10,900) is outside and dismisses the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);//获取到的是当前View相对于整个屏幕左上角的位置

                //以下代码避免手指在EditText之外时EditText和虚拟键盘不消失
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if (!r.contains(x, y)) {
                    v.clearFocus();

                    hideImm();
                }
            }
        }
        // The event is always passed on, so a tap that hides the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back presses are tracked as leaving the page before the default handling finishes the
        // activity.
        StatServiceUtil.trackEventV5(FROM_PAGE_SELF, "action", "quit_page", "", "");
        super.onBackPressed();
    }

    /**
     * Key of the boolean extra put in the RESULT_OK intent after a successful submit.
     */
    public static String COMMIT_IDENTITY_VERIFY_SUCCESS = "commit_identity_verify_success";

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        // Any touch on the edit scroll view hides the keyboard.
        hideImm();
        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }
}
