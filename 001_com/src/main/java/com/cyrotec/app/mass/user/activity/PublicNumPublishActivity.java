/*
 * Form for entering or editing the public account's name and introduction and submitting them.
 * onCreate reads a PublicNumAddInfoEntity from the extras into addInfo. initView then binds the
 * fields and attaches watchers that cap the text length and enable the publish button only while
 * both trimmed fields are non-empty. It then prefills the fields from addInfo or replaces addInfo
 * with an empty entity. A click on the button runs submitPublicNum, which writes the trimmed input
 * into addInfo, checks the name against two patterns and sends addInfo to the server; on success
 * it opens the status page and closes this one.
 */
package com.cyrotec.app.mass.user.activity;

import com.cyrotec.app.mass.user.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.KeyValueInfo;
import com.cyrotec.app.mass.user.apiEntity.PublicNumAddInfoEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-公号发布", pageSubtitle = "")
@Router(path = "public_account_publish")
public class PublicNumPublishActivity extends UserAuthActivity implements View.OnClickListener {
    /**
     * Extra key shared by createIntentWithInfo and onCreate for the serialized entity.
     */
    public static String publicNumInfoKey = "public_num_info";
    public EditText nameEdit,introEdit;
    public Button publishButton;
    /**
     * Not null after initView: it is either the entity from the extras with both KeyValueInfo
     * parts present, or a fresh one. submitPublicNum writes into it without null checks.
     */
    private PublicNumAddInfoEntity addInfo;
    private boolean submitted;

    /**
     * Both fields are trimmed first, so text of only spaces counts as empty; for example, name "
     * " with intro "abc" gives false.
     */
    private boolean isInputValid() {
        String name = nameEdit.getText().toString().trim();
        String intro = introEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) return false;
        if (TextUtils.isEmpty(intro)) return false;
        return true;
    }

    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(PublicNumPublishActivity.class);
    }

    /**
     * addInfo may be null, as the status page can pass it; onCreate then reads null and initView
     * starts from an empty entity.
     */
    public static Intent createIntentWithInfo(PublicNumAddInfoEntity addInfo) {
        Intent intent = YmtPluginActivity.newIntent(PublicNumPublishActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(publicNumInfoKey, addInfo);
        intent.putExtras(mBundle);
        return intent;
    }

    private void initView() {
        setTitleText("一亩田头条号");
        nameEdit = findViewById(R.id.apply_shop_name);
        introEdit = findViewById(R.id.et_public_num_intro);

        publishButton = findViewById(R.id.applyBtn);
        publishButton.setOnClickListener(this);
        // Starts disabled; the watchers below evaluate it again on every change, including the
        // prefill at the end of initView.
        publishButton.setEnabled(false);


        // Registered before the prefill, so text set from addInfo goes through the same length cap
        // and enabling check as typed text.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    // length() counts UTF-16 chars: a 12-char paste keeps its first 10. The
                    // setText below fires this watcher again, but the new length is 10, so the
                    // recursion stops after one pass.
                    if (editable.toString().length() > 10) {
                        ToastUtil.show("最多输入10个汉字");
                        nameEdit.setText(editable.toString().substring(0, 10));
                        // Places the cursor after the 10th char, at the end of the cut text.
                        nameEdit.setSelection(10);
                    }
                }
                publishButton.setEnabled(isInputValid());
            }
        });


        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    // Same cap as the name but at 100 chars; after the cut the soft keyboard is
                    // also hidden via hideImm.
                    if (editable.toString().length() > 100) {
                        ToastUtil.show("最多输入100个汉字");
                        introEdit.setText(editable.toString().substring(0, 100));
                        introEdit.setSelection(100);
                        hideImm();
                    }
                }
                publishButton.setEnabled(isInputValid());
            }
        });

        // Prefills only when the entity and both parts exist. If either part is null the whole
        // entity is replaced, dropping any value the other part held.
        if (addInfo != null && addInfo.public_num_name != null &&
                addInfo.public_num_introduce != null ) {
            if(!TextUtils.isEmpty(addInfo.public_num_name.value)){
                nameEdit.setText(addInfo.public_num_name.value);
            };
            if(!TextUtils.isEmpty(addInfo.public_num_introduce.value)){
                introEdit.setText(addInfo.public_num_introduce.value);
            }
        } else {
            // A fresh entity with empty parts lets submitPublicNum assign title and value
            // directly.
            addInfo = new PublicNumAddInfoEntity();
            addInfo.public_num_name = new KeyValueInfo();
            addInfo.public_num_introduce = new KeyValueInfo();
        }

    }

    /**
     * Checks run in order, and the first failure shows a toast and returns: empty name, empty
     * intro, name charset, then a leading or trailing underscore. Name and intro are written into
     * addInfo as each empty check passes, so a later regex rejection still leaves them in addInfo.
     */
    public void submitPublicNum() {
        String name = nameEdit.getText().toString().trim();
        String intro = introEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("头条号名称不能为空");
            return;
        }
        addInfo.public_num_name.title = "头条号名称";
        addInfo.public_num_name.value = name;

        if (TextUtils.isEmpty(intro)) {
            ToastUtil.show("头条号介绍不能为空");
            return;
        }
        addInfo.public_num_introduce.title = "头条号介绍";
        addInfo.public_num_introduce.value = intro;


        // Whole-string match of letters, digits, underscore and CJK ideographs U+4E00 to U+9FA5.
        // For example, "田_1" passes and "a b" fails on its inner space.
        String regEX = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";//只能包含中文、英文、数字和下划线：
        Pattern nameReg = Pattern.compile(regEX);
        Matcher nameMatcher = nameReg.matcher(name);
        nameReg.matcher(intro);
        if(!nameMatcher.matches()){
            ToastUtil.show("头条号名称只能包含中文、英文、数字和下划线");
            return;
        }

        // The lookaheads reject a leading or trailing underscore: "_ab" and "ab_" fail, "a_b"
        // passes. The charset part repeats the first pattern, so only the underscore rule can fail
        // here.
        String regEX2 = "^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";//不能以下划线开头和结尾：
        Pattern nameReg2 = Pattern.compile(regEX2);
        Matcher nameMatcher2 = nameReg2.matcher(name);
        nameReg2.matcher(intro);
        if(!nameMatcher2.matches()){
            ToastUtil.show("头条号名称不能以下划线开头或结尾");
            return;
        }

        // The dialog stays up until the callback, which dismisses it before looking at the
        // response.
        showProgressDialog();
        api.fetch(new UserInfoApi.PublishEditPublicNumInfoRequest(UserAuthActivity.publicAccount, addInfo), new APICallback<UserInfoApi.PublishEditPublicNumInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.PublishEditPublicNumInfoResponse response) {
                dismissProgressDialog();
                // On success this page is replaced by a new status page, which fetches the status
                // itself. On an error the form stays open with its input.
                if (!response.isStatusError()) {
                    startActivity(PublicNumAuthStatusActivity.createIntent());
                    finish();
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeds each touch event to the NBS gesture recorder before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // A flagged fast repeat click returns before the enter hook, so the enter and exit hooks
        // stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/user/activity/PublicNumPublishActivity");
        switch (view.getId()) {
            case R.id.applyBtn:
                StatServiceUtil.trackEventWithValidation("public_account", "function", "public_account_publish");
                submitPublicNum();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_public_num);
        // Read before initView, which decides between prefilling from this entity and creating an
        // empty one; the cast yields null when the extra is absent.
        addInfo = (PublicNumAddInfoEntity) getIntent().getSerializableExtra(publicNumInfoKey);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        // This and the other lifecycle overrides add only NBS hooks around the super call.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
