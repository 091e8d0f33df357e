/*
 * Renders a feed card that invites the user to follow people from their phone contacts. setUpView
 * binds an entity to avatars, a title, body text, either an action button or a "more" link, and
 * optional agreement links with a consent checkbox. With agreements present, pressing the button
 * requires the box to be checked and then starts a contact upload through PhoneUtil, whose
 * callbacks drive the card. During the upload a Timer animates the button text once a second and a
 * Handler task fires after 10 seconds; success, failure, detachment, hiding or focus loss stop
 * both. On success or timeout the card opens the stored jumpUrl and then notifies the jump
 * callback.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通信录关注
 */
@NBSInstrumented
public class FollowPhoneBookView extends LinearLayout {

    TextView titleView, contentView, buttonView, moreView;
    private LinearLayout moreLayout, agreementLayout;
    private TextView userAgreementView, privacyAgreementView;
    private CheckBox agreementCheckBox;
    private RelativeLayout imageContainer;
    /**
     * Drives the one-second syncing animation and is null when no animation runs. It is replaced
     * rather than reused because a cancelled Timer cannot schedule again.
     */
    Timer timer;
    /**
     * Animation phase from 0 to 2, cycled by updateUI. It is not reset between runs, so a new run
     * continues from the last phase.
     */
    private int dotCount = 0;
    @Nullable
    private PhoneUtil.JumpCallback jumpCallback;
    /**
     * The pending 10-second timeout posted on handler, kept so it can be removed when the upload
     * ends or the view is hidden.
     */
    @Nullable
    private Runnable timeoutTask;
    /**
     * Button target saved by setUpView so that updateSucceed can navigate there after the
     * asynchronous upload finishes.
     */
    @Nullable
    private String jumpUrl = "";
    private int checkedState = -1; //记录用户的勾选状态，-1 表示未操作过
    /**
     * Bound to the Looper of the thread that constructs the view. Timer ticks are posted through
     * it, so the button text is changed only on that thread.
     */
    Handler handler = new Handler();

    /**
     * Handles a tap on the "more" link: it opens more_target_url, or an empty target when that is
     * null, then runs the callback and records the link text as a stat event.
     */
    private static void jumpMore(UserFollowCardEntity entity, PhoneUtil.JumpCallback jumpCallback, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(entity.more_target_url == null ? "" : entity.more_target_url);
        if (jumpCallback != null) {
            jumpCallback.jump();
        }
        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", entity.more);
        NBSActionInstrumentation.onClickEventExit();

    }

    public FollowPhoneBookView(Context context) {
        super(context);
        initViews();
    }

    public FollowPhoneBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.item_follow_phone_book, this);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        buttonView = findViewById(R.id.button);
        moreLayout = findViewById(R.id.ll_more);
        moreView = findViewById(R.id.tv_more);
        agreementLayout = findViewById(R.id.agreement);
        userAgreementView = findViewById(R.id.user_agreement);
        privacyAgreementView = findViewById(R.id.privacy_agreement);
        agreementCheckBox = findViewById(R.id.check_box);
        imageContainer = findViewById(R.id.rl_images);
    }


    /**
     * Binds one card. The callback is stored before the null check, so timeout handling can use it
     * even when item is null. Avatar views are removed and rebuilt on every call.
     */
    public void setUpView(UserFollowCardEntity item, PhoneUtil.JumpCallback jumpCallback) {
        this.jumpCallback = jumpCallback;
        if (item == null) {
            return;
        }
        if (item.img == null || ListUtil.isEmpty(item.img)) {
            imageContainer.removeAllViews();
        } else {
            // Avatar size, white border width and the step between overlapping avatars all come
            // from dimension resources.
            int imageSize = getContext().getResources().getDimensionPixelOffset(R.dimen.px_68);
            int border = getContext().getResources().getDimensionPixelOffset(R.dimen.px_4);
            int marginLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.px_36);
            imageContainer.removeAllViews();
            for (int i = 0; i < item.img.size(); i++) {
                final String content = item.img.get(i);
                // Blank entries are skipped, but the margin still uses the full list size and
                // index, so a skipped slot leaves a gap.
                if (content == null || TextUtils.isEmpty(content)) {
                    continue;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Every avatar is left-aligned and offset by (size - 1 - i) steps, so the first
                // entry sits rightmost. With three entries the offsets are 2, 1 and 0 steps, and
                // because later children draw on top, the last entry overlaps the others at the
                // left edge.
                layoutParams.setMargins((item.img.size() - 1 - i) * marginLeft, 0, 0, 0);

                // A one-character entry is shown as a white letter on a round red badge. Any
                // longer entry is treated as an image address and loaded into a circular bordered
                // avatar, with the default avatar set before loading starts.
                if (content.length() == 1) {
                    TextView textView = new TextView(getContext());
                    textView.setBackgroundResource(R.drawable.bg_red_full_round);
                    textView.setTextColor(getContext().getResources().getColor(R.color.white));
                    textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(content);
                    imageContainer.addView(textView);
                } else {
                    CircleImageView imageView = new CircleImageView(getContext());
                    imageView.setId(imageView.hashCode() + i);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setBorderWidth(border);
                    imageView.setBorderColor(getContext().getResources().getColor(R.color.white));
                    imageView.setImageResource(R.drawable.icon_default_avatar);
                    ImageLoadManager.loadImage(getContext(), content, imageView);
                    imageContainer.addView(imageView);
                }
            }
        }
        titleView.setText(item.title != null ? Html.fromHtml(item.title) : "");
        if (item.content == null || TextUtils.isEmpty(item.content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            contentView.setText(item.content != null ? Html.fromHtml(item.content) : "");
        }
        // A non-empty "more" text, or finish_follow == 1, shows the "more" link instead of the
        // button. Otherwise the button is shown only when button text exists.
        if ((item.more != null && !TextUtils.isEmpty(item.more)) || item.finish_follow == 1) {
            buttonView.setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
            if (item.more != null) {
                moreView.setText(item.more);
                moreView.setOnClickListener(v -> jumpMore(item, jumpCallback, v));
            }
        } else if (item.button != null) {
            moreLayout.setVisibility(GONE);
            buttonView.setVisibility(VISIBLE);
            buttonView.setText(item.button);
            jumpUrl = item.button_url == null ? "" : item.button_url;
            buttonView.setOnClickListener(v -> onButtonClick(item, jumpCallback, v));
        }
        // The agreement row starts hidden and is shown if either the user agreement or the privacy
        // agreement is present.
        agreementLayout.setVisibility(GONE);
        if (item.user_agreement != null) {
            agreementLayout.setVisibility(VISIBLE);
            final String title = item.user_agreement.title;
            final String targetUrl = item.user_agreement.target_url;
            userAgreementView.setText(title != null ? title : "");
            if (targetUrl != null) {
                userAgreementView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated fast taps are dropped before the navigation and the stat event.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }

                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowPhoneBookView$2");
                        PluginWorkHelper.jump(targetUrl);
                        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", title == null ? "" : title);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                userAgreementView.setOnClickListener(null);
            }
        }
        if (item.privacy_agreement != null) {
            agreementLayout.setVisibility(VISIBLE);
            final String title = item.privacy_agreement.title;
            final String targetUrl = item.privacy_agreement.target_url;
            privacyAgreementView.setText(title != null ? title : "");
            if (targetUrl != null) {
                privacyAgreementView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }

                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowPhoneBookView$3");
                        PluginWorkHelper.jump(targetUrl);
                        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", title == null ? "" : title);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                privacyAgreementView.setOnClickListener(null);
            }
        }

        // The listener is detached first so that restoring the box in code does not write
        // checkedState. A choice the user made survives rebinding: if they unchecked the box (0)
        // and the item has agreement_switch 1, it stays unchecked. The item's default applies only
        // while checkedState is -1.
        agreementCheckBox.setOnCheckedChangeListener(null);
        if (checkedState != -1) {
            agreementCheckBox.setChecked(checkedState == 1);
        } else {
            agreementCheckBox.setChecked(item.agreement_switch == 1);
        }

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedState = isChecked ? 1 : 0;
            }
        });

        // Tapping anywhere on the agreement row toggles the box, which updates checkedState
        // through the listener above.
        agreementLayout.setOnClickListener(v -> onAgreementClick(v));
    }

    private void onAgreementClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        boolean isChecked = agreementCheckBox.isChecked();
        agreementCheckBox.setChecked(!isChecked);
        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", "协议勾选");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A RuntimeException thrown while drawing children is logged and reported instead of
     * propagating, so that frame may be left partly drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowPhoneBookView");
            //异常上报
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/feedView/FollowPhoneBookView");
            e.printStackTrace();
        }
    }

    /**
     * A visibility change of this view or of an ancestor stops the animation and the timeout when
     * the result is not visible. Becoming visible again does not restart them.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        cancelTimers(visibility == View.VISIBLE);
    }

    /**
     * Detaching stops both the timer and the timeout.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimers(false);
    }

    /**
     * Losing window focus also stops both the timer and the timeout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        cancelTimers(hasWindowFocus);
    }

    /**
     * Runs when the upload has not finished within 10 seconds and is treated like success: the
     * card opens jumpUrl and then notifies the callback.
     */
    private void onTimeout() {
        updateSucceed();
        if (jumpCallback != null) {
            jumpCallback.jump();
        }
    }

    /**
     * Consent is required only when the card shows an agreement. Without one, the button opens
     * jumpUrl directly and no upload starts. The stat event is recorded on every path, including
     * when the unchecked-consent toast is shown.
     */
    private void onButtonClick(UserFollowCardEntity item, PhoneUtil.JumpCallback jumpListener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (item.privacy_agreement != null || item.user_agreement != null) {
            if (agreementCheckBox.isChecked()) {
                PhoneUtil.getInstance().updateContactTask(new PhoneUtil.Callback() {
                    @Override
                    public void uploadStart() {
                        // The start of the upload begins the animation and arms the timeout.
                        FollowPhoneBookView.this.updateUI();
                    }

                    @Override
                    public void uploadFirstSucceed() {
                    }

                    @Override
                    public void uploadAllSucceed() {
                        // updateSucceed removes the pending timeout before navigating, so that
                        // timeout cannot also fire for this run.
                        FollowPhoneBookView.this.updateSucceed();
                        if (jumpListener != null) {
                            jumpListener.jump();
                        }
                    }

                    @Override
                    public void uploadException() {
                        // On failure the timers stop but jumpUrl is not opened; only the callback
                        // runs.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timeoutTask != null) {
                            handler.removeCallbacks(timeoutTask);
                            timeoutTask = null;
                        }

                        if (jumpListener != null) {
                            jumpListener.jump();
                        }
                    }
                });
            } else {
                ToastUtil.showInCenter("请勾选相关协议");
            }
        } else {
            if (jumpUrl != null) {
                PluginWorkHelper.jump(jumpUrl);
            }
        }
        StatServiceUtil.trackEventWithValidation("new_main_page_follow", "function", item.button);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Starts the syncing display. Any previous timer and timeout are cleared first, so repeated
     * calls never leave two animations or two timeouts running.
     */
    public void updateUI() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new ShadowTimer("\u200bcom.ymt360.app.mass.ymt_main.feedView.FollowPhoneBookView");
        // Ticks at once and then every 1000 ms on the timer's own thread, posting each text change
        // to handler. Phase 0 shows one dot, phase 1 two dots and phase 2 three dots, then it
        // wraps back to 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    if (dotCount == 0) {
                        buttonView.setText("联系人正在同步.");
                        dotCount++;
                    } else if (dotCount == 1) {
                        buttonView.setText("联系人正在同步..");
                        dotCount++;
                    } else if (dotCount == 2) {
                        buttonView.setText("联系人正在同步...");
                        dotCount = 0;
                    }
                });
            }
        }, 0, 1000);

        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        timeoutTask = () -> FollowPhoneBookView.this.onTimeout();

        // If neither updateSucceed nor a cancel removes it within 10000 ms, onTimeout runs.
        handler.postDelayed(timeoutTask, 10000);
    }

    /**
     * Ends the sync display and opens jumpUrl. It is called both on full upload success and on
     * timeout.
     */
    public void updateSucceed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        if (jumpUrl != null) {
            PluginWorkHelper.jump(jumpUrl);
        }

    }

    /**
     * Acts only on a false argument, cancelling the timer and removing the timeout. A true
     * argument changes nothing.
     */
    private void cancelTimers(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        }
    }
}
