/*
 * Shows a full-screen popup over the current activity with a card made of an optional title, a
 * portrait row, a name row, a WeChat-number row and up to two action links. Callers build it with
 * a Context and then call show(result). show closes any popup of this class still held in the
 * static currentPopup, binds the PopupResult into the views and shows the window centred on the
 * activity's decor view. Closing by the close button, by either link or after a failed show all go
 * through dismiss(). dismiss() tells MainPagePopupManager the popup is hidden and clears
 * currentPopup, which undoes the visible report made when showing.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class WechatPerfectUserCardPopup extends PopupWindow {

    /**
     * Popup of this class that was last shown, shared by all instances so a new show() can close
     * the previous one. It is set in showPopup and nulled by dismiss() and by the dismiss
     * listener.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static WechatPerfectUserCardPopup currentPopup;

    /**
     * Used in bindData to load the portrait image.
     */
    private final Context context;

    /**
     * Each row container is hidden as a whole when its title text is empty.
     */
    private LinearLayout portraitTitleLayout, nameLayout, wechatNumberLayout;

    private TextView titleView;
    private ImageView closeView;
    private TextView portraitTitleView, portraitTextView;
    private TextView nameTitleView, nameView;
    private TextView wechatNumberTitleView, wechatNumberView;
    private CircleImageView portraitImage;
    private TextView firstLinkView, secondLinkView;

    public WechatPerfectUserCardPopup(Context context) {
        // The content view is inflated from the layout and the window matches its parent in both
        // dimensions; the last argument false makes the popup non-focusable.
        super(View.inflate(context, R.layout.ymt_main_popup_wechat_user_card_perfect, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        this.setClippingEnabled(true);
        this.context = context;
        try {
            // Sets the private PopupWindow flag that lays the window out relative to the whole
            // screen. If the field cannot be found or written, the error is logged and
            // construction carries on without it.
            Field sField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            sField.setAccessible(true);
            sField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WechatPerfectUserCardPopup");
            e.printStackTrace();
        }
        // Must run before bindData, which dereferences every view field without null checks.
        initViews();
        // Clears the static reference whenever the window reports that it was dismissed.
        this.setOnDismissListener(() -> clearCurrentPopup());
    }

    private void initViews() {
        View contentView = getContentView();
        portraitTitleLayout = contentView.findViewById(R.id.ll_portrait_title);
        nameLayout = contentView.findViewById(R.id.ll_name);
        wechatNumberLayout = contentView.findViewById(R.id.ll_wechat_number);

        titleView = contentView.findViewById(R.id.tv_title);
        closeView = contentView.findViewById(R.id.iv_close);

        portraitTitleView = contentView.findViewById(R.id.tv_portrait_title);
        portraitTextView = contentView.findViewById(R.id.tv_portrait_text);
        nameTitleView = contentView.findViewById(R.id.tv_name_title);
        nameView = contentView.findViewById(R.id.tv_name);
        wechatNumberTitleView = contentView.findViewById(R.id.tv_wechat_number_title);
        wechatNumberView = contentView.findViewById(R.id.tv_wechat_number);
        portraitImage = contentView.findViewById(R.id.iv_portrait);
        firstLinkView = contentView.findViewById(R.id.primary_link);
        secondLinkView = contentView.findViewById(R.id.secondary_link);
    }

    private void jumpToLink(CommonPopupEntity.PopPayloadLinkEntity linkEntity) {
        // Only action 2 opens target_url through PluginWorkHelper; any other action value just
        // closes the popup.
        if (linkEntity.action == 2) {
            PluginWorkHelper.jump(linkEntity.target_url);
        }
        dismiss();
    }

    /**
     * The click sits between the monitoring agent's enter and exit hooks. The tracked label is the
     * link text with a fixed suffix appended, after the jump and dismissal have run.
     */
    private void onFirstLinkClick(CommonPopupEntity.PopPayloadLinkEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        jumpToLink(entity);
        StatServiceUtil.trackEvent("微信弹窗完善名片", "function", entity.text + "按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSecondLinkClick(CommonPopupEntity.PopPayloadLinkEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        jumpToLink(entity);
        StatServiceUtil.trackEvent("微信弹窗完善名片", "function", entity.text + "按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closes first and then records the close event under the same category as the link clicks.
     */
    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        StatServiceUtil.trackEvent("微信弹窗完善名片", "function", "关闭按钮");
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    @Override
    public void dismiss() {
        // Order matters: the window is hidden first, then the manager learns it is no longer
        // visible, then the static reference is dropped. showPopup's catch relies on this to undo
        // its earlier visible=true report.
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        currentPopup = null;
    }

    /**
     * A null result changes nothing and attaches no close listener. Text values are parsed as
     * HTML, except the name and WeChat-number titles, which are set as plain text.
     */
    public void bindData(PopupResult result) {
        if (result != null) {

            if (!TextUtils.isEmpty(result.title)) {
                titleView.setText(Html.fromHtml(result.title));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.portraitTitle)) {
                portraitTitleLayout.setVisibility(View.VISIBLE);
                portraitTitleView.setText(Html.fromHtml(result.portraitTitle));
                // An empty portrait leaves the image and text views in whatever state they already
                // had, while the row itself stays visible.
                if (!TextUtils.isEmpty(result.portrait)) {
                    // A value starting with "http" (which also covers "https") is loaded as an
                    // image and the text view is hidden. Any other value is rendered as HTML text
                    // in place of the image.
                    if (result.portrait.startsWith("http")) { // 图片
                        portraitImage.setVisibility(View.VISIBLE);
                        portraitTextView.setVisibility(View.GONE);
                        //加载头像
                        ImageLoadManager.loadImage(context, result.portrait, portraitImage);
                    } else {
                        portraitTextView.setText(Html.fromHtml(result.portrait));
                        portraitImage.setVisibility(View.GONE);
                        portraitTextView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                portraitTitleLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(result.nameTitle)) {
                nameTitleView.setText(result.nameTitle);
                // An empty name keeps nameView's earlier text, but the row is still shown because
                // its title is present.
                if (!TextUtils.isEmpty(result.name)) {
                    nameView.setText(Html.fromHtml(result.name));
                }
                nameLayout.setVisibility(View.VISIBLE);
            } else {
                nameLayout.setVisibility(View.GONE);
            }

            // The WeChat-number row follows the same rule: its visibility depends only on the
            // title, not on the number.
            if (!TextUtils.isEmpty(result.wechatNumberTitle)) {
                wechatNumberTitleView.setText(result.wechatNumberTitle);
                if (!TextUtils.isEmpty(result.wechatNumber)) {
                    wechatNumberView.setText(Html.fromHtml(result.wechatNumber));
                }
                wechatNumberLayout.setVisibility(View.VISIBLE);

            } else {
                wechatNumberLayout.setVisibility(View.GONE);
            }

            // Only indexes 0 and 1 are used, for the first and second link views, and any further
            // entries are ignored. With exactly one link, the second view's visibility is left as
            // it was.
            if (!ListUtil.isEmpty(result.links)) {
                if (result.links.size() > 0) {
                    CommonPopupEntity.PopPayloadLinkEntity entity = result.links.get(0);
                    firstLinkView.setVisibility(View.VISIBLE);
                    firstLinkView.setText(entity.text);
                    // Each listener captures its own entity, so rebinding replaces the click
                    // target.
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

            // The close listener is attached only on this non-null path.
            closeView.setOnClickListener(this::onCloseClick);
        }
    }

    public WechatPerfectUserCardPopup show(PopupResult result) {
        // Only one popup of this class is kept on screen: a still-showing earlier one is
        // dismissed, which also reports it hidden, before this one is bound.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        // Nothing is bound or shown unless there is a current activity whose window is active and
        // which has not been destroyed. Either way this instance is returned.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showPopup(activity);
        }
        return this;
    }

    public void showPopup(Activity activity) {
        // This is assigned before the try. If showing throws, dismiss() in the catch clears it
        // again.
        currentPopup = this;
        try {
            // The show event and the visible=true report both happen before showAtLocation, so a
            // failure there has to be balanced by dismiss() in the catch.
            ShowServiceUtil.trackShow("微信弹窗完善名片", "弹窗显示");
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // Anchored to the decor view at Gravity.CENTER with no offset, so the full-screen
            // window covers the activity.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WechatPerfectUserCardPopup");
            dismiss();
        }
    }

}
