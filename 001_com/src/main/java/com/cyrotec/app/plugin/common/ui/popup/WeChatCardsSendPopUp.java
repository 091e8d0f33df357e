/*
 * Shows a full-screen bottom popup offering to send a WeChat card over the current activity. The
 * constructor inflates the layout, sizes the window to the screen, looks up the views, wires the
 * close button and binds to RxEvents. showPopup then fills the texts, avatar, action button and
 * tags from a ChatToolsEntity.WeChatPop and calls show. A static currentPopUp records the popup
 * last shown; dismiss clears it and releases the RxEvents binding made in the constructor.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * 发送微信名片弹窗
 */
public class WeChatCardsSendPopUp extends PopupWindow {
    private View contentView;
    private RelativeLayout container;
    private ImageView closeButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView companyText;
    private TextView wechatCodeText;
    private TextView actionButton;
    private CircleImageView avatarImage;
    private Context context;
    private OperationTagViewV2 tagView;

    @Nullable
    private UnBinder unBinder;

    /**
     * The window takes the full screen width and height and is created non-focusable, which is the
     * last argument false.
     */
    public WeChatCardsSendPopUp(Context context, String normalPhone) {
        super(View.inflate(context, R.layout.common_wechat_cards_send_popup_layout, null), DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        // 让弹窗可以铺满整个屏幕
        try {
            // Sets PopupWindow's private mLayoutInScreen flag through reflection. If the field
            // cannot be found or set, the error is logged and construction continues with the flag
            // unchanged.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsSendPopUp");
            e.printStackTrace();
        }

        // Views must be looked up before bindCloseListener runs, because it reads closeButton and
        // skips wiring when it is null.
        initViews();
        bindCloseListener();
        // The binding is kept in unBinder and released in dismiss.
        unBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Must run after initViews, since it writes into the looked-up views. It ends by calling show,
     * so filling and displaying happen in one step.
     */
    private void fillContent(final ChatToolsEntity.WeChatPop pop) {
        // Company and position are joined with a space; a null field appears as the text null
        // through string concatenation.
        companyText.setText(pop.companyName + " " + pop.position);
        wechatCodeText.setText("微信号：" + pop.weChatCode);
        titleText.setText(pop.title);
        // The subtitle is rendered from HTML, so markup in subTitle becomes styled text.
        subtitleText.setText(Html.fromHtml(pop.subTitle));
        actionButton.setText(pop.button);
        ImageLoadManager.loadImage(context, pop.avatar, avatarImage);

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps that XClickUtil reports as a fast double click, keyed on this listener's
                // hash code, are dropped before any navigation or tracking.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsSendPopUp$2");
                // Navigates to targetUrl first, then records the click and closes the popup.
                PluginWorkHelper.jump(pop.targetUrl);
                StatServiceUtil.trackEventWithValidation("发送微信名片", "function", "发送按钮点击");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Posted to the subtitle's message queue, so the width below is read later than the
        // setText above rather than immediately.
        subtitleText.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int titleMark = SizeUtil.px(R.dimen.px_674); // 宽度标尺
                // Tag space is whatever remains of the px_674 ruler after the subtitle. For
                // example, a ruler of 674 px and a 400 px subtitle leave 274 px as the tag view's
                // maximum picture width.
                titleMark = titleMark - subtitleText.getMeasuredWidth(); // 最大标签显示宽度

                // With no tags the tag view is removed from the layout (GONE) rather than left as
                // empty space.
                if (!ListUtil.isEmpty(pop.tags)) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setMaxPicWidth(titleMark);
                    tagView.setTagInfo(pop.tags);
                } else {
                    tagView.setVisibility(View.GONE);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        show();
    }

    /**
     * 绑定关闭按钮点击事件
     */
    private void bindCloseListener() {
        // A layout without the close button simply gets no close handler.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsSendPopUp$1");
                    // Unlike the action button, this one closes the popup before recording the
                    // click.
                    dismiss();
                    StatServiceUtil.trackEventWithValidation("发送微信名片", "function", "关闭按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Caches view references from the inflated content view for fillContent and show to use.
     */
    private View initViews() {
        contentView = getContentView();
        container = contentView.findViewById(R.id.rl_wechat_card);
        closeButton = contentView.findViewById(R.id.iv_wechat_card_close);
        titleText = contentView.findViewById(R.id.tv_wechat_card_send);
        subtitleText = contentView.findViewById(R.id.tv_wechat_card_talk);
        companyText = contentView.findViewById(R.id.tv_company_info);
        wechatCodeText = contentView.findViewById(R.id.tv_wechat_num);
        avatarImage = contentView.findViewById(R.id.civ_avatar);
        actionButton = contentView.findViewById(R.id.tv_send_operation);
        tagView = contentView.findViewById(R.id.v_tag_item);

        return contentView;
    }

    @Override
    public void dismiss() {
        // Clears the static currentPopUp reference on every dismiss, whichever instance it pointed
        // to. It also unbinds this instance's RxEvents subscription.
        super.dismiss();
        currentPopUp = null;

        if (null != unBinder)
            unBinder.unbind();
    }

    /**
     * Shared across all instances: it holds the popup last shown, or null after any dismiss.
     */
    private static WeChatCardsSendPopUp currentPopUp;

    public WeChatCardsSendPopUp show() {

        // If the recorded popup is still showing, this instance's dismiss runs instead and nothing
        // new is shown. That clears currentPopUp and unbinds this instance.
        if (currentPopUp != null && currentPopUp.isShowing()) {
            dismiss();
            return this;
        }

        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Shown only over an activity whose window is active and not destroyed. Otherwise the call
        // returns without showing or recording the popup.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            currentPopUp = this;
            try {
                ShowServiceUtil.trackEventWithFunction("发送微信名片", "发送微信名片弹窗显示");

                // Anchored to the decor view at the bottom with no offset, then the container
                // slides in with common_bottom_in. Any exception while showing is logged and
                // swallowed.
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_bottom_in);
                container.startAnimation(animation);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsSendPopUp");
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Entry point for callers: fills the views from pop and shows the popup.
     */
    public void showPopup(ChatToolsEntity.WeChatPop pop) {
        fillContent(pop);
    }
}
