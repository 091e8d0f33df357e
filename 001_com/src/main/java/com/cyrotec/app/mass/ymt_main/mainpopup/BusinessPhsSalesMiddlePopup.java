/*
 * Shows a full-screen, centred popup built from a PopupResult: an HTML title and text, an image, a
 * row of stacked circular avatars and up to two action links. It follows the same lifecycle as the
 * bottom popup. A static instance blocks a second show while one is showing, showAt and dismiss
 * report visibility to MainPagePopupManager, and dismiss and the dismiss listener both clear the
 * instance. show records a display event, binds the data, then opens the window over the current
 * activity. Each link and the close button dismiss the popup; a link with action 2 first records a
 * click and jumps to its target URL.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.UserPortraitEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 生意小灵通 - 销售入口 弹窗 - 弹窗2
 */
public class BusinessPhsSalesMiddlePopup extends PopupWindow {

    /**
     * Shared by every instance of this class: set in showAt, reset by dismiss or the dismiss
     * listener, and checked by show.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static BusinessPhsSalesMiddlePopup instance;
    private Context context;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView textView;
    private ImageView closeButton;
    private ImageView imageView;
    private FrameLayout avatarContainer;
    private TextView link1View;
    private TextView link2View;
    private LinearLayout linkContainer;

    public BusinessPhsSalesMiddlePopup(Context context) {
        // Full-screen in both directions and not focusable, because the last argument is false.
        super(View.inflate(context, 2131493906, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        // Forces PopupWindow's private mLayoutInScreen flag to true by reflection; a missing or
        // inaccessible field is only logged, and construction continues.
        try {
            Field fLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            fLayoutInScreen.setAccessible(true);
            fLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesMiddlePopup");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesMiddlePopup");
            e.printStackTrace();
        }
        this.context = context;
        initViews();
        // Clears the static instance whenever the window reports dismissal, on top of the reset in
        // the overridden dismiss.
        setOnDismissListener(BusinessPhsSalesMiddlePopup::clearInstance);
    }

    private void initViews() {
        View contentView = getContentView();
        rootLayout = contentView.findViewById(R.id.rel_bg);
        titleView = contentView.findViewById(R.id.tv_title);
        textView = contentView.findViewById(R.id.tv_content);
        closeButton = contentView.findViewById(R.id.img_close);
        imageView = contentView.findViewById(R.id.img_red_pocket);
        avatarContainer = contentView.findViewById(R.id.frame_avatar);
        link1View = contentView.findViewById(R.id.tv_link_1);
        link2View = contentView.findViewById(R.id.tv_link_2);
        linkContainer = contentView.findViewById(R.id.lin_bottom_links);
    }

    private static void clearInstance() {
        instance = null;
    }

    public void bindData(PopupResult data) {
        // Returning here also skips every listener set below, including the close button's.
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(Html.fromHtml(data.title));
        }
        if (!TextUtils.isEmpty(data.text)) {
            textView.setText(Html.fromHtml(data.text));
        }
        if (!TextUtils.isEmpty(data.img)) {
            ImageLoadManager.loadImage(context, data.img, imageView);
        }
        if (!ListUtil.isEmpty(data.avatars)) {
            // Existing avatars are removed only when a non-empty list arrives, so an empty list
            // keeps those of an earlier bind.
            avatarContainer.removeAllViews();
            for (int i = 0; i < data.avatars.size(); i++) {
                // Each avatar is built in code as a px_64 square with a white px_2 border, cropped
                // to fill.
                CircleImageView avatarView = new CircleImageView(context);
                avatarView.setBorderWidth(SizeUtil.px(R.dimen.px_2));
                avatarView.setBorderColor(Color.WHITE);
                UserPortraitEntity avatar = data.avatars.get(i);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtil.px(R.dimen.px_64), SizeUtil.px(R.dimen.px_64));
                // The first avatar sits at the left edge and each later one is shifted by i times
                // px_36. For example, three avatars get left margins of 0, px_36 and 2 × px_36,
                // and later ones are drawn on top in the FrameLayout.
                if (i > 0) {
                    layoutParams.leftMargin = SizeUtil.px(R.dimen.px_36) * i;
                }
                avatarView.setLayoutParams(layoutParams);
                avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadManager.loadImage(context, avatar.portrait, avatarView);
                avatarContainer.addView(avatarView);
            }
        }
        if (!ListUtil.isEmpty(data.links)) {
            // The links row becomes visible only with at least one link. Link text here is set as
            // plain text, not through Html.fromHtml, and the first link is used even when its text
            // is empty.
            linkContainer.setVisibility(View.VISIBLE);
            CommonPopupEntity.PopPayloadLinkEntity link = data.links.get(0);
            link1View.setText(link.text);
            link1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() is this anonymous listener's own, so each link and the close
                    // button are throttled under separate keys.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesMiddlePopup$1");
                    // Action 2 records the click with the link text and jumps to target_url before
                    // closing; any other action only closes the popup.
                    if (link.action == 2) {
                        StatServiceUtil.trackEventWithValidation("生意小灵通售卖入口优化_弹窗2", "function", link.text + "_点击");

                        PluginWorkHelper.jump(link.target_url);
                        BusinessPhsSalesMiddlePopup.this.dismiss();
                    } else {
                        BusinessPhsSalesMiddlePopup.this.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // A second link is bound only when the list holds more than one entry; otherwise
            // link2View keeps its current text and gets no listener from this call.
            if (data.links.size() > 1) {
                CommonPopupEntity.PopPayloadLinkEntity link2 = data.links.get(1);
                link2View.setText(link2.text);
                link2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesMiddlePopup$2");
                        if (link2.action == 2) {
                            StatServiceUtil.trackEventWithValidation("生意小灵通售卖入口优化_弹窗2", "function", link2.text + "_点击");

                            PluginWorkHelper.jump(link2.target_url);
                            BusinessPhsSalesMiddlePopup.this.dismiss();
                        } else {
                            BusinessPhsSalesMiddlePopup.this.dismiss();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
        // The close listener is attached here rather than in initViews, so it exists only after
        // bindData has run with non-null data; it records the close click before dismissing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesMiddlePopup$3");
                StatServiceUtil.trackEventWithValidation("生意小灵通售卖入口优化_弹窗2", "function", "关闭_点击");
                BusinessPhsSalesMiddlePopup.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void dismiss() {
        // Resetting instance and reporting the popup hidden after super.dismiss lets a later show
        // open a new popup.
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public BusinessPhsSalesMiddlePopup show(PopupResult data) {
        // Checks the shared instance, not this object: while any popup of this class is showing,
        // nothing is bound and this is returned unchanged.
        if (instance != null && instance.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // No window opens when there is no current activity, or its window is inactive, or it is
        // destroyed.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        // The display event is recorded before binding, so it is logged even if showAt then fails
        // and dismisses.
        ShowServiceUtil.trackEventWithFunction("生意小灵通售卖入口优化_弹窗2", "显示");
        bindData(data);
        showAt(activity);
        return this;
    }

    /**
     * 居中显示
     */
    public void showAt(Activity activity) {
        // instance is set before the window opens; if showing throws, dismiss resets it and
        // reports the popup hidden, undoing the true sent just before.
        instance = this;
        try {
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusinessPhsSalesMiddlePopup");
            dismiss();
        }
    }

}
