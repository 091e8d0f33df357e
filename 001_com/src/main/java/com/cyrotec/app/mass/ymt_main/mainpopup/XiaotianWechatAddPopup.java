/*
 * Shows a centered group-join popup with a group name, up to two HTML subtitles, an image grid and
 * one action button. show dismisses any visible instance, binds the PopupResult and attaches the
 * window through showAt. The action button opens the bound target URL and closes; the close icon
 * only closes. A static instance, set in showAt and cleared by dismiss and the dismiss listener,
 * keeps one such popup at a time. dismiss also reports not-visible to MainPagePopupManager.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ninegridimageview.LQRNineGridImageView;
import com.cyrotec.app.plugin.common.view.ninegridimageview.LQRNineGridImageViewAdapter;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class XiaotianWechatAddPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Live popup handle that show uses to dismiss a previous popup.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static XiaotianWechatAddPopup instance;
    private LQRNineGridImageView imageGrid;
    private TextView groupNameView, subTitleFirstView, subTitleSecondView;
    private TextView actionButton;
    /**
     * Copied from the last bound PopupResult; the action button opens it, and it is null until
     * data is bound.
     */
    private String targetUrl;

    public XiaotianWechatAddPopup(Context context) {
        // A full-size, non-focusable window. No Context is stored, because grid images load with
        // the context the adapter receives.
        super(View.inflate(context, R.layout.dialog_xiaotian_wechat_add_layout, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);

        try {
            // Same reflective mLayoutInScreen switch as the other popups; a failure is logged and
            // ignored.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/XiaotianWechatAddPopup");
            e.printStackTrace();
        }

        initViews();
        setOnDismissListener(() -> clearInstance());
    }

    private void initViews() {
        View popupView = getContentView();
        View container = popupView.findViewById(R.id.content_layout);
        imageGrid = popupView.findViewById(R.id.nine_grid_view);
        groupNameView = popupView.findViewById(R.id.tv_group_name_pop);
        ImageView closeView = popupView.findViewById(R.id.iv_close_pop);
        subTitleFirstView = popupView.findViewById(R.id.tv_sub_title_first_view);
        subTitleSecondView = popupView.findViewById(R.id.tv_sub_title_second_view);
        actionButton = popupView.findViewById(R.id.btn_pop_action);

        actionButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Content-area taps go to onClick, which has no branch for this id, so they only pass the
        // double-click check and logging; the popup stays open.
        container.setOnClickListener(this);

        // Each grid cell receives one URL string from imgList and loads it into its ImageView.
        imageGrid.setAdapter(new LQRNineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String object) {
                ImageLoaderManager.loadImage(context, object, imageView);
            }
        });
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * 绑定弹窗内容数据
     *
     * @param data 弹窗数据
     */
    public void bindData(PopupResult data) {
        if (data != null) {
            // Group name and subtitles are written only when present, so empty values leave the
            // views' existing text.
            if (!TextUtils.isEmpty(data.groupName)) {
                groupNameView.setText(Html.fromHtml(data.groupName));
            }

            if (!ListUtil.isEmpty(data.subTitleList)) {
                // The first entry goes to the first view, and the second only when the list has at
                // least two. Entries past the second are not shown; a list of three fills two
                // views.
                subTitleFirstView.setText(Html.fromHtml(data.subTitleList.get(0)));
                if (data.subTitleList.size() > 1) {
                    subTitleSecondView.setText(Html.fromHtml(data.subTitleList.get(1)));
                }
            }

            // Only a null buttonText gets the default label; an empty string is shown as empty.
            actionButton.setText(data.buttonText != null ? data.buttonText : "立即加群");
            targetUrl = data.targetUrl;

            List<String> contentImages = data.imgList;
            // A null list leaves the grid's previous images untouched.
            if (contentImages != null) {
                imageGrid.setImagesData(contentImages);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * 显示微信加群弹窗（同一时间只存在一个弹窗）
     *
     * @param popupResult 弹窗内容
     */
    public XiaotianWechatAddPopup show(PopupResult popupResult) {
        //确保同一时间只有一个弹窗
        if (instance != null && instance.isShowing()) {
            // This can be this same object when it is already showing; it is then rebound and
            // shown again.
            instance.dismiss();
        }

        Activity mActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (mActivity != null && mActivity.getWindow().isActive() && !mActivity.isDestroyed()) {
            // Binds and shows even for a null popupResult, which bindData ignores, but tracks the
            // exposure only for non-null data.
            bindData(popupResult);
            showAt(mActivity);

            if (popupResult != null) {
                ShowServiceUtil.trackEventWithFunction("微信群自动推广首页弹框", "弹窗弹出");
            }
        }

        return this;
    }

    public void showAt(Activity activity) {
        // Registered before attaching; an exception while showing is only logged.
        instance = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/XiaotianWechatAddPopup");
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/XiaotianWechatAddPopup");
        if (v.getId() == R.id.btn_pop_action) {
            // Opens the target from the last bind, then closes and records the click.
            PluginWorkHelper.jump(targetUrl);
            dismiss();
            StatServiceUtil.trackEventWithValidation("微信群自动推广首页弹框", "function", "点击底部按钮跳转");
        } else if (v.getId() == R.id.iv_close_pop) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("微信群自动推广首页弹框", "function", "点击关闭按钮");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
