/*
 * Shows a permission explanation dialog whose texts and permission list come from intent extras,
 * and routes the user's choice to a shared callback held by PermissionCallbackHelper. Confirm
 * closes the screen, then passes the permission list, the two extra texts and that callback to the
 * permission utility's requestStoragePhone. Cancel closes the screen and calls the callback's
 * ymtCancel only if a title was supplied. The callback must be registered before this screen
 * opens; if it is missing, confirm does nothing and the dialog stays open. Each lifecycle override
 * wraps its superclass call in begin/end instrumentation hooks.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.util.PermissionCallbackHelper;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 权限弹框
 */
@NBSInstrumented
@Router(path = "permission_pop")
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-权限弹框", pageSubtitle = "")
public class PermissionDialogActivity extends FragmentActivity {
    /**
     * These views and strings are all set in onCreate, so the click handlers read the values
     * captured at creation.
     */
    private TextView descriptionView, titleView;
    private String description, title;
    private TextView cancelButton, confirmButton;
    /**
     * These two strings are passed on unchanged as the title and message of the permission
     * utility's own prompt.
     */
    private String contentCancel, contentDenied;
    /**
     * This is null when the "permissions" extra is absent, so confirm substitutes an empty array
     * before passing it on.
     */
    private String[] permissions;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // The call comes after super.finish() so the transition replaces the default closing
        // animation, using the same resource for entering and exiting.
        overridePendingTransition(com.cyrotec.app.plugin.common.R.anim.ymtpf_hold, com.cyrotec.app.plugin.common.R.anim.ymtpf_hold);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin hook here and the end hook at the bottom of onCreate bracket all setup,
        // including the listener wiring.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(com.cyrotec.app.plugin.common.R.layout.ymtpf_activity_dialog_permission);
        setTitle(null);
        permissions = getIntent().getStringArrayExtra("permissions");
        contentCancel = getIntent().getStringExtra("contentCancel");
        contentDenied = getIntent().getStringExtra("contentDenied");
        description = getIntent().getStringExtra("desc");
        title = getIntent().getStringExtra("title");
        descriptionView = findViewById(com.cyrotec.app.plugin.common.R.id.tv_content);
        titleView = findViewById(com.cyrotec.app.plugin.common.R.id.tv_title);
        cancelButton = findViewById(com.cyrotec.app.plugin.common.R.id.tv_cancel);
        confirmButton = findViewById(com.cyrotec.app.plugin.common.R.id.tv_confirm);
        // The description is set even when its extra is missing, while the title only replaces the
        // layout's default text when it is non-empty.
        descriptionView.setText(description);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Only the role "seller" gives an orange confirm button; any other role gives blue.
        setButtonColor(UserInfoManager.getInstance().getUserRole().equals("seller"));
        cancelButton.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            this.finish();
            // With an empty or missing title, cancel only closes the dialog and the callback is
            // never told.
            if (!TextUtils.isEmpty(title) && PermissionCallbackHelper.getInstance().getCallBack() != null) {
                PermissionCallbackHelper.getInstance().getCallBack()
                        .ymtCancel();
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        confirmButton.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            // Both closing and the permission request depend on a callback being present, so
            // without one the tap has no visible effect.
            if (PermissionCallbackHelper.getInstance().getCallBack() != null) {
                this.finish();
                PermissionPluglnUtil.getInstance()
                        .setTitle(contentCancel)
                        .setMessage(contentDenied)
                        .setPermissions(permissions == null ? new String[]{} : permissions)
                        .requestStoragePhone(PermissionCallbackHelper.getInstance().getCallBack());
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        NBSAppInstrumentation.activityCreateEndIns();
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
     * A true argument picks the orange background and false picks blue; only the confirm button
     * changes.
     */
    public void setButtonColor(boolean b) {
        if (!b) {
            confirmButton.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.ymtpf_com_button_blue_enable);
        } else {
            confirmButton.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.ymtpf_com_button_orange_enable);
        }
    }
}
