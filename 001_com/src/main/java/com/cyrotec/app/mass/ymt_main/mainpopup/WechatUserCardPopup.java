/*
 * Shows a full-screen popup over the current activity with a message name and description, a
 * title, a bordered portrait, a name, a WeChat number, up to two action links and a row of
 * overlapping avatars built from portraitList. Callers build it with a Context and call
 * show(result). show closes any popup of this class still held in the static currentPopup, binds
 * the PopupResult into the views and shows the window centred on the activity's decor view.
 * Closing by the close button, by either link or after a failed show all go through dismiss().
 * dismiss() reports the popup hidden to MainPagePopupManager and clears currentPopup.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class WechatUserCardPopup extends PopupWindow {

    /**
     * Popup of this class that was last shown, shared by all instances so show() can close it. It
     * is set in showPopup and nulled by dismiss() and by the dismiss listener.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static WechatUserCardPopup currentPopup;

    /**
     * Needed in bindData for image loading, color lookup and creating the avatar views.
     */
    private final Context context;

    /**
     * Parent of the avatar views that bindData creates one per portraitList entry.
     */
    private RelativeLayout imageContainer;
    private ImageView closeView;

    private TextView messageNameView, messageDescView, titleView;
    private TextView nameView, wechatNumberView;
    private CircleImageView portraitImage;
    private TextView firstLinkView, secondLinkView;

    public WechatUserCardPopup(Context context) {
        // The window matches its parent in both dimensions and is non-focusable.
        super(View.inflate(context, R.layout.ymt_main_popup_wechat_user_card_another, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        this.setClippingEnabled(true);
        this.context = context;
        try {
            // Sets the private PopupWindow flag that lays the window out relative to the whole
            // screen. A lookup or access failure is only logged, and the popup still works without
            // it.
            Field sField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            sField.setAccessible(true);
            sField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WechatUserCardPopup");
            e.printStackTrace();
        }
        // Must run before bindData, which uses every view field without null checks.
        initViews();
        // Nulls the static reference whenever the window reports a dismissal.
        this.setOnDismissListener(() -> clearCurrentPopup());
    }

    private void initViews() {
        View contentView = getContentView();
        imageContainer = contentView.findViewById(R.id.ll_image_list);
        closeView = contentView.findViewById(R.id.iv_close);


        portraitImage = contentView.findViewById(R.id.iv_card_portrait);
        messageNameView = contentView.findViewById(R.id.tv_name_title);
        messageDescView = contentView.findViewById(R.id.tv_sub_title);

        titleView = contentView.findViewById(R.id.tv_wechat_number_title);
        nameView = contentView.findViewById(R.id.tv_card_name);
        wechatNumberView = contentView.findViewById(R.id.tv_card_wechat_number);
        firstLinkView = contentView.findViewById(R.id.primary_link);
        secondLinkView = contentView.findViewById(R.id.secondary_link);
    }

    private void jumpToLink(CommonPopupEntity.PopPayloadLinkEntity linkEntity) {
        // Only action 2 opens target_url; any other action value just closes the popup.
        if (linkEntity.action == 2) {
            PluginWorkHelper.jump(linkEntity.target_url);
        }
        dismiss();
    }

    /**
     * Wrapped in the monitoring agent's click hooks. The event label is the link text with a fixed
     * suffix, recorded after the jump and dismissal.
     */
    private void onFirstLinkClick(CommonPopupEntity.PopPayloadLinkEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        jumpToLink(entity);
        StatServiceUtil.trackEvent("微信弹窗名片", "function", entity.text + "按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSecondLinkClick(CommonPopupEntity.PopPayloadLinkEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        jumpToLink(entity);
        StatServiceUtil.trackEvent("微信弹窗名片", "function", entity.text + "按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closes first, then records the close event under this popup's own category.
     */
    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        StatServiceUtil.trackEvent("微信弹窗名片", "function", "关闭按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    @Override
    public void dismiss() {
        // Hides the window, then reports visible=false to the manager, then drops the static
        // reference. showPopup's catch relies on this order to undo its visible=true report.
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        currentPopup = null;
    }

    /**
     * A null result changes nothing and attaches no close listener. Each text view is shown only
     * for a non-empty value, which is parsed as HTML.
     */
    public void bindData(PopupResult result) {
        if (result != null) {

            if (!TextUtils.isEmpty(result.messageName)) {
                messageNameView.setText(Html.fromHtml(result.messageName));
                messageNameView.setVisibility(View.VISIBLE);
            } else {
                messageNameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.messageDesc)) {
                messageDescView.setText(Html.fromHtml(result.messageDesc));
                messageDescView.setVisibility(View.VISIBLE);
            } else {
                messageDescView.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(result.title)) {
                titleView.setText(Html.fromHtml(result.title));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // The orange border and its width are applied only when a portrait URL is present;
            // otherwise the portrait view is left untouched.
            if (!TextUtils.isEmpty(result.portrait)) {
                portraitImage.setBorderColor(context.getResources().getColor(R.color.ymt_color_F39800));
                portraitImage.setBorderWidth(SizeUtil.px(R.dimen.px_3));

                //加载头像
                ImageLoadManager.loadImage(context, result.portrait, portraitImage);
            }


            if (!TextUtils.isEmpty(result.name)) {
                nameView.setText(Html.fromHtml(result.name));
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.wechatNumber)) {
                wechatNumberView.setText(Html.fromHtml(result.wechatNumber));
                wechatNumberView.setVisibility(View.VISIBLE);
            } else {
                wechatNumberView.setVisibility(View.GONE);
            }

            // Indexes 0 and 1 feed the two link views and later entries are ignored. With a single
            // link, the second view's visibility is left as it was.
            if (!ListUtil.isEmpty(result.links)) {
                if (result.links.size() > 0) {
                    CommonPopupEntity.PopPayloadLinkEntity entity = result.links.get(0);
                    firstLinkView.setVisibility(View.VISIBLE);
                    firstLinkView.setText(entity.text);
                    // Each listener captures its own entity, so a rebind replaces the target.
                    firstLinkView.setOnClickListener(view ->
                            onFirstLinkClick(entity, view)
                    );
                }
                if (result.links.size() > 1) {
                    CommonPopupEntity.PopPayloadLinkEntity entity = result.links.get(1);
                    secondLinkView.setVisibility(View.VISIBLE);
                    secondLinkView.setText(entity.text);
                    secondLinkView.setOnClickListener(view ->
                            onSecondLinkClick(entity, view)
                    );
                }
            } else {
                firstLinkView.setVisibility(View.GONE);
                secondLinkView.setVisibility(View.GONE);
            }

            // Each URL gets a new circular view with a white border, appended to imageContainer in
            // list order.
            if (!ListUtil.isEmpty(result.portraitList)) {
                for (int i = 0; i < result.portraitList.size(); i++) {
                    String url = result.portraitList.get(i);
                    CircleImageView circleImageView = new CircleImageView(context);

                    circleImageView.setBorderColor(context.getResources().getColor(R.color.ymt_color_ffffff));
                    circleImageView.setBorderWidth(SizeUtil.px(R.dimen.px_3));

                    // Each avatar is px_94 square and pushed right by i times px_56. For example,
                    // the third entry (i=2) starts at 2×px_56, so neighbours overlap by px_94
                    // minus px_56, and later children in the RelativeLayout draw over earlier
                    // ones.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtil.px(R.dimen.px_94),
                            SizeUtil.px(R.dimen.px_94));
                    params.setMargins(i * SizeUtil.px(R.dimen.px_56), 0, 0, 0);
                    circleImageView.setLayoutParams(params);

                    ImageLoadManager.loadImage(context, url, circleImageView);
                    imageContainer.addView(circleImageView);
                }
            }

            // The close listener is attached only on this non-null path.
            closeView.setOnClickListener(this::onCloseClick);
        }
    }

    public WechatUserCardPopup show(PopupResult result) {
        // A still-showing earlier popup of this class is dismissed first, which also reports it
        // hidden.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        // Binding and showing happen only for a current activity whose window is active and which
        // has not been destroyed; this instance is returned in every case.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showPopup(activity);
        }
        return this;
    }

    public void showPopup(Activity activity) {
        // This is assigned before the try. If showAtLocation throws, dismiss() reports it hidden and
        // clears currentPopup again.
        currentPopup = this;
        try {
            // The show event and the visible=true report come before showAtLocation, so a failure
            // there has to be balanced by dismiss() in the catch.
            ShowServiceUtil.trackShow("微信弹窗名片", "弹窗显示");
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // Anchored at Gravity.CENTER with no offset on the decor view, so the full-screen
            // window covers the activity.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WechatUserCardPopup");
            dismiss();
        }
    }

}
