/*
 * Shows a full-screen popup anchored at the bottom that lists the users from a
 * QuotedPriceInfoEntity, with a title and a confirm button; confirming sends an agree request and
 * closes the popup once the response arrives. show() first dismisses any popup still held in the
 * static sCurrentPopup and checks that the current activity can host a window. It then stores the
 * entity, fills the views through initData, and showPopup records this instance as current and
 * slides the container in. To close, dismissPopup animates the container out and then dismisses
 * the current popup, closePopup lets its body run only once per instance, and dismiss clears the
 * static handle and posts a visibility event. The entity must be stored by show before confirm is
 * tapped, because sendAgreeRequest reads its fields.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.QuotedPriceInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * <p>
 * 报价弹窗
 */
@NBSInstrumented
public class QuotedPriceUserListPopup extends PopupWindow implements View.OnClickListener {


    /**
     * Static handle to the popup that showPopup displayed most recently; show uses it to dismiss
     * an earlier popup, and dismiss, resetInstance and the dismiss listener set it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static QuotedPriceUserListPopup sCurrentPopup;

    private final Context context;
    private LinearLayout popupContainer;
    private RecyclerView userRecyclerView;
    private TextView titleView;
    private TextView confirmButton;
    private LinearLayout blankAreaLayout;
    /**
     * Only closePopup sets this, and only to true, so closePopup's body runs at most once for each
     * instance.
     */
    private volatile boolean isClosing = false;

    /**
     * Stored by show and read by sendAgreeRequest.
     */
    private QuotedPriceInfoEntity quotedPriceInfo;


    public QuotedPriceUserListPopup(Context context) {
        // The layout is inflated as the content and sized to the full screen width and height; the
        // false argument makes the window non-focusable.
        super(
                View.inflate(context, R.layout.ymt_base_dialog_quoted_price_user_list, null),
                DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight(),
                false
        );
        setClippingEnabled(true);
        this.context = context;
        // Reflection sets PopupWindow's private mLayoutInScreen flag so the window is laid out
        // against the whole screen; if the field is missing or not accessible, the error is logged
        // and construction continues.
        try {
            Field attachField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            attachField.setAccessible(true);
            attachField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/QuotedPriceUserListPopup");
            e.printStackTrace();
        }
        initViews();
        // The listener runs on every dismissal, including ones the system starts, so the static
        // handle is cleared even when dismiss() here is not the path taken.
        setOnDismissListener(QuotedPriceUserListPopup::resetInstance);
    }


    private void initViews() {
        View contentView = getContentView();
        blankAreaLayout = (LinearLayout) contentView.findViewById(R.id.v_blank_area);
        popupContainer = (LinearLayout) contentView.findViewById(R.id.ll_popup_container);
        userRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_enroll_list);


        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        View closeView = contentView.findViewById(R.id.tv_close);

        // The blank area, the close view and the confirm button all send taps to onClick, which
        // chooses the action by view id.
        blankAreaLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private static void resetInstance() {
        sCurrentPopup = null;
    }


    /**
     * Builds the request from the stored entity's location, product, breed and addIvr values plus
     * two fixed strings. Only completedResponse is handled, and it closes the popup through the
     * animated path.
     */
    private void sendAgreeRequest() {
        API.fetch(new MainPageApi.AgreeRequest(quotedPriceInfo.locationId,
                quotedPriceInfo.productId,
                quotedPriceInfo.breedId,
                quotedPriceInfo.addIvr,
                "打电话报价", "im_supply"), new APICallback<YmtResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, YmtResponse result) {
                closePopup(true);
            }
        }, YMTSupportApp.getInstance().getRequestTag());
    }

    /**
     * With isComplete true, the slide-out animation runs before the dismiss; with false, the
     * container is hidden at once and the window is dismissed without animation. A second call
     * returns early.
     */
    public void closePopup(boolean isComplete) {
        if (isClosing)
            return;
        isClosing = true;
        if (isComplete) {
            dismissPopup();
        } else {
            popupContainer.setVisibility(View.GONE);
            // This acts on the static current popup rather than on this instance, so it closes
            // whichever popup is registered.
            if (QuotedPriceUserListPopup.this.sCurrentPopup != null && QuotedPriceUserListPopup.this.sCurrentPopup.isShowing()) {
                QuotedPriceUserListPopup.this.sCurrentPopup.dismiss();
            }
        }
    }


    @Override
    public void dismiss() {
        // After the window is gone, the handle is cleared and notify_popup_visible_changed is
        // posted with false for subscribers.
        super.dismiss();
        sCurrentPopup = null;
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    public void dismissPopup() {
        // The window stays open until the slide-out finishes. onAnimationEnd then hides the
        // container and dismisses the current popup.
        Animation out = AnimationUtils.loadAnimation(context, R.anim.ymt_common_anim_slide_out_to_bottom);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupContainer.setVisibility(View.GONE);
                if (sCurrentPopup != null && sCurrentPopup.isShowing()) {
                    sCurrentPopup.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        popupContainer.startAnimation(out);
    }


    /**
     * Looks up an R.dimen field by name through reflection and returns its int resource id, or 1
     * when no such field exists. For example, "px_160" returns the id of R.dimen.px_160. The
     * argument passed to getInt is ignored because the field is static.
     */
    public int getResource(String name) {
        int ret;
        try {
            ret = R.dimen.class.getField(name).getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/QuotedPriceUserListPopup");

            ret = 1;
        }
        return ret;
    }


    public void initData(QuotedPriceInfoEntity quotedPriceInfo) {

        // A null entity leaves every view as it was.
        if (quotedPriceInfo == null)
            return;

        // Title and button text are rendered as HTML; an empty value keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(quotedPriceInfo.title)) {
            titleView.setText(Html.fromHtml(quotedPriceInfo.title));
        }

        if (!TextUtils.isEmpty(quotedPriceInfo.button)) {
            confirmButton.setText(Html.fromHtml(quotedPriceInfo.button));
        }

        // A new adapter and layout manager are attached on each call. Rows are filled only when
        // the user list is non-empty, so a null or empty list shows no rows.
        MyAdapter myAdapter = new MyAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        userRecyclerView.setLayoutManager(manager);
        userRecyclerView.setAdapter(myAdapter);
        if (quotedPriceInfo.user != null && quotedPriceInfo.user.size() > 0) {
            myAdapter.updateData(quotedPriceInfo.user);
        }

    }


    @Override
    public void onClick(View v) {
        // Taps are filtered twice: XClickUtil checks for a fast repeat on this instance and view,
        // and OnSingleClickListenerUtil rejects repeats within 2000 ms. The early return below
        // still makes both exit calls, so every enter call has a matching exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/ui/popup/QuotedPriceUserListPopup");
        int id = v.getId();
        if (OnSingleClickListenerUtil.isQuickDoubleClick(2000)) {
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Close and blank-area taps animate the popup out at once; a confirm tap only sends the
        // request, and the popup closes when the response arrives.
        if (id == R.id.tv_close) {
            //点击关闭按钮
            //埋点
            StatServiceUtil.trackEvent("买家用户列表授权弹窗", "function", "点击关闭按钮");
            dismissPopup();
        } else if (id == R.id.tv_confirm) {
            //点击允许电话连线按钮
            //埋点
            StatServiceUtil.trackEvent("买家用户列表授权弹窗", "function", "点击允许电话连线按钮");
            sendAgreeRequest();
        } else if (id == R.id.v_blank_area) {
            //点击空白区域关闭
            //埋点
            StatServiceUtil.trackEvent("买家用户列表授权弹窗", "function", "点击空白区域关闭");
            dismissPopup();
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 显示弹窗
     */
    public QuotedPriceUserListPopup show(QuotedPriceInfoEntity quotedPriceInfo) {
        // Any popup that is already showing is dismissed first, so the newest call replaces it.
        if (sCurrentPopup != null && sCurrentPopup.isShowing()) {
            sCurrentPopup.dismiss();
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // With no current activity, an inactive window or a destroyed activity, nothing is stored
        // or shown; the caller gets this back either way.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) return this;
        this.quotedPriceInfo = quotedPriceInfo;
        initData(quotedPriceInfo);
        showPopup(activity);
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * The popup registers as current before showing so the dismiss paths can find it. It is shown
     * at the bottom of the decor view with zero offsets, and then the container slides in. Any
     * exception is logged and swallowed, and sCurrentPopup still points at this.
     */
    public void showPopup(Activity activity) {
        sCurrentPopup = this;
        try {
            ShowServiceUtil.trackShow("买家用户列表授权弹窗",
                    "电话授权弹窗-show");
            showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM,
                    0, 0);
            update();
            popupContainer.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.ymt_common_anim_slide_in_from_bottom));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/QuotedPriceUserListPopup");
            e.printStackTrace();
        }
    }

    /**
     * Binds each QuotedPopupUserEntity row into the item layout.
     */
    private class MyAdapter extends CommonRecyclerAdapter {


        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.ymt_base_item_quoted_price_popup_user_adapter;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            QuotedPriceInfoEntity.QuotedPopupUserEntity quotedPopupUser = (QuotedPriceInfoEntity.QuotedPopupUserEntity) getItem(position);
            if (quotedPopupUser == null)
                return;
            ImageView portrait = (ImageView) holder.getView(R.id.iv_portrait);
            // An empty portrait passes an empty URL, so the loader falls back to the default
            // drawable; otherwise the URL asks for a square scaled by R.dimen.px_160 on each side.
            ImageLoadManager.loadImage(context, TextUtils.isEmpty(quotedPopupUser.portrait) ? ""
                            : PicUtil.forcePicUrl4Scale(quotedPopupUser.portrait, SizeUtil.px(R.dimen.px_160),
                            SizeUtil.px(R.dimen.px_160)),
                    portrait, R.drawable.ic_user_default_plus_left, R.drawable.ic_user_default_plus_left);

            TextView name = (TextView) holder.getView(R.id.tv_name);
            // The name is rendered as HTML, while area and tag are plain text; each one is hidden
            // when empty.
            if (!TextUtils.isEmpty(quotedPopupUser.name)) {
                name.setText(Html.fromHtml(quotedPopupUser.name));
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }

            TextView area = (TextView) holder.getView(R.id.tv_area);
            if (!TextUtils.isEmpty(quotedPopupUser.text)) {
                area.setText(quotedPopupUser.text);
                area.setVisibility(View.VISIBLE);
            } else {
                area.setVisibility(View.GONE);
            }

            TextView level = (TextView) holder.getView(R.id.tv_level);
            if (!TextUtils.isEmpty(quotedPopupUser.tag)) {
                level.setText(quotedPopupUser.tag);
                level.setVisibility(View.VISIBLE);
            } else {
                level.setVisibility(View.GONE);
            }

            View lineView = holder.getView(R.id.v_line);
            // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show it
            // and position 2 hides it.
            lineView.setVisibility((MyAdapter.this.getItemCount() - 1 == position) ? View.GONE : View.VISIBLE);
        }
    }

}
