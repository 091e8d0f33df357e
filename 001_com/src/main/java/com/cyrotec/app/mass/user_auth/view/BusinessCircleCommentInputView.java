/*
 * Provides a comment input bar for a business-circle post, with a text field, a publish button, a
 * praise icon, a comment icon and an anonymous check box. A text watcher swaps the publish button
 * and the praise area depending on whether the text is blank, but only while showPraise is set.
 * Callers first configure the view through one of the showWithInfo overloads. These store the
 * circle, comment and reply ids, the listeners and optional check box settings. publishComment and
 * addPraise later read those values to build requests sent with API.fetch, and report results back
 * through the listeners. The hosting context must be a YmtPluginActivity, because both request
 * paths cast it to show and dismiss a progress dialog and to hide the keyboard.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.cyrotec.app.mass.user_auth.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

/**
 * 发表评论输入框
 */
public class BusinessCircleCommentInputView extends LinearLayout {
    /**
     * Input field whose text drives the publish button state and becomes the content sent by
     * publishComment.
     */
    private EditText commentEditText;
    private TextView publishButton;
    /**
     * Shown and hidden together with praiseIcon, both by the text watcher and by setShowPraise.
     */
    FrameLayout praiseContainer;
    ImageView praiseIcon;
    private ImageView commentIcon;

    private CheckBox anonymousCheckBox;

    /**
     * Displays commentAmount, and is hidden when the amount is zero.
     */
    TextView commentCountView;
    /**
     * Stays 0 until a showWithInfo overload sets it. A praise click is ignored while this or
     * circleId is 0.
     */
    private long commentId;
    long circleId;
    /**
     * Sent unchanged in the add-comment request, along with replyCommentId. Both default to 0.
     */
    private long replyUserId;
    private long replyCommentId;
    /**
     * When true, an empty input shows the praise area in place of the publish button. Both
     * constructors set it to true before initView.
     */
    boolean showPraise;
    /**
     * Stored only by the third showWithInfo overload. The request itself reads the check box
     * state, not these fields.
     */
    private int checkBoxMode;
    private int checkBoxChecked;

    @Nullable
    onAddCommenSuccessLinstener commentSuccessListener;     //添加评论回调

    @Nullable
    onAddPraiseSuccessLinstener praiseSuccessListener;      //点赞回调

    @Nullable
    onCommentOnClickLinstener commentClickListener;         //展开回复回调

    /**
     * Last value given to setCommentAmount. A successful publish raises it by one.
     */
    int commentAmount = 0;
    /**
     * Tag passed to API.fetch. When empty it is filled lazily from StagManager and then kept for
     * later requests, unless the second showWithInfo overload overwrites it.
     */
    private String statTag;

    public BusinessCircleCommentInputView(Context context) {
        super(context);
        showPraise = true;
        initView();
    }

    public BusinessCircleCommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPraise = true;
        initView();
    }

    @TargetApi(11)
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_bussinesscircle_comment_inputview,
                this);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two guards reject repeated taps. XClickUtil is keyed on this listener's own
                // hashCode, and OnSingleClickListenerUtil applies a separate 1000 ms window.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                    StatServiceUtil.trackEvent("comment_publish", "function", "click");
                    // An empty field does nothing here. Whitespace-only text passes this check but
                    // is rejected inside publishComment after trimming.
                    if (!TextUtils.isEmpty(commentEditText.getText())) {
                        String content = commentEditText.getText().toString();
                        publishComment(content);
                    }
                }
            }
        });

        praiseIcon = (ImageView) findViewById(R.id.iv_vote_icon);
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(1_000)) {
                    StatServiceUtil.trackEvent("praise_click", "function", "input_praise");
                    // Both ids must be non-zero, so praise only works after showWithInfo has
                    // supplied them.
                    if (0 != circleId && 0 != commentId) {
                        addPraise(circleId, commentId);
                    }
                }
            }
        });


        commentEditText = (EditText) findViewById(R.id.et_content);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @TargetApi(11)
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty; for example "   " disables the button. The
                // colour #80ffffff is white at alpha 0x80, roughly half opacity, used for the
                // disabled look.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
                    publishButton.setTextColor(Color.parseColor("#80ffffff"));
                    publishButton.setEnabled(false);

                    // Without showPraise the publish button stays visible but disabled. With it,
                    // the button is hidden and the praise area takes its place.
                    if (showPraise) {
                        publishButton.setVisibility(GONE);
                        praiseContainer.setVisibility(VISIBLE);
                        praiseIcon.setVisibility(VISIBLE);
                    }
                } else {
                    publishButton.setTextColor(Color.parseColor("#ffffff"));
                    publishButton.setEnabled(true);
                    publishButton.setVisibility(VISIBLE);
                    if (showPraise) {
                        praiseContainer.setVisibility(GONE);
                        praiseIcon.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Tapping the field only notifies commentClickListener. No stat event is tracked here,
        // unlike the other buttons.
        commentEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (XClickUtil.isFastDoubleClick(hashCode(), arg0)) {
                    return;
                }
                if (commentClickListener != null) {
                    commentClickListener.showSoftInput();
                }
            }
        });
        commentEditText.requestFocus();
        // praiseContainer is looked up here, after the watcher that toggles it has been
        // registered.
        praiseContainer = findViewById(R.id.fl_vote_tip);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        commentIcon = findViewById(R.id.iv_comment_icon);

        //comment click
        commentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                    StatServiceUtil.trackEvent("comment_click", "function", "input_comment");

                    if (commentClickListener != null) {
                        commentClickListener.onClick();
                    }
                }
            }
        });

        // Hidden and unchecked by default. Only the third showWithInfo overload can show it, and
        // its checked state becomes the 1/0 anonymous flag of the request.
        anonymousCheckBox = findViewById(R.id.cb_anonymous);
        anonymousCheckBox.setVisibility(View.GONE);
        anonymousCheckBox.setChecked(false);

    }

    /**
     * Sends content as a new comment, or as a reply when reply ids are set. On success it notifies
     * the listener, clears the field and raises the count.
     */
    private void publishComment(final String content) {
        if (content == null || TextUtils.isEmpty(content.trim())) {
            return;
        }


        // A uid of 0 is treated as not logged in, and a toast is shown. If no phone is bound, the
        // user is sent to SMS verification and nothing is sent. Otherwise execution continues to
        // the request.
        if (0 == UserInfoManager.getInstance().getUid()) {
            ToastUtil.show("\u60a8\u8fd8\u672a\u767b\u9646\uff0c\u65e0\u6cd5\u53d1\u8868\u8bc4\u8bba\uff01");
            if (!PhoneNumberManager.getInstance().isBindPhone()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",getContext(), false);
                return;
            }
        }


        ((YmtPluginActivity) getContext()).showProgressDialog();

        if (TextUtils.isEmpty(statTag)) {
            statTag = StagManager.getStag();
        }

        // The request carries, in order: circleId, content, the current uid, replyUserId,
        // commentId, replyCommentId, the constant 1, and 1 or 0 depending on whether the anonymous
        // box is checked.
        API.fetch(new UserInfoApi.AddBusinessCircleCommentRequest(circleId, content, UserInfoManager.getInstance().getUid(),
                replyUserId, commentId, replyCommentId, 1, anonymousCheckBox.isChecked() ? 1 : 0), new APICallback<UserInfoApi.AddBusinessCircleCommentResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AddBusinessCircleCommentResponse response) {
                // Success handling runs only for a non-null response to this request type. A
                // status error leaves the text and the count unchanged.
                if (request instanceof UserInfoApi.AddBusinessCircleCommentRequest && response != null) {
                    ((YmtPluginActivity) getContext()).dismissProgressDialog();
                    if (!response.isStatusError()) {

                        if (commentSuccessListener != null) {
                            commentSuccessListener.onCommentAdded(content, response.comment_id);
                        }

                        if (commentEditText != null) {
                            // Clearing the text fires the watcher, which puts the bar back into
                            // its empty state.
                            commentEditText.setText("");
                            ((YmtPluginActivity) getContext()).hideImm();
                        }
                        if (commentCountView != null) {
                            // For example, a count of 3 becomes 4 and the count view is shown.
                            setCommentAmount(commentAmount + 1);
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String response, Header[] headers) {
                ((YmtPluginActivity) getContext()).dismissProgressDialog();
            }
        }, statTag);
    }


    /**
     * 添加点赞
     */
    public void addPraise(long circleId, long commentId) {
        //未登录
        if (0 == UserInfoManager.getInstance().getUid()) {
            // Uses the same login handling as publishComment but shows no toast. An unbound phone
            // leads to SMS verification and stops here.
            if (!PhoneNumberManager.getInstance().isBindPhone()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                return;
            }
        }


        ((YmtPluginActivity) getContext()).showProgressDialog();

        if (TextUtils.isEmpty(statTag)) {
            statTag = StagManager.getStag();
        }

        // This request type comes from the plugin's common UserInfoApi, not the imported user_auth
        // one. It is sent with the commentId and circleId arguments, not the fields.
        API.fetch(new com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseRequest(commentId, circleId), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseResponse response) {
                ((YmtPluginActivity) getContext()).dismissProgressDialog();
                if (request instanceof com.cyrotec.app.plugin.common.api.UserInfoApi.BusinessCircleAddPraiseRequest && response != null) {
                    // The icon is highlighted whenever a matching response arrives, even one with
                    // a status error. The listener receives the success flag, and the toast
                    // appears only on success.
                    praiseIcon.setImageResource(R.drawable.vote_highlight);
                    if (praiseSuccessListener != null) {
                        praiseSuccessListener.addPraiseStatus(!response.isStatusError());
                    }
                    if (!response.isStatusError()) {
                        ToastUtil.showInCenter("+1\u8d5e");
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String response, Header[] headers) {
                ((YmtPluginActivity) getContext()).dismissProgressDialog();
            }
        }, statTag);
    }


    /**
     * 获取输入评论内容，若没有则为null
     */
    @Nullable
    public String getEditTextContent() {
        // Returns null only when the field or its editable text is null. Otherwise it returns the
        // raw text, which may be empty or untrimmed.
        return null != commentEditText && null != commentEditText.getEditableText() ? commentEditText.getEditableText().toString() : null;
    }

    public EditText getInputEditText() {
        return commentEditText;
    }

    /**
     * 设置回复条数
     */
    public void setCommentAmount(int commentAmount) {
        // For example, 5 shows "5" and 0 hides the view. The new amount is stored in every case.
        if (null != commentCountView && 0 != commentAmount) {
            commentCountView.setText("" + commentAmount);
            commentCountView.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
        }

        this.commentAmount = commentAmount;
    }

    /**
     * 设置提示语
     */
    public void setHint(String hint) {
        if (null != commentEditText) {
            // A null hint is replaced by an empty string, which clears any previous hint.
            commentEditText.setHint(null == hint ? "" : hint);
        }
    }

    /**
     * set vote status
     */
    public void setPraiseStatus(boolean isPraised) {
        // Only changes the icon image. The visibility set by showPraise is untouched.
        praiseIcon.setImageResource(isPraised ? R.drawable.vote_highlight : R.drawable.vote_none);
    }

    /**
     * 设置是否显示点赞相关的信息
     */
    public void setShowPraise(boolean showPraise) {
        // Applies the layout immediately, regardless of the current text. The watcher reapplies
        // its own rule on the next text change.
        this.showPraise = showPraise;
        praiseContainer.setVisibility(showPraise ? VISIBLE : GONE);
        praiseIcon.setVisibility(showPraise ? VISIBLE : GONE);

        publishButton.setVisibility(showPraise ? GONE : VISIBLE);
    }

    /**
     * 显示输入框并设置回复信息
     */
    public void showWithInfo(String replyUserName, long circleId, long replyUserId, final long commentId,
                             long replyCommentId, boolean showKeyboard,
                             onAddCommenSuccessLinstener commentSuccessListener,
                             onAddPraiseSuccessLinstener praiseSuccessListener,
                             final onCommentOnClickLinstener onClickLinstener) {

        // Overwrites all ids and all three listeners from any earlier call. If replyUserName is
        // empty, the previous hint is kept.
        this.setVisibility(VISIBLE);
        this.circleId = circleId;
        this.replyUserId = replyUserId;
        this.commentId = commentId;
        this.replyCommentId = replyCommentId;
        this.commentSuccessListener = commentSuccessListener;
        this.praiseSuccessListener = praiseSuccessListener;
        this.commentClickListener = onClickLinstener;

        if (!TextUtils.isEmpty(replyUserName)) {
            commentEditText.setHint("\u56de\u590d@" + replyUserName);
        }

        if (showKeyboard) {
            commentEditText.requestFocus();

            // The keyboard is requested 200 ms later from the field's message queue, after
            // requestFocus. The click listener is then told the keyboard was shown.
            commentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEditText, 0);

                    //回复框回复
                    if (null != onClickLinstener) {
                        onClickLinstener.showSoftInput();
                    }
                }
            }, 200L);
        }
    }

    /**
     * This overload also sets statTag but leaves the praise and click listeners as they were. Its
     * delayed task shows the keyboard without notifying any listener.
     */
    public void showWithInfo(String replyUserName, long circleId, long replyUserId, final long commentId,
                             long replyCommentId, String statTag, boolean showKeyboard,
                             onAddCommenSuccessLinstener commentSuccessListener
    ) {

        this.setVisibility(VISIBLE);
        this.statTag = statTag;
        this.circleId = circleId;
        this.replyUserId = replyUserId;
        this.commentId = commentId;
        this.replyCommentId = replyCommentId;
        this.commentSuccessListener = commentSuccessListener;

        if (!TextUtils.isEmpty(replyUserName)) {
            commentEditText.setHint("\u56de\u590d@" + replyUserName);
        }

        if (showKeyboard) {
            commentEditText.requestFocus();

            commentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEditText, 0);
                }
            }, 200L);
        }
    }

    /**
     * Same as the first overload, and additionally configures the anonymous check box from
     * checkBoxMode and checkBoxChecked.
     */
    public void showWithInfo(String replyUserName, long circleId, long replyUserId, final long commentId,
                             long replyCommentId, boolean showKeyboard, int checkBoxMode, int checkBoxChecked,
                             onAddCommenSuccessLinstener commentSuccessListener,
                             onAddPraiseSuccessLinstener praiseSuccessListener,
                             final onCommentOnClickLinstener onClickLinstener) {

        this.setVisibility(VISIBLE);
        this.circleId = circleId;
        this.replyUserId = replyUserId;
        this.commentId = commentId;
        this.replyCommentId = replyCommentId;
        this.commentSuccessListener = commentSuccessListener;
        this.praiseSuccessListener = praiseSuccessListener;
        this.commentClickListener = onClickLinstener;
        this.checkBoxMode = checkBoxMode;
        this.checkBoxChecked = checkBoxChecked;

        if (!TextUtils.isEmpty(replyUserName)) {
            commentEditText.setHint("\u56de\u590d@" + replyUserName);
        }

        if (showKeyboard) {
            commentEditText.requestFocus();

            commentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEditText, 0);

                    //回复框回复
                    if (null != onClickLinstener) {
                        onClickLinstener.showSoftInput();
                    }
                }
            }, 200L);
        }

        // A mode of 0 hides and unchecks the box. Any other mode shows it, checked only when
        // checkBoxChecked is exactly 1; for example, 2 leaves it unchecked.
        if (checkBoxMode != 0) {
            anonymousCheckBox.setVisibility(View.VISIBLE);
            if (checkBoxChecked == 1) {
                anonymousCheckBox.setChecked(true);
            } else {
                anonymousCheckBox.setChecked(false);
            }
        } else {
            anonymousCheckBox.setVisibility(View.GONE);
            anonymousCheckBox.setChecked(false);
        }
    }

}
