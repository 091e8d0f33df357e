package com.lorritor.ui;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.api.OnCameraPortraitCallback;
import com.lorritor.util.ErrorCode;


/**
 * Base of the identity flows shown in SuperActivity: a title, a hint, a tip line, the agreement
 * (a check box with its two links) and the start button. The recognition engines (card OCR,
 * liveness) are not part of this build: a flow that needs one ends with ERROR_SYSTEM_EXCEPTION
 * once its photo is taken or its check is started.
 */
public abstract class BaseFragment2 extends Fragment {
    static final String NO_ENGINE = "{\"ret_code\":\"" + ErrorCode.ERROR_SYSTEM_EXCEPTION + "\",\"ret_msg\":\"识别服务暂不可用\"}";

    SuperActivity activity;
    boolean hintHidden;
    Animator animator;
    protected String mode;
    private Button submitButton;
    private TextView tipView;
    private TextView hintView;
    private boolean agreed;

    /** Title of the flow. */
    protected abstract String getTitle();

    /** What the user is asked to do. */
    protected abstract String getHint();

    /** The start button was pressed with the agreement accepted. */
    protected abstract void onStartFlow();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SuperActivity) context;
        mode = getArguments() == null ? null : getArguments().getString("mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(getTitle());
        title.setTextSize(20);
        root.addView(title);
        hintView = new TextView(context);
        hintView.setText(getHint());
        root.addView(hintView);
        tipView = new TextView(context);
        tipView.setVisibility(View.GONE);
        root.addView(tipView);
        CheckBox agreement = new CheckBox(context);
        agreement.setId(R.id.checkBox);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.userAgreementChange(v);
            }
        });
        root.addView(agreement);
        TextView links = new TextView(context);
        SpannableString text = new SpannableString("同意《用户授权协议》和《隐私保护协议》");
        text.setSpan(new BaseFragment2$5(this, Color.parseColor("#028AD7")), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new BaseFragment2$6(this, Color.parseColor("#028AD7")), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        links.setText(text);
        links.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(links);
        submitButton = new Button(context);
        submitButton.setText("开始");
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    onStartFlow();
                }
            }
        });
        root.addView(submitButton);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeCheck();
    }

    /**
     * Asks for the camera when it is not granted yet (request code 100, answered in SuperActivity).
     */
    void onResumeCheck() {
        if (activity.checkSelfPermission(android.Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(activity).setMessage("需要相机权限以完成认证")
                    .setPositiveButton("去授权", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 100);
                        }
                    })
                    .setNegativeButton("退出", new BaseFragment2$3(this)).setCancelable(false).show();
        } else {
            onLoadComplete2();
        }
    }

    /**
     * Everything needed is granted: the flow's page is ready.
     */
    void onLoadComplete2() {
        if (getView() != null) {
            getView().post(new BaseFragment2$11(this));
        }
    }

    /**
     * Shows the face-position tip once, unless hints are hidden.
     */
    void onPreShow() {
        if (tipView != null) {
            tipView.post(new BaseFragment2$9(this, hintHidden, tipView));
        }
    }

    void showPermissionDenied(String permission) {
        new AlertDialog.Builder(activity).setMessage("未获得权限：" + permission)
                .setPositiveButton("重试", new BaseFragment2$2(this))
                .setNegativeButton("关闭", new BaseFragment2$1(this)).setCancelable(false).show();
    }

    /**
     * Shows a failure reason for a moment on the tip line.
     */
    void showReason(String reason) {
        if (tipView != null) {
            tipView.post(new BaseFragment2$10(this, tipView, reason));
        }
    }

    void setAgreeEnabled(boolean enabled) {
        agreed = enabled;
        setSubmitEnabled(enabled);
    }

    void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Takes a card photo; the photo is kept for the result and the flow then ends, the card
     * reader being absent.
     */
    protected void takeCardPhoto(boolean front, final String cacheKey) {
        CameraPortraitActivity.setCallback(new OnCameraPortraitCallback() {
            @Override
            public void callBack(android.graphics.Bitmap bitmap) {
                if (bitmap != null) {
                    activity.cacheImage(bitmap, cacheKey);
                }
                activity.finishWithResult(NO_ENGINE);
            }

            @Override
            public void cancel() {
                showReason("已取消拍摄");
            }
        });
        Intent intent = new Intent(activity, CameraPortraitActivity.class);
        intent.putExtra("isFront", front);
        intent.putExtra("camera_component", 1);
        startActivity(intent);
    }

    static Bundle args(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        return bundle;
    }
}
