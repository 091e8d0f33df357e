/*
 * Shows a full-screen popup that invites the user to answer a question. It holds HTML text, a
 * rounded portrait, optional time, prompt, audio duration and question lines, and an action button
 * whose label can come from the data. showWithResult drops the request while an instance is
 * visible; otherwise it binds a PopupResult and shows the popup centered over the current
 * activity. A static field tracks the visible instance, and MainPagePopupManager is told of each
 * show and dismiss. Tapping the card, button or prompt opens the target URL and closes the popup,
 * while the close mask only closes it.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.Locale;

@NBSInstrumented
public class QuestionLeadVideoNewPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private YmtCardLayout cardLayout;
    private TextView contentText;
    private CommonRoundImageView portraitView;
    private TextView popText;
    private TextView timeText;
    private TextView durationText;
    private TextView questionText;
    private View infoContainer;

    private String targetUrl;
    private TextView actionButton;
    /**
     * Default label, replaced in bindButton whenever the data carries its own button text.
     */
    private String buttonLabel = "立即回答";

    /**
     * Static so showWithResult can see whether any instance is on screen; showAt sets it and every
     * dismissal clears it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static QuestionLeadVideoNewPopup currentPopup;

    public QuestionLeadVideoNewPopup(Context act) {
        // Inflates the layout, fills the screen in both directions, and creates the window as not
        // focusable.
        super(View.inflate(act, R.layout.popup_question_lead_video_new, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        // Let the popup lay out over the whole screen.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuestionLeadVideoNewPopup");
            e.printStackTrace();
        }
        // Must be set before bindViews, which reads context to size the portrait corners.
        this.context = act;
        bindViews();
        // super.dismiss calls this listener, so the static slot is cleared on any dismissal.
        setOnDismissListener(() -> clearCurrentPopup());
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    private void bindViews() {
        View view = getContentView();
        cardLayout = view.findViewById(R.id.layout_card);
        view.findViewById(R.id.iv_mask_close).setOnClickListener(this);
        contentText = view.findViewById(R.id.tv_name);
        portraitView = view.findViewById(R.id.iv_product_image);
        // Rounds all four portrait corners, using the px_8 dimension for both radii.
        portraitView.setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
        popText = view.findViewById(R.id.tv_prompt);
        actionButton = view.findViewById(R.id.tv_no_result);
        timeText = view.findViewById(R.id.tv_product_name);
        durationText = view.findViewById(R.id.tv_duration);
        questionText = view.findViewById(R.id.tv_problem);
        infoContainer = view.findViewById(R.id.layout_problem);

        cardLayout.setRadius(SizeUtil.px(R.dimen.px_32));
    }

    // Values above 1000 are taken as milliseconds and shown in whole seconds, at least 1.
    private String formatDuration(long duration) {
        long seconds = duration;
        if (seconds > 1000) {
            // For example, 15 stays 15 and prints 15", while 2500 becomes Math.round(2.5f) = 3.
            seconds = (long) Math.round(seconds / 1000f);
        }
        // A zero or negative result prints as 1".
        if (seconds <= 0) {
            seconds = 1;
        }
        return String.format(Locale.getDefault(), "%d\"", seconds);
    }

    public void bindData(PopupResult popupResult) {
        // Null input leaves every view unchanged.
        if (popupResult != null) {
            String content = !TextUtils.isEmpty(popupResult.content) ? popupResult.content : popupResult.subTitle;
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(Html.fromHtml(content));
            } else {
                contentText.setText("");
            }

            if (!TextUtils.isEmpty(popupResult.portrait)) {
                ImageLoadManager.loadImage(context, popupResult.portrait, portraitView);
            } else {
                portraitView.setImageDrawable(null);
            }

            // Each step sets visibility as well as text, so a reused popup hides the fields the
            // new data lacks.
            setTimeText(popupResult);
            setPopText(popupResult);
            bindDuration(popupResult);
            // bindDuration and bindQuestion both refresh the info container; after this second
            // call it reflects both fields.
            bindQuestion(popupResult);
            bindButton(popupResult);
        }
    }

    public QuestionLeadVideoNewPopup showWithResult(PopupResult popupResult) {
        // A request while an instance is visible is ignored, and this object is returned.
        if (QuestionLeadVideoNewPopup.currentPopup != null && QuestionLeadVideoNewPopup.currentPopup.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Shows only over a live, active activity; otherwise nothing is bound, tracked or shown.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            // Tracked before showAt, so the exposure counts even if showing fails.
            ShowServiceUtil.trackShow("问答视频功能引导", "弹窗_曝光");
            bindData(popupResult);
            showAt(activity);
        }
        return this;
    }

    public void showAt(Activity activity) {
        // This is set before showing. If showAtLocation throws, the exception is logged and the
        // popup is dismissed.
        QuestionLeadVideoNewPopup.currentPopup = this;
        try {
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Reapplies the window's current size and flags after it is shown.
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuestionLeadVideoNewPopup");
            // dismiss clears the static slot and tells the manager the popup is hidden again,
            // undoing the visible state set above.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        QuestionLeadVideoNewPopup.currentPopup = null;
        // Sent on every call, whether or not the popup was showing.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    private void setTimeText(PopupResult popupResult) {
        if (TextUtils.isEmpty(popupResult.timeStr)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(popupResult.timeStr);
        }
    }

    private void setPopText(PopupResult popupResult) {
        if (!TextUtils.isEmpty(popupResult.pop)) {
            popText.setVisibility(View.VISIBLE);
            popText.setText(popupResult.pop);
        } else {
            popText.setVisibility(View.GONE);
        }
    }

    private void bindDuration(PopupResult popupResult) {
        // A zero or negative duration hides the label.
        if (popupResult.audioDuration > 0) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(formatDuration(popupResult.audioDuration));
        } else {
            durationText.setVisibility(View.GONE);
        }
        updateInfoContainer();
    }

    private void bindQuestion(PopupResult popupResult) {
        // With no question view in the layout, the container keeps the visibility that
        // bindDuration set.
        if (questionText == null) {
            return;
        }
        if (TextUtils.isEmpty(popupResult.question)) {
            questionText.setVisibility(View.GONE);
        } else {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(popupResult.question);
        }
        updateInfoContainer();
    }

    // The container is shown only while the duration or the question is visible.
    private void updateInfoContainer() {
        if (infoContainer == null) {
            return;
        }
        // Reads the visibility set just before, so this must run after the duration and question
        // views are bound.
        boolean hasDuration = durationText != null && durationText.getVisibility() == View.VISIBLE;
        boolean hasQuestion = questionText != null && questionText.getVisibility() == View.VISIBLE;
        infoContainer.setVisibility((hasDuration || hasQuestion) ? View.VISIBLE : View.GONE);
    }

    private void bindButton(PopupResult popupResult) {
        // Stores the URL that onActionClick opens, so a tap always uses this bind's value.
        targetUrl = popupResult.targetUrl;
        // An empty button text falls back to the default label, so a reused popup does not keep an
        // earlier custom label.
        buttonLabel = !TextUtils.isEmpty(popupResult.buttonText) ? popupResult.buttonText : "立即回答";
        actionButton.setText(buttonLabel);
        if (!TextUtils.isEmpty(targetUrl)) {
            View.OnClickListener listener = v -> onActionClick(v);
            cardLayout.setOnClickListener(listener);
            actionButton.setOnClickListener(listener);
            popText.setOnClickListener(listener);
        } else {
            // Without a URL the listeners are removed, so taps on the card, button or prompt do
            // nothing.
            cardLayout.setOnClickListener(null);
            actionButton.setOnClickListener(null);
            popText.setOnClickListener(null);
        }
    }

    private void onActionClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Reads the field rather than a captured value, so it opens whatever URL the last bind
        // stored.
        PluginWorkHelper.jump(targetUrl);
        StatServiceUtil.trackEvent("问答视频功能引导", "function", "弹窗_点击");
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onClick(View v) {
        // Drops repeat taps that come close together, keyed on this popup's hash code and the
        // view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/QuestionLeadVideoNewPopup");
        // Only the close mask is routed here; the close event is tracked after dismissing.
        if (v.getId() == R.id.iv_mask_close) {
            dismiss();
            StatServiceUtil.trackEvent("问答视频功能引导", "function", "关闭_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
