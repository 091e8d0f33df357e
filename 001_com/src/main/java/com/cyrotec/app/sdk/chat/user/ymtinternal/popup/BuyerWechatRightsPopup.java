/*
 * Shows a full-screen bottom sheet that describes buyer WeChat rights from a
 * DialogProfileWechatEntity and acts on its button. showWithEntity checks that the current
 * activity is live and that the entity has has_buyer_wechat. It then stores the entity and WeChat
 * id, fills the views through bindEntity, and shows the sheet unless the popup held in the static
 * instance is already on screen. instance is set when the sheet is shown and cleared by both the
 * dismiss() override and the dismiss listener. With rights, the button opens WeChat; without
 * rights, it jumps to the entity's target URL.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class BuyerWechatRightsPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Holds the popup last shown through showPopup. hide() and showWithEntity() consult this field
     * rather than this, so a call on a new object still reaches the popup that is on screen.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static BuyerWechatRightsPopup instance;

    private final Context context;

    private RelativeLayout contentLayout;
    private LinearLayout detailLayout;

    private TextView noRightsHint;

    private TextView titleView;
    private TextView detailView;
    private TextView itemTitle1;
    private TextView itemDetail1;
    private TextView itemTitle2;
    private TextView itemDetail2;
    private TextView itemTitle3;
    private TextView itemDetail3;
    private TextView actionButton;
    private TextView tipView;

    /**
     * Set only by showWithEntity. While it is null, the action button does nothing.
     */
    @Nullable
    private DialogProfileWechatEntity wechatEntity;
    private String wechatId;

    @SuppressLint("InflateParams")
    public BuyerWechatRightsPopup(Context context) {
        // Sized to DisplayUtil's screen width and height, and not focusable.
        super(View.inflate(context, R.layout.dialog_buyer_wechat_rights, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;

        setClippingEnabled(true);
        // Sets PopupWindow's private layout-in-screen flag by reflection. Failures are logged and
        // construction continues.
        try {
            Field mLayoutInScreenFiled = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenFiled.setAccessible(true);
            mLayoutInScreenFiled.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/BuyerWechatRightsPopup");
            e.printStackTrace();
        }
        initViews();
        // A second path, besides the dismiss() override, that resets instance when the window is
        // dismissed.
        setOnDismissListener(BuyerWechatRightsPopup::clearInstance);
    }

    /**
     * Precondition: initViews has already found the views. Missing or empty strings become "", and
     * detail strings are parsed as HTML. Up to three list items are read by index, and any missing
     * item leaves blank text.
     */
    private void bindEntity(@NonNull DialogProfileWechatEntity entity) {
        contentLayout.setVisibility(View.VISIBLE);

        DialogProfileWechatEntity.BottomPopupEntity popupEntity = entity.bottom_popup;
        DialogProfileWechatEntity.BottomPopupItemEntity item1 = getBottomPopupItem(popupEntity, 0);
        DialogProfileWechatEntity.BottomPopupItemEntity item2 = getBottomPopupItem(popupEntity, 1);
        DialogProfileWechatEntity.BottomPopupItemEntity item3 = getBottomPopupItem(popupEntity, 2);

        noRightsHint.setVisibility(entity.rights ? View.GONE : View.VISIBLE);

        titleView.setText(nonNullText(popupEntity == null ? null : popupEntity.title));
        detailView.setText(nonNullText(popupEntity == null ? null : popupEntity.detail));

        // Only a present first item decides the detail block. An empty detail hides the block;
        // otherwise the block is shown with the item's title and HTML detail. When item1 is
        // absent, the block keeps whatever visibility it already had.
        if (item1 != null) {
            if (TextUtils.isEmpty(item1.detail)) {
                detailLayout.setVisibility(View.GONE);
            } else {
                detailLayout.setVisibility(View.VISIBLE);
                itemTitle1.setText(nonNullText(item1.title));
                itemDetail1.setText(toHtmlText(item1.detail));
            }
        }

        itemTitle2.setText(nonNullText(item2 == null ? null : item2.title));
        itemDetail2.setText(toHtmlText(item2 == null ? null : item2.detail));

        itemTitle3.setText(nonNullText(item3 == null ? null : item3.title));
        itemDetail3.setText(toHtmlText(item3 == null ? null : item3.detail));

        actionButton.setText(nonNullText(popupEntity == null ? null : popupEntity.button));

        String tips = popupEntity == null ? "" : nonNullText(popupEntity.tip);

        // The tip shows only when the entity has no rights and the tip is non-empty. For example,
        // rights=false with a tip shows it, and rights=true hides it regardless of the tip.
        if (!entity.rights && !TextUtils.isEmpty(tips)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tips);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps null and empty alike to "", so setText and Html.fromHtml never receive null.
     */
    private String nonNullText(@Nullable String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    private CharSequence toHtmlText(@Nullable String text) {
        return Html.fromHtml(nonNullText(text));
    }

    @Nullable
    private DialogProfileWechatEntity.BottomPopupItemEntity getBottomPopupItem(@Nullable DialogProfileWechatEntity.BottomPopupEntity popupEntity, int index) {
        if (popupEntity == null) {
            return null;
        }
        List<DialogProfileWechatEntity.BottomPopupItemEntity> itemList = popupEntity.list;
        if (itemList == null || index < 0 || index >= itemList.size()) {
            return null;
        }
        return itemList.get(index);
    }

    /**
     * With rights, this opens WeChat with the stored id and closes the popup. Without rights, it
     * jumps to bottom_popup.targetUrl and leaves the popup open. A missing entity, a missing
     * bottom_popup or an empty targetUrl makes it do nothing.
     */
    private void onActionClick() {
        if (wechatEntity == null) {
            return;
        }

        if (wechatEntity.rights) {
            WeChatUtils.openWechat(wechatId);
            hide();
        } else {
            DialogProfileWechatEntity.BottomPopupEntity popupEntity = wechatEntity.bottom_popup;
            if (popupEntity == null || TextUtils.isEmpty(popupEntity.targetUrl)) {
                return;
            }

            PluginWorkHelper.jump(wechatEntity.bottom_popup.targetUrl);
        }
    }

    private void initViews() {
        View contentView = getContentView();
        View outside = contentView.findViewById(R.id.ll_outside);
        // Unlike the close button, ll_outside is null-checked, so a layout without it still
        // builds.
        if (outside != null) {
            outside.setOnClickListener(this);
        }

        contentLayout = contentView.findViewById(R.id.rl_root);
        detailLayout = contentView.findViewById(R.id.ll_bottom_popup_detail);
        noRightsHint = contentView.findViewById(R.id.tv_no_rights_hint);

        titleView = contentView.findViewById(R.id.tv_title);
        detailView = contentView.findViewById(R.id.tv_detail);
        itemTitle1 = contentView.findViewById(R.id.tv_item_title_1);
        itemDetail1 = contentView.findViewById(R.id.tv_item_detail_1);
        itemTitle2 = contentView.findViewById(R.id.tv_item_title_2);
        itemDetail2 = contentView.findViewById(R.id.tv_item_detail_2);
        itemTitle3 = contentView.findViewById(R.id.tv_item_title_3);
        itemDetail3 = contentView.findViewById(R.id.tv_item_detail_3);
        actionButton = contentView.findViewById(R.id.btn_action);
        tipView = contentView.findViewById(R.id.tv_no_rights_tip);

        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * Records this as instance before showing, so later hide() and showWithEntity() calls see it.
     * Any exception from showing or animating is logged and swallowed. When the stored entity
     * grants rights, the popup_right_show preference is set to true.
     */
    private void showPopup(Activity activity) {
        instance = this;

        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.tips_show_up);
            contentLayout.startAnimation(animation);

            if (wechatEntity != null && wechatEntity.rights) {
                BaseAppPreferences.getInstance().putBoolean2("popup_right_show", true);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/BuyerWechatRightsPopup");
        }
    }

    /**
     * Hides the content first, then dismisses the tracked instance only if it is showing; that
     * instance may be a different object than this one.
     */
    public void hide() {
        if (null != contentLayout) {
            contentLayout.setVisibility(View.GONE);
        }
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * Resets instance after the framework dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    /**
     * Returns this in every case so calls can be chained. Nothing shows when there is no current
     * activity, when its window is inactive or destroyed, or when the entity is null or lacks
     * has_buyer_wechat. If a tracked popup is already showing, this object's views are still
     * rebound, but no second window opens.
     */
    public BuyerWechatRightsPopup showWithEntity(@Nullable DialogProfileWechatEntity entity, @Nullable String wechatId) {
        Activity topActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (topActivity == null || !topActivity.getWindow().isActive() || topActivity.isDestroyed()) {
            return this;
        }

        if (entity == null || !entity.has_buyer_wechat) {
            return this;
        }

        this.wechatEntity = entity;
        this.wechatId = wechatId;

        bindEntity(entity);

        if (instance == null || !instance.isShowing()) {
            showPopup(topActivity);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Drops a click that XClickUtil reports as a fast repeat, before any tracking runs.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/BuyerWechatRightsPopup");
        int id = v.getId();
        // Close and outside taps both hide the popup. Only close and the action button send
        // tracking events, and the action event records whether the stored entity has rights.
        if (id == R.id.iv_close) {
            StatServiceUtil.trackEventWithValidation("AI商业化弹窗", "function", "关闭点击");
            hide();
        } else if (id == R.id.btn_action) {
            StatServiceUtil.trackEventWithValidation("AI商业化弹窗", "function", wechatEntity != null && wechatEntity.rights ? "有权益_按钮点击" : "无权益_按钮点击");
            onActionClick();
        } else if (id == R.id.ll_outside) {
            hide();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnPopupActionListener {
        void finishPage();
    }
}
