/*
 * Screen that collects a nickname and an identity type, then either hands the type back to the
 * caller or saves both on the server. initViews and makeData build a nickname field and one radio
 * button per identity sub-type, pre-checking the button for the type stored in UserInfoManager.
 * Tapping a button records its type id, and the title bar's right button runs submit, which checks
 * the input and then branches on the isFinish extra. With isFinish set, the type id is returned as
 * the activity result with no request. Otherwise the nickname and type are sent, and on success
 * the nickname is stored locally and the main screen opens.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.RegexpValidator;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.UserIdentityCategoryEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.plugin.common.view.MaterialEditText;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;

/**
 * 填写昵称 选择身份
 */
@PageInfo(pageName = "用户-填写用户信息页面", pageSubtitle = "", business = "jishi", owner = "李明")
public class WriteUserInfoActivity extends UserAuthActivity implements View.OnClickListener {
    private FlowRadioGroup radioGroup;

    private MaterialEditText nickNameInput;
    TextView selectedTypeButton;
    /**
     * Type id of the checked button as a decimal string, or null while nothing is checked; submit
     * refuses to continue while it is empty.
     */
    String selectedTypeId;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_user_info);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.have_a_name));

        radioGroup = findViewById(R.id.radioGroup);
        nickNameInput = findViewById(R.id.nickNameInput);
        // Pattern shared with the check in submit, so field validation and the submit check accept
        // the same text.
        nickNameInput.addValidator(new RegexpValidator(getString(R.string.new_nick_rule), "^[\u4e00-\u9fa5]*$"));


        // With no stored nickname the back view is hidden, so the user cannot leave without
        // filling the form.
        if (hasNickName()) {
            nickNameInput.setVisibility(View.GONE);
        } else {
            getBackView().setVisibility(View.GONE);
        }

        // This runs after the hasNickName branch and sets visibility in both cases, so the
        // showName extra alone decides whether the field shows.
        if (isShowNameEnabled()) {
            nickNameInput.setVisibility(View.VISIBLE);
        } else {
            nickNameInput.setVisibility(View.GONE);
        }

        TextView rightButton = getRightBtn();
        rightButton.setText(R.string.done);
        rightButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        submit();
    }


    private boolean isShowNameEnabled() {
        // A missing extra counts as true, so intents from createIntent and createFinishIntent show
        // the name field.
        return getIntent() != null && getIntent().getBooleanExtra("showName", true);
    }

    private boolean hasNickName() {
        String nickName = UserInfoManager.getInstance().getNickName();
        return !TextUtils.isEmpty(nickName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed unless the screen was opened with isFinish, so a user completing
        // signup cannot skip this step.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishOnly()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void makeData() {
        try {
            // Any exception while loading categories is only printed, leaving the group empty;
            // submit then reports that no type is selected.
            showIdentityCategories(UserIdentityCategoryManager.getInstance().getUserIdCategories());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void submit() {
        if (isShowNameEnabled()) {
            String nickName = nickNameInput.getText().toString().trim();

            // A blank name is rejected only when no nickname is stored yet.
            if (!hasNickName() && TextUtils.isEmpty(nickName)) {
                ToastUtil.show(getString(R.string.new_nick_rule));
                return;
            }

            // An empty string matches because the pattern uses *, so a user who already has a
            // nickname may leave the field blank and only change the type.
            if (!nickName.matches("^[\u4e00-\u9fa5]*$")) {
                ToastUtil.show(getString(R.string.new_nick_rule));
                return;
            }
        }

        if (TextUtils.isEmpty(selectedTypeId)) {
            ToastUtil.show(getString(R.string.select_identity_type));
            return;
        }

        if (isFinishOnly()) {
            Intent intent = new Intent();
            // submit has already returned when the id is empty, so this check always passes here.
            if (selectedTypeId != null && !TextUtils.isEmpty(selectedTypeId)) {
                intent.putExtra(UserAuthActivity.identifyType, selectedTypeId);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With the field hidden, an empty nickname is sent, and the success callback then
            // leaves the local nickname unchanged.
            String nickName = "";
            if (isShowNameEnabled()) {
                nickName = nickNameInput.getText().toString().trim();
            }

            showProgressDialog();
            requestSetNickName(nickName, selectedTypeId);

        }
    }

    private void requestSetNickName(final String nickName, final String typeId) {
        APICallback callback = new APICallback() {
            @Override
            public void completedResponse(IAPIRequest req, IAPIResponse response) {
                dismissProgressDialog();

                // On a status error the dialog closes and the screen stays open, so the user can
                // retry; isFinishing avoids acting after the activity has closed.
                if (response.isStatusError() || isFinishing()) {
                    return;
                }

                if (!TextUtils.isEmpty(nickName)) {
                    UserInfoManager.getInstance().setNickName(nickName);//设置本地的昵称
                }

                // submit only calls this method in the non-isFinish case, so on success this goes
                // to the main screen.
                if (isFinishOnly()) {
                    Intent intent = new Intent();
                    intent.putExtra(UserAuthActivity.identifyType, typeId);
                    setResult(RESULT_OK, intent);
                } else {
                    PluginWorkHelper.goMain();
                }
                finish();

            }
        };

        // Integer.valueOf cannot fail on ids set by this class, since each is built from an int
        // type_id.
        api.fetch(new UserInfoApi.SetUserNickNameRequest(nickName, Integer.valueOf(typeId)), callback);
    }

    final boolean isFinishOnly() {
        return getIntent() != null && getIntent().getBooleanExtra("isFinish", false);
    }

    private void showIdentityCategories(ArrayList<UserIdentityCategoryEntity> categories) {
        int padding_15 = getResources().getDimensionPixelSize(R.dimen.px_15);
        int mLeftWidth = getResources().getDimensionPixelSize(R.dimen.px_218);

        // Matching the stored id pre-selects the user's current type; if no sub-type matches,
        // selectedTypeId stays null and the user must tap one.
        int currentId = UserInfoManager.getInstance().getIdentityTypeId();

        for (UserIdentityCategoryEntity category : categories) {
            for (final UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity entity : category.sub_types) {
                // Each sub-type of every category gets its own button in one flat group, in list
                // order.
                RadioButton button = (RadioButton) View.inflate(this, R.layout.layout_wenli_service, null);

                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                params.leftMargin = padding_15;
                params.rightMargin = padding_15;
                button.setMinWidth(mLeftWidth);
                button.setLayoutParams(params);
                button.setText(entity.name);
                button.setGravity(Gravity.CENTER);
                button.setPadding(padding_15, padding_15, padding_15, padding_15);
                radioGroup.addView(button);

                boolean checked = entity.type_id == currentId;
                button.setChecked(checked);

                if (checked) {
                    selectedTypeButton = button;
                    // For example, a stored identity id of 3 checks the sub-type whose type_id is
                    // 3 and sets selectedTypeId to "3".
                    selectedTypeId = "" + entity.type_id;
                }

                // A tap only updates the remembered selection; nothing is sent until the user
                // confirms with the right button.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTypeButton = (TextView) v;
                        selectedTypeId = "" + entity.type_id;
                    }
                });
            }
        }
    }

    /**
     * Opens the full flow: no isFinish, so confirming saves to the server and goes to the main
     * screen.
     */
    public static Intent createIntent(Context context) {
        return createFinishIntent(context, false);
    }

    /**
     * With isFinish true, the caller gets RESULT_OK with the chosen type under
     * UserAuthActivity.identifyType, and back is allowed.
     */
    public static Intent createFinishIntent(Context context, boolean isFinish) {
        Intent intent = newIntent(WriteUserInfoActivity.class);
        intent.putExtra("isFinish", isFinish);
        return intent;
    }

    /**
     * Unlike the other factories, this one sets showName explicitly, so passing false hides the
     * name field and skips its checks.
     */
    public static Intent createIntentWithOptions(Context context, boolean isFinish, boolean showName) {
        Intent intent = newIntent(WriteUserInfoActivity.class);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("showName", showName);
        return intent;
    }
}
