/*
 * Runs a full-screen popup for a multi-day draw-and-sign campaign. It starts on a draw entry image
 * and then shows one of four panels: signed progress, unsigned, red packet or withdraw. Clicking
 * the draw entry calls requestNewYearFate, which stores the response in fateEntity and has
 * showEntity pick the signed or unsigned panel from signList. On day 3 or day 7 with an item
 * marked today, the panel buttons lead to openRedPacket or showWithdrawView instead of dismissing.
 * onClick decides what close does from whichever panel is visible, so every show method sets the
 * visibility of all four panels.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.signimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.YearFateEntity;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.view.SignListView;
import com.cyrotec.app.plugin.common.entity.SignListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 新年签弹窗基础类
 */
@NBSInstrumented
public class ImageBusinessBasePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Keys compared against entity.type to choose the signed and unsigned icons; type 2 and type 3
     * get their own drawables, and any other value, including null, gets the type 1 drawable.
     */
    protected static final String YEAR_FATE_TYPE_1 = "newYear_fate_1";
    protected static final String YEAR_FATE_TYPE_2 = "newYear_fate_2";
    protected static final String YEAR_FATE_TYPE_3 = "newYear_fate_3";
    /**
     * Static and non-final, so the prefix is shared by every instance and is prepended to every
     * stat and exposure event name sent from this class.
     */
    protected static String statPrefix = "春节签_";

    /**
     * Sent as the argument of NewYearFateRequest each time the draw entry is clicked; it is
     * protected and mutable, so it can be set before that click.
     */
    protected int requestType = 1;
    /**
     * Set only by a non-null result of requestNewYearFate; the red packet response is shown but
     * not stored. The close-from-signed and withdraw branches of onClick read it without a null
     * check; within this class those panels become visible only after it has been stored.
     */
    protected YearFateEntity fateEntity;

    protected ImageView drawEntryView;
    protected RelativeLayout signedLayout, unsignedLayout, redPacketLayout, withdrawLayout;
    protected LinearLayout footerLayout;
    /**
     * Read only by the signed and unsigned views; the red packet and withdraw views hide the
     * footer regardless of this flag.
     */
    protected boolean showFooter = false;

    // 已签界面控件
    protected ImageView signIcon;
    protected LinearLayout signContainer;
    protected TextView signNameText, signDescText, signButton, signContentText;
    protected ProgressBar progressBar;
    protected View marginView;

    // 未签界面控件
    protected ImageView unsignedIcon;
    protected TextView unsignedNameText, unsignedDescText, unsignedButton, titleText;

    // 红包界面控件
    protected TextView redPacketTitleText, redPacketAmountText, redPacketText, redPacketTipText, redPacketButton;
    // 提现界面控件
    protected TextView withdrawTitleText, withdrawAmountText, withdrawContentText, withdrawButton;

    // 第三天或第七天是否有当天的签到项
    protected boolean hasTodaySign = false;
    /**
     * This class never assigns a non-null value here; it only clears it, both in the dismiss
     * override and in the dismiss listener set by the constructor.
     */
    @Nullable
    @SuppressLint("StaticFieldLeak")
    public static ImageBusinessBasePopup instance;

    /**
     * Inflates the layout at match-parent size, passing false as the focusable flag, so
     * construction does not depend on any view being bound yet.
     */
    public ImageBusinessBasePopup(Context context) {
        super(View.inflate(context, R.layout.pop_new_year_fate, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        try {
            // Sets a private PopupWindow field by reflection; if the field is absent or
            // inaccessible, the exception is logged and construction continues with the field
            // unchanged.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/signimage/ImageBusinessBasePopup");
            e.printStackTrace();
        }
        // Must follow the super call, because initViews reads getContentView, which the super call
        // has just set.
        initViews();
        // Clears the static instance when the window is dismissed by any route; the dismiss
        // override clears it as well.
        setOnDismissListener(ImageBusinessBasePopup::clearInstance);
    }

    /**
     * Maps the campaign day to a progress percentage: day 1 gives 6, day 2 gives 33, day 3 gives
     * 58 and day 7 gives 100. Other days use 58 + (num - 3) * 10, so day 4 gives 68, day 5 gives
     * 78 and day 6 gives 88. Day 0 gives 28 and day 8 gives 108, which ProgressBar clamps to its
     * max.
     */
    private int getProgressByDay(int num) {
        if (num == 1) {
            return 6;
        } else if (num == 2) {
            return 33;
        } else if (num == 3) {
            return 58;
        } else if (num == 7) {
            return 100;
        } else {
            return 58 + ((num - 3) * 10);
        }
    }

    /**
     * Each bind method only looks up its panel's views; they are called from initViews, so these
     * fields stay null until construction finishes.
     */
    private void bindSignViews(View root) {
        signIcon = (ImageView) root.findViewById(R.id.iv_sign);
        signNameText = (TextView) root.findViewById(R.id.tv_sign_name);
        signDescText = (TextView) root.findViewById(R.id.tv_sign_desc);
        signContainer = root.findViewById(R.id.ll_container);
        progressBar = root.findViewById(R.id.progress);
        signContentText = root.findViewById(R.id.tv_sign_content);
        signButton = root.findViewById(R.id.tv_sign_button);
        marginView = root.findViewById(R.id.margin);
    }

    private void bindUnsignedViews(View root) {
        unsignedIcon = (ImageView) root.findViewById(R.id.iv_unsign);
        unsignedNameText = (TextView) root.findViewById(R.id.tv_unsign_name);
        unsignedDescText = (TextView) root.findViewById(R.id.tv_unsign_desc);
        unsignedButton = (TextView) root.findViewById(R.id.tv_unsign_button);
    }

    private void bindRedPacketViews(View root) {
        redPacketTitleText = (TextView) root.findViewById(R.id.tv_red_packet_title);
        redPacketAmountText = (TextView) root.findViewById(R.id.tv_red_packet_amount);
        redPacketText = (TextView) root.findViewById(R.id.tv_red_packet);
        redPacketTipText = (TextView) root.findViewById(R.id.tv_red_packet_tip);
        redPacketButton = (TextView) root.findViewById(R.id.tv_red_packet_button_2);
    }

    private void bindWithdrawViews(View root) {
        withdrawTitleText = (TextView) root.findViewById(R.id.tv_withdraw_title);
        withdrawAmountText = (TextView) root.findViewById(R.id.tv_withdraw_amount);
        withdrawContentText = (TextView) root.findViewById(R.id.tv_withdraw_content);
        withdrawButton = (TextView) root.findViewById(R.id.tv_withdraw_button);
    }

    /**
     * Only the draw entry and close button get this listener here; each panel button gets it
     * later, in the show method that makes its panel visible.
     */
    private void initViews() {
        View contentView = getContentView();


        ImageView closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        drawEntryView = (ImageView) contentView.findViewById(R.id.iv_draw);
        footerLayout = (LinearLayout) contentView.findViewById(R.id.ll_footer_container);
        titleText = (TextView) contentView.findViewById(R.id.tv_panel_title);
        signedLayout = (RelativeLayout) contentView.findViewById(R.id.rl_signed_container);
        unsignedLayout = (RelativeLayout) contentView.findViewById(R.id.rl_unsigned_container);
        redPacketLayout = (RelativeLayout) contentView.findViewById(R.id.rl_red_packet_container);
        withdrawLayout = (RelativeLayout) contentView.findViewById(R.id.rl_withdraw_container);

        // With all four panels hidden, the first branch of onClick (draw entry visible) handles
        // the close button until a draw response arrives.
        signedLayout.setVisibility(View.GONE);
        unsignedLayout.setVisibility(View.GONE);
        redPacketLayout.setVisibility(View.GONE);
        withdrawLayout.setVisibility(View.GONE);

        drawEntryView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        bindSignViews(contentView);
        bindUnsignedViews(contentView);
        bindRedPacketViews(contentView);
        bindWithdrawViews(contentView);
    }

    /**
     * Static so it can be passed as a method reference to setOnDismissListener.
     */
    private static void clearInstance() {
        instance = null;
    }

    /**
     * Listener for today's item on day 3; unlike onClick, it has no fast double-click guard, so
     * repeated taps can send more than one red packet request.
     */
    private void onReceiveRedPacketClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openRedPacket();

        StatServiceUtil.trackEvent(statPrefix + "新年签内容", "function", "领取红包_点击");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Listener for today's item on day 7; it switches to the withdraw panel using the cached
     * entity, and it sends the stat event only when that entity is present.
     */
    private void onWithdrawClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (fateEntity != null) {
            showWithdrawView(fateEntity);
            StatServiceUtil.trackEvent(statPrefix + "新年签内容", "function", "领取提现_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 请求新年命运
    protected void requestNewYearFate() {
        // The request is tied to the current page. Only a non-null result is stored and shown; a
        // null result leaves the popup on its current panel, with the draw entry still visible.
        API.fetchInPage(new UserInfoApi.NewYearFateRequest(requestType), new APICallback<UserInfoApi.NewYearFateResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.NewYearFateResponse response) {
                YearFateEntity entity = response.result;
                if (entity != null) {
                    fateEntity = entity;
                    showEntity(entity);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @Override
    public void dismiss() {
        // super.dismiss also fires the dismiss listener. The popup manager is then told the popup
        // is no longer visible, so that flag changes only through this method.
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(Boolean.FALSE);
    }

    // 领取红包
    protected void openRedPacket() {
        // The red packet response goes only to showRedPacketView and is not stored in fateEntity.
        // A later withdraw therefore still takes its amount and deep-link fields from the draw
        // response.
        API.fetchInPage(new UserInfoApi.OpenRedPacketRequest(), new APICallback<UserInfoApi.NewYearFateResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.NewYearFateResponse response) {
                YearFateEntity entity = response.result;
                if (entity != null) {
                    showRedPacketView(entity);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Hides the draw entry for good; a null or empty signList selects the unsigned panel, and any
     * other list selects the signed panel.
     */
    protected void showEntity(YearFateEntity entity) {
        if (entity != null) {
            drawEntryView.setVisibility(View.GONE);
            if (entity.signList == null || entity.signList.isEmpty()) {
                // 未签
                unsignedLayout.setVisibility(View.VISIBLE);
                showUnsignedView(entity);
            } else {
                // 已签
                signedLayout.setVisibility(View.VISIBLE);
                showSignedView(entity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks, keyed by this popup's hash, return before the instrumentation enter
        // call, so every enter still has a matching exit.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/signimage/ImageBusinessBasePopup");
        int id = v.getId();
        // The close button and the red packet button share this branch. The panels are tested in a
        // fixed order (draw entry, signed, unsigned, red packet, withdraw), and the first one
        // visible decides the action and the stat label.
        if (id == R.id.iv_close || id == R.id.tv_red_packet_button_2) {
            if (drawEntryView.getVisibility() == View.VISIBLE) {
                dismiss();
                StatServiceUtil.trackEvent(statPrefix + "抽签入口", "function", "关闭_点击");
            } else if (signedLayout.getVisibility() == View.VISIBLE) {
                // Closing the signed panel on day 3 with an item marked today claims the red
                // packet instead of closing. The popup stays open so the red packet panel can
                // appear when the response arrives.
                if (fateEntity.num == 3 && hasTodaySign) {
                    openRedPacket();
                    StatServiceUtil.trackEvent(statPrefix + "新年签内容", "function", "关闭_点击_自动领取");
                } else {
                    dismiss();
                    StatServiceUtil.trackEvent(statPrefix + "新年签内容", "function", "关闭_点击");
                }
            } else if (unsignedLayout.getVisibility() == View.VISIBLE) {
                dismiss();
                StatServiceUtil.trackEvent(statPrefix + "新年签内容_无滚轴", "function", "关闭_点击");
            } else if (redPacketLayout.getVisibility() == View.VISIBLE) {
                dismiss();
                // The same panel reports a different label depending on whether its button or the
                // close icon was tapped.
                StatServiceUtil.trackEvent(statPrefix + "领红包弹窗", "function", v.getId() == R.id.tv_red_packet_button_2 ? "按钮_点击" : "关闭_点击");
            } else if (withdrawLayout.getVisibility() == View.VISIBLE) {
                dismiss();
                StatServiceUtil.trackEvent(statPrefix + "提现弹窗", "function", "关闭_点击");
            } else {
                dismiss();
            }
        } else if (id == R.id.iv_draw) {
            // 开签
            StatServiceUtil.trackEvent(statPrefix + "抽签入口", "function", "抽签_点击");
            requestNewYearFate();
        } else if (id == R.id.tv_withdraw_button) {
            // 提现
            StatServiceUtil.trackEvent(statPrefix + "提现弹窗", "function", "按钮_点击");
            // Built from the cached entity's fields; string concatenation turns a null field into
            // the text null in the link.
            String uri = "ymtaction://withdrawal?" + //提现页面
                    "trans_category=" + fateEntity.trans_category +
                    "&amt=" + fateEntity.budgetAmt +
                    "&cycle_id=" + fateEntity.cycleId;
            // Jumps to the deep link first, then dismisses, which clears the instance and notifies
            // the popup manager.
            PluginWorkHelper.jump(uri);
            dismiss();
        } else if (id == R.id.tv_sign_button || id == R.id.tv_unsign_button) {
            // hasTodaySign is computed only in showSignedView. From the unsigned button it keeps
            // its previous value, which is false unless a signed panel was shown earlier.
            if (fateEntity != null) {
                if (fateEntity.num == 3 && hasTodaySign) {
                    // 第三天，领取红包
                    openRedPacket();
                    StatServiceUtil.trackEvent(statPrefix + (v.getId() == R.id.tv_sign_button ? "新年签内容" : "新年签内容_无滚轴"), "function", "第三天领取_按钮点击");
                } else if (fateEntity.num == 7 && hasTodaySign) {
                    //第七天，提现
                    showWithdrawView(fateEntity);
                    StatServiceUtil.trackEvent(statPrefix + (v.getId() == R.id.tv_sign_button ? "新年签内容" : "新年签内容_无滚轴"), "function", "第七天提现_按钮点击");
                } else {
                    // The signed button's label includes the day, so day 5 sends 按钮_点击_第5天; the
                    // unsigned button always sends 按钮_点击.
                    StatServiceUtil.trackEvent(statPrefix + (v.getId() == R.id.tv_sign_button ? "新年签内容" : "新年签内容_无滚轴"), "function", v.getId() == R.id.tv_sign_button ?
                            "按钮_点击_第" + fateEntity.num + "天" :
                            "按钮_点击");
                    // 开通系统通知
                    if (!NotificationManagerCompat.from(BaseYMTApp.getAppContext()).areNotificationsEnabled()) {
                        NotificationGuideUtil.goOpenNotification(BaseYMTApp.getAppContext());
                    }
                    dismiss();
                }
            }
        } else if (id == R.id.iv_background) {
            StatServiceUtil.trackEvent(statPrefix, "function", "点击背景");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Rebuilds the signed panel from the entity: it chooses the icon, rebuilds the day list,
     * recomputes hasTodaySign, places the margin view, sets the progress and picks the button
     * text. It is safe to call again with a new entity.
     */
    protected void showSignedView(YearFateEntity entity) {
        if (entity != null) {
            signedLayout.setVisibility(View.VISIBLE);
            unsignedLayout.setVisibility(View.GONE);
            redPacketLayout.setVisibility(View.GONE);
            withdrawLayout.setVisibility(View.GONE);
            if (YEAR_FATE_TYPE_2.equals(entity.type)) {
                signIcon.setImageResource(R.drawable.ic_sign_type_2);
            } else if (YEAR_FATE_TYPE_3.equals(entity.type)) {
                signIcon.setImageResource(R.drawable.ic_sign_type_3);
            } else {
                signIcon.setImageResource(R.drawable.ic_sign_type_1);
            }
            signNameText.setText(entity.name != null ? entity.name : "");
            signDescText.setText(entity.text != null ? entity.text : "");
            // Clearing the container first keeps repeated calls from stacking duplicate day items.
            if (signContainer.getChildCount() > 0) {
                signContainer.removeAllViews();
            }
            // Reset before the loop so a flag left over from an earlier entity cannot carry over.
            hasTodaySign = false;
            // signList must be non-null here; showEntity only calls this with a non-empty list, so
            // any other caller must check the list first.
            for (int i = 0; i < entity.signList.size(); i++) {
                SignListEntity signItem = entity.signList.get(i);
                // Puts a weight-1 spacer just before the last item so that it absorbs the leftover
                // width. For three items the order is item 0, item 1, spacer, item 2, which pushes
                // the last item to the end.
                if (i == entity.signList.size() - 1) {
                    // 占位View，把最后一项挤到末尾
                    View spaceView = new View(BaseYMTApp.getAppContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    spaceView.setLayoutParams(lp);
                    signContainer.addView(spaceView);
                }
                SignListView signListView = new SignListView(BaseYMTApp.getAppContext());
                signListView.setUpView(signItem, entity.num == 3, i == entity.signList.size() - 1);
                // num cannot be both 3 and 7, so each item gets at most one of the two click
                // listeners, and only the items marked today get one.
                if (entity.num == 3 && signItem.today == 1) {
                    signListView.setOnClickListener(this::onReceiveRedPacketClick);
                }
                if (entity.num == 7 && signItem.today == 1) {
                    signListView.setOnClickListener(this::onWithdrawClick);
                }
                if ((entity.num == 3 || entity.num == 7) && signItem.today == 1) {
                    hasTodaySign = true;
                }
                signContainer.addView(signListView);
            }
            // The margin view appears only on days 4 to 6. Day 4 uses px_370, day 5 uses px_415,
            // and the default case is reached only by day 6, which uses px_465.
            if (entity.num > 3 && entity.num < 7) {
                // 需要显示margin VIew
                marginView.setVisibility(View.VISIBLE);
                // 调整左边距

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
                switch (entity.num) {
                    case 4:
                        lp.leftMargin = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_370);
                        break;
                    case 5:
                        lp.leftMargin = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_415);
                        break;
                    default:
                        lp.leftMargin = BaseYMTApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.px_465);
                        break;
                }
                marginView.setLayoutParams(lp);
            } else {
                marginView.setVisibility(View.GONE);
            }
            // See getProgressByDay for the day-to-percent table.
            progressBar.setProgress(getProgressByDay(entity.num));

            signContentText.setText(entity.content != null ? entity.content : "");
            // With an item marked today the button shows buttonText1. Otherwise it shows
            // buttonText2 when notifications are enabled and buttonText1 when they are not, so the
            // text matches what the click will do.
            boolean notificationsEnabled = NotificationManagerCompat.from(BaseYMTApp.getAppContext()).areNotificationsEnabled();
            if (hasTodaySign) {
                signButton.setText(entity.buttonText1);
            } else {
                signButton.setText(notificationsEnabled ? entity.buttonText2 : entity.buttonText1);
            }
            // The listener is attached only here, so the sign button does nothing in onClick until
            // this panel has been shown.
            signButton.setOnClickListener(this);
            ShowServiceUtil.trackEventWithFunction(statPrefix + "新年签内容", "曝光_展示");
            footerLayout.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same icon and text rules as the signed panel, but without a day list. The button text
     * depends only on the notification setting, because hasTodaySign is not updated here.
     */
    protected void showUnsignedView(YearFateEntity entity) {
        if (entity != null) {
            signedLayout.setVisibility(View.GONE);
            unsignedLayout.setVisibility(View.VISIBLE);
            redPacketLayout.setVisibility(View.GONE);
            withdrawLayout.setVisibility(View.GONE);
            if (YEAR_FATE_TYPE_2.equals(entity.type)) {
                unsignedIcon.setImageResource(R.drawable.ic_sign_type_2);
            } else if (YEAR_FATE_TYPE_3.equals(entity.type)) {
                unsignedIcon.setImageResource(R.drawable.ic_sign_type_3);
            } else {
                unsignedIcon.setImageResource(R.drawable.ic_sign_type_1);
            }
            unsignedNameText.setText(entity.name != null ? entity.name : "");
            unsignedDescText.setText(entity.text != null ? entity.text : "");
            boolean notificationsEnabled = NotificationManagerCompat.from(BaseYMTApp.getAppContext()).areNotificationsEnabled();
            unsignedButton.setText(notificationsEnabled ? entity.buttonText2 : entity.buttonText1);
            unsignedButton.setOnClickListener(this);
            ShowServiceUtil.trackEventWithFunction(statPrefix + "新年签内容_无滚轴", "曝光_展示");
            footerLayout.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The button uses id tv_red_packet_button_2, which onClick handles like close. With this panel
     * visible, tapping it dismisses the popup and sends the button label.
     */
    protected void showRedPacketView(YearFateEntity entity) {
        if (entity != null) {
            signedLayout.setVisibility(View.GONE);
            unsignedLayout.setVisibility(View.GONE);
            redPacketLayout.setVisibility(View.VISIBLE);
            withdrawLayout.setVisibility(View.GONE);
            redPacketAmountText.setText(entity.amt != null ? entity.amt : "");
            redPacketText.setText(entity.text != null ? entity.text : "");
            redPacketButton.setText(entity.buttonText1 != null ? entity.buttonText1 : "");
            // A null content falls back to the fixed tip text; the other fields fall back to empty
            // strings.
            redPacketTipText.setText(entity.content != null ? entity.content : "第7天可提现");
            redPacketButton.setOnClickListener(this);
            ShowServiceUtil.trackEventWithFunction(statPrefix + "领红包弹窗", "曝光_展示");
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The withdraw button leads to the deep-link branch of onClick, which reads fateEntity, not
     * the entity passed here. The two are the same object when the caller is onClick or
     * onWithdrawClick.
     */
    protected void showWithdrawView(YearFateEntity entity) {
        if (entity != null) {
            signedLayout.setVisibility(View.GONE);
            unsignedLayout.setVisibility(View.GONE);
            redPacketLayout.setVisibility(View.GONE);
            withdrawLayout.setVisibility(View.VISIBLE);
            withdrawAmountText.setText(entity.amt != null ? entity.amt : "");
            // A null content2 or redpackage_btn falls back to fixed text, and a null amt shows an
            // empty string.
            withdrawContentText.setText(entity.content2 != null ? entity.content2 : "新年抽签红包奖励");
            withdrawButton.setText(entity.redpackage_btn != null ? entity.redpackage_btn : "提现至微信");
            withdrawButton.setOnClickListener(this);
            ShowServiceUtil.trackEventWithFunction(statPrefix + "提现弹窗", "曝光_展示");
            footerLayout.setVisibility(View.GONE);
        }
    }
}
