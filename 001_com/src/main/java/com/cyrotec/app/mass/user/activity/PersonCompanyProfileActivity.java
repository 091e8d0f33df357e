/*
 * Shows and edits the signed-in user's profile: nickname or company short name, avatar, identity,
 * introduction, main products, location, and proof images or videos. onCreate builds the page only
 * when a phone number is bound. After initView, loadUserIdentify fetches the profile, and
 * applyUserIdentify fills the views and records the baseline values that hasUnsavedChanges
 * compares against. Picker results return through onActivityResult, which routes each one by
 * request code to the avatar handler, the upload view, the location row or the identity handler.
 * Saving runs confirmSave, then validateInput, then submitProfile, which sends one request and
 * finishes the page on success.
 */
package com.cyrotec.app.mass.user.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.BusinessTypeConfigEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.UpLoadImageVideoView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 【完善个人资料】页
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "用户-编辑企业信息界面", pageSubtitle = "")
@Router(path = "edit_profile_info")
public class PersonCompanyProfileActivity extends UserAuthActivity implements UpLoadImageVideoView.UploadFileCallback, UpLoadImageVideoView.DataChangeListener {
    /**
     * Nickname from the loaded profile, or null before the load. hasUnsavedChanges compares it
     * with the trimmed name field, but only for non-business users.
     */
    @Nullable
    private String initialUserName;
    private CircleImageView avatarView;//头像
    private EditText nameEdit;//昵称
    private EditText introduceEdit;//自我介绍
    private EditText mainProductEdit;//主营品类
    /**
     * Portrait address as loaded. portraitUrl starts equal to it when it is non-empty, and moves
     * away from it after an avatar upload succeeds.
     */
    @Nullable
    private String initialPortrait;
    private UpLoadImageVideoView uploadView;//添加证明实力图片、视频
    private TextView saveView;
    private TextView identityView;//身份
    private TextView locationNameView;//地址
    /**
     * Server proof entries handed to uploadView. Stays null when the server list is null or empty.
     */
    @Nullable
    private List<VideoPicUploadEntity> videoPicEntities;
    /**
     * Avatar address sent by submitProfile. It stays "" when the loaded portrait is empty, and
     * uploadAvatar replaces it when an upload succeeds.
     */
    @Nullable
    private String portraitUrl = "";
    /**
     * Identity type id sent on save. The profile load sets it for non-business users, and the
     * identity result (request 33) can set it too. It stays 0 for business accounts.
     */
    private int userType;
    /**
     * Loaded user_type, compared with userType only when isBusiness is 0.
     */
    private int originalUserType = 0;
    /**
     * Keeps "" unless the loaded introduction is non-empty, so the equals call in
     * hasUnsavedChanges never runs on null.
     */
    private String originalIntroduce = "";//原个人介绍
    /**
     * Only showAvatarPicker sets it to 1. It is cleared on resume, on a cancelled result and after
     * every onActivityResult, and handleAvatarResult reads it to tell an avatar pick from a proof
     * pick.
     */
    private int pendingPickType = 0;//头像处理的类型（默认：0；点击头像：1）
    /**
     * handleAvatarResult sets it for any avatar or proof result and nothing resets it, so one pick
     * keeps hasUnsavedChanges true.
     */
    private boolean photoChanged = false;//系统是否已选择图片

    /**
     * Last status passed to onUpload. While it is false, confirmSave asks before submitting. It
     * starts true, so a save with no upload goes straight through.
     */
    private boolean uploadFinished = true;
    /**
     * Set when the profile load fails so onBackPressed can leave even though the fields are still
     * empty.
     */
    private boolean loadFailed = false;
    private TextView tipView;
    private ImageView businessLogoView;
    private TextView companyNameLabelView;
    private TextView companyAvatarLabelView;
    private TextView companyTypeLabelView;
    private RelativeLayout introduceReasonLayout;
    private TextView introduceReasonView;
    /**
     * Chosen location id. It starts at -1 and is filled by the load or the location picker, and
     * validateInput rejects any value of 0 or below.
     */
    private int locationId = -1;
    /**
     * Location id as loaded. It stays fixed after the load, so any different id from the picker
     * counts as a change.
     */
    private int originalLocationId = -1;
    /**
     * Loaded main product. It stays "" when the server sends none.
     */
    private String originalMainProduct = "";
    /**
     * Set when a non-avatar pick result is forwarded to uploadView.
     */
    private boolean uploadResultReceived = false;
    /**
     * Set to 1 by the load for business accounts, which relabels the page and locks the name. The
     * name-length, nickname and identity checks apply only when it is 0.
     */
    private int isBusiness;
    private TextView completeMsgView;
    private RelativeLayout avatarLayout;
    private ImageView nameArrowView;

    /**
     * Passed to the location picker and matched in onActivityResult to recognise its result.
     */
    private static final int REQUEST_CODE_SELECT_LOCATION = 103;
    private UserTypeViewV5 userTypeView;
    private ImageView tagArrowView;

    /**
     * 判断输入是否正确--返回输入是否合法
     */
    private boolean isInputValid() {
        // Silent check used by onBackPressed. The name must be non-empty, and 2 to 15 trimmed
        // characters for non-business users. The introduction must be non-empty and within the
        // limit from UserInfoManager, and the main product and identity text must be non-empty.
        // Example: a business account named "A" passes, because isBusiness is 1 and the length
        // test is skipped.
        if (nameEdit.getText().toString().trim().equals("")) {
            return false;
        } else if ((nameEdit.getText().toString().trim().length() < 2 || nameEdit.getText().toString().trim().length() > 15) && isBusiness == 0) {
            return false;
        } else {
            if (introduceEdit.getText().toString().trim().length() == 0) {//自我介绍
                return false;
            } else if (introduceEdit.getText().toString().trim().length() > UserInfoManager.getInstance().getIntroduceLimit()) {
                return false;
            } else {
                if (mainProductEdit.getText().toString().trim().length() == 0) {//主营品类
                    return false;
                }
                if (identityView.getText().toString().trim().length() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Trims only the original text, so trailing spaces typed in the field make the two differ and
     * the result false.
     */
    private boolean isIntroduceUnchanged() {
        return originalIntroduce != null && introduceEdit.getText() != null && originalIntroduce.trim().equals(introduceEdit.getText().toString());
    }

    /**
     * 判断输入是否正确--弹出提示消息
     */
    private boolean validateInput() {

        // Runs in the same order as isInputValid but shows a toast for the first rule that fails.
        // It also caps the main product at 30 characters and requires a location, and it does not
        // check the identity text.
        if (nameEdit.getText().toString().trim().equals("")) {//昵称
            ToastUtil.showInCenter(getString(R.string.nick_not_emtpy));
            return false;
        } else if ((nameEdit.getText().toString().trim().length() < 2 || nameEdit.getText().toString().trim().length() > 15) && isBusiness == 0) {
            ToastUtil.showInCenter("请输入2-15个字，可由中英文、数字、\"_\"、\"-\"组成。");
            return false;
        } else {
            if (introduceEdit.getText().toString().trim().length() == 0) {//自我介绍
                ToastUtil.showInCenter("自我介绍不能为空");
                return false;
            } else if (introduceEdit.getText().toString().trim().length() > UserInfoManager.getInstance().getIntroduceLimit()) {
                ToastUtil.showInCenter("自我介绍不能超过" + UserInfoManager.getInstance().getIntroduceLimit() + "个字数");
                return false;
            } else {
                // The 30-character cap is tested before emptiness, and both tests use the trimmed
                // text.
                if (mainProductEdit.getText().toString().trim().length() > 30) {
                    ToastUtil.showInCenter("主营品类不能超过30个字数");
                    return false;
                }
                if (mainProductEdit.getText().toString().trim().length() == 0) {//主营品类
                    ToastUtil.showInCenter("主营品类不能为空");
                    return false;
                }
                // -1 before the load, or a non-positive id from the server, blocks the save until
                // the location picker returns an id.
                if (locationId <= 0) {
                    ToastUtil.showInCenter("地址不能为空");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 功能下线提示
     */
    private void showFeatureOffline() {
        // Records a stat event and shows the offline toast. The identity row's click handlers call
        // it.
        StatServiceUtil.trackEvent("edit_profile", "function", "change_identify");
        ToastUtil.showInCenter("该功能已下线");
    }

    /**
     * 头像选择弹框
     */
    private void showAvatarPicker() {
        // Marks the next activity result as an avatar pick, so handleAvatarResult decodes a photo
        // instead of forwarding the result to uploadView.
        pendingPickType = 1;
        StatServiceUtil.trackEvent("edit_profile", "function", "edit_avatar");
        // The chosen picture comes back through onActivityResult, where request codes 1111 and
        // 2222 are routed to handleAvatarResult.
        new ChooseTakePictureMethodDialogNewStyle(getActivity(), android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, getString(R.string.take_album_or_take_new), false, true, true).show();
    }

    /**
     * 保存操作的交互弹框
     */
    private void confirmSave() {
        // Does nothing if the upload view is missing or validation fails; validateInput has
        // already shown the reason.
        if (uploadView == null || !validateInput()) return;
        // The last onUpload reported unfinished. Agreeing submits whatever getUpLoadEntities holds
        // at that moment, and refusing only closes the dialog.
        if (!uploadFinished) {
            PopupViewManager.getInstance().showConfirmDialog(
                    getActivity(),
                    "图片或视频正在上传，确定发布编辑信息吗？",
                    "", false,
                    getString(R.string.agree),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            submitProfile();
                        }
                    }, getString(R.string.refuse),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        } else {
            submitProfile();
        }
    }

    /**
     * 判断身份网页是否存在后，打开相应的网页(没用到)
     */
    private void openIdentifyPage(String type) {
        // Appends type directly to the configured identity address, with no separator added, and
        // opens it only when that address is non-empty.
        StatServiceUtil.trackEvent("edit_profile", "function", "perfect_identify");
        if (!TextUtils.isEmpty(ClientConfigManager.getIdentityUrl())) {
            startActivity(ClientConfigManager.getIdentityUrl() + type);
        }
    }

    /**
     * 加载个人列表信息
     */
    private void loadUserIdentify() {
        // The response is applied on the main thread because it writes to views. Errors go to
        // onLoadError, which shows a toast; back then leaves the page.
        rxAPI.fetch(new UserInfoApi.GetUserIdentifyRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyUserIdentify, error -> {
                    // Set before the error toast so the back key is allowed on a page that never
                    // filled in.
                    loadFailed = true;
                    onLoadError(error);
                });
    }

    private void selectLocation() {
        // The result arrives with REQUEST_CODE_SELECT_LOCATION and carries the full location name
        // and a LocationEntity extra.
        PluginWorkHelper.goSelectLocation(false, false, false, false, REQUEST_CODE_SELECT_LOCATION);
    }

    private void confirmExit() {
        // "返回" closes the dialog and finishes the page without saving. "继续修改" only closes the
        // dialog.
        PopupViewManager.getInstance().showConfirmDialog(getActivity(),
                getString(R.string.quit_person_info_tip),
                "", false, "返回",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }, "继续修改",
                (dialogInterface, i) -> dialogInterface.dismiss());
    }

    @Nullable
    private String findBusinessTypeName(int typeId, List<BusinessTypeConfigEntity> types) {
        // Returns "" for id 0, a null or empty list, or no match. Otherwise it returns the name of
        // the first entity with that id. Example: id 5 with entries {3, "A"} and {5, "B"} returns
        // "B".
        if (typeId == 0 || types == null || types.size() == 0) return "";
        for (BusinessTypeConfigEntity entity : types) {
            if (typeId == entity.id) {
                return entity.name;
            }
        }
        return "";
    }

    /**
     * 初始化证明实力控制器
     */
    private void initUploadView() {
        // Clears the shared SavedPicPath list before setup. submitProfile later maps portraitUrl
        // through the same singleton.
        SavedPicPath.getInstance().removeList();
        uploadView = (UpLoadImageVideoView) findViewById(R.id.selectpicupload);
        // Allows up to 15 items, which matches the hint text set next.
        Bundle bundle2UploadFragment = UpLoadImageVideoView.getBundle2Me(getApplicationContext(),
                15, true, true, true);
        bundle2UploadFragment.putCharSequence("hint", "上传证明实力的图片/视频(最多15张)如：获奖证书、资质证明等");
        bundle2UploadFragment.putBoolean("allowe_add", true);
        bundle2UploadFragment.putString("page_from", "from_user_info_edit_page");
        bundle2UploadFragment.putInt("add_pic_img_id", R.drawable.personal_info_ic_upload_video_pic_small);
        bundle2UploadFragment.putInt("allow_column", 4);
        bundle2UploadFragment.putInt("hint_margin", getResources().getDimensionPixelSize(R.dimen.px_144));
        bundle2UploadFragment.putString("bucket", "misc");
        uploadView.initView(this, bundle2UploadFragment);
        // Registers this activity so onUpload can track whether uploads are still running.
        uploadView.setUploadFileCallback(this);
    }

    @Override
    public void onBackPressed() {
        // Back is allowed only when isInputValid passes or the profile failed to load; otherwise
        // the page stays open with a toast.
        if (loadFailed || isInputValid()) {
            super.onBackPressed();
        } else {
            ToastUtil.showInCenter("请先保存再退出页面");
        }
    }


    /**
     * 判断这些信息是否有修改
     */
    private boolean hasUnsavedChanges() {
        // Returns at the first difference found. Name and identity count only for non-business
        // users, since the load locks those fields for businesses.
        if (portraitUrl != null && !portraitUrl.equals(initialPortrait)) return true; // 头像
        // initialUserName can be null, and equals(null) is false, so a null loaded name always
        // counts as changed here.
        if (isBusiness == 0 && !nameEdit.getText().toString().trim().equals(initialUserName))
            return true; // 昵称
        if (!originalIntroduce.equals(introduceEdit.getText().toString().trim()))
            return true; // 自我介绍
        if (locationId != originalLocationId) return true; // 地址
        if (!mainProductEdit.getText().toString().trim().equals(originalMainProduct))
            return true; // 主营品类
        if (isBusiness == 0 && userType != originalUserType) return true; // 身份
        // Covers any avatar or proof pick result, even a photo that failed to decode.
        if (photoChanged) return true; // 图片

        // The last two checks ask the upload view whether a video was added or removed, or a
        // picture deleted.
        if (uploadView != null && uploadView.isAddDeleVideo) return true;//证明实力视频

        return uploadView != null && uploadView.getIsDeletePic();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Forwards each touch to the instrumentation hook before the normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // uploadView is null when onCreate finished early for an unbound phone, because initView
        // never ran.
        if (uploadView != null) {
            uploadView.unRegisterReceiver();
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(key);
        return super.onKeyDown(key, event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout, views and profile load are set up only for users with a bound phone number.
        if( PhoneNumberManager.getInstance().isPhoneNumberBound() ) {
            setContentView(R.layout.activity_person_company_profile);
            initView();
            loadUserIdentify();
        }else{
            //跳转绑定手机号
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        // Clears any avatar mark still pending each time the page resumes.
        pendingPickType = 0;
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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

    /**
     * 上传状态回调
     *
     * @param uploadSuccess 上传是否完成
     */
    @Override
    public void onUpload(boolean uploadSuccess, List<VideoPicUploadEntity> entities) {
        // Stores only the status. submitProfile reads the entities from uploadView directly.
        uploadFinished = uploadSuccess;
    }

    @Override
    public void dataChange() {
    }


    /**
     * 初始化控件
     */
    private void initView() {
        tipView = findViewById(R.id.tv_person_profile_tip);
        introduceReasonView = findViewById(R.id.tv_company_introduce_reason);
        saveView = findViewById(R.id.tv_supply_info_operation);
        avatarView = findViewById(R.id.iv_person_photo);
        nameEdit = findViewById(R.id.et_person_name);
        identityView = findViewById(R.id.tv_person_profile_identity);
        introduceEdit = findViewById(R.id.et_person_profile_introduce);

        avatarView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            showAvatarPicker();
            NBSActionInstrumentation.onClickEventExit();
        });

        saveView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            confirmSave();
            NBSActionInstrumentation.onClickEventExit();
        });

        introduceEdit.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEvent("edit_profile", "function", "edit_introduce");
            NBSActionInstrumentation.onClickEventExit();
        });
        // setMaxEms limits the view's width in ems. The character limit itself is applied by the
        // watcher that follows.
        introduceEdit.setMaxEms((UserInfoManager.getInstance().getIntroduceLimit()));//设置个人介绍最大可以输入多少字符
        introduceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the trimmed text is over the limit, the untrimmed text is cut to its first
                // limit characters and the cursor moves to the end. Example: limit 100 and 103
                // characters typed keeps characters 0 to 99 and puts the cursor at 100. setText
                // calls this watcher again, but the shorter text passes, so it does not loop.
                if (s.toString().trim().length() > UserInfoManager.getInstance().getIntroduceLimit()) {
                    introduceEdit.setText(s.toString().substring(0, UserInfoManager.getInstance().getIntroduceLimit()));
                    introduceEdit.setSelection(UserInfoManager.getInstance().getIntroduceLimit());
                    ToastUtil.showInCenter("自我介绍不能多于" + UserInfoManager.getInstance().getIntroduceLimit() + "字");
                }
            }
        });

        // Must run before onCreate calls loadUserIdentify, because applyUserIdentify hands the
        // server proof list to uploadView.
        initUploadView();
        setTitleText("完善个人资料");
        companyNameLabelView = findViewById(R.id.company_name_tv);
        companyAvatarLabelView = findViewById(R.id.logo_label_tv);
        companyTypeLabelView = (TextView) findViewById(R.id.company_type_label_tv);
        locationNameView = (TextView) findViewById(R.id.tv_person_profile_location);
        userTypeView = (UserTypeViewV5) findViewById(R.id.user_type);
        businessLogoView = (ImageView) findViewById(R.id.business_logo_iv);
        tagArrowView = (ImageView) findViewById(R.id.tag_arrow_iv);
        mainProductEdit = (EditText) findViewById(R.id.et_person_main_product);
        introduceReasonLayout = findViewById(R.id.rl_company_introduce_reason);
        // The location row opens the picker, and both the avatar row and the avatar image open the
        // same picture dialog.
        locationNameView.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            selectLocation();
            NBSActionInstrumentation.onClickEventExit();
        });
        avatarLayout = findViewById(R.id.rl_update_person_photo);
        avatarLayout.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            showAvatarPicker();
            NBSActionInstrumentation.onClickEventExit();
        });
        nameArrowView = findViewById(R.id.name_arrow_iv);
        completeMsgView = findViewById(R.id.tv_com_profile_uinfo_complete_msg);
    }

    /**
     * Click handler for the name field once a user tag has locked it. It is static because it uses
     * no page state.
     */
    private static void showNameLocked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        ToastUtil.show("您已经实名认证，姓名不能修改");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Set on the identity row by applyUserIdentify for non-business users.
     */
    private void onIdentityClickOffline(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        showFeatureOffline();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Set on the identity row by handleIdentityResult when the picked type has no name.
     */
    private void onIdentityClickOfflineFromIntent(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        showFeatureOffline();
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("SetTextI18n")
    private void applyUserIdentify(UserInfoApi.GetUserIdentifyResponse response) {
        // For business accounts the labels change to company wording, the name field is locked and
        // filled with the business title, and the identity row shows business_type. userType is
        // not set here, so it stays 0.
        isBusiness = response.is_business; // 是否企业
        if (isBusiness == 1) {
            companyNameLabelView.setText("企业简称");
            companyAvatarLabelView.setText("企业头像");
            companyTypeLabelView.setText("企业类型");
            tagArrowView.setVisibility(View.VISIBLE);
            businessLogoView.setVisibility(View.VISIBLE);
            nameArrowView.setVisibility(View.GONE);
            nameEdit.setFocusable(false);
            nameEdit.setText(response.business_title);
            identityView.setText(response.business_type);
        } else {
            // A non-business nickname is written only when non-empty, then the cursor moves to its
            // end.
            if (!TextUtils.isEmpty(response.user_name)) {
                nameEdit.setText(response.user_name); // 昵称
            }
            Editable editable = nameEdit.getText();
            if (editable != null) {
                Selection.setSelection(editable, editable.length());
            }
            /**用户身份配置*/
            userType = response.user_type; // 用户身份
            List<Integer> userTags = response.user_tags; // 用户标识
            // The first tag is shown by userTypeView. Any tag locks the nickname, and a tap on it
            // shows the locked toast.
            if (userTags != null && userTags.size() > 0) {//非空判断
                userTypeView.setInfo(String.valueOf(response.user_tags.get(0)), 1, 0L);
                nameEdit.setFocusable(false); // 不让更改昵称
                nameEdit.setOnClickListener(v -> showNameLocked(v));
                tagArrowView.setVisibility(View.VISIBLE);
            } else {
                tagArrowView.setVisibility(View.GONE);
            }

            // 身份名称
            String subTypeName = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(response.user_type);
            // An unknown identity type shows the required-field hint instead of a name.
            if (TextUtils.isEmpty(subTypeName)) {
                identityView.setHint("必填,请选择身份");
            } else {
                identityView.setText(subTypeName);
            }

            identityView.setOnClickListener(v -> onIdentityClickOffline(v));
        }


        // 保存状态 是否经过修改 的判断基础数据
        initialUserName = response.user_name;//昵称
        // These baselines are recorded for both account kinds. user_name is stored even for
        // businesses, but the name comparison only runs when isBusiness is 0.
        initialPortrait = response.portrait;//头像
        originalUserType = response.user_type;//用户类型
        // An empty server introduction leaves the baseline at "".
        if (!TextUtils.isEmpty(response.introduce)) {
            originalIntroduce = response.introduce;//个人介绍
        }
        // The id and its baseline start equal, so location counts as changed only after the picker
        // returns another id.
        locationId = response.location_id;//地址
        originalLocationId = locationId;

        locationNameView.setText(response.location_name);//地址名称

        // The avatar is loaded and portraitUrl replaced only when a portrait address exists.
        if (!TextUtils.isEmpty(response.portrait)) {//头像
            portraitUrl = response.portrait;
            ImageLoadManager.loadAvatar(getActivity(), response.portrait, avatarView);
        }
        if (!TextUtils.isEmpty(response.main_product)) {//主营品类
            mainProductEdit.setText(response.main_product);
            originalMainProduct = response.main_product;
        }

        //集合信息加载
        List<VideoPicUploadEntity> videoImg = response.video_img; // 证明实力图片 路径列表
        // The proof list is pushed to the upload view only when the server sends at least one
        // entry.
        if (videoImg != null && videoImg.size() > 0) {//非空控制
            videoPicEntities = response.video_img;
            uploadView.handleServerList(videoPicEntities);
            uploadView.setVideoPicEntities(videoPicEntities);
            if (uploadView != null) {
                uploadView.refreshGv();
            }
        }
        // The watcher is already attached, so an over-limit server introduction is cut to the
        // limit with a toast as it is shown.
        if (!TextUtils.isEmpty(response.introduce)) {
            introduceEdit.setText(response.introduce);
        }

        // A rejection reason, rendered from HTML, takes the banner. The completion message is
        // shown only when there is no reason.
        if (!TextUtils.isEmpty(response.introduce_reason)) {
            introduceReasonView.setText(Html.fromHtml(response.introduce_reason)); // 展示 未通过原因 introduce_reason
            introduceReasonLayout.setVisibility(View.VISIBLE);
        } else {
            introduceReasonLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(response.uinfo_complete_msg)) {
                completeMsgView.setText(Html.fromHtml(response.uinfo_complete_msg));
                completeMsgView.setVisibility(View.VISIBLE);
            }
        }
        // Stores user_type as the user tag for both account kinds.
        UserInfoManager.getInstance().setUserTag(response.user_type);
    }


    /**
     * 获取身份信息数据
     */
    private void handleIdentityResult(Intent data) {
        // Null data is ignored. A missing extra, or a value parseInt rejects (including null),
        // ends in the toast asking the user to pick an identity. Example: the extra "12" sets
        // userType to 12 and shows that type's name.
        if (data != null) {
            try {
                if (data.hasExtra(UserAuthActivity.identifyType)) {
                    userType = Integer.parseInt(data.getStringExtra(UserAuthActivity.identifyType)); // 获取身份用户类型
                    String subTypeName = UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(userType); // 获取身份名称
                    if (TextUtils.isEmpty(subTypeName)) {
                        identityView.setText(""); // 不存在 则清空数据
                        identityView.setOnClickListener(v -> onIdentityClickOfflineFromIntent(v));
                    }
                    identityView.setText(subTypeName);
                } else {
                    ToastUtil.showInCenter("请您选择身份");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/user/activity/PersonCompanyProfileActivity");
                ToastUtil.showInCenter("请您选择身份");
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints the error and shows a retry toast. The caller sets loadFailed first.
     */
    private static void onLoadError(Throwable error) {
        error.printStackTrace();
        ToastUtil.showInCenter("加载失败，请稍后重试");
    }

    /**
     * 回收选择的图片数据，同时，上传图片，照相或者其他的选择图片的返回
     */
    private void handleAvatarResult(int requestCode, int resultCode, Intent data) {
        // Set before branching, so any result that reaches here counts as a change, even a failed
        // photo.
        photoChanged = true;
        // 1 means the avatar dialog started this pick. Any other value sends the result on to the
        // proof picker in uploadView.
        if (pendingPickType == 1) {
            File avatarFile = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, this);
            if (avatarFile == null) {
                ToastUtil.showInCenter(getString(R.string.open_pic_fail));
            } else {
                // The upload starts before the local preview is decoded. The preview shows the
                // file at once, while portraitUrl changes only when the upload callback reports
                // success.
                uploadAvatar(avatarFile);
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(avatarFile.getAbsolutePath());
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    // A file that cannot be decoded still uploads but shows the default head.
                    avatarView.setImageResource(R.drawable.ic_head_default);
                }
            }
        } else {
            if (uploadView != null) {
                uploadResultReceived = true;
                uploadView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    private void submitProfile() {
        // The progress dialog is dismissed in completedResponse.
        showProgressDialog();
        // Both branches give the trimmed text, so blank input sends "".
        String uploadName = TextUtils.isEmpty(nameEdit.getText().toString().trim()) ? "" : nameEdit.getText().toString().trim();
        int uploadUserType = userType;
        // portraitUrl is mapped through SavedPicPath to the address to send. A null portraitUrl
        // sends "".
        String uploadPortraitUrl = portraitUrl != null ? SavedPicPath.getInstance().getUploadPic(portraitUrl) : "";
        String uploadMainProduct = TextUtils.isEmpty(mainProductEdit.getText().toString().trim()) ? "" : mainProductEdit.getText().toString().trim();

        UserInfoApi.SetUserIdentifyRequest setUserIdentifyRequest = new UserInfoApi.SetUserIdentifyRequest(
                uploadName,
                uploadUserType,
                uploadPortraitUrl,
                uploadMainProduct,
                locationId, uploadView.getUpLoadEntities(), introduceEdit.getText().toString(), ""
        );

        api.fetch(setUserIdentifyRequest, new APICallback<UserInfoApi.SetUserIdentifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.SetUserIdentifyResponse t) {
                dismissProgressDialog();
                if (request instanceof UserInfoApi.SetUserIdentifyRequest) {
                    // Only a non-null response without a status error shows the success toast,
                    // notifies the main module and finishes. Otherwise the page stays open.
                    if (t != null && !t.isStatusError()) {
                        ToastUtil.showInCenter(getString(R.string.save_success));
                        // Asks the main module, through the router, to mark today's profile as
                        // updated, with no parameters.
                        YmtRouter.invokeMethod("com.cyrotec.app.mass.ymt_main", "setTodayUpdated", new HashMap<>());

                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick clears the avatar mark and skips routing.
        if (resultCode == RESULT_CANCELED) {
            pendingPickType = 0;
            return;
        }
        switch (requestCode) {
            // Both codes go to the avatar handler, which uses pendingPickType to tell an avatar
            // pick from a proof pick.
            case 2222:
            case 1111://更换头像
                handleAvatarResult(requestCode, resultCode, data);
                break;
            // Forwarded to the upload view only when the result code is 9876.
            case 9877:
                if (resultCode == 9876 && uploadView != null) {
                    uploadView.onActivityResult(requestCode, resultCode, data);
                }
                break;
            // Shows the picked full name and takes the new id. originalLocationId is left alone,
            // so a different id counts as a change.
            case REQUEST_CODE_SELECT_LOCATION:
                if (data != null) {
                    String locationName = data.getStringExtra("result_extra_location_fullname");
                    LocationEntity locationObj = data.getParcelableExtra("result_extra_location");
                    locationNameView.setText(locationName);

                    locationId = locationObj.getLocationId();
                }
                break;
            // Result of the identity picker.
            case 33: // 选择身份
                handleIdentityResult(data);
                break;
            default:
                break;
        }
        // Cleared after every handled result so the next result is not taken for an avatar pick.
        pendingPickType = 0;
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(File avatarFile) {
        // Null or zero-length files are skipped. The file goes to the "avatar" bucket, and on
        // success portraitUrl holds the returned picture address that submitProfile later sends.
        // On a status error a toast is shown and portraitUrl keeps its previous value.
        if (avatarFile != null && avatarFile.length() > 0) {
            String temPath = avatarFile.getAbsolutePath();
            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = temPath;
            request.bucket = "avatar";
            api.fetch(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, PublishPictureUploadApi.PublishPictureUploadResponse response) {
                    if (!response.isStatusError()) {
                        portraitUrl = response.getPicture();
                        if (!TextUtils.isEmpty(portraitUrl)) {
                            UserInfoManager.getInstance().setUserName(portraitUrl);
                        }

                    } else {
                        ToastUtil.show(getString(R.string.portrait_upload_fail));
                    }
                }
            });
        }
    }
}
