/*
 * Shows a bottom-sliding evaluation popup for one dialog. show() records the current activity,
 * takes a single static slot (dismissing any popup already showing there) and fetches the popup
 * content for a dialog id. When the response carries a main title, bindEntity fills the header
 * views, wires the click handlers and shows the full-screen window over the activity with a
 * slide-in animation. Choosing satisfied or dissatisfied lists that side's tags; each tag toggle
 * rebuilds the selected list and the submit style, and submit sends the dialog id, rating label,
 * selected tags and trimmed comment, sliding out on success. Every dismissal path clears the
 * static slot and releases the RxEvents binding and the keyboard listener.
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
import android.view.animation.Animation;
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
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
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayoutNew;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The window itself is sized to the whole screen and appears or disappears at once; only
 * contentLayout is animated, sliding in after showAtLocation and sliding out before dismiss().
 */
public class ChatEvaluationPopUpBuild extends PopupWindow {
    private View rootView;
    private Context context;
    /**
     * Optional; only the close button calls it, before its slide-out starts. Submitting or any
     * other dismissal does not call it.
     */
    private OnConfirmListener confirmListener;// 确认按钮回调监听

    private ImageView closeButton;          // 关闭按钮
    private LinearLayout contentLayout;     // 主内容布局容器
    private FlowLayoutNew tagLayout;        // 标签流式布局
    private TextView submitButton;          // 提交按钮
    private TextView wordCountText;         // 字数统计文本
    private TextView dissatisfiedButton;    // 不满意按钮
    private TextView satisfiedButton;       // 满意按钮
    private TextView mainTitleText;         // 主标题文本
    private TextView subTitleText;          // 副标题文本
    private TextView phoneDurationText;     // 电话时长文本
    private TextView phoneStartTimeText;    // 电话开始时间文本
    private TextView shopNameText;          // 店铺名称文本
    private EditText commentEditText;       // 评论输入框
    private FrameLayout commentContainer;   // 评论容器
    private ScrollView scrollView;
    /**
     * Set at the end of the constructor and nulled by releaseBindings, so after a release it stays
     * null.
     */
    @Nullable
    private UnBinder binding;

    private ImageView phoneIconView;        // 电话图标
    /**
     * Rebuilt from scratch by updateSubmitState on each tag toggle, holding only the tags whose
     * select flag is set on the current rating's side, and cleared whenever the rating changes.
     * Its size alone decides whether submit does anything.
     */
    private List<CallPopupEntity.Tag> selectedTags = new ArrayList<>();
    /**
     * Written only by selectSatisfaction; submit maps 0 to the dissatisfied label and any other
     * value to the satisfied one.
     */
    private int satisfaction = -1;          // 用户满意度选择 (-1:未选择, 0:不满意, 1:满意)
    /**
     * Null until a fetch returns a result with a main title; the click handlers read it, and
     * selectSatisfaction skips listing tags while it is null.
     */
    private CallPopupEntity entity;
    /**
     * Captured in show(); used as the anchor for showAtLocation and to reach the input method
     * service. Stays null if show() returned early.
     */
    private Activity activity;
    private KeyboardChangeListener keyboardListener;

    /**
     * Static, so it holds the active popup across instances; show() dismisses the previous
     * occupant only if it is showing, and every release path sets it back to null.
     */
    @Nullable
    private static ChatEvaluationPopUpBuild currentPopup;

    /**
     * Immediate close with no animation; the listener registered in the constructor still runs,
     * clearing the slot and releasing bindings.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 带动画效果的关闭窗口
     */
    public void dismissPopup() {
        try {
            Animation dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_slide_out_bottom);
            this.contentLayout.startAnimation(dismissAnimation);
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // If the activity is already destroyed when the animation ends, the window is
                    // dismissed as far as it still can be, and the RxEvents binding and the
                    // keyboard listener are released.
                    if (activity == null || activity.isDestroyed()) {
                        // dismiss() on a window whose activity is gone can throw, so the error is
                        // logged and the cleanup below still runs.
                        try {
                            dismiss();
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild");
                        }
                        currentPopup = null;
                        releaseBindings();
                        return;
                    }

                    // dismiss() fires the constructor's listener, which also clears the slot and
                    // releases bindings; the null checks below skip fields that listener has
                    // already cleared.
                    dismiss();
                    currentPopup = null;
                    if (binding != null) {
                        binding.unbind();
                    }
                    if (keyboardListener != null) {
                        keyboardListener.destroy();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild");


        }
    }

    /**
     * Inflates the layout and sizes the window to the screen; nothing is shown and no data is
     * fetched until show() is called.
     */
    public ChatEvaluationPopUpBuild(Context context) {
        // 加载布局文件，设置窗口尺寸
        super(View.inflate(context, R.layout.chat_evaluation_pop_window, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        // A focusable popup is needed for the comment field to receive keyboard input.
        setFocusable(true);
        // Sets PopupWindow's private layout-in-screen flag by reflection so the window is placed
        // against the whole screen; if the field is missing or inaccessible the error is only
        // logged and construction continues with the default layout.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);

        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild");

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild");

            e.printStackTrace();
        }
        // Stored before initViews so later steps can use it for resources, inflation and
        // animations.
        this.context = context;
        // 初始化界面视图
        initViews();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPopup = null;
                releaseBindings();
            }
        });

        // The RxEvents binding is released by the dismiss listener, so a plain dismiss() releases
        // it too.
        binding = RxEvents.getInstance().binding(this);
    }

    /**
     * Each field is nulled right after it is released, so repeated calls from the dismiss listener
     * and the other paths release each object only once.
     */
    private void releaseBindings() {
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        if (keyboardListener != null) {
            keyboardListener.destroy();
            keyboardListener = null;
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // Example: with satisfaction 1 and two satisfied tags flagged, selectedTags holds those
        // two and the button turns active; with satisfaction -1 neither branch runs and the button
        // goes grey.
        selectedTags.clear();

        if (satisfaction == 1) {
            for (CallPopupEntity.Tag tag : entity.satisfied) {
                if (tag.select) {
                    selectedTags.add(tag);
                }
            }
        } else if (satisfaction == 0) {
            for (CallPopupEntity.Tag tag : entity.dissatisfied) {
                if (tag.select) {
                    selectedTags.add(tag);
                }
            }
        }
        // Styling only; the submit handler checks selectedTags itself, so the grey state matches a
        // submit that does nothing.
        if (selectedTags.size() > 0) {
            submitButton.setBackgroundResource(R.drawable.shape_2_e85739_r48);
            submitButton.setTextColor(0xffffffff);
        } else {
            submitButton.setBackgroundResource(R.drawable.shape_eee_r48);
            submitButton.setTextColor(0xff999999);
        }

    }

    /**
     * 请求聊天弹窗信息
     */
    private void requestChatPopInfo(String dialogId) {
        // Nothing is shown until this response arrives; on a status error or a transport failure
        // only a toast appears.
        API.fetch(new UserInfoApi.FindChatPopInfoRequest(dialogId), new APICallback<UserInfoApi.findChatPopInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.findChatPopInfoResponse response) {
                if (!response.isStatusError()) {
                    // A null result or an empty main title ends here silently. No toast is shown,
                    // nothing is displayed, and this popup releases its bindings and static slot.
                    if (response.result == null || TextUtils.isEmpty(response.result.mainTitle)) {
                        // Clears the slot only if it still points here, since a later show() on
                        // another popup may already own it.
                        if (currentPopup == ChatEvaluationPopUpBuild.this) {
                            currentPopup = null;
                        }
                        releaseBindings();
                        return;
                    }
                    // Stored before binding so the click handlers wired in bindEntity read this
                    // result.
                    entity = response.result;
                    bindEntity(entity);
                } else {
                    ToastUtil.showInCenter("网络错误");
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                ToastUtil.showInCenter("网络错误");
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners(CallPopupEntity entity) {
        // removeAllViews drops tags from any earlier binding; tags are added only later, by
        // showTagOptions, once a rating is picked.
        tagLayout.setChildSpacing(SizeUtil.px(R.dimen.px_24));
        tagLayout.setRowSpacing(SizeUtil.px(R.dimen.px_32));
        tagLayout.removeAllViews();

        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so each button
                // is debounced separately.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild$4");
                // The callback runs before the slide-out starts, while the window is still
                // showing.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismissPopup();
                StatServiceUtil.trackEventWithValidation("chat_evaluation", "function", "关闭按钮");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 不满意按钮点击事件
        dissatisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild$5");
                // selectSatisfaction clears selectedTags and resets this side's tag flags, so the
                // submit button is forced grey to match.
                selectSatisfaction(0);
                submitButton.setBackgroundResource(R.drawable.shape_eee_r48);
                submitButton.setTextColor(0xff999999);
                // The keyboard is hidden here only when the activity is that plugin activity type;
                // with any other activity it stays open.
                if (activity instanceof YmtPluginActivity) {
                    ((YmtPluginActivity) activity).hideImm();
                }
                StatServiceUtil.trackEventWithValidation("chat_evaluation", "function", "不满意按钮");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 满意按钮点击事件
        satisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild$6");
                selectSatisfaction(1);
                submitButton.setBackgroundResource(R.drawable.shape_eee_r48);
                submitButton.setTextColor(0xff999999);
                // activity is non-null here because listeners are bound only after show() captured
                // it and the fetch succeeded.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                StatServiceUtil.trackEventWithValidation("chat_evaluation", "function", "满意按钮");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 提交按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild$7");

                // Without a selected tag the click does nothing, not even the stat event. The
                // comment text is sent even if its box was hidden again after typing, because
                // hiding does not clear it.
                if (selectedTags.size() > 0) {
                    // 提交评价结果
                    submitEvaluation(entity.dialogId, satisfaction == 0 ? "不满意" : "满意", selectedTags, commentEditText.getText().toString().trim());
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                    StatServiceUtil.trackEventWithValidation("chat_evaluation", "function", "提交按钮");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 评论输入框文本变化监听
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the UTF-16 length of the whole text, e.g. 12 typed characters show
                // 12/100; nothing in this watcher enforces the 100.
                wordCountText.setText(s.toString().length() + "/100");
            }
        });
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // The content view is the layout inflated in the super constructor call.
        rootView = getContentView();
        closeButton = rootView.findViewById(R.id.iv_close);
        contentLayout = rootView.findViewById(R.id.ll_content);
        tagLayout = rootView.findViewById(R.id.ft_tab);
        submitButton = rootView.findViewById(R.id.tv_submit);
        wordCountText = rootView.findViewById(R.id.tv_edit_num);
        dissatisfiedButton = rootView.findViewById(R.id.tv_bottom);
        satisfiedButton = rootView.findViewById(R.id.tv_up);
        phoneDurationText = rootView.findViewById(R.id.tv_phone_title);
        phoneStartTimeText = rootView.findViewById(R.id.tv_phone_time);
        shopNameText = rootView.findViewById(R.id.tv_shop_name);
        commentEditText = rootView.findViewById(R.id.et_comment);
        commentContainer = rootView.findViewById(R.id.fl_edit);
        mainTitleText = rootView.findViewById(R.id.tv_pop_title);
        subTitleText = rootView.findViewById(R.id.tv_describe);
        scrollView = rootView.findViewById(R.id.sv_main);
        phoneIconView = rootView.findViewById(R.id.iv_phone);

        // 初始隐藏部分视图
        commentContainer.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        // Tied to the activity that is current at construction time, and released when the popup
        // is dismissed.
        keyboardListener = new KeyboardChangeListener(BaseYMTApp.getInstance().getCurrentActivity(), contentLayout);
        LogUtil.logDevOnly("chat_evaluation_show");
        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                LogUtil.logDevOnly("chat_evaluation=" + isShow + "-" + keyboardHeight);
                // Fresh full-width params are built on each change; while the keyboard is up, the
                // bottom margin grows by its height so the submit button sits above it, e.g. a
                // keyboard height of 700 with the px_24 dimension at 24 gives a bottom margin of
                // 724.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, SizeUtil.px(R.dimen.px_96));
                if (isShow) {
                    params.setMargins(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), keyboardHeight + SizeUtil.px(R.dimen.px_24));
                    submitButton.setLayoutParams(params);
                } else {
                    params.setMargins(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24));
                    submitButton.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * 选择满意度并更新相关UI
     */
    private void selectSatisfaction(int rating) {
        // The comment box is hidden and the selection cleared first, so a rating change starts
        // from no picks; the chosen button then gets the active style and the other the inactive
        // one.
        Resources resources = context.getResources();
        commentContainer.setVisibility(View.GONE);
        selectedTags.clear();
        if (rating == 0) {
            // 选择不满意
            dissatisfiedButton.setBackgroundResource(R.drawable.shape_eb_r48);
            dissatisfiedButton.setTextColor(resources.getColor(com.cyrotec.app.plugin.common.R.color.app_color_error));
            dissatisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(com.cyrotec.app.plugin.common.R.mipmap.iv_down_big_checked), null, null, null);
            satisfiedButton.setBackgroundResource(2131231305);
            satisfiedButton.setTextColor(resources.getColor(com.cyrotec.app.plugin.common.R.color.app_color_success));
            satisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(com.cyrotec.app.plugin.common.R.mipmap.ic_up_big_normal), null, null, null);
        } else {
            // 选择满意
            satisfiedButton.setBackgroundResource(R.drawable.shape_eb_r48);
            satisfiedButton.setTextColor(resources.getColor(com.cyrotec.app.plugin.common.R.color.app_color_error));
            satisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(com.cyrotec.app.plugin.common.R.mipmap.iv_up_big_chacked), null, null, null);
            dissatisfiedButton.setBackgroundResource(2131231305);
            dissatisfiedButton.setTextColor(resources.getColor(com.cyrotec.app.plugin.common.R.color.app_color_success));
            dissatisfiedButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(com.cyrotec.app.plugin.common.R.mipmap.ic_down_big_normal), null, null, null);
        }

        // showTagOptions resets only the shown side's select flags; the other side's flags are
        // left but ignored, because updateSubmitState reads only the current rating's list.
        if (entity != null) {
            if (rating == 0) {
                showTagOptions(entity.dissatisfied);
            } else {
                showTagOptions(entity.satisfied);
            }
        }
        // Set after the tag views are built, so the tag listeners see the new rating once the user
        // clicks.
        satisfaction = rating;
        tagLayout.setVisibility(View.VISIBLE);

        // Content height becomes the screen height minus the px_446 dimension, e.g. 2400 minus 446
        // gives 1954 if that dimension resolves to 446 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() - SizeUtil.px(R.dimen.px_446));
        contentLayout.setLayoutParams(layoutParams);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示标签选项
     */
    private void showTagOptions(List<CallPopupEntity.Tag> tagNames) {
        // One view is inflated per tag on every call; each listener captures its own tag and view,
        // so toggles change the entity's tag objects that updateSubmitState reads. tagCode must be
        // non-null for the comparisons below.
        Resources resources = context.getResources();
        tagLayout.removeAllViews();
        if (tagNames != null && tagNames.size() > 0) {
            for (CallPopupEntity.Tag tag : tagNames) {
                tag.select = false;
                TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_chat_evaluation_tab, null);
                tagView.setText(tag.tagName);
                // Only these two tag codes get the info icon and, when selected, reveal the
                // comment box.
                if (tag.tagCode.equals("comment_tel_dissatisfied_07") || tag.tagCode.equals("comment_tel_satisfied07")) {
                    tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_selected_info), null, null, null);
                } else {
                    tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // 标签点击事件
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild$9");

                        // The flag is flipped before updateSubmitState so the submit style
                        // reflects this click.
                        tag.select = !tag.select;
                        updateSubmitState();
                        if (tag.select) {
                            // 选中状态样式更新
                            tagView.setBackgroundResource(R.drawable.shape_red_r32);
                            tagView.setTextColor(resources.getColor(com.cyrotec.app.plugin.common.R.color.app_color_error));
                            if (tag.tagCode.equals("comment_tel_dissatisfied_07") || tag.tagCode.equals("comment_tel_satisfied07")) {
                                commentContainer.setVisibility(View.VISIBLE);
                                tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_selected_info_pressed), null, null, null);
                            } else {
                                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            StatServiceUtil.trackEventWithValidation("chat_evaluation", "function", tag.tagName + "点击");
                        } else {
                            // 未选中状态样式更新
                            tagView.setBackgroundResource(R.drawable.shape_red_stroke_r32);
                            tagView.setTextColor(resources.getColor(com.cyrotec.app.plugin.common.R.color.main_text_color));
                            if (tag.tagCode.equals("comment_tel_dissatisfied_07") || tag.tagCode.equals("comment_tel_satisfied07")) {
                                // Deselecting one of the two comment tags hides the box but keeps
                                // any typed text.
                                commentContainer.setVisibility(View.GONE);
                                tagView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_selected_info), null, null, null);
                            } else {
                                tagView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // 添加标签视图到布局
                tagLayout.addView(tagView);
            }
        }
    }


    /**
     * 提交评价结果
     */
    private void submitEvaluation(String dialogId, String satisfaction, List<CallPopupEntity.Tag> tagIds, String comment) {
        // Sent with an empty page tag; the popup slides out only on a successful status, otherwise
        // a toast appears and the popup stays open so submit can be pressed again.
        API.send(new UserInfoApi.SumbitChatPopInfoRequest(dialogId, satisfaction, tagIds, comment), new APICallback<UserInfoApi.SumbitChatPopInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.SumbitChatPopInfoResponse response) {
                if (!response.isStatusError()) {
                    dismissPopup();
                } else {
                    ToastUtil.showInCenter("网络错误");
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                ToastUtil.showInCenter("网络错误");
            }
        }, "");
    }

    /**
     * 绑定实体数据到视图
     */
    private void bindEntity(CallPopupEntity entity) {
        // Empty titles keep the layout's default text; empty shop name, duration, start time or
        // icon hide their views instead.
        if (!TextUtils.isEmpty(entity.mainTitle) && mainTitleText != null) {
            mainTitleText.setText(entity.mainTitle);
        }
        if (!TextUtils.isEmpty(entity.subTitle) && subTitleText != null) {
            subTitleText.setText(entity.subTitle);
        }
        if (!TextUtils.isEmpty(entity.shopName) && shopNameText != null) {
            shopNameText.setText(entity.shopName);
            shopNameText.setVisibility(View.VISIBLE);
        } else {
            shopNameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.phoneDuringTime) && phoneDurationText != null) {
            phoneDurationText.setText(entity.phoneDuringTime);
            phoneDurationText.setVisibility(View.VISIBLE);
        } else {
            phoneDurationText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.phoneStartTime) && phoneStartTimeText != null) {
            phoneStartTimeText.setText(entity.phoneStartTime);
            phoneStartTimeText.setVisibility(View.VISIBLE);
        } else {
            phoneStartTimeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.phoneIcon) && phoneIconView != null) {
            ImageLoadManager.loadImage(context, entity.phoneIcon, phoneIconView);
            phoneIconView.setVisibility(View.VISIBLE);
        } else {
            phoneIconView.setVisibility(View.GONE);
        }

        // Handlers are wired only once data has arrived, so every click path can rely on entity
        // and activity being set.
        bindClickListeners(entity);

        try {
            // 显示窗口并播放进入动画
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_slide_in_bottom);
            this.contentLayout.startAnimation(showAnimation);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/ChatEvaluationPopUpBuild");

        }
    }


    /**
     * 确认按钮回调接口
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * 设置确认按钮监听器
     */
    public void setOnConfirmListener(@Nullable OnConfirmListener listener) {
        // Passing null clears the listener; the close button checks for null before calling it.
        this.confirmListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 关闭已打开的弹窗，并为当前页面请求数据后显示评价弹窗
     */
    public ChatEvaluationPopUpBuild show(String dialogId, String tag) {
        // Only a showing previous popup is dismissed; one still waiting for its fetch is simply
        // replaced in the slot.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        // With no live activity this returns without fetching, leaving the slot and activity
        // unchanged.
        if (currentActivity == null || currentActivity.isDestroyed()) return this;
        activity = currentActivity;
        // The slot is taken before the fetch so the empty-result path can tell whether it still
        // owns it.
        currentPopup = this;
        StatServiceUtil.trackEventWithValidation("chat_evaluation", "function", "弹窗显示");
        requestChatPopInfo(dialogId);
        return this;
    }
}
