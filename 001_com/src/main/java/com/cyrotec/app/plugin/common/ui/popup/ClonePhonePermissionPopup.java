/*
 * Shows a full-screen authorization popup for batch outbound calling. show() asks the server for
 * the popup content. If the reply has no error status and a non-empty user list, initData() fills
 * the views and showPopup() displays the popup over the current activity's decor view. The static
 * instance field points at the popup on screen, so show() returns without fetching while one is
 * visible. Cancel sends an authorization request with 0 and confirm sends one with 1, and each
 * dismisses once the request completes or fails. Both first redirect to SMS verification when no
 * phone number is bound, and confirm also requires the agreed flag, which the checkbox toggles.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.ClonePhoneEntity;
import com.cyrotec.app.plugin.common.entity.ClonePhoneUserEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * fileName:com.cyrotec.app.plugin.common.ui.popup.ClonePhonePermissionPopup.class
 * Description: 克隆电话
 */
public class ClonePhonePermissionPopup extends PopupWindow {
    /**
     * View references resolved once by bindViews() from the inflated content view; initData()
     * null-checks each before use, since an id missing from the layout yields null.
     */
    private TextView titleView;
    private TextView subTitleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView closeButton;
    private ImageView backgroundImage;
    private LinearLayout userListContainer;
    private TextView agreementView;
    private ImageView agreeCheckBox;
    private Context context;
    /**
     * Defaults to "homepage" and is overwritten by every show() call; it goes into each stat event
     * and decides whether dismiss() posts the visibility event.
     */
    private String source = "homepage";
    /**
     * Rendered through Html.fromHtml into agreementView, so the font tag colours only the
     * agreement title.
     */
    private String agreementText = "系统将以你的身份问询相关信息，授权后即可开始批量外呼，<font color=#4071CE>《智能语音及隐私授权协议》</font>";
    /**
     * Route handed to PluginWorkHelper.jump when the agreement text is tapped.
     */
    private String agreementUrl = "ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms-ng.example%3Fcode%3DgE8i1Zxw";
    /**
     * Starts true, so the checkbox first shows as selected and confirm passes this check without a
     * tap; each checkbox tap flips it.
     */
    private boolean agreed = true;

    /**
     * Points at the popup that showPopup() last registered; show() reads it to avoid stacking a
     * second popup, and the annotation silences the lint warning about a static reference to a
     * view-owning object.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static ClonePhonePermissionPopup instance;

    /**
     * Inflates the layout as content view, sized MATCH_PARENT in both dimensions and created
     * non-focusable (the false argument).
     */
    public ClonePhonePermissionPopup(Context context) {
        super(View.inflate(context, R.layout.dialog_clone_phone_permission_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        try {
            // 通过反射设置 mLayoutInScreen，使弹窗布局在整个屏幕内
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ClonePhonePermissionPopup");
            e.printStackTrace();
        }
        // Kept for inflating list rows, loading images and starting SMS verification.
        this.context = context;
        // Must run before initData(), which relies on the view fields being set.
        bindViews();
        // Clears the static instance whenever the window reports dismissal; dismiss() below also
        // clears it directly.
        setOnDismissListener(() -> clearInstance());
    }

    private SpannableString buildAgreementSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        // 获取 《 的下标
        int start = text.indexOf("《");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // 增加下划线
        spannableString.setSpan(underlineSpan, start + 1, start + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 增加点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(widget);
                LocalLog.log(widget, "com/cyrotec/app/plugin/common/ui/popup/ClonePhonePermissionPopup$6");
                PluginWorkHelper.jump(agreementUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        }, start + 1, start + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 增加颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(81, 125, 219));
        spannableString.setSpan(colorSpan, start, start + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Each lookup may return null if the layout lacks that id, which is why initData() and
     * handleListView() check the fields first.
     */
    private void bindViews() {
        View contentView = this.getContentView();

        titleView = contentView.findViewById(R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        agreementView = contentView.findViewById(R.id.tv_agreement);
        userListContainer = contentView.findViewById(R.id.ll_user_list);
        closeButton = contentView.findViewById(R.id.iv_close);
        backgroundImage = contentView.findViewById(R.id.iv_background);
        agreeCheckBox = contentView.findViewById(R.id.iv_agree);
    }

    /**
     * Called from the background bitmap subscription in initData(), possibly after the popup is
     * already visible.
     */
    private void setBackgroundBitmap(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * Closes the window first, then clears instance so a later show() is not blocked. show() also
     * calls this on a failed or rejected fetch, before anything was shown, so the homepage event
     * can be posted then too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
        if ("homepage".equals(source)) {
            RxEvents.getInstance().post("notify_popup_visible_changed", false);
        }
    }

    /**
     * Rebuilds the list from scratch on every call by removing all rows, then inflates one row per
     * entity in list order.
     */
    public void handleListView(List<ClonePhoneUserEntity> userEntities){
        if (userListContainer != null) {
            userListContainer.removeAllViews();
            // Width budget shared by a row's name and tags; e.g. a 1080 px screen with px_152
            // resolving to 152 px gives 928 px.
            int maxWidth = DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_152);
            for (int i = 0; i < userEntities.size(); i++) {
                ClonePhoneUserEntity entity = userEntities.get(i);
                // 渲染View
                View userListView = View.inflate(this.context, R.layout.item_ymt_clone_voice_user, null);
                TextView userNameView = userListView.findViewById(R.id.tv_user_name);
                TextView descriptionView = userListView.findViewById(R.id.tv_description);
                TextView tagView = userListView.findViewById(R.id.tv_tag);
                TextView tagView2 = userListView.findViewById(R.id.tv_tag_2);
                ImageView avatarView = userListView.findViewById(R.id.iv_avatar);
                // The dashed divider is hidden only on the last row, so dividers appear only
                // between rows.
                userListView.findViewById(R.id.dashed_line).setVisibility(i == userEntities.size() - 1 ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(entity.portrait)) {
                    // The avatar is loaded only when a portrait is set, from the URL
                    // PicUtil.PicUrlParse builds with 80 and 80; otherwise the layout's default
                    // image stays.
                    ImageLoadManager.loadImage(this.context, PicUtil.PicUrlParse(entity.portrait, 80, 80), avatarView);
                }
                if (!TextUtils.isEmpty(entity.text)) {
                    // Description arrives as HTML and is rendered with Html.fromHtml.
                    descriptionView.setText(Html.fromHtml(entity.text));
                }

                // Running total of horizontal space used; stays 0 for an empty name, so the tags
                // are measured alone.
                int userNameWidth = 0;
                if (!TextUtils.isEmpty(entity.name)) {
                    userNameView.setText(entity.name);
                    userNameView.setMaxWidth(maxWidth);
                    // Measures the full unclipped text, so a name wider than maxWidth still counts
                    // in full and then leaves no room for either tag.
                    userNameWidth = (int) userNameView.getPaint().measureText(entity.name);
                }
                if (!TextUtils.isEmpty(entity.rank)) {
                    // The rank tag is shown only if it fits after the name, and its width is added
                    // so the second tag is checked against both. E.g. name 600, rank 200 and tag
                    // 150 with maxWidth 928: 600 + 200 = 800 fits, 800 + 150 = 950 does not, so
                    // only the rank shows.
                    if (userNameWidth + handleTextWidth(tagView, entity.rank) <= maxWidth) {
                        tagView.setText(entity.rank);
                        tagView.setVisibility(View.VISIBLE);
                        userNameWidth += handleTextWidth(tagView, entity.rank);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else {
                    tagView.setVisibility(View.GONE);
                }

                // The second tag is measured with its own view's paint and is hidden when empty or
                // when it would overflow.
                if (!TextUtils.isEmpty(entity.tag) && userNameWidth + handleTextWidth(tagView2, entity.tag) <= maxWidth) {
                    tagView2.setText(entity.tag);
                    tagView2.setVisibility(View.VISIBLE);
                } else {
                    tagView2.setVisibility(View.GONE);
                }
                this.userListContainer.addView(userListView);
            }
        }
    }

    /**
     * Returns the measured text width plus the px_24 dimension in pixels, or 0 for empty text or a
     * null view, so a missing tag adds nothing to the running width.
     */
    public float handleTextWidth(TextView textView, String text) {
        if (!TextUtils.isEmpty(text) && textView != null) {
            return textView.getPaint().measureText(text) + SizeUtil.px(R.dimen.px_24);
        } else {
            return 0;
        }
    }

    /**
     * Binds server content and click handlers; show() calls it only after a successful fetch, just
     * before showPopup().
     */
    public void initData(ClonePhoneEntity clonePhoneEntity) {
        if (backgroundImage != null) {
            // The cast requires the background image's parent in the layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
            layoutParams.width = DisplayUtil.getScreenWidth();
            // Multiplying before dividing keeps the 156:375 ratio under integer math, since 156 /
            // 375 alone is 0; a 1080 px screen gives 1080 * 156 / 375 = 449 px.
            layoutParams.height = DisplayUtil.getScreenWidth() * 156 / 375;
            backgroundImage.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(clonePhoneEntity.background)) {
                // Loads the bitmap asynchronously and sets it when emitted; no background is
                // loaded when the URL is empty.
                ImageLoadManager.loadBitmap(context, clonePhoneEntity.background).subscribe(bitmap -> {
                    setBackgroundBitmap(bitmap);
                });
            }
        }
        // Title and subtitle are HTML; when empty, the layout's own text stays.
        if (!TextUtils.isEmpty(clonePhoneEntity.title) && titleView != null) {
            titleView.setText(Html.fromHtml(clonePhoneEntity.title));
        }
        if (!TextUtils.isEmpty(clonePhoneEntity.subTitle) && subTitleView != null) {
            subTitleView.setText(Html.fromHtml(clonePhoneEntity.subTitle));
        }
        if (cancelButton != null) {
            // Server-supplied label replaces the layout text only when non-empty; the same applies
            // to the confirm button below.
            if (!TextUtils.isEmpty(clonePhoneEntity.cancelButton)) {
                cancelButton.setText(clonePhoneEntity.cancelButton);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard is keyed on this listener's hashCode, so each button is throttled
                    // separately.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ClonePhonePermissionPopup$1");
                    StatServiceUtil.trackEventWithParams("克隆电话线索授权弹窗", "function", "拒绝", "source", source);
                    // With no bound phone number, the user goes to SMS verification; no request is
                    // sent and the popup stays open.
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        // 未手机号绑定
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", context, false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Sends 0 to record the refusal. The popup is dismissed on both success and
                    // failure without reading the response, so it never stays up once the server
                    // has answered.
                    API.fetchInPage(new MainPageApi.VoiceCloneAddAuthRequest(0), new APICallback<MainPageApi.VoiceCloneAddAuthResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, MainPageApi.VoiceCloneAddAuthResponse response) {
                            dismiss();
                        }

                        @Override
                        public void failedResponse(int responseCode, String content, Header[] headers) {
                            super.failedResponse(responseCode, content, headers);
                            dismiss();
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
                    // Every path that called onClickEventEnter reaches a matching
                    // onClickEventExit, including the early returns above.
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (confirmButton != null) {
            if (!TextUtils.isEmpty(clonePhoneEntity.button)) {
                confirmButton.setText(clonePhoneEntity.button);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ClonePhonePermissionPopup$2");
                    StatServiceUtil.trackEventWithParams("克隆电话线索授权弹窗", "function", "同意", "source", source);
                    // The agreement check runs before the phone-binding check, so an unchecked box
                    // only shows the toast.
                    if (!agreed) {
                        ToastUtil.show("请阅读并同意《智能语音及隐私授权协议》");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        // 未手机号绑定
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", context, false);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // A progress dialog covers the current activity while the request with 1 is in
                    // flight; both callbacks close it before dismissing the popup.
                    DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                    API.fetchInPage(new MainPageApi.VoiceCloneAddAuthRequest(1), new APICallback<MainPageApi.VoiceCloneAddAuthResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, MainPageApi.VoiceCloneAddAuthResponse response) {
                            DialogHelper.dismissDialog();
                            dismiss();
                        }

                        @Override
                        public void failedResponse(int responseCode, String content, Header[] headers) {
                            super.failedResponse(responseCode, content, headers);
                            DialogHelper.dismissDialog();
                            dismiss();
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Rows are rebuilt only for a non-empty list; show() already rejects empty lists, so on
        // that path the list is always rendered.
        if (!ListUtil.isEmpty(clonePhoneEntity.user)) {
            // 渲染克隆电话名单
            handleListView(clonePhoneEntity.user);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ClonePhonePermissionPopup$3");
                    StatServiceUtil.trackEventWithParams("克隆电话线索授权弹窗", "function", "点击关闭按钮", "source", source);
                    // Closing sends no authorization request, unlike cancel.
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (agreementView != null) {
            // The whole agreement text view is the tap target and opens agreementUrl, not just the
            // coloured title.
            agreementView.setText(Html.fromHtml(agreementText));
            agreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ClonePhonePermissionPopup$4");
                    PluginWorkHelper.jump(agreementUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (agreeCheckBox != null) {
            // Syncs the image with the current flag, so calling initData() again keeps the user's
            // earlier choice.
            agreeCheckBox.setImageResource(agreed ? R.drawable.pic_checkbox_selected : R.drawable.pic_checkbox_unselected);
            agreeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ClonePhonePermissionPopup$5");
                    // Flips the flag and refreshes the image at once; confirm reads the flag at
                    // click time.
                    agreed = !agreed;
                    agreeCheckBox.setImageResource(agreed ? R.drawable.pic_checkbox_selected : R.drawable.pic_checkbox_unselected);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 弹电话授权弹窗
     */
    public ClonePhonePermissionPopup show(String source, long jobId, long userId2) {
        // The source is stored even when the method returns early below, so later stats and
        // dismiss() use the newest caller's value.
        this.source = source;
        // instance is static, so any visible popup of this class blocks a new one and no request
        // is made.
        if (instance != null && instance.isShowing()) {
            return this;
        }
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Checked before the network request to avoid fetching when no usable activity exists;
        // showPopup() checks again because the activity can change state while the request is
        // pending.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        // jobId and userId2 are passed through to the request unchanged.
        API.fetchInPage(new MainPageApi.VoiceCloneGetPopRequest(jobId, userId2), new APICallback<MainPageApi.VoiceCloneGetPopResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.VoiceCloneGetPopResponse response) {
                // An error status, a null result or an empty user list ends in dismiss(), so the
                // popup is never shown with nothing to list.
                if (response.isStatusError() || response.result == null || ListUtil.isEmpty(response.result.user)) {
                    dismiss();
                    return;
                }
                // Views are populated before showPopup() makes the window visible.
                initData(response.result);
                showPopup(activity);

            }

            @Override
            public void failedResponse(int responseCode, String content, Header[] headers) {
                super.failedResponse(responseCode, content, headers);
                dismiss();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
        // Returns immediately; the popup appears later from the callback, if at all.
        return this;
    }

    public void showPopup(Activity activity) {
        // instance is set before the activity checks, so it can point at a popup that never
        // showed; show() also tests isShowing(), so that alone does not block later calls.
        instance = ClonePhonePermissionPopup.this;
        if (activity != null) {
            try {
                if (activity.getWindow().isActive() && !activity.isDestroyed()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("function", "电话授权弹窗展现");
                    params.put("source", source);
                    ShowServiceUtil.trackEventWithParams("克隆电话线索授权弹窗", params);
                    // Centred over the activity's decor view with zero offsets, then update()
                    // applies the current window state.
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    update();
                }
            } catch (Exception e) {
                // Any exception while showing is logged and swallowed, leaving the popup hidden.
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ClonePhonePermissionPopup");
            }
        }
    }
}
