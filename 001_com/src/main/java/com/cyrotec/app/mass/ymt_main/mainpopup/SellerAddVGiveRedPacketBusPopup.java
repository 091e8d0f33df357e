/*
 * Shows a full-screen, centered popup with an optional top icon, texts, a button and a row of
 * overlapping avatars from a PopupResult. A static field keeps at most one instance registered.
 * showPopup dismisses any registered popup, checks the current activity, binds data and shows.
 * bindData hides each part whose data is empty and sets the close and button listeners. Both
 * listeners end in dismiss, which clears the static slot and posts a popup-visibility event with
 * false.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.UserPortraitEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 加V赠送红包的弹窗
 */
public class SellerAddVGiveRedPacketBusPopup extends PopupWindow {

    /**
     * Holds the instance last passed to showInActivity. dismiss and the dismiss listener both set
     * it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static SellerAddVGiveRedPacketBusPopup currentPopup = null;
    private final Context context;
    private android.widget.FrameLayout bg;
    private android.widget.ImageView topIcon;
    private android.widget.TextView title;
    private android.widget.TextView subtitle;
    private android.widget.TextView content;
    private android.widget.TextView buttonText;
    private android.widget.ImageView closeIcon;
    private RelativeLayout avatarsLayout;
    /**
     * A text view shown and hidden together with avatarsLayout.
     */
    private TextView avatarImage;

    /**
     * Fills the parent in both directions and passes focusable false, so the popup covers the
     * whole decor view it is shown over.
     */
    public SellerAddVGiveRedPacketBusPopup(Context context) {
        super(View.inflate(context, R.layout.seller_add_v_popup_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        setClippingEnabled(true);
        this.context = context;
        try {
            // Sets the private mLayoutInScreen flag of PopupWindow by reflection. On failure the
            // error is logged and the popup is built without the flag.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup");
            e.printStackTrace();
        }
        initViews();
        // Clears the static slot on every close, including ones not routed through dismiss in this
        // class.
        setOnDismissListener(SellerAddVGiveRedPacketBusPopup::clearCurrent);
    }


    private void initViews() {
        View contentView = getContentView();
        bg = (FrameLayout) contentView.findViewById(R.id.bg);
        avatarsLayout = (RelativeLayout) contentView.findViewById(R.id.avatars_layout);
        topIcon = (android.widget.ImageView) contentView.findViewById(R.id.top_icon);
        title = (android.widget.TextView) contentView.findViewById(R.id.title);
        subtitle = (android.widget.TextView) contentView.findViewById(R.id.subtitle);
        content = (android.widget.TextView) contentView.findViewById(R.id.content);
        buttonText = (android.widget.TextView) contentView.findViewById(R.id.button_text);
        closeIcon = (android.widget.ImageView) contentView.findViewById(R.id.close_icon);
        avatarImage = (android.widget.TextView) contentView.findViewById(R.id.avatar_image);
        // The root and background listeners only run the double-click guard and click logging.
        // They do not close anything, so taps on them leave the popup open.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup$1");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup$2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 清除当前弹窗实例
     */
    private static void clearCurrent() {
        currentPopup = null;
    }


    /**
     * Reflectively reads a static field of R.dimen by name. The argument to getInt is ignored for
     * a static field, the result is the resource id rather than a pixel size, and an unknown name
     * yields 1.
     */
    public int getDimenValue(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup");
            return 1;
        }
    }

    /**
     * Does nothing for null. Each text part is parsed as HTML and shown only when non-empty, and
     * set to GONE otherwise, so a rebind with less data leaves no stale views visible. The button
     * text is set as plain text.
     */
    public void bindData(PopupResult popupResult) {
        if (popupResult == null) {
            return;
        }
        //设置图片
        if (!TextUtils.isEmpty(popupResult.top_icon)) {
            // The icon loads asynchronously into the view, which is made visible right away.
            ImageLoadManager.loadImage(context, popupResult.top_icon, topIcon);
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }
        // 设置文本内容
        if (!TextUtils.isEmpty(popupResult.title)) {
            title.setText(Html.fromHtml(popupResult.title));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.subtitle)) {
            subtitle.setText(Html.fromHtml(popupResult.subtitle));
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.content)) {
            content.setText(Html.fromHtml(popupResult.content));
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.button_text)) {
            buttonText.setText(popupResult.button_text);
            buttonText.setVisibility(View.VISIBLE);
        } else {
            buttonText.setVisibility(View.GONE);
        }
        ArrayList<UserPortraitEntity> userPortraitEntities = popupResult.avatars;
        // No avatars clears and hides both the row and the companion text view.
        if (userPortraitEntities == null || ListUtil.isEmpty(userPortraitEntities)) {
            avatarsLayout.removeAllViews();
            avatarsLayout.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
        } else {
            avatarsLayout.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            // Every tile is a px_48 square, and each tile's left margin is px_32 times its index,
            // so tiles overlap by px_48 minus px_32. With dimensions of 48 and 32 pixels, index 2
            // starts at 64 and covers 64 to 112, and index 1 covers 32 to 80.
            int iconW = context.getResources().getDimensionPixelOffset(R.dimen.px_48);
            int iconM = context.getResources().getDimensionPixelOffset(R.dimen.px_4);
            int iconDiff = context.getResources().getDimensionPixelOffset(R.dimen.px_32);
            avatarsLayout.removeAllViews();
            // Null entries are skipped but still use up their index, so they leave a px_32-wide
            // gap in the row.
            for (int index = 0; index < popupResult.avatars.size(); index++) {
                UserPortraitEntity userPortraitEntity = popupResult.avatars.get(index);
                if (userPortraitEntity != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconW, iconW);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(iconDiff * index, 0, 0, 0);
                    // Without a portrait, a text tile shows the first character of realName.
                    // An empty or missing realName leaves the tile without text.
                    if (TextUtils.isEmpty(userPortraitEntity.portrait)) {
                        TextView iconView = new TextView(context);
                        iconView.setBackgroundResource(R.drawable.bg_shape_rect_4_main_80);
                        iconView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                        float textSize = DisplayUtil.resourceDimenToSp(R.dimen.px_20);
                        iconView.setTextSize(textSize);
                        iconView.setGravity(Gravity.CENTER);
                        iconView.setLayoutParams(params);
                        iconView.setText(TextUtils.isEmpty(userPortraitEntity.realName) ? "" : userPortraitEntity.realName.substring(0, 1));
                        iconView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        avatarsLayout.addView(iconView);

                    } else {
                        CircleImageView circleImageView = new CircleImageView(context);
                        // Each circle view gets its own id from its hash code plus its index.
                        circleImageView.setId(circleImageView.hashCode() + index);
                        circleImageView.setLayoutParams(params);
                        circleImageView.setBorderWidth(iconM);
                        circleImageView.setBorderColor(context.getResources().getColor(R.color.white));
                        // The default circle drawable shows until the portrait load replaces it.
                        circleImageView.setImageResource(R.drawable.circle_image_default);
                        ImageLoadManager.loadImage(context, userPortraitEntity.portrait, circleImageView);
                        avatarsLayout.addView(circleImageView);
                    }
                }
            }
        }

        // 设置按钮点击事件
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup$3");
                // Closes before tracking, so the event is sent after the window is gone.
                dismiss();
                StatServiceUtil.trackEventWithValidation("加V赠送红包", "function", "关闭按钮");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup$4");
                // Uses the target_url of the PopupResult captured by this bind, then closes and
                // tracks.
                PluginWorkHelper.jump(popupResult.target_url);
                dismiss();
                StatServiceUtil.trackEventWithValidation("加V赠送红包", "function", "底部按钮");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void dismiss() {
        // super.dismiss also fires the dismiss listener. The static slot is cleared there and
        // again here.
        super.dismiss();
        currentPopup = null;
        // Tells subscribers of this event name that no popup is visible any more.
        RxEvents.getInstance().post("notify_popup_visible_changed", false);

    }


    /**
     * Dismisses any instance still registered, then binds and shows only when the current activity
     * exists, has an active window and is not destroyed. It returns this even when nothing was
     * shown.
     */
    public SellerAddVGiveRedPacketBusPopup showPopup(PopupResult popupResult) {
        // 确保只显示一个弹窗
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        // 获取当前Activity
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(popupResult);
            // 显示弹窗
            showInActivity(activity);
        }
        return this;
    }

    /**
     * 显示弹窗
     *
     * @param activity 当前Activity
     */
    public void showInActivity(Activity activity) {
        // The instance is registered before showing. If showAtLocation throws, the exception is
        // logged and the registration stays.
        currentPopup = this;
        try {
            // 显示弹窗（居中）
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerAddVGiveRedPacketBusPopup");
        }
    }

}
