/*
 * Shows a full-screen popup that invites the user to answer a question with a video, and fills its
 * images, texts and button from a PopupResult. showWithResult drops the request while an instance
 * is visible; otherwise it binds the data and shows the popup centered over the current activity's
 * decor view. A static field holds the visible instance, and MainPagePopupManager is told of each
 * show and dismiss, so the two must stay in step. A countdown on the answer button updates every
 * second and, when it runs out, opens the target URL and closes the popup. Tapping the card,
 * button or purchaser text opens the URL at once.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.Locale;

@NBSInstrumented
public class QuestionLeadPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private YmtCardLayout cardLayout;
    private ImageView backgroundView;
    private ImageView coverView;
    private TextView contentText;
    private CircleImageView portraitView;
    private TextView purchaserText;
    private TextView timeText;

    private String targetUrl;
    private TextView answerButton;
    /**
     * At most one timer runs at a time: updateCountDown cancels the old one before starting
     * another, and dismiss cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Static so showWithResult can tell whether any instance is on screen; showAt sets it, and
     * dismiss and the dismiss listener clear it. It holds a view context, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static QuestionLeadPopup currentPopup;

    public QuestionLeadPopup(Context act) {
        // Inflates the layout as content, fills the screen in both directions, and passes false so
        // the window is not focusable.
        super(View.inflate(act, R.layout.popup_question_lead_video, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        // Let the popup lay out over the whole screen.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuestionLeadPopup");
            e.printStackTrace();
        }
        this.context = act;
        bindViews();
        // super.dismiss fires this listener, so the static slot is cleared on any dismissal.
        setOnDismissListener(() -> clearCurrentPopup());
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    private void bindViews() {
        View view = getContentView();
        cardLayout = view.findViewById(R.id.layout_card);
        // Only the close mask is routed to this class's onClick; the card, button and purchaser
        // text get their listeners later in bindClickListeners, depending on the target URL.
        view.findViewById(R.id.iv_mask_close).setOnClickListener(this);
        backgroundView = view.findViewById(R.id.iv_background);
        coverView = view.findViewById(R.id.iv_cover);
        contentText = view.findViewById(R.id.tv_name);
        portraitView = view.findViewById(R.id.iv_product_image);
        purchaserText = view.findViewById(R.id.tv_prompt);
        answerButton = view.findViewById(R.id.tv_no_result);
        timeText = view.findViewById(R.id.tv_product_name);

        cardLayout.setRadius(SizeUtil.px(R.dimen.px_32));
    }

    /**
     * Null input leaves every view as it was. An empty image URL hides its view, and an empty
     * portrait clears the previous picture, so a reused popup shows only the new data.
     */
    public void bindData(PopupResult popupResult) {
        if (popupResult == null) {
            return;
        }

        String backgroundImg = popupResult.backgroundImg;
        if (!TextUtils.isEmpty(backgroundImg)) {
            backgroundView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, backgroundImg, backgroundView);
        } else {
            backgroundView.setVisibility(View.GONE);
        }

        String coverImg = popupResult.coverImg;
        if (!TextUtils.isEmpty(coverImg)) {
            coverView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, coverImg, coverView);
        } else {
            coverView.setVisibility(View.GONE);
        }

        // Falls back to the subtitle when content is empty, and parses the result as HTML, so
        // markup in either field is rendered rather than shown as text.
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

        // Must be set before updateCountDown, because the timer reads this field when it expires.
        this.targetUrl = popupResult.targetUrl;
        setTimeText(popupResult);
        setPurchaserText(popupResult);
        updateCountDown(popupResult);
        bindClickListeners(popupResult);
    }

    public QuestionLeadPopup showWithResult(PopupResult popupResult) {
        // A second request while an instance is visible is ignored, and the returned object is
        // this one, not the visible one.
        if (QuestionLeadPopup.currentPopup != null && QuestionLeadPopup.currentPopup.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Shows only over a live, active activity; otherwise nothing is bound, tracked or shown.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            // The exposure event is sent before showAt, so it is counted even if showing then
            // fails.
            ShowServiceUtil.trackShow("问答视频功能引导", "弹窗_曝光");
            bindData(popupResult);
            showAt(activity);
        }
        return this;
    }

    public void showAt(Activity activity) {
        // This is set and the manager is told the popup is visible before showAtLocation runs. If
        // showing throws, the exception is logged and the timer and visible state are undone.
        QuestionLeadPopup.currentPopup = this;
        try {
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // Reapplies the window's current size and flags to the window that was just shown.
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuestionLeadPopup");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            QuestionLeadPopup.currentPopup = null;
            MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        }
    }

    @Override
    public void dismiss() {
        // The explicit clear below duplicates the listener's work. The manager hears false on
        // every call, even if the popup was not showing.
        super.dismiss();
        QuestionLeadPopup.currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Restores the plain label, dropping the seconds suffix left by a cancelled countdown.
        answerButton.setText("拍视频回答");
    }

    private void startCountDown(long totalSeconds) {
        answerButton.setText(String.format(Locale.getDefault(), "拍视频回答(%ds)", totalSeconds));
        // Counts totalSeconds * 1000 ms down in 1000 ms steps; each tick shows millisUntilFinished
        // / 1000, so a tick with 4300 ms left shows 4.
        countDownTimer = new CountDownTimer(totalSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remainingSeconds = millisUntilFinished / 1000L;
                // Integer division rounds down, so a tick with under 1000 ms left gives 0 and
                // takes the timeout path.
                if (remainingSeconds < 1) {
                    // Time is up: open the answer page on the user's behalf.
                    if (targetUrl != null) {
                        PluginWorkHelper.jump(targetUrl);
                    }
                    // dismiss also cancels this timer and resets the button label.
                    dismiss();
                } else {
                    answerButton.setText(String.format(Locale.getDefault(), "拍视频回答(%ds)", remainingSeconds));
                }
            }

            @Override
            public void onFinish() {
                // Only resets the label; it neither opens the URL nor closes the popup.
                answerButton.setText("拍视频回答");
            }
        };
        countDownTimer.start();
    }

    private void updateCountDown(PopupResult popupResult) {
        // Cancels any timer left from an earlier bind, so two timers never write to the same
        // button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // A positive countDown wins, otherwise time is used. For example, countDown 0 and time 10
        // gives a 10 second countdown, and both at 0 or less give the plain label and no timer.
        long countdown = popupResult.countDown > 0 ? popupResult.countDown : popupResult.time;
        Log.e("xyz QuestionLeadPopup", "updateCountDown: " + countdown);
        if (countdown > 0) {
            startCountDown(countdown);
        } else {
            answerButton.setText("拍视频回答");
        }
    }

    private void setTimeText(PopupResult popupResult) {
        if (TextUtils.isEmpty(popupResult.timeStr)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(popupResult.timeStr);
        }
    }

    private void setPurchaserText(PopupResult popupResult) {
        // A count of zero or less is shown as 99; for example, 0 becomes 99 and 250 stays 250.
        long purchaserNumber = popupResult.purchaserNumber > 0 ? popupResult.purchaserNumber : 99L;
        String purchaserText = String.format(Locale.getDefault(), "回答视频自动发给%d位采购商", purchaserNumber);
        this.purchaserText.setText(purchaserText);
    }

    private void bindClickListeners(PopupResult popupResult) {
        // The listener captures this popupResult, so it opens the URL from the latest bind.
        // Without a URL the listeners are cleared, so taps on a reused popup do nothing.
        if (!TextUtils.isEmpty(popupResult.targetUrl)) {
            View.OnClickListener listener = v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                PluginWorkHelper.jump(popupResult.targetUrl);
                StatServiceUtil.trackEvent("问答视频功能引导", "function", "弹窗_点击");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            };
            cardLayout.setOnClickListener(listener);
            answerButton.setOnClickListener(listener);
            purchaserText.setOnClickListener(listener);
        } else {
            cardLayout.setOnClickListener(null);
            answerButton.setOnClickListener(null);
            purchaserText.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops repeat taps that come close together, keyed on this popup's hash code and the
        // view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/QuestionLeadPopup");
        // The close event is tracked after dismissing.
        if (v.getId() == R.id.iv_mask_close) {
            dismiss();
            StatServiceUtil.trackEvent("问答视频功能引导", "function", "关闭_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
