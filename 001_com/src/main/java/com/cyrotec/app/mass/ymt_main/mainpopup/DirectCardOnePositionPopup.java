/*
 * Shows a full-screen popup that covers the status bar, filled from a PopupResult. Callers use
 * showResult, which first dismisses any popup still held in the static instance. It then checks
 * that the current activity can host a window, binds the data, and shows the popup centered over
 * that activity's decor view. bindData shows or hides each view by whether its field is empty, and
 * switches between a score layout (popupUi 1) and a subtitle layout (any other value). Link and
 * close taps go to handleLinkAction or dismiss, and each dismissal clears the static instance and
 * tells MainPagePopupManager the popup is hidden.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.HalfRingProgressBarView;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 直通卡一号位弹窗
 */
public class DirectCardOnePositionPopup extends PopupWindow {
    /**
     * Used for image loading and for reading dimension resources in bindData.
     */
    private final Context context;
    private TextView titleView, contentView;
    private TextView subtitleView;
    private ImageView closeView;
    private TextView scoreView, scoreTextView;
    private ImageView backgroundView;
    private HalfRingProgressBarView scoreRingView;
    private TextView firstLinkView, secondLinkView;
    private CommonRoundImageView coverImageView;
    private ImageView cattleView;
    private TextView supplyTitleView, supplyLocationView, supplyNameView, supplyPriceView, supplyUnitView, supplyMoqView;
    private RelativeLayout supplyLayout;
    private RelativeLayout scoreLayout;
    private LinearLayout secondLinkContainer;

    // 单例实例管理（静态持有）
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static DirectCardOnePositionPopup instance;

    /**
     * Inflates the layout with no parent and sizes the window to match the parent in both
     * directions; the final false passed to PopupWindow makes the window not focusable.
     */
    public DirectCardOnePositionPopup(Context context) {
        super(LayoutInflater.from(context).inflate(2131493982, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);

        this.context = context;
        // Clipping stays on, so the window is kept within screen bounds; covering the status bar
        // is done through the reflected field below instead.
        setClippingEnabled(true);
        // 让弹窗覆盖状态栏
        try {
            // mLayoutInScreen is a private PopupWindow field, so it is reached by reflection. If
            // the field is absent or cannot be set, the exception is only logged and construction
            // carries on.
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup");
            e.printStackTrace();
        }

        // getContentView already returns the inflated layout here, because the super constructor
        // set it.
        initViews();

        // 监听弹窗消失时清理单例
        setOnDismissListener(() -> clearInstance());
    }

    /**
     * Looks up each view once. bindData uses these fields directly, so the layout must contain
     * every id looked up here.
     */
    private void initViews() {
        View contentView = getContentView();
        titleView = contentView.findViewById(R.id.tv_title);
        // The local contentView shadows the field, so this. is needed to store the text view
        // rather than the root view.
        this.contentView = contentView.findViewById(R.id.tv_content);
        subtitleView = contentView.findViewById(R.id.tv_subtitle);
        closeView = contentView.findViewById(R.id.iv_close);
        scoreView = contentView.findViewById(R.id.tv_score);
        scoreTextView = contentView.findViewById(R.id.tv_score_text);
        backgroundView = contentView.findViewById(R.id.iv_background);
        scoreRingView = contentView.findViewById(R.id.half_ring);
        firstLinkView = contentView.findViewById(R.id.tv_link_1);
        secondLinkView = contentView.findViewById(R.id.tv_link_2);
        coverImageView = contentView.findViewById(R.id.iv_product_cover);
        cattleView = contentView.findViewById(R.id.iv_product_cattle);
        supplyTitleView = contentView.findViewById(R.id.tv_supply_title);
        supplyLocationView = contentView.findViewById(R.id.tv_supply_location);
        supplyNameView = contentView.findViewById(R.id.tv_supply_name);
        supplyPriceView = contentView.findViewById(R.id.tv_supply_price);
        supplyMoqView = contentView.findViewById(R.id.tv_supply_moq);
        supplyLayout = contentView.findViewById(R.id.layout_supply);
        supplyUnitView = contentView.findViewById(R.id.tv_supply_unit);
        scoreLayout = contentView.findViewById(R.id.rl_score);
        secondLinkContainer = contentView.findViewById(R.id.ll_link_2);
    }

    /**
     * Reads the public static int named dimenName from R.dimen by reflection; for a static field
     * the object passed to getInt is ignored. An unknown name is logged and returns 1 instead of
     * throwing.
     */
    public int getDimenId(String dimenName) {
        try {
            java.lang.reflect.Field field = R.dimen.class.getField(dimenName);
            return field.getInt(dimenName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup");
            return 1;
        }
    }

    /**
     * Returns at once on null data. Each text field is rendered as HTML when non-empty and hidden
     * otherwise. The popupUi branch below then overrides the content and subtitle visibility set
     * here. The click listeners capture data, so each tap reports the popupUi of the data they
     * were bound with.
     */
    public void bindData(PopupResult data) {
        if (data == null) {
            return;
        }
        // 绑定数据
        if (!TextUtils.isEmpty(data.title)) {
            titleView.setText(Html.fromHtml(data.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.subtitle)) {
            subtitleView.setText(Html.fromHtml(data.subtitle));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.content)) {
            this.contentView.setText(Html.fromHtml(data.content));
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.GONE);
        }
        // popupUi 1 forces content visible and subtitle hidden, even when content was empty, and
        // shows the score block. Any other value does the reverse and hides the score layout.
        if (data.popupUi == 1) {
            this.contentView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            // 绑定数据
            scoreRingView.setMaxValues(data.totalScore);
            scoreRingView.setCurrentValues(data.score);
            // Appending an empty string turns the score into text before it goes through
            // Html.fromHtml.
            scoreView.setText(Html.fromHtml(data.score + ""));
            scoreView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.scoreText)) {
                scoreTextView.setText(Html.fromHtml(data.scoreText));
                scoreTextView.setVisibility(View.VISIBLE);
            } else {
                scoreTextView.setVisibility(View.GONE);
            }
        } else {
            this.contentView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
        }
        // The background image is requested only when its URL is non-empty; otherwise the view is
        // hidden.
        if (!TextUtils.isEmpty(data.background)) {
            ImageLoadManager.loadImage(context, data.background, backgroundView);
            backgroundView.setVisibility(View.VISIBLE);
        } else {
            backgroundView.setVisibility(View.GONE);
        }
        // With no supply object the whole supply block is hidden. With one, each of its text
        // fields is shown or hidden on its own.
        if (data.supply != null) {
            supplyLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.supply.title)) {
                supplyTitleView.setText(data.supply.title);
                supplyTitleView.setVisibility(View.VISIBLE);
            } else {
                supplyTitleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.supply.location)) {
                supplyLocationView.setText(data.supply.location);
                supplyLocationView.setVisibility(View.VISIBLE);
            } else {
                supplyLocationView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.supply.name)) {
                supplyNameView.setText(data.supply.name);
                supplyNameView.setVisibility(View.VISIBLE);
            } else {
                supplyNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.supply.price)) {
                supplyPriceView.setText(data.supply.price);
                supplyPriceView.setVisibility(View.VISIBLE);
            } else {
                supplyPriceView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.supply.unitName)) {
                // The unit is prefixed with a slash so that it reads after the price, e.g.
                // unitName "kg" shows "/kg".
                supplyUnitView.setText("/" + data.supply.unitName);
                supplyUnitView.setVisibility(View.VISIBLE);
            } else {
                supplyUnitView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.supply.moq)) {
                supplyMoqView.setText(data.supply.moq);
                supplyMoqView.setVisibility(View.VISIBLE);
            } else {
                supplyMoqView.setVisibility(View.GONE);
            }
            // The cover image is loaded without an emptiness check, and both corner radius
            // arguments use the px_16 dimension on all corners.
            ImageLoadManager.loadImage(context, data.supply.coverImage, coverImageView, 2131232157);
            coverImageView.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16), context.getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_ALL);
            PopupResult.Icon cattleEntity = data.supply.cattle;
            if (cattleEntity != null && !TextUtils.isEmpty(cattleEntity.url)) {
                cattleView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(context, data.supply.cattle.url, cattleView);
                // The cattle icon gets its pixel size from the data's width and height through new
                // LinearLayout params, which replace the size the layout gave it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(data.supply.cattle.width, data.supply.cattle.height);
                cattleView.setLayoutParams(layoutParams);
            } else {
                cattleView.setVisibility(View.GONE);
            }
        } else {
            supplyLayout.setVisibility(View.GONE);
        }
        // Links fill the buttons in list order: entry 0 goes to the first button and entry 1 to
        // the second. Entries after the second are not shown.
        if (data.links.size() > 0) {
            firstLinkView.setVisibility(View.VISIBLE);
            CommonPopupEntity.PopPayloadLinkEntity link = data.links.get(0);
            firstLinkView.setText(link.text);
            firstLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hashCode() here is the anonymous listener's own, so each listener debounces
                    // its own rapid repeat taps.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup$1");
                    // popupUi is passed as the tracking source, so events from the two layouts can
                    // be told apart.
                    handleLinkAction(link, data.popupUi);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            firstLinkView.setVisibility(View.GONE);
        }
        if (data.links.size() > 1) {
            secondLinkView.setVisibility(View.VISIBLE);
            CommonPopupEntity.PopPayloadLinkEntity link = data.links.get(1);
            secondLinkView.setText(link.text);
            secondLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup$2");
                    handleLinkAction(link, data.popupUi);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Pulses the second link between 105% and 90% of its size around its center, 500 ms
            // each way. It reverses direction each cycle and never stops, since a repeat count of
            // -1 means infinite.
            Animation animation = new ScaleAnimation(1.05f,
                    0.9f,
                    1.05f,
                    0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(-1);
            animation.setRepeatMode(Animation.REVERSE);
            secondLinkView.setAnimation(animation);
            // The container runs the same action as the text, so a tap anywhere on the container
            // also triggers the link.
            secondLinkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup$3");
                    handleLinkAction(link, data.popupUi);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            secondLinkView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup$4");
                // dismiss runs before the close is tracked; the overridden dismiss also clears
                // instance and notifies the manager.
                dismiss();
                StatServiceUtil.trackEventWithValidation("直通卡一号位弹窗", "function", "点击关闭" + data.popupUi);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Logs source + "按钮" + text before acting, e.g. "1按钮" followed by the link text. Action 0
     * closes the popup. Action 1 finishes the current activity, then closes. Action 2 jumps to
     * target_url, then closes. Action 3 jumps, finishes the current activity, then closes. Any
     * other value only logs.
     */
    private void handleLinkAction(CommonPopupEntity.PopPayloadLinkEntity link, int source) {
        StatServiceUtil.trackEventWithValidation("直通卡一号位弹窗", "function", source + "按钮" + link.text);
        // The switch is on link.action, while the tracked label uses the popupUi source and the
        // link text.
        switch (link.action) {
            case 0:
                dismiss();
                break;
            case 1:
                BaseYMTApp.getApp().getCurrentActivity().finish();
                dismiss();
                break;
            case 2:
                PluginWorkHelper.jump(link.target_url);
                dismiss();
                break;
            case 3:
                // In action 3 the jump is requested before the current activity is finished.
                PluginWorkHelper.jump(link.target_url);
                BaseYMTApp.getApp().getCurrentActivity().finish();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 清理单例（弹窗消失时调用）
     */
    private static void clearInstance() {
        // Runs from the dismiss listener and repeats the reset that dismiss() does, so instance is
        // cleared on either path.
        instance = null;
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first and fires the dismiss listener when the window was showing.
        // The reset and the manager call then follow on every call, including the one showResult
        // makes on a previous popup.
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(Boolean.FALSE);
    }

    /**
     * Returns this in every case so calls can be chained, even when nothing was shown. Dismissing
     * the tracked popup first means only the newest popup of this class is held in instance.
     */
    public DirectCardOnePositionPopup showResult(PopupResult data) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // 安全获取Activity并显示弹窗
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Showing needs a live activity window, so a null, inactive or destroyed activity ends the
        // call before anything is bound.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }

        bindData(data);
        showAtCenter(activity, data.popupUi);
        return this;
    }

    public void showAtCenter(Activity activity, int ui) {
        // instance is set before showing. The manager is told the popup is visible only after
        // showAtLocation returns, so if it throws, the exception is logged and no visible state is
        // reported.
        instance = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
            MainPagePopupManager.getInstance().onPopupVisibleChanged(Boolean.TRUE);
            ShowServiceUtil.trackEventWithFunction("直通卡一号位弹窗", "弹窗展示" + ui);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/DirectCardOnePositionPopup");
        }

    }
}
