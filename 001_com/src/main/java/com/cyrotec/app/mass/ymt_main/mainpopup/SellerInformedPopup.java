/*
 * Shows a full-screen popup with a seller notice built from a PopupResult: styled tag texts,
 * optional second and third titles, a row of avatars and a confirm button that leads to a target
 * URL. showPopup first dismisses any earlier popup still held in the static currentInstance. Then,
 * only if the app's current activity is usable, it runs bindData and showIn. bindData uses the
 * numeric ui code to choose which titles show and what margins apply. Confirm jumps to the URL and
 * closes, the close icon only closes, and each dismissal clears currentInstance.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.view.AvatarsLayout;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class SellerInformedPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private LinearLayout avatarContainer, tagContainer;
    private ImageView closeButton;
    private TextView title2View, title3View;
    private TextView confirmButton;
    private String buttonText;
    private AvatarsLayout avatarsLayout;
    /**
     * URL opened by the confirm button, taken from the last bind; stays null until bindData runs
     * with non-null data.
     */
    private String targetUrl;

    /**
     * 静态变量用于控制Popup实例
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static SellerInformedPopup currentInstance;

    /**
     * Inflates the layout as a match-parent, non-focusable window. The private layout-in-screen
     * flag of PopupWindow is set by reflection; if it cannot be reached, the error is only logged
     * and construction continues.
     */
    public SellerInformedPopup(Context context) {
        super(View.inflate(context, R.layout.popup_seller_informed_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        this.context = context;
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(SellerInformedPopup.this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerInformedPopup");
            e.printStackTrace();
        }
        initViews();
        // Clears the static reference whenever the window is dismissed, so a later showPopup sees
        // no stale instance.
        setOnDismissListener(SellerInformedPopup::clearInstance);
    }

    private void initViews() {
        View popupView = getContentView();
        avatarContainer = popupView.findViewById(R.id.ll_head);
        tagContainer = popupView.findViewById(R.id.tag_container);
        closeButton = popupView.findViewById(R.id.iv_close);
        title2View = popupView.findViewById(R.id.tv_title_2);
        title3View = popupView.findViewById(R.id.tv_title_3);
        confirmButton = popupView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    private static void clearInstance() {
        currentInstance = null;
    }

    /**
     * Looks up a dimension resource id by field name through reflection on R.dimen; the field is
     * static, so the argument given to getInt is ignored, and an unknown name is logged and yields
     * 1.
     */
    public int getDimenId(String fileName) {
        Class class_ = R.dimen.class;
        try {
            Field field = class_.getField(fileName);
            return field.getInt(fileName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerInformedPopup");
        }
        return 1;
    }

    public void bindData(PopupResult data) {
        if (data != null) {
            showTags(data.title1);
            // The ui code selects the variant: 1, 3 and 4 show the second title, and 2, 3 and 5
            // show the third, so ui 3 shows both. A title with empty text stays hidden whatever
            // the code.
            if ((data.ui == 1L || data.ui == 3L || data.ui == 4L) && !TextUtils.isEmpty(data.title2)) {
                title2View.setVisibility(View.VISIBLE);
                title2View.setText(data.title2);
                title2View.getPaint().setFakeBoldText(true);
            } else {
                title2View.setVisibility(View.GONE);
            }
            ViewGroup.MarginLayoutParams tagContainerLayoutParams = (ViewGroup.MarginLayoutParams) tagContainer.getLayoutParams();
            // Margins are set on every bind because the same views are reused, so a px_8 gap left
            // by an earlier ui 4 bind is reset to zero for other codes.
            if (data.ui == 4L) {
                tagContainerLayoutParams.setMargins(0, 0, 0, SizeUtil.px(R.dimen.px_8));
            } else {
                tagContainerLayoutParams.setMargins(0, 0, 0, 0);
            }
            tagContainer.setLayoutParams(tagContainerLayoutParams);
            if ((data.ui == 2L || data.ui == 3L || data.ui == 5L) && !TextUtils.isEmpty(data.title3)) {
                title3View.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title3View.getLayoutParams();
                layoutParams.setMargins(0, data.ui == 5L ? SizeUtil.px(R.dimen.px_8) : 0, 0, 0);
                title3View.setLayoutParams(layoutParams);
                title3View.setText(data.title3);
            } else {
                title3View.setVisibility(View.GONE);
            }
            buttonText = "去看看";
            if (data.button != null && !TextUtils.isEmpty(data.button.text)) {
                buttonText = data.button.text;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) confirmButton.getLayoutParams();
            // Variants 3 and 4 put px_16 above the button and all others px_40; for example ui 2
            // gets the px_40 gap.
            if (data.ui == 3L || data.ui == 4L) {
                layoutParams.setMargins(0, SizeUtil.px(R.dimen.px_16), 0, 0);
            } else {
                layoutParams.setMargins(0, SizeUtil.px(R.dimen.px_40), 0, 0);
            }
            confirmButton.setLayoutParams(layoutParams);
            confirmButton.setText(buttonText);
            // The avatar row from the previous bind is removed first, so repeated binds never
            // stack several rows.
            if (avatarsLayout != null) {
                avatarContainer.removeView(avatarsLayout);
            }
            avatarsLayout = new AvatarsLayout(context);
            avatarsLayout.setData(data);
            // Variants 3 and 4 insert the avatars first; others insert them before the current
            // last child, e.g. at index 1 when two children exist.
            avatarContainer.addView(avatarsLayout, data.ui == 3L || data.ui == 4L ? 0 : avatarContainer.getChildCount() - 1);
            targetUrl = data.targetUrl;
        }
    }

    /**
     * Clears the static reference as well as the listener does, and passes false to
     * MainPagePopupManager.onPopupVisibleChanged.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        currentInstance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Rebuilds the tag row: old tag views go first, so a null or empty list leaves the row blank.
     * Null entries and entries without a title are skipped in both passes.
     */
    public void showTags(List<TagViewEntity> tagViewEntities) {
        if (tagContainer != null) {
            if (tagContainer.getChildCount() > 0) {
                tagContainer.removeAllViews();
            }
            if (null == tagViewEntities || tagViewEntities.isEmpty()) {
                return;
            }
            // The total length of the usable titles decides the font scale. Above 13, for example
            // titles of 8 and 6 characters giving 14, every tag gets px_48 for number tags or
            // px_28 for others. At 13 or fewer they get px_56 or px_36.
            int textLength = 0;
            for (TagViewEntity item : tagViewEntities) {
                if (item == null || TextUtils.isEmpty(item.title)) {
                    continue;
                }
                textLength = textLength + item.title.length();
            }

            for (TagViewEntity item : tagViewEntities) {
                if (item == null || TextUtils.isEmpty(item.title)) {
                    continue;
                }
                final TextView tagView = new TextView(context);
                tagView.getPaint().setFakeBoldText(true);
                // An unparsable or missing color is logged and that tag keeps the default text
                // color instead of breaking the row.
                try {
                    tagView.setTextColor(Color.parseColor(item.color));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerInformedPopup");
                    Trace.d("business_popup", item.color, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerInformedPopup");
                }
                if (textLength > 13) {
                    tagView.setTextSize(DisplayUtil.resourceDimenToSp("number".equals(item.type) ? R.dimen.px_48 : R.dimen.px_28));
                } else {
                    tagView.setTextSize(DisplayUtil.resourceDimenToSp("number".equals(item.type) ? R.dimen.px_56 : R.dimen.px_36));
                }
                tagView.setText(item.title);
                tagContainer.addView(tagView);
            }
        }
    }

    /**
     * Dismisses a still-showing instance first. Binding and showing happen only when the current
     * activity exists, its window is active and it is not destroyed, but this is returned in every
     * case. The show event is tracked with the popup type only when data is present.
     */
    public SellerInformedPopup showPopup(PopupResult popupResult) {
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.dismiss();
        }
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (null != currentActivity && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            bindData(popupResult);
            showIn(currentActivity);
            if (popupResult != null) {
                ShowServiceUtil.trackEventWithFunction("小灵通产品弹窗", "显示弹窗_" + popupResult.type);
            }
        }
        return this;
    }

    /**
     * Records this as the current instance before showing it centered over the activity's decor
     * view; a failure while showing is logged and swallowed.
     */
    public void showIn(Activity context) {
        currentInstance = this;
        try {
            showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerInformedPopup");
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on a view, keyed by this popup's hash, are dropped before any action
        // runs.
        if (XClickUtil.isFastDoubleClick(SellerInformedPopup.this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SellerInformedPopup");
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            PluginWorkHelper.jump(targetUrl);
            dismiss();
            StatServiceUtil.trackEventWithValidation("小灵通产品弹窗", "function", "点击确认按钮");
        } else if (id == R.id.iv_close) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("小灵通产品弹窗", "function", "点击关闭按钮");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
