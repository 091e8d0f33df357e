/*
 * Shows a full-screen red-packet reward popup with an amount, an optional badge, two link texts
 * and a background image loaded asynchronously. showWithResult dismisses the popup held in the
 * static currentPopup, checks that the current activity is active and not destroyed, binds the
 * data, shows the popup centred and records an exposure event when the result is non-null.
 * bindData switches the layout between a centred look without a badge and a left-aligned look with
 * the badge views shown. Each link tap opens that link's target URL and then dismisses; the close
 * icon only dismisses, and dismiss clears currentPopup and posts false for popup visibility.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * Desc: 视频激励红包弹窗
 */
@NBSInstrumented
public class RedpackagePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Used to load the badge icon and to construct the popup; the background image is loaded with
     * the application instance instead.
     */
    private Context context;

    private RelativeLayout rootLayout;   //弹窗所在的根布局

    private TextView titleView; // 标题View

    private TextView firstLinkView; //第一个链接View
    private TextView secondLinkView;    //第二个链接View

    private ImageView closeIcon;    //关闭按钮View

    private TextView badgeView;   //徽章标签View

    private TextView amountView;    //红包面额View

    private TextView labelView; //红包标签View

    private TextView cashStatementView;  //现金说明View

    private View dividerView;   //分割线View

    private ImageView badgeIcon;    //徽章View

    private TextView badgeStatementView;    //徽章名称View

    /**
     * Set by bindData even to null, and read by jumpToLink when a link is tapped.
     */
    private PopupResult popupResult;

    /**
     * The instance last shown by showInActivity; a new showWithResult dismisses it first, and
     * dismiss and the dismiss listener clear it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static RedpackagePopup currentPopup;

    public RedpackagePopup(Context context) {
        // Fills the parent in both dimensions and is not focusable.
        super(View.inflate(context, 2131494376, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        
        this.context = context;
        
        // Sets PopupWindow's private mLayoutInScreen flag by reflection; a failure is only logged
        // and construction goes on.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/RedpackagePopup");
            e.printStackTrace();
        }
        
        initViews();

        setOnDismissListener(RedpackagePopup::clearInstance);

    }

    /**
     * 根据红包面额的大小动态计算文字的大小
     */
    private float calculateAmountTextSize(PopupResult popupResult) {
        // The base size is px_100 without a badge and px_88 with one, converted to sp; each
        // character beyond 4 takes one px_10 step off, so "12.50" (5 characters) loses one step
        // and "100.00" loses two.
        if (popupResult == null || popupResult.amount == null)
            return DisplayUtil.resourceDimenToSp(R.dimen.px_100);
        int resouseID = TextUtils.isEmpty(popupResult.badge) ? R.dimen.px_100 : R.dimen.px_88;
        int textSizeSP = DisplayUtil.resourceDimenToSp(resouseID);
        if (popupResult.amount.length() > 4)
            textSizeSP = textSizeSP - DisplayUtil.resourceDimenToSp(R.dimen.px_10) * (popupResult.amount.length() - 4);
        return textSizeSP;
    }

    private void jumpToLink(int position) {
        // Does nothing when there are no links or the index is out of range, for example position
        // 1 with one link, and also skips a null link or one with an empty target URL.
        if (popupResult == null || popupResult.links == null || popupResult.links.size() <= position) {
            return;
        }

        CommonPopupEntity.PopPayloadLinkEntity link = popupResult.links.get(position);
        if (link == null || TextUtils.isEmpty(link.target_url)) return;
        PluginWorkHelper.jump(link.target_url);
    }

    private void initViews() {
        View contentView = getContentView();

        rootLayout = contentView.findViewById(R.id.rl_red_root);
        titleView = contentView.findViewById(R.id.tv_red_package_title);
        badgeView = contentView.findViewById(R.id.tv_badge);
        amountView = contentView.findViewById(R.id.tv_amount);
        labelView = contentView.findViewById(R.id.tv_label);
        dividerView = contentView.findViewById(R.id.v_divider);
        badgeIcon = contentView.findViewById(R.id.iv_badge_icon);
        cashStatementView = contentView.findViewById(R.id.tv_title);
        badgeStatementView = contentView.findViewById(R.id.tv_badge_statement);
        firstLinkView = contentView.findViewById(R.id.tv_first_link);
        secondLinkView = contentView.findViewById(R.id.tv_next_link);
        closeIcon = contentView.findViewById(R.id.iv_close_red_package);

        // onClick handles only the two link views and the close icon, so a tap on the root matches
        // none of its branches.
        rootLayout.setOnClickListener(this);
        firstLinkView.setOnClickListener(this);
        secondLinkView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

    }

    private void applyBackground(final Drawable drawable) {
        // Called from the image loader callback, so the background may change after the popup is
        // already showing.
        rootLayout.setBackground(drawable);
    }

    private static void clearInstance() {
        currentPopup = null;
    }

    @Override
    public void dismiss() {
        // The window is removed first; the static reference is then cleared and false is posted so
        // listeners know no main-page popup is showing.
        super.dismiss();
        currentPopup = null;
        // 设置主页弹窗展示状态为false
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    public void bindData(PopupResult popupResult) {

        // Assigned before the null check, so binding null also clears the stored result and makes
        // jumpToLink return at once.
        this.popupResult = popupResult;
        if (popupResult == null) return;
        if (!TextUtils.isEmpty(popupResult.amount)) {   //设置红包面额
            // The size is set before the text, using the same result, so the size accounts for
            // both the amount's length and the badge.
            amountView.setTextSize(calculateAmountTextSize(popupResult));
            amountView.setText(popupResult.amount);
        }

        if (!TextUtils.isEmpty(popupResult.cashStatement)) {    //设置红包文字说明
            cashStatementView.setText(popupResult.cashStatement);
        }

        if (!TextUtils.isEmpty(popupResult.badgeStatement)) {   //设置有徽章文字说明
            badgeStatementView.setText(popupResult.badgeStatement);
        }

        // Both branches add one rule and remove the other, so binding again can switch between the
        // centred and the left-aligned layout.
        if (TextUtils.isEmpty(popupResult.badge)) { //设置无徽章
            // 动态居中标题
            RelativeLayout.LayoutParams titleViewLP = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleViewLP.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleViewLP.leftMargin = 0;
            titleView.setLayoutParams(titleViewLP);

            // 动态居中内容体
            RelativeLayout.LayoutParams amountLP = (RelativeLayout.LayoutParams) ((View) amountView.getParent()).getLayoutParams();
            amountLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            amountLP.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            amountLP.leftMargin = 0;
            amountLP.rightMargin = 0;
            ((View) amountView.getParent()).setLayoutParams(amountLP);

            // 隐藏“徽章”和分割线和“徽章图片”和“徽章文字”
            badgeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.GONE);
            badgeStatementView.setVisibility(View.GONE);
        } else {  //设置有徽章

            // 动态设置左对齐及边距
            RelativeLayout.LayoutParams titleViewLP = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleViewLP.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            titleViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleViewLP.leftMargin = SizeUtil.px(R.dimen.px_46);
            titleView.setLayoutParams(titleViewLP);

            RelativeLayout.LayoutParams amountLP = (RelativeLayout.LayoutParams) ((View) amountView.getParent()).getLayoutParams();
            amountLP.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            amountLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            amountLP.leftMargin = SizeUtil.px(R.dimen.px_46);
            amountLP.rightMargin = SizeUtil.px(R.dimen.px_46);
            ((View) amountView.getParent()).setLayoutParams(amountLP);

            // 显示“徽章”和分割线和“徽章图片”和“徽章文字”
            badgeView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.VISIBLE);
            badgeStatementView.setVisibility(View.VISIBLE);
            // The badge string is loaded as the icon's image, with one drawable resource as both
            // the placeholder and the error image.
            ImageLoadManager.loadImage(context, popupResult.badge, badgeIcon, 2131232407, 2131232407);
        }

        // Link texts are set only when at least two links exist; with a single link both texts
        // keep their defaults, though tapping the first link still opens its URL.
        if (popupResult.links != null && popupResult.links.size() >= 2) {

            if (!TextUtils.isEmpty(popupResult.links.get(0).text)) {   //设置第一个链接文字
                firstLinkView.setText(popupResult.links.get(0).text);
            }
            if (!TextUtils.isEmpty(popupResult.links.get(1).text)) {   //设置第二个链接文字
                secondLinkView.setText(popupResult.links.get(1).text);
            }

        }

        if (!TextUtils.isEmpty(popupResult.backgroundImg)) {    //设置背景图片

            // The drawable arrives asynchronously and is applied as the root background in the
            // callback.
            ImageLoadManager.loadDrawable(BaseYMTApp.getInstance(), popupResult.backgroundImg,
                    drawable -> applyBackground(drawable));

        }

    }

    /**
     * show the popup according to the result
     */
    public RedpackagePopup showWithResult(PopupResult popupResult) {
        if (currentPopup != null && currentPopup.isShowing())
            currentPopup.dismiss();

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // The popup is shown only in an activity whose window is active and which is not
        // destroyed; otherwise this instance is returned unshown.
        if (null != activity && activity.getWindow().isActive() && !activity.isDestroyed()) {

            bindData(popupResult);
            showInActivity(activity);
            // The exposure event is sent only for a non-null result, after the show has been
            // attempted.
            if (popupResult != null) {
                ShowServiceUtil.trackEventWithFunction("视频激励触达及领取", "弹窗曝光");
            }
        }
        return this;
    }

    public void showInActivity(Activity activity) {
        currentPopup = this;
        try {
            // Centred on the decor view; if this throws, the error is only logged and currentPopup
            // still refers to this instance.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();


        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/RedpackagePopup");
        }
    }


    @Override
    public void onClick(View view) {
        // A repeat click on the same view of this instance, as judged by the throttle, is dropped
        // before any logging or handling.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/RedpackagePopup");

        int viewID = view.getId();

        // The link is opened before the popup is dismissed, and the statistic is sent last.
        if (viewID == R.id.tv_first_link) { // 查看奖励
            jumpToLink(0);
            dismiss();
            StatServiceUtil.trackEventWithValidation("视频激励触达及领取", "function", "查看奖励_点击");

        } else if (viewID == R.id.tv_next_link) { // 继续发视频
            jumpToLink(1);
            dismiss();
            StatServiceUtil.trackEventWithValidation("视频激励触达及领取", "function", "继续发视频_点击");
        } else if (viewID == R.id.iv_close_red_package) { // 关闭
            dismiss();
            StatServiceUtil.trackEventWithValidation("视频激励触达及领取", "function", "点击关闭按钮");
        }
        NBSActionInstrumentation.onClickEventExit();

    }

}
