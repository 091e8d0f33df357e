/*
 * Shows a sign-in popup driven by a PopupResult. onCreate inflates the layout, wires the sign and
 * close buttons and binds the title, the background image and up to three icon/text items. When
 * sign is 0, the sign button sends UserInfoApi.SignRequest; a response with data replaces
 * popupResult, and the content fades out, is bound again and fades back in, while a failure shows
 * a toast. With any other sign value the button just dismisses, and show and dismiss report
 * visibility to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import org.apache.http.Header;

/**
 * 小灵通签到弹窗
 */
@NBSInstrumented
public class XLTSignNewDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * Replaced by the sign response data in requestSign; when null, bindSignData leaves the layout
     * as inflated.
     */
    private PopupResult popupResult;
    /**
     * Length in milliseconds of each fade, out and in.
     */
    private static final long ANIMATION_DURATION = 200;

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView signIcon0View;
    private TextView signText0View;
    private ImageView signIcon2View;
    private TextView signText2View;
    private ImageView signIcon1View;
    private TextView signText1View;
    private View signButton;
    private ImageView closeButton;

    public XLTSignNewDialog(@NonNull Context context, PopupResult popupResult) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        this.popupResult = popupResult;
    }

    /**
     * Title and item texts are parsed as HTML; signList is read without a null check, so it must
     * be non-null whenever popupResult is.
     */
    private void bindSignData() {
        if (popupResult != null) {
            // sign 0 uses the px_28 dimension for the title, and any other value uses px_24.
            if(popupResult.sign==0){
                titleView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            }else{
                titleView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            }
            if (!TextUtils.isEmpty(popupResult.title)) {
                titleView.setText(Html.fromHtml(popupResult.title));
            }

            if (!TextUtils.isEmpty(popupResult.bgImg)) {
                // The drawable from the loader is passed to the callback, which sets it as the
                // background of the root layout.
                ImageLoadManager.loadDrawable(getContext(), popupResult.bgImg, (Drawable drawable) -> {
                   setBackgroundImage(drawable);
                });
            }

            // The list index picks the view slot; entries past index 2 fall to the default case
            // and are ignored.
            for (int i = 0; i < popupResult.signList.size(); i++) {
                ImageUrlEntity imageUrlEntity = popupResult.signList.get(i);
                bindSignItem(i, imageUrlEntity);
            }
        }
    }

    /**
     * The entity itself must be non-null; only its img and text are checked for emptiness, and an
     * empty one leaves that view unchanged.
     */
    private void bindSignItem(int index, ImageUrlEntity entity) {
        switch (index){
            case 0:
                if (!TextUtils.isEmpty(entity.img)) {
                    ImageLoadManager.loadImage(context, entity.img, signIcon0View);
                }

                if (!TextUtils.isEmpty(entity.text)) {
                    signText0View.setText(Html.fromHtml(entity.text));
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(entity.img)) {
                    ImageLoadManager.loadImage(context, entity.img, signIcon1View);
                }

                if (!TextUtils.isEmpty(entity.text)) {
                    signText1View.setText(Html.fromHtml(entity.text));
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(entity.img)) {
                    ImageLoadManager.loadImage(context, entity.img, signIcon2View);
                }

                if (!TextUtils.isEmpty(entity.text)) {
                    signText2View.setText(Html.fromHtml(entity.text));
                }
                break;
            default:break;
        }

    }

    private void setBackgroundImage(Drawable drawable){
        rootLayout.setBackground(drawable);
    }

    /**
     * Rebinds while the root is fully transparent, then fades it from 0 to 1; passing null sets no
     * end action for the fade-in.
     */
    private void fadeInContent() {
        bindSignData();
        rootLayout.setAlpha(0f);
        rootLayout.animate()
                .alpha(1f)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(null)
                .start();
    }

    // 淡出后重新绑定数据并淡入；布局未创建时直接绑定
    private void fadeOutAndRefresh() {
        if (rootLayout == null) {
            bindSignData();
            return;
        }
        // Cancels any running fade, so a second refresh starts from the current alpha rather than
        // stacking animations.
        rootLayout.animate().cancel();
        rootLayout.animate()
                .alpha(0f)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(() -> fadeInContent())
                .start();
    }

    /**
     * Tied to the current page; a response lacking data, or a failure, shows a toast and keeps the
     * old content.
     */
    public void requestSign() {
        API.fetchInPage(new UserInfoApi.SignRequest(), new APICallback<UserInfoApi.SignResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.SignResponse response) {
                if (response != null && response.data != null) {
                    popupResult = response.data;
                    fadeOutAndRefresh();
                } else {
                    ToastUtil.show("网络错误,稍后重试");
                }
            }

            @Override
            public void failedResponse(int code, String result, Header[] headers) {
                // Runs the base failure handling first, then the toast.
                super.failedResponse(code, result, headers);
                ToastUtil.show("网络错误,稍后重试");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @Override
    public void dismiss() {
        // Only reports the hidden state; there is no timer or subscription to release here.
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, keyed on this dialog's hashCode and the view, return before the
        // click instrumentation begins.
        if(XClickUtil.isFastDoubleClick(hashCode(), v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/XLTSignNewDialog");
        int i = v.getId();
        if (i == R.id.btn_sign) {//立即签约
            // sign 0 keeps the dialog open so the refreshed content can show, and any other value,
            // or a null popupResult, closes it.
            if(popupResult!=null&&popupResult.sign==0) {
                requestSign();
                StatServiceUtil.trackEventWithValidation("新商家付费小灵通弹窗","function", "签到_点击");
            }else{
                dismiss();
            }
            //签到
        } else if (i == R.id.iv_close) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("新商家付费小灵通弹窗","function", "关闭_点击");
            //关闭
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded in onCreate, which Dialog runs once on the first show, so showing the dialog
        // again does not record it again.
        ShowServiceUtil.trackEventWithFunction("新商家付费小灵通弹窗","弹窗_显示");

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_sign_new, null);
        setContentView(v);
        rootLayout = v.findViewById(R.id.rlayout_root);
        titleView = v.findViewById(R.id.tv_title);
        signIcon0View = v.findViewById(R.id.iv_icon_0);
        signText0View = v.findViewById(R.id.tv_text_0);
        signIcon2View = v.findViewById(R.id.iv_icon_2);
        signText2View = v.findViewById(R.id.tv_text_2);
        signIcon1View = v.findViewById(R.id.iv_icon_1);
        signText1View = v.findViewById(R.id.tv_text_1);
        signButton = v.findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        closeButton = v.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        // Called last because it writes to the views found above.
        bindSignData();
    }

    @Override
    public void show() {
        // Logs a debug line, then shows the dialog and reports it as visible.
        Log.e("popup_debug","BusinessXLTPopupStrategy show");
        super.show();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }
}
