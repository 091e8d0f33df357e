/*
 * Drives the post-publish popup from the award request through to teardown. show() closes any
 * popup still held in the shared static slot, then asks the award endpoint about the published
 * video. A successful reply flows through initData, which picks and fills one layout, and then
 * showPopup, which displays the window on the captured activity and records it in the slot. While
 * alive, the instance receives upload-state and video-update bus events that overwrite the title
 * text. dismiss releases images, the countdown timer, the slot and the bus subscriptions in one
 * pass.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.apiEntity.PublishVideoAwardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.apache.http.Header;

/**
 * Full-screen popup shown after a video publish. One of two exclusive layouts is filled from the
 * award response: the red-packet layout when the type is "purchaseTel", otherwise the phone
 * layout. The static currentPopup slot tracks the instance that the next show() acts on.
 */
public class BottomNotifyPopUpBuild extends PopupWindow {
    /**
     * isPurchaseTel compares against this ignoring case; any other type, or an empty one, selects
     * the phone layout.
     */
    private static final String TYPE_PURCHASE_TEL = "purchaseTel";

    private View contentView;
    private LinearLayout phoneLayout;
    private LinearLayout redPacketLayout;
    private TextView phoneTitleText;
    private ImageView phoneButtonImage;
    private TextView phoneContentText;
    private TextView phoneNumberText;
    private ImageView phoneMobileIcon;
    private ImageView phonePlayIcon;
    private ImageView phoneTitleIcon;
    private ImageView closeButton;
    private ImageView phoneBackgroundImage;
    private TextView redPacketTitleText;
    private TextView redPacketSubtitleText;
    private TextView redPacketContentText;
    private TextView redPacketMobileText;
    private TextView redPacketButtonText;
    private TextView countDownMinutesText;
    private TextView countDownSecondsText;
    private LinearLayout countDownLayout;
    private ImageView secondCloseButton;
    private ImageView redPacketMobileIcon;
    private ImageView redPacketPlayIcon;
    private ImageView redPacketTitleIcon;
    private ImageView redPacketBackgroundImage;
    /**
     * Shares the bottom-button click handler with phoneButtonImage.
     */
    private View bottomClickView;
    /**
     * Only one timer is kept: startCountDown cancels the previous one, and dismiss cancels and
     * clears it.
     */
    @Nullable
    private CountDownTimer countDownTimer;

    /**
     * Stat name sent with the display, close and button-click events; initData switches it between
     * the two popup names, so events sent before initData use this phone-layout name.
     */
    private String statPopupName = "视频发布后手机号弹窗";
    /**
     * Starts as the constructor argument and is replaced by the current activity in initData; it
     * is used for image loads and the show animation.
     */
    private Context context;
    /**
     * Set from the award response's buttonTargetUrl; while it is empty the bottom-button click
     * does nothing.
     */
    private String jumpUrl;
    /**
     * Static, so shared by all instances: showPopup sets it, dismiss and the dismiss listener
     * clear it, and show reads it to close the previous popup.
     */
    @Nullable
    private static BottomNotifyPopUpBuild currentPopup;

    /**
     * Holds both bus subscriptions from the event binder; it is created only in the constructor
     * and released in dismiss, so a dismissed instance gets no further bus events.
     */
    @Nullable
    UnBinder eventUnBinder;

    public BottomNotifyPopUpBuild(Context context) {
        // The window spans the full screen width and height and is created not focusable; the
        // content view is inflated with no parent.
        super(View.inflate(context, R.layout.notify_bar_layout_we, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        this.context = context;
        try {
            // Reflection sets PopupWindow's private mLayoutInScreen flag; if the field is missing
            // or access is denied, the error is logged and the popup keeps the default layout
            // behavior.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
            e.printStackTrace();
        }

        // Always null at this point in construction, so every new instance subscribes exactly
        // once.
        if (eventUnBinder == null) {
            eventUnBinder = RxEvents.getInstance().binding(this);
        }

        // Must follow the super call because it reads getContentView.
        initViews();
    }

    /**
     * The title checks the last publish state first (3, then 4), then data.title as HTML, then a
     * fixed default. The content text tries content2, desc and content in that order and hides the
     * view when all three are empty.
     */
    private void fillRedPacket(PublishVideoAwardEntity data, String image) {
        if (redPacketTitleText != null) {
            if (PRUploaderManager.getLastPublishState() == 3) {
                redPacketTitleText.setText("发布失败");
            } else if (PRUploaderManager.getLastPublishState() == 4) {
                redPacketTitleText.setText("发布成功");
            } else if (!TextUtils.isEmpty(data.title)) {
                redPacketTitleText.setText(Html.fromHtml(data.title));
            } else {
                redPacketTitleText.setText("视频发布成功");
            }
        }

        if (redPacketSubtitleText != null) {
            if (!TextUtils.isEmpty(data.subTitle)) {
                redPacketSubtitleText.setText(Html.fromHtml(data.subTitle));
            } else {
                redPacketSubtitleText.setText("恭喜您获得限时红包补贴！");
            }
        }

        if (redPacketContentText != null) {
            if (!TextUtils.isEmpty(data.content2)) {
                redPacketContentText.setText(Html.fromHtml(data.content2));
                redPacketContentText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.desc)) {
                redPacketContentText.setText(Html.fromHtml(data.desc));
                redPacketContentText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(data.content)) {
                redPacketContentText.setText(Html.fromHtml(data.content));
                redPacketContentText.setVisibility(View.VISIBLE);
            } else {
                redPacketContentText.setVisibility(View.GONE);
            }
        }

        // Empty mobile text and icon URLs leave their views untouched, so those views keep what
        // the layout or an earlier fill set.
        if (!TextUtils.isEmpty(data.mobile) && redPacketMobileText != null) {
            redPacketMobileText.setText(Html.fromHtml(data.mobile));
        }

        if (!TextUtils.isEmpty(data.mobileIcon) && redPacketMobileIcon != null) {
            ImageLoadManager.loadImage(context, data.mobileIcon, redPacketMobileIcon);
        }
        if (!TextUtils.isEmpty(data.playIcon) && redPacketPlayIcon != null) {
            ImageLoadManager.loadImage(context, data.playIcon, redPacketPlayIcon);
        }
        if (!TextUtils.isEmpty(data.titleIcon) && redPacketTitleIcon != null) {
            ImageLoadManager.loadImage(context, data.titleIcon, redPacketTitleIcon);
        }

        if (redPacketButtonText != null) {
            if (!TextUtils.isEmpty(data.buttonText)) {
                redPacketButtonText.setText(data.buttonText);
            } else {
                redPacketButtonText.setText("领取补贴");
            }
        }

        // Countdown and background come last; loadImage gives this background a default drawable
        // when the image is blank.
        updateCountDown(data);
        loadImage(image, redPacketBackgroundImage);
    }

    /**
     * Minutes come from the numeric countDown when it is positive, else from the text before the
     * first colon of countdown. For example, "15:30" gives 15 minutes and a 900000 ms timer, and
     * the part after the colon is ignored.
     */
    private void updateCountDown(PublishVideoAwardEntity data) {
        if (countDownLayout == null || countDownMinutesText == null || countDownSecondsText == null) {
            return;
        }
        int totalMinutes = -1;
        if (data.countDown != null && data.countDown > 0) {
            totalMinutes = data.countDown;
        } else if (!TextUtils.isEmpty(data.countdown)) {
            // A string of only colons such as ":" splits to an empty array, which the length check
            // catches. A non-numeric head such as "ab:10" throws, is logged and leaves -1.
            String[] parts = data.countdown.split(":");
            if (parts.length >= 1) {
                try {
                    totalMinutes = Integer.parseInt(parts[0]);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
                }
            }
        }

        // Zero, negative, missing or unparseable values all hide the countdown row and start no
        // timer.
        if (totalMinutes <= 0) {
            countDownLayout.setVisibility(View.GONE);
            return;
        }
        countDownLayout.setVisibility(View.VISIBLE);
        // The long literals make the multiplication run in long arithmetic.
        startCountDown(totalMinutes * 60L * 1000L);
    }

    /**
     * Unlike the red-packet fill, the title has no default here: when the state is neither 3 nor 4
     * and the title is empty, the layout's own text stays.
     */
    private void fillPhone(PublishVideoAwardEntity data, String image) {
        if (phoneLayout != null) {
            // initData has already made this visible; setting it again here is harmless.
            phoneLayout.setVisibility(View.VISIBLE);
        }

        if (phoneTitleText != null) {
            if (PRUploaderManager.getLastPublishState() == 3) {
                phoneTitleText.setText("发布失败");
            } else if (PRUploaderManager.getLastPublishState() == 4) {
                phoneTitleText.setText("发布成功");
            } else if (!TextUtils.isEmpty(data.title)) {
                phoneTitleText.setText(Html.fromHtml(data.title));
            }
        }
        if (!TextUtils.isEmpty(data.content) && phoneContentText != null) {
            phoneContentText.setText(Html.fromHtml(data.content));
        }
        if (!TextUtils.isEmpty(data.mobile) && phoneNumberText != null) {
            phoneNumberText.setText(Html.fromHtml(data.mobile));
        }

        if (!TextUtils.isEmpty(data.mobileIcon) && phoneMobileIcon != null) {
            ImageLoadManager.loadImage(context, data.mobileIcon, phoneMobileIcon);
        }
        if (!TextUtils.isEmpty(data.playIcon) && phonePlayIcon != null) {
            ImageLoadManager.loadImage(context, data.playIcon, phonePlayIcon);
        }
        if (!TextUtils.isEmpty(data.titleIcon) && phoneTitleIcon != null) {
            ImageLoadManager.loadImage(context, data.titleIcon, phoneTitleIcon);
        }
        if (phoneButtonImage != null && !TextUtils.isEmpty(data.buttonImage)) {
            ImageLoadManager.loadImage(context, data.buttonImage, phoneButtonImage);
        }
        loadImage(image, phoneBackgroundImage);
    }

    /**
     * Pads single digits only: 7 gives "07", and 120 stays "120".
     */
    private String formatTwoDigits(long value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * Runs asynchronously; the popup attaches to the activity captured at show time, even if
     * another activity is current when the reply arrives.
     */
    private void requestAward(long publishVideoId, long videoLength, String image, Activity activity) {
        API.fetchInPage(new PublishVideoUploadApi.PublishVideoAwardRequest(publishVideoId, videoLength), new APICallback<PublishVideoUploadApi.PublishVideoAwardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PublishVideoUploadApi.PublishVideoAwardResponse response) {
                // A successful status with a null result shows neither the popup nor a toast.
                if (!response.isStatusError()) {
                    if (response.result != null) {
                        initData(response.result, image);
                        showPopup(activity);
                    }
                } else {
                    ToastUtil.showInCenter("网络错误");
                }
            }

            @Override
            public void failedResponse(int responseCode, String desc, Header[] headerArray) {
                super.failedResponse(responseCode, desc, headerArray);
                ToastUtil.showInCenter("网络错误");
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    private void bindListeners() {
        // This listener also clears the shared slot when the window closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPopup = null;
            }
        });

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped before any logging or stats.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/BottomNotifyPopUpBuild$2");
                    StatServiceUtil.trackEventWithValidation(statPopupName, "function", "点击关闭");
                    // Acts on this popup. Nothing happens when it is not showing.
                    if (BottomNotifyPopUpBuild.this.isShowing()) {
                        BottomNotifyPopUpBuild.this.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (secondCloseButton != null) {
            secondCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/BottomNotifyPopUpBuild$3");
                    StatServiceUtil.trackEventWithValidation(statPopupName, "function", "点击关闭");
                    if (BottomNotifyPopUpBuild.this.isShowing()) {
                        BottomNotifyPopUpBuild.this.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // One listener serves both the phone button image and the bottom click view; it jumps and
        // dismisses only when jumpUrl is set.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BottomNotifyPopUpBuild$4");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    StatServiceUtil.trackEventWithValidation(statPopupName, "function", "点击底部按钮");
                    PluginWorkHelper.jump(jumpUrl);
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        if (phoneButtonImage != null) {
            phoneButtonImage.setOnClickListener(buttonClickListener);
        }
        if (bottomClickView != null) {
            bottomClickView.setOnClickListener(buttonClickListener);

        }
    }

    /**
     * Looks up every view of both layouts, then attaches listeners; views missing from the
     * inflated layout stay null, which is why every later use checks for null.
     */
    private View initViews() {
        contentView = getContentView();
        phoneLayout = contentView.findViewById(R.id.ll_phone_number);
        redPacketLayout = contentView.findViewById(R.id.ll_red_packet);
        phoneTitleText = contentView.findViewById(R.id.tv_title);
        phoneButtonImage = contentView.findViewById(R.id.iv_button);
        phoneContentText = contentView.findViewById(R.id.tv_content);
        phoneNumberText = contentView.findViewById(R.id.tv_phone);
        phoneMobileIcon = contentView.findViewById(R.id.iv_mobile_icon);
        phonePlayIcon = contentView.findViewById(R.id.iv_play);
        phoneTitleIcon = contentView.findViewById(R.id.iv_title_icon);
        closeButton = contentView.findViewById(R.id.iv_close);
        phoneBackgroundImage = contentView.findViewById(R.id.iv_background);

        redPacketTitleText = contentView.findViewById(R.id.tv_red_packet_title);
        redPacketSubtitleText = contentView.findViewById(R.id.tv_red_packet_sub_title);
        redPacketContentText = contentView.findViewById(R.id.tv_red_packet_content);
        redPacketMobileText = contentView.findViewById(R.id.tv_red_packet_mobile);
        redPacketButtonText = contentView.findViewById(R.id.tv_red_packet_button);
        countDownMinutesText = contentView.findViewById(R.id.tv_minutes);
        countDownSecondsText = contentView.findViewById(R.id.tv_seconds);
        countDownLayout = contentView.findViewById(R.id.ll_count_down);
        secondCloseButton = contentView.findViewById(R.id.iv_second_close);
        redPacketMobileIcon = contentView.findViewById(R.id.iv_red_packet_mobile_icon);
        redPacketPlayIcon = contentView.findViewById(R.id.iv_red_packet_play);
        redPacketTitleIcon = contentView.findViewById(R.id.iv_red_packet_title_icon);
        redPacketBackgroundImage = contentView.findViewById(R.id.iv_red_packet_background);
        bottomClickView = contentView.findViewById(R.id.click_view);
        bindListeners();
        return contentView;
    }

    /**
     * Null data or an empty type counts as the phone layout.
     */
    private boolean isPurchaseTel(PublishVideoAwardEntity data) {
        return data != null && !TextUtils.isEmpty(data.type) && TYPE_PURCHASE_TEL.equalsIgnoreCase(data.type);
    }

    private boolean isBlankImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return true;
        }
        if (!image.startsWith("file://")) {
            return false;
        }
        String path = Uri.parse(image).getPath();
        return TextUtils.isEmpty(path) || "/".equals(path);
    }

    /**
     * Picks a loader by source: local paths are first resolved through FileManager, and strings
     * starting with "http" (https included) go straight to ImageLoadManager.
     */
    private void loadImage(String image, ImageView target) {
        LogUtil.logDevOnlyLvjl("alex:img:" + image);
        try {
            // Clears the previous drawable first, so a stale image does not remain when the new
            // one is blank or fails to load.
            if (target != null && target.getDrawable() != null) {
                target.setImageDrawable(null);
            }
            if (target == null) {
                return;
            }
            if (TextUtils.isEmpty(image) || isBlankImage(image)) {
                // Only the red-packet background has a fallback drawable; the phone background
                // stays empty.
                if (target == redPacketBackgroundImage) {
                    target.setImageResource(R.drawable.redpacket_bg_default);
                }
                return;
            }
            if (!image.startsWith("http")) {
                FileInput fileRequest = FileInput.newBuilder().setFile(new File(image)).build();
                File file = FileManager.getInstance().resolveFile(fileRequest);
                // An existing file is loaded with an extra 0 argument; otherwise the raw string is
                // handed to ImageLoader as it is.
                if (file.exists()) {
                    ImageLoadManager.loadImage(context, image, target, 0);
                } else {
                    ImageLoader.getInstance().displayImage(image, target);
                }
            } else {
                ImageLoadManager.loadImage(context, image, target);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
            e.printStackTrace();
            // Any failure leaves the target without an image.
            if (target != null) {
                target.setImageDrawable(null);
            }
        }
    }

    /**
     * Shows the full time at once because CountDownTimer's first tick arrives only after it
     * starts; after that it updates every second and writes zero when it finishes.
     */
    private void startCountDown(long totalMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        updateCountDownText(totalMillis);
        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCountDownText(0);
            }
        }.start();
    }

    private void updateCountDownText(long millisUntilFinished) {
        // For example, 125500 ms gives 125 s, shown as "02" and "05"; integer division drops the
        // last 500 ms, and max keeps negative input at zero.
        long totalSeconds = Math.max(0L, millisUntilFinished / 1000L);
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        if (countDownMinutesText != null) {
            countDownMinutesText.setText(formatTwoDigits(minutes));
        }
        if (countDownSecondsText != null) {
            countDownSecondsText.setText(formatTwoDigits(seconds));
        }
    }

    @Override
    public void dismiss() {
        try {
            if (phoneBackgroundImage != null) {
                phoneBackgroundImage.setImageDrawable(null);
            }
            if (phoneMobileIcon != null) {
                phoneMobileIcon.setImageDrawable(null);
            }
            if (phonePlayIcon != null) {
                phonePlayIcon.setImageDrawable(null);
            }
            if (phoneTitleIcon != null) {
                phoneTitleIcon.setImageDrawable(null);
            }
            if (phoneButtonImage != null) {
                phoneButtonImage.setImageDrawable(null);
            }
            if (redPacketBackgroundImage != null) {
                redPacketBackgroundImage.setImageDrawable(null);
            }
            if (redPacketMobileIcon != null) {
                redPacketMobileIcon.setImageDrawable(null);
            }
            if (redPacketPlayIcon != null) {
                redPacketPlayIcon.setImageDrawable(null);
            }
            if (redPacketTitleIcon != null) {
                redPacketTitleIcon.setImageDrawable(null);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            super.dismiss();
            currentPopup = null;
            if (eventUnBinder != null) {
                eventUnBinder.unbind();
                eventUnBinder = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
            e.printStackTrace();
        }
    }

    /**
     * Finds an R.dimen field by name through reflection and returns its int value; an unknown or
     * inaccessible name returns 1.
     */
    public int getResource(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            // The field is static, so the argument passed to getInt is ignored.
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
        }
        return 1;
    }

    /**
     * requestAward calls this only with a non-null result. Visibility is set on both layouts, so
     * only the chosen one shows.
     */
    public void initData(PublishVideoAwardEntity data, String image) {
        // From here on, image loads and the show animation use the current activity.
        context = BaseYMTApp.getInstance().getCurrentActivity();

        boolean purchaseTel = isPurchaseTel(data);
        if (redPacketLayout != null) {
            redPacketLayout.setVisibility(purchaseTel ? View.VISIBLE : View.GONE);
        }
        if (phoneLayout != null) {
            phoneLayout.setVisibility(purchaseTel ? View.GONE : View.VISIBLE);
        }

        statPopupName = purchaseTel ? "视频发布后红包弹窗" : "视频发布后手机号弹窗";
        if (purchaseTel) {
            fillRedPacket(data, image);
        } else {
            fillPhone(data, image);
        }
        // The shared button click listener reads this.
        jumpUrl = data.buttonTargetUrl;
    }

    @Receive(tag = "notify_upload_state", thread = 1)
    public void notifyUploadState(State status) {
        // Status 4 and status 3 write the same title texts that the fill methods use for last
        // publish states 4 and 3; any other status leaves the titles unchanged.
        if (status.getStatus() == 4) {
            if (phoneTitleText != null) {
                phoneTitleText.setText("发布成功");
            }
            if (redPacketTitleText != null) {
                redPacketTitleText.setText("发布成功");
            }
        } else if (status.getStatus() == 3) {
            if (phoneTitleText != null) {
                phoneTitleText.setText("发布失败");
            }
            if (redPacketTitleText != null) {
                redPacketTitleText.setText("发布失败");
            }
        }

    }

    /**
     * Returns this at once; the popup appears later, and only if the current activity is active
     * and not destroyed and the award request succeeds. Otherwise no request is sent.
     */
    public BottomNotifyPopUpBuild show(long publishVideoId, long videoLength, String image) {
        // Closes the previously shown popup, which may be this same instance.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            requestAward(publishVideoId, videoLength, image, activity);
        }
        return this;
    }

    public void showPopup(Activity activity) {
        // Recorded before showing, so the slot holds this instance even if showAtLocation throws.
        currentPopup = BottomNotifyPopUpBuild.this;

        try {
            ShowServiceUtil.trackEventWithFunction(statPopupName, "弹窗显示");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();

            View loadView = null;
            // Animates whichever layout initData made visible, falling back to the phone layout
            // when the red-packet layout is hidden.
            if (redPacketLayout != null && redPacketLayout.getVisibility() == View.VISIBLE) {
                loadView = redPacketLayout;
            } else {
                loadView = phoneLayout;
            }

            if (loadView != null) {
                Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.blow_bottom_exit);
                loadView.startAnimation(translateAnim);
            }
        } catch (Exception e) {
            // Display errors are only logged, and the popup may then be partly shown or not shown
            // at all.
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BottomNotifyPopUpBuild");
        }
    }

    @Receive(tag = "notify_weex_video_update", thread = 1)
    public void videoUpdate(Map<String, Object> map) {
        LogUtil.logDevOnlyLvjl("alex:map" + JsonHelper.toJson3(map));
        if (phoneTitleText != null) {
            phoneTitleText.setText("发布成功");
        }
        if (redPacketTitleText != null) {
            redPacketTitleText.setText("发布成功");
        }
    }
}
