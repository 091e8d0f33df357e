/*
 * Shows a full-screen, bottom-anchored popup in which the user rates a call as satisfied or
 * dissatisfied, picks tags, optionally comments and submits, or shows a WeChat-card variant with a
 * jump link instead. show() records the current activity and closes any other showing instance
 * held in the static currentInstance. It then binds a given CallPopupEntity, or first fetches one
 * through fetchPopInfo. Tag clicks flip Tag.select, and refreshSubmitState rebuilds selectedTags
 * from those flags for submitEvaluation. dismiss() sends a cancel request for the rating variant,
 * releases the bus binding and keyboard listener, and posts a visibility-changed event.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.CallPopupEntity;
import com.cyrotec.app.plugin.common.listener.KeyboardChangeListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.CallRecommSupplyDialogBuild;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayoutNew;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CallEvaluationPopUpBuild extends PopupWindow {
    /**
     * Data behind the popup, set by show() or by a successful fetchPopInfo; renderTags writes
     * selection flags into its tag lists and refreshSubmitState reads them back.
     */
    private CallPopupEntity popupEntity;
    private Activity activity;
    private Context context;
    private View contentView;
    /**
     * Static, so only one popup is tracked at a time: show() dismisses a previous instance that is
     * still showing, and both the dismiss listener and dismiss() clear it.
     */
    @Nullable
    private static CallEvaluationPopUpBuild currentInstance;
    private ImageView closeButton;
    private LinearLayout mainLayout;
    private FlowLayoutNew tagLayout;
    private TextView submitButton;
    private TextView wordCountView;
    private TextView dissatisfiedButton;
    private TextView satisfiedButton;
    private TextView durationView;
    private TextView startTimeView;
    private TextView shopNameView;
    private EditText commentInput;
    private FrameLayout extraContainer;
    /**
     * Tags currently flagged as selected, rebuilt from scratch by refreshSubmitState and emptied
     * by selectSatisfaction; the submit button sends nothing while it is empty.
     */
    private List<CallPopupEntity.Tag> selectedTags = new ArrayList<>();
    /**
     * -1 until a choice is made, then 0 for dissatisfied or the value passed to
     * selectSatisfaction, normally 1 for satisfied; refreshSubmitState collects tags only for
     * exactly 0 or 1.
     */
    private int satisfaction = -1;
    private OnConfirmListener confirmListener;
    /**
     * Set by show(); when true, bindListeners skips preselecting a rating, and the flag is sent
     * with both the submit and the cancel request.
     */
    private boolean anonymous;

    private TextView mainTitleView, subTitleView, tipView;
    private ScrollView scrollView;
    private ImageView phoneIconView;
    private ViewStub weChatCardStub;
    private TextView spareTextViewOne, spareTextViewTwo, spareTextViewThree;
    /**
     * Toggled by tapping the tip text and sent with both the submit and the cancel request; show()
     * does not reset it, so it carries over between shows of the same instance.
     */
    private boolean agreeChecked;
    private KeyboardChangeListener keyboardListener;

    /**
     * Handle for the RxEvents subscriptions made in the constructor; releaseBindings unbinds and
     * nulls it, while dismiss() only unbinds it.
     */
    @Nullable
    private UnBinder eventUnBinder;

    public CallEvaluationPopUpBuild(Context context) {
        // The popup spans the whole screen and is created non-focusable, then made focusable below
        // so the comment EditText can receive keyboard input.
        super(View.inflate(context, R.layout.common_layout_popup_evaluation_window, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        setFocusable(true);

        // Sets PopupWindow's private mLayoutInScreen flag through reflection so the window is laid
        // out against the whole screen; if the field is absent or inaccessible, the error is only
        // logged and construction continues.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallEvaluationPopUpBuild");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallEvaluationPopUpBuild");
            e.printStackTrace();
        }

        this.context = context;
        initViews();
        // Clears the static instance whenever PopupWindow reports that the window has closed.
        this.setOnDismissListener(new OnDismissListener() {//隐藏监听

            @Override
            public void onDismiss() {
                currentInstance = null;
            }
        });

        // The bus binding is made only here, and dismiss() or a show that ends unshown releases it.
        // An instance shown again after that no longer reacts to call_popup_dismiss or payment events.
        eventUnBinder = RxEvents.getInstance().binding(this);//rxjava


    }

    /**
     *  选择满意或不满意.
     */
    private void selectSatisfaction(int eval) {
        // Resets the form for a new choice: it hides the tip and the image-upload container and
        // empties selectedTags, because the tag set is about to be replaced.
        tipView.setVisibility(View.GONE);
        Resources resources = context.getResources();
        extraContainer.setVisibility(View.GONE);
        selectedTags.clear();
        // 0 styles the dissatisfied button as chosen; any other value styles the satisfied button
        // as chosen, so each button always ends up in the opposite state of the other.
        if (eval == 0) {
            dissatisfiedButton.setBackgroundResource(R.drawable.shape_frame_round_yellow_2dp);
            dissatisfiedButton.setTextColor(resources.getColor(R.color.white));
            dissatisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_dissatisfied_selected), null, null, null);
            satisfiedButton.setBackgroundResource(R.drawable.shape_gray_frame_round_2px_white);
            satisfiedButton.setTextColor(resources.getColor(R.color.color_666666));
            satisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_satisfied_normal), null, null, null);
        } else {
            satisfiedButton.setBackgroundResource(R.drawable.shape_frame_round_yellow_2dp);
            satisfiedButton.setTextColor(resources.getColor(R.color.white));
            satisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_satisfied_selected), null, null, null);
            dissatisfiedButton.setBackgroundResource(R.drawable.shape_gray_frame_round_2px_white);
            dissatisfiedButton.setTextColor(resources.getColor(R.color.color_666666));
            dissatisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_dissatisfied_normal), null, null, null);
        }
        // Re-rendering resets every tag's select flag to false, so switching between ratings
        // always starts with no tags chosen.
        if (popupEntity != null) {
            if (eval == 0) {
                renderTags(popupEntity.dissatisfied);
            } else {
                renderTags(popupEntity.satisfied);
            }
        }
        // Stored after rendering; the submit click maps 0 to the dissatisfied label and every
        // other value to the satisfied label.
        satisfaction = eval;
        tagLayout.setVisibility(View.VISIBLE);
        // Once tags are visible, the main panel height is fixed at the screen height minus the
        // px_446 dimension; for example, a 2000 px screen and a 400 px dimension give 1600 px.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenHeight() - SizeUtil.px(R.dimen.px_446)));
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * 渲染评价标签
     */
    private void renderTags(List<CallPopupEntity.Tag> tags) {
        // Replaces all tag views with one inflated view per tag; a null or empty list leaves the
        // layout empty.
        Resources resources = context.getResources();
        tagLayout.removeAllViews();
        if (tags != null && !tags.isEmpty()) {
            for (CallPopupEntity.Tag tag : tags) {
                // Clears any selection left from an earlier render, because the flag lives on the
                // shared entity and refreshSubmitState reads it.
                tag.select = false;
                final String imageTagCode1 = "comment_tel_dissatisfied_07";
                final String imageTagCode2 = "comment_tel_satisfied_07";
                final TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_layout_popup_item_evaluation_tag, null);
                tagView.setText(tag.tagName);
                // Tags with either of these two codes show an upload-image icon and, while
                // selected, reveal extraContainer.
                if (tag.tagCode.equals(imageTagCode1) || tag.tagCode.equals(imageTagCode2)) {
                    tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_upload_image), null, null, null);
                } else {
                    tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click handler returns early when XClickUtil reports a repeated fast
                        // click.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                        // The flag is flipped before refreshSubmitState, so the rebuilt
                        // selectedTags and the submit button's look already include this click.
                        tag.select = !tag.select;
                        refreshSubmitState();
                        if (tag.select) {
                            tagView.setBackgroundResource(R.drawable.shape_frame_round_orange_2dp);
                            tagView.setTextColor(resources.getColor(R.color.white));

                            if (tag.tagCode.equals(imageTagCode1) || tag.tagCode.equals(imageTagCode2)) {
                                extraContainer.setVisibility(View.VISIBLE);
                                tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_upload_image_selected), null, null, null);

                            } else {
                                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            // Only selecting a tag is tracked; deselecting it sends no event.
                            StatServiceUtil.track("call_evaluation", "function", tag.tagName + "点击");
                        } else {
                            tagView.setBackgroundResource(R.drawable.shape_frame_round_gray_2dp);
                            tagView.setTextColor(resources.getColor(R.color.color_999999));
                            if (tag.tagCode.equals(imageTagCode1) || tag.tagCode.equals(imageTagCode2)) {
                                // Deselecting either image tag hides the container, even if the
                                // other image tag is still selected.
                                extraContainer.setVisibility(View.GONE);
                                tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_popup_upload_image), null, null, null);
                            } else {
                                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }

                    }
                });
                tagLayout.addView(tagView);
            }
        }
    }

    /**
     * 提交评价
     */
    private void submitEvaluation(long busId, String satisfaction, boolean anonymous, List<CallPopupEntity.Tag> tags, String comment) {


        // Sends the rating together with agreeChecked. On a non-error status it shows a
        // recommendation dialog when recommendSupply is non-empty, or a success toast otherwise,
        // then dismisses and posts refresh_call_record. A status error or a failed request only
        // shows a toast and leaves the popup open.
        API.fetchWithCallback(new UserInfoApi.SumbitCallPopInfoRequest(busId, satisfaction, anonymous, tags, comment, agreeChecked), new
                APICallback<UserInfoApi.SumbitCallPopInfoResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.SumbitCallPopInfoResponse response) {
                        if (!response.isStatusError()) {
                            if (!ListUtil.isEmpty(response.result.recommendSupply)) {
                                new CallRecommSupplyDialogBuild(context).setSubTitle(response.result.msg).setContent(response.result.recommendSupply)
                                        .show();
                            } else {
                                ToastUtil.showImageToastV3(context, "评价成功", response.result.msg, R.drawable.ic_common_toast_success_v5, 1, 0, false);
                            }
                            // This dismiss() also sends the cancel request through closePopup,
                            // because the rating variant's busType is not the WeChat card; it
                            // posts notify_popup_visible_changed before refresh_call_record is
                            // posted.
                            dismiss();
                            // 通知电话记录页面评价结束
                            RxEvents.getInstance().post("refresh_call_record", "");
                        } else {
                            ToastUtil.showInCenter("网络错误");
                        }
                    }

                    @Override
                    public void failedResponse(int code, String msg, Header[] headers) {
                        super.failedResponse(code, msg, headers);
                        ToastUtil.showInCenter("网络错误");
                    }
                }, "");

    }

    /**
     * Chooses the variant: busType comment_wechat_card goes to the WeChat card; otherwise an empty
     * mainTitle means there is nothing to show, so the bindings are released and the popup never
     * appears.
     */
    private void bindAndShow(CallPopupEntity popupEntity, int satisfaction) {

        if (popupEntity != null && !TextUtils.isEmpty(popupEntity.busType) && popupEntity.busType.equals("comment_wechat_card")) {
            mainLayout.setVisibility(View.GONE);
            // Inflating replaces the stub with the card layout, which must happen before
            // showWeChatCard looks up the card views by id in contentView.
            weChatCardStub.inflate();
            showWeChatCard(popupEntity);
            return;
        } else if (TextUtils.isEmpty(popupEntity.mainTitle)) {
            releaseBindings();
            return;
        }

        mainLayout.setVisibility(View.VISIBLE);
        // Each field is applied only when it is non-empty, so for a missing value the view keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(popupEntity.mainTitle) && mainTitleView != null) {
            mainTitleView.setText(popupEntity.mainTitle);
        }
        if (!TextUtils.isEmpty(popupEntity.shopName) && shopNameView != null) {
            shopNameView.setText(popupEntity.shopName);
        }
        if (!TextUtils.isEmpty(popupEntity.phoneDuringTime) && durationView != null) {
            durationView.setText(popupEntity.phoneDuringTime);
        }
        if (!TextUtils.isEmpty(popupEntity.phoneStartTime) && startTimeView != null) {
            startTimeView.setText(popupEntity.phoneStartTime);
        }

        if (!TextUtils.isEmpty(popupEntity.subTitle) && subTitleView != null) {
            subTitleView.setText(popupEntity.subTitle);
        }
        if (!TextUtils.isEmpty(popupEntity.phoneIcon) && phoneIconView != null) {
            ImageLoadManager.loadImage(context, popupEntity.phoneIcon, phoneIconView);
        }
        // A non-empty tip becomes a checkbox-style toggle for agreeChecked; with no tip, the view
        // is hidden.
        if (!TextUtils.isEmpty(popupEntity.tip) && tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(popupEntity.tip);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    // Each tap flips agreeChecked and swaps the icon to match; the value is read
                    // whenever a submit or cancel request is built.
                    agreeChecked = !agreeChecked;
                    if (agreeChecked) {
                        tipView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable
                                .ic_common_checkbox_selected), null, null, null);
                    } else {
                        tipView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable
                                .ic_common_checkbox_unselected), null, null, null);
                    }
                }
            });
        } else {
            tipView.setVisibility(View.GONE);
        }
        // Renders the tags and wires the buttons before the window is added.
        bindListeners(satisfaction, popupEntity);

        // Anchored at the bottom of the current activity's decor view; any exception while
        // showing, updating or starting the slide-in animation is logged and not rethrown.
        try {
            StatServiceUtil.track("call_evaluation", "function", "弹窗显示");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            //底部展现动画
            mainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallEvaluationPopUpBuild");
        }
    }

    /**
     * Rebuilds selectedTags from the select flags of the list for the current rating, then styles
     * the submit button as active when at least one tag is chosen and greyed otherwise; with
     * satisfaction -1, nothing is collected.
     */
    private void refreshSubmitState() {
        selectedTags.clear();
        if (satisfaction == 1) {
            for (CallPopupEntity.Tag t : popupEntity.satisfied) {
                if (t.select)
                    selectedTags.add(t);
            }
        } else if (satisfaction == 0) {
            for (CallPopupEntity.Tag t : popupEntity.dissatisfied) {
                if (t.select)
                    selectedTags.add(t);
            }
        }

        // For example, two tags chosen in the satisfied list give size 2 and the active style;
        // deselecting both returns the button to the disabled style.
        if (selectedTags.size() > 0) {
            submitButton.setBackgroundResource(R.drawable.shape_java_round_4px_yellow);
            submitButton.setTextColor(0xffffffff);
        } else {
            submitButton.setBackgroundResource(R.drawable.shape_disabled_corner_4px);
            submitButton.setTextColor(0xff999999);
        }
    }

    /**
     * Loads the popup data for the call record; a non-null result is stored and shown, a null
     * result releases the bindings silently, and a status error or failed request also shows a
     * toast.
     */
    private void fetchPopInfo(final int satisfaction, long busId, String callRecordId) {
        API.fetchInPage(new UserInfoApi.FindPopInfoRequest(busId, callRecordId), new APICallback<UserInfoApi.findPopInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.findPopInfoResponse response) {

                if (!response.isStatusError()) {
                    if (response.result != null) {
                        // Stored before bindAndShow because refreshSubmitState and dismiss() read
                        // the field, not the parameter.
                        popupEntity = response.result;
                        bindAndShow(popupEntity, satisfaction);
                    } else {
                        releaseBindings();
                    }

                } else {
                    ToastUtil.showInCenter("网络错误");
                    releaseBindings();
                }

            }

            @Override
            public void failedResponse(int code, String msg, Header[] headers) {
                super.failedResponse(code, msg, headers);
                ToastUtil.showInCenter("网络错误");
                releaseBindings();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Renders the tags for the initial rating, then, unless anonymous, selects that rating, which
     * renders them again and makes the tag area and submit button visible; when anonymous, both
     * stay hidden until the user taps a rating button.
     */
    private void bindListeners(final int satisfaction, final CallPopupEntity popupEntity) {

        tagLayout.setChildSpacing(SizeUtil.px(R.dimen.px_24));
        tagLayout.setRowSpacing(SizeUtil.px(R.dimen.px_32));
        tagLayout.removeAllViews();
        if (satisfaction == 0) {
            renderTags(popupEntity.dissatisfied);
        } else {
            renderTags(popupEntity.satisfied);
        }
        if (!anonymous) selectSatisfaction(satisfaction);

        // When a confirm listener is set, closing is left to that listener and dismiss() is not
        // called here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                } else {
                    dismiss();
                }
                StatServiceUtil.track("call_evaluation", "function", "关闭按钮");
            }
        });
        dissatisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                selectSatisfaction(0);
                // Selecting a rating has just emptied selectedTags, so the submit button is forced
                // back to its disabled look.
                submitButton.setBackgroundResource(R.drawable.shape_disabled_corner_4px);
                submitButton.setTextColor(0xff999999);
                // Only a YmtPluginActivity gets its keyboard hidden here; the satisfied button
                // hides it through InputMethodManager for any activity.
                if (activity instanceof YmtPluginActivity) {
                    ((YmtPluginActivity) activity).hideImm();
                }
                StatServiceUtil.track("call_evaluation", "function", "不满意按钮");
            }
        });
        satisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                selectSatisfaction(1);
                submitButton.setBackgroundResource(R.drawable.shape_disabled_corner_4px);
                submitButton.setTextColor(0xff999999);
                InputMethodManager manager = ((InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

                StatServiceUtil.track("call_evaluation", "function", "满意按钮");
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                // Acts only when at least one tag is selected; the rating is sent as a label
                // string, with 0 giving the dissatisfied label and any other value the satisfied
                // one.
                if (selectedTags.size() > 0) {
                    String satisfaction = CallEvaluationPopUpBuild.this.satisfaction == 0 ? "不满意" : "满意";
                    // Uses the popupEntity captured by bindListeners for busId, and the trimmed
                    // comment text.
                    submitEvaluation(popupEntity.busId, satisfaction, anonymous, selectedTags, commentInput.getText().toString().trim());
                    InputMethodManager manager = ((InputMethodManager) activity
                            .getSystemService(Activity.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    StatServiceUtil.track("call_evaluation", "function", "提交按钮");
                }
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count against 100, so 12 characters give 12/100; this
                // watcher only displays the count.
                wordCountView.setText(s.toString().length() + "/100");
            }
        });
    }

    /**
     * Looks up every view from the inflated content once; the tag area, submit button and extra
     * container start hidden until a rating is selected.
     */
    private void initViews() {

        contentView = getContentView();
        closeButton = (ImageView) contentView.findViewById(R.id.iv_action_close);
        mainLayout = (LinearLayout) contentView.findViewById(R.id.ll_action_main);
        tagLayout = (FlowLayoutNew) contentView.findViewById(R.id.fl_action_tags);
        submitButton = (TextView) contentView.findViewById(R.id.btn_action_submit);
        wordCountView = (TextView) contentView.findViewById(R.id.tv_action_wordcount);
        dissatisfiedButton = (TextView) contentView.findViewById(R.id.btn_action_dissatisfied);
        satisfiedButton = (TextView) contentView.findViewById(R.id.btn_action_satisfied);
        durationView = (TextView) contentView.findViewById(R.id.tv_action_duration_time);
        startTimeView = (TextView) contentView.findViewById(R.id.tv_action_start_time);
        shopNameView = (TextView) contentView.findViewById(R.id.tv_action_call_tip);

        commentInput = (EditText) contentView.findViewById(R.id.et_aciton_comment);
        extraContainer = (FrameLayout) contentView.findViewById(R.id.fl_action_extra_container);
        mainTitleView = (TextView) contentView.findViewById(R.id.tv_action_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_action_sub_title);
        scrollView = (ScrollView) contentView.findViewById(R.id.sv_action_container);
        phoneIconView = (ImageView) contentView.findViewById(R.id.iv_action_phone_icon);
        tipView = (TextView) contentView.findViewById(R.id.tv_action_tip);
        weChatCardStub = (ViewStub) contentView.findViewById(R.id.vs_action_we_chat_card);

        extraContainer.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        // Watches the current activity for keyboard changes relative to mainLayout; dismiss() or
        // releaseBindings destroys this listener.
        keyboardListener = new KeyboardChangeListener(BaseYMTApp.getInstance().getCurrentActivity(), mainLayout);
        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                LogUtil.logDevOnly("call_evaluation=" + isShow + "-" + keyboardHeight );
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeUtil.px(R.dimen.px_96));
                if (isShow) {
                    // When the keyboard opens, the submit button's bottom margin grows by the
                    // keyboard height and the scroll view moves to the bottom; for example, an 800
                    // px keyboard adds 800 to the margin and first scrolls to 1300.
                    layoutParams.setMargins(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), SizeUtil.px
                            (R.dimen.px_24) + keyboardHeight);
                    submitButton.setLayoutParams(layoutParams);
                    scrollView.scrollTo(0, keyboardHeight + 500);
                    scrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    // When the keyboard closes, the plain px_24 margins are restored.
                    layoutParams.setMargins(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), SizeUtil.px
                    (R.dimen.px_24));
                    submitButton.setLayoutParams(layoutParams);
                }
            }
        });

    }

    /**
     * Fills the inflated card from the entity's weChatCard fields and shows it; the action button
     * is wired only when weChatCard is non-null, while the close button always dismisses.
     */
    private void showWeChatCard(final CallPopupEntity popupEntity) {

        LinearLayout llCard = (LinearLayout) contentView.findViewById(R.id.ll_action_we_chat_card);
        TextView tvMainTitle = (TextView) contentView.findViewById(R.id.rv_action_image_title);
        TextView tvSubTitle = (TextView) contentView.findViewById(R.id.tv_action_image_sub_title);
        TextView tvAction = (TextView) contentView.findViewById(R.id.tv_action_image_action);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_action_card_close);
        ImageView ivPhoneIcon = (ImageView) contentView.findViewById(R.id.iv_action_we_chat_icon);

        if (!TextUtils.isEmpty(popupEntity.weChatCardPhoneIcon)) {
            ImageLoadManager.loadImage(context, popupEntity.weChatCardPhoneIcon, ivPhoneIcon);
        }

        if (popupEntity.weChatCard != null) {
            tvAction.setText(popupEntity.weChatCard.tagName);
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    // Appends the query of chatTargetUrl to the card link: extra1 a?x=1 with
                    // chatTargetUrl b?y=2 gives a?x=1&y=2. Without a question mark nothing is
                    // added, and with several, only the part between the first two is kept.
                    String jumpUrl = popupEntity.weChatCard.extra1;
                    // 协议拼接
                    if (!TextUtils.isEmpty(popupEntity.chatTargetUrl)) {
                        String[] temp = popupEntity.chatTargetUrl.split("\\?");
                        if (temp != null && temp.length > 1) {
                            jumpUrl += ("&" + temp[1]);
                        }
                    }
                    PluginWorkHelper.jump(jumpUrl);
                    StatServiceUtil.track("电话-微信名片弹窗", "function", "提交按钮");
                }
            });
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                StatServiceUtil.track("电话-微信名片弹窗", "function", "关闭按钮");
                // Because busType is comment_wechat_card, this dismiss() sends no cancel request.
                dismiss();
            }
        });

        // Titles are set even when null or empty, unlike the checked fields in bindAndShow.
        tvMainTitle.setText(popupEntity.weChatCardMainTitle);
        tvSubTitle.setText(popupEntity.weChatCardSubTitle);
        // Uses the same bottom anchoring and logging as the rating variant, but the slide-in
        // animation runs on the card layout.
        try {
            ShowServiceUtil.trackShow("电话-微信名片弹窗", "弹窗显示");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            //底部展现动画
            llCard.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallEvaluationPopUpBuild");
        }
    }

    /**
     * Receives call_popup_dismiss through the event binder on the main thread and closes the popup
     * like any other dismiss.
     */
    @Receive(tag = "call_popup_dismiss", thread = 1)
    public void CallDismiss(Object object) {
        dismiss();
    }

    /**
     * Sends a cancel request carrying the anonymous flag and the current agreeChecked; the
     * response is ignored.
     */
    public void closePopup(long busId, boolean anonymous) {
        API.fetchWithCallback(new UserInfoApi.CancelCallPopInfoRequest(busId, anonymous, agreeChecked), new APICallback<UserInfoApi.CancelCallPopInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.CancelCallPopInfoResponse response) {
            }
        }, "");
    }

    /**
     * Used when show ends without a window; unbinding and nulling both handles makes repeat calls
     * do nothing.
     */
    private void releaseBindings() {
        if (eventUnBinder != null) {
            eventUnBinder.unbind();
            eventUnBinder = null;
        }
        if (keyboardListener != null) {
            keyboardListener.destroy();
            keyboardListener = null;
        }
    }

    @Override
    public void dismiss() {
        // Without a live activity the method returns at once, skipping super.dismiss(), the cancel
        // request, the unbinding and the visibility event.
        if (null == activity || activity.isDestroyed()) {
            return;
        }
        super.dismiss();
        // The cancel request goes out only for the rating variant; an entity without busType
        // counts as the rating variant.
        if (popupEntity != null && (TextUtils.isEmpty(popupEntity.busType) || !popupEntity.busType.equals("comment_wechat_card"))) {
            closePopup(popupEntity.busId, anonymous);
        }
        currentInstance = null;

        if (eventUnBinder != null) {
            eventUnBinder.unbind();
        }

        if (keyboardListener != null) {
            keyboardListener.destroy();
        }

        // Posts false on notify_popup_visible_changed after every dismiss that passes the activity
        // check.
        RxEvents.getInstance().post("notify_popup_visible_changed", Boolean.FALSE);
    }

    /**
     * Handles the payment-success event: when the map's weexNotifyStr is wechat and both the card
     * link and chatTargetUrl are present, it jumps to the joined link the same way the card button
     * does.
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccResult(Map<String, Object> map) {
        if (map != null && "wechat".equals(map.get("weexNotifyStr"))) {
            if (popupEntity != null && popupEntity.weChatCard != null && !TextUtils.isEmpty(popupEntity.weChatCard
                    .extra1) && !TextUtils.isEmpty(popupEntity.chatTargetUrl)) {
                String jumpUrl = popupEntity.weChatCard.extra1;
                String[] temp = popupEntity.chatTargetUrl.split("\\?");
                if (temp != null && temp.length > 1) {
                    jumpUrl += ("&" + temp[1]);
                }
                PluginWorkHelper.jump(jumpUrl);
            }
        }
        // Runs even when the event is not a WeChat payment, so any payment-success event closes
        // the popup; exceptions are logged.
        try {
            dismiss();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CallEvaluationPopUpBuild");
            e.printStackTrace();
        }
    }

    /**
     * Passing null restores the close button's direct dismiss.
     */
    public void setOnConfirmListener(@Nullable OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Binds the popup to the current activity, which both bindAndShow and dismiss() depend on; it
     * returns this even when nothing is shown.
     */
    public CallEvaluationPopUpBuild show(int satisfaction, long busId, boolean anonymous, CallPopupEntity callPopupEntity, String callRecordId) {
        // Closes the previous popup first; if that is this same instance already showing, it is
        // dismissed and then shown again.
        if (currentInstance != null && currentInstance.isShowing()) {//如果当前实例不为空且打开就关闭
            currentInstance.dismiss();
        }

        Activity activity_ = BaseYMTApp.getInstance().getCurrentActivity();
        // With no live activity nothing can be shown, so the bindings are released and the method
        // returns without a window.
        if (null == activity_ || activity_.isDestroyed()) {
            releaseBindings();
            return this;
        }

        this.activity = activity_;
        this.anonymous = anonymous;
        currentInstance = this;//赋值一个实例
        // A supplied entity is shown at once; otherwise busId and callRecordId are used to fetch
        // one, and the popup is shown in the callback.
        if (callPopupEntity != null) {
            this.popupEntity = callPopupEntity;
            bindAndShow(callPopupEntity, satisfaction);
        } else {
            fetchPopInfo(satisfaction, busId, callRecordId);
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 点击关闭按钮时调用，设置后不再直接关闭弹窗
     */
    public interface OnConfirmListener {
        /**
         * Called by the close button in place of dismiss(); the implementer decides when to close
         * the popup, and calling dismiss() then still sends the cancel request.
         */
        void onConfirm();
    }
}
