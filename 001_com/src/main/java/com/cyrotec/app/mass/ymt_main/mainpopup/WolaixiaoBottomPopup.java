/*
 * Shows a merchant-lead sheet at the bottom of the current activity and keeps one static instance
 * of it. show dismisses any popup still on screen, binds the entry's PopupResult text, and calls
 * showAt, which attaches the window and slides the card in. A click on the close button or either
 * action button sends links and statistics through the popup managers. hideWithAnimation then
 * slides the card out and dismisses the live instance. dismiss and the dismiss listener both clear
 * the static instance, and dismiss also posts a visibility-changed event with false.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.util.CallMatchmakingUtil;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * 沃来逍商家线索底部弹窗
 */
@NBSInstrumented
public class WolaixiaoBottomPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    /**
     * Handle to the popup on screen. showAt sets it, and dismiss and the dismiss listener clear
     * it; show uses it to keep at most one of these popups visible.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static WolaixiaoBottomPopup instance;

    private TextView leftButton, rightButton;//left
    private ImageView closeButton;
    private TextView titleView, subTitleView, contentView;
    private View cardContainer;//边距容器
    private YmtCardLayout cardLayout;
    /**
     * Set only when show finds a PopupResult; onClick reads its bus id, popup types and links from
     * here.
     */
    private PopupEntry popupEntry;
    /**
     * Page tag sent with every exposure and click statistic of this popup.
     */
    private final String pageName = "沃来逍商家线索弹窗";

    public WolaixiaoBottomPopup(Context context) {
        // The window is sized to the full screen and created non-focusable.
        super(View.inflate(context, R.layout.dialog_wolaixiao_bottom_layout, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        this.context = context;
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid
            // out against the whole screen. If the field is missing, the error is logged and the
            // default layout stays.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WolaixiaoBottomPopup");
            e.printStackTrace();
        }
        initViews();
        // Clears the static handle whenever the platform reports the window closed, in addition to
        // the clear in dismiss.
        setOnDismissListener(() -> clearInstance());
    }

    private void initViews() {
        View popupView = getContentView();
        cardLayout = popupView.findViewById(R.id.cardLayout);
        closeButton = popupView.findViewById(R.id.iv_close);
        titleView = popupView.findViewById(R.id.tv_group_name_pop);
        contentView = popupView.findViewById(R.id.tv_content);
        subTitleView = popupView.findViewById(R.id.tv_sub_title);
        leftButton = popupView.findViewById(R.id.action_button_left);
        rightButton = popupView.findViewById(R.id.action_button_right);
        cardContainer = popupView.findViewById(R.id.fl_container);

        // The margin is adjusted only when the container exists and its params carry margins, so
        // the cast below cannot fail.
        if (cardContainer != null && cardContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // 修改 LayoutParams
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardContainer.getLayoutParams();
            // A negative top margin of px_72 pulls the container upward by that amount; the other
            // three margins are kept.
            layoutParams.setMargins(layoutParams.leftMargin, -BaseYMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_72), layoutParams.rightMargin, layoutParams.bottomMargin);
            cardContainer.setLayoutParams(layoutParams);
        }
        // Only the top corners are rounded and the bottom ones stay square, matching the
        // top-rounded background drawable.
        cardLayout.setTopLeftRadius(BaseYMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
        cardLayout.setTopRightRadius(BaseYMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.px_30));
        cardLayout.setBottomLeftRadius(0);
        cardLayout.setBottomRightRadius(0);
        cardLayout.setBackgroundResource(R.drawable.layout_shape_white_rect_top_30);

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(this);
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * The window is dismissed only when the slide-out ends, so the card is not cut off
     * mid-animation; the card is set GONE first.
     */
    public void hideWithAnimation() {
        Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.anim_popup_bottom_out);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardLayout.setVisibility(View.GONE);
                // Acts on the registered instance; if another dismiss already cleared it, nothing
                // more happens.
                if (instance != null && instance.isShowing()) {
                    instance.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cardLayout.startAnimation(animationUp);
    }

    @Override
    public void dismiss() {
        // Every close path runs through here, including the animated hide, so listeners always
        // receive the false visibility event.
        super.dismiss();
        instance = null;
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    /**
     * 绑定弹窗内容数据
     *
     * @param data popup result data
     */
    public void bindData(PopupResult data) {
        if (data != null) {
            // Each text view is shown only when its field is non-empty, and is rendered as HTML.
            // An empty or null field hides the view, so a rebind leaves no old text visible.
            if (data.title != null && !TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(data.title));
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (data.sub_title != null && !TextUtils.isEmpty(data.sub_title)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(Html.fromHtml(data.sub_title));
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            if (data.content != null && !TextUtils.isEmpty(data.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(Html.fromHtml(data.content));
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The action buttons get clicks only once data is bound; the close button is wired in
            // initViews.
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * 显示弹窗（同一时间只存在一个弹窗）
     */
    public WolaixiaoBottomPopup show(PopupEntry popupEntry) {
        //确保同一时间只有一个弹窗
        if (instance != null && instance.isShowing()) {
            // This can be this same object if it is already showing.
            instance.dismiss();
        }

        Activity mActivity = BaseYMTApp.getInstance().getCurrentActivity();
        // Marked as shown today before the activity check, so the mark is set even when nothing
        // ends up on screen.
        CallMatchmakingUtil.getInstance().markPopShownToday();

        // Shows only in a live, active activity, and only when the entry carries a PopupResult;
        // either way show returns this.
        if (mActivity != null && mActivity.getWindow().isActive() && !mActivity.isDestroyed()) {
            PopupResult popupResult = popupEntry.popupResult;
            if (popupResult != null) {
                this.popupEntry = popupEntry;
                bindData(popupResult);
                showAt(mActivity);
            }
        }
        return this;
    }

    public void showAt(Activity activity) {
        // Registered before attaching so a later show can dismiss it; an exception while showing
        // is only logged.
        instance = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.anim_popup_bottom_in);
            cardLayout.startAnimation(animationUp);
            ShowServiceUtil.trackEventWithFunction(pageName, "弹窗弹出");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/WolaixiaoBottomPopup");
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat clicks, keyed by this popup's hash code and the clicked view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/WolaixiaoBottomPopup");
        if (v.getId() == R.id.iv_close) {
            PluginWorkHelper.jump("ymtaction://seller_clue_submit?id=0&type=3");
            PopupViewManager.getInstance().crmPopupStat(popupEntry.busId, popupEntry.popupMasterType, popupEntry.popupSubType);
            StatServiceUtil.trackEventWithValidation(pageName, "function", "点击关闭按钮");
        } else if (v.getId() == R.id.action_button_left) {
            // The left button needs at least one link and uses the first; the right needs two and
            // uses the second. With a single link, the right button only records the click and
            // hides.
            if (popupEntry != null && popupEntry.popupResult != null && popupEntry.popupResult.links != null && !popupEntry.popupResult.links.isEmpty()) {
                CommonPopupEntity.PopPayloadLinkEntity vo = popupEntry.popupResult.links.get(0);
                PopupViewManager.getInstance().jumpPage(vo, popupEntry.busId, popupEntry.popupMasterType, popupEntry.popupSubType);
            }
            StatServiceUtil.trackEventWithValidation(pageName, "function", "点击底部左侧按钮");
        } else if (v.getId() == R.id.action_button_right) {
            if (popupEntry != null && popupEntry.popupResult != null && popupEntry.popupResult.links != null && popupEntry.popupResult.links.size() > 1) {
                CommonPopupEntity.PopPayloadLinkEntity vo = popupEntry.popupResult.links.get(1);
                PopupViewManager.getInstance().jumpPage(vo, popupEntry.busId, popupEntry.popupMasterType, popupEntry.popupSubType);
            }
            StatServiceUtil.trackEventWithValidation(pageName, "function", "点击底部右侧按钮");
        }
        // Every click that passes the double-click check ends with the animated hide.
        hideWithAnimation();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only delegates; showAt calls it with the decor view and bottom gravity.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
