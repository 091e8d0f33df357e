/*
 * A comment input bar whose text is posted with an AddBusinessCircleCommentRequest. showWithInfo
 * makes the bar visible and stores the ids and forward option that the next post will carry; the
 * publish button then calls sendComment. A text watcher enables publishing only for non-blank text
 * and cuts input beyond 70 characters, with the companion Handler showing the warning toast. A
 * successful post reports the new comment id to the listener given to showWithInfo, clears the
 * text and hides the bar. The hosting context must be a YmtPluginActivity, because progress
 * dialogs and keyboard hiding are cast to and delegated to it.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.onAddCommenSuccessWithForwardLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onAddPraiseSuccessLinstener;
import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import org.apache.http.Header;

public class BCommentInputView extends LinearLayout {

    private CheckBox forwardCheckBox;
    private RelativeLayout outsideLayout;
    private TextView publishButton;
    private EditText commentEditText;

    @Nullable
    private onAddPraiseSuccessLinstener praiseSuccessListener;
    @Nullable
    private onAddCommenSuccessWithForwardLinstener commentSuccessListener;
    @Nullable
    private onCommentOnClickLinstener commentClickListener;
    /**
     * Filled from StagManager.getCurrentStag() on the first send that finds it empty, then reused
     * for every later request from this view.
     */
    @Nullable
    private String stagId;


    /**
     * These ids are overwritten by each showWithInfo call and passed unchanged into the comment
     * request built by sendComment.
     */
    private long circleId;
    private long replyUserId;
    private long replyCommentId;
    private long parentCommentId;

    private int pendingFlag = 0;

    private int forwardMode;
    private int forwardChecked;

    public BCommentInputView(Context context) {
        super(context);
        initViews();
    }

    public BCommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        // Inflating with this as root adds the layout's views as children, which is what lets the
        // findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_built_arbitrary_input_view, this);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @EventInfo("{'eventID':'dynamic_list_comment_publish','eventName':'动态列表发布评论','function':'click:点击','position':'','source':'','relatedID':'','selectType':'','page':'动态列表','owner':'zhangsan'}")
            @Override
            public void onClick(View view) {
                // The unqualified hashCode() here belongs to the anonymous listener, so this guard
                // is keyed to this listener instance rather than to the view.
                if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
                    return;
                }
                // A second, time-based guard with a 1000 ms window; only when both guards pass is
                // the click tracked and the text sent.
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                    StatServiceUtil.trackEventWithValidation("dynamic_list_comment_publish", "function", "click");
                    if (!TextUtils.isEmpty(commentEditText.getText())) {
                        sendComment(commentEditText.getText().toString());
                    }
                }
            }
        });

        commentEditText = (EditText) findViewById(R.id.et_custom_arbitrary_reply_editText);
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty, so it falls into the else branch
                // and leaves publishing disabled.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim())) {
                    publishButton.setTextColor(Color.parseColor("#ffffff"));
                    publishButton.setEnabled(true);
                    publishButton.setVisibility(VISIBLE);
                    // The limit is tested on the trimmed text but the cut is made on the raw text:
                    // 72 characters with 3 leading spaces trim to 69 and are kept whole, while 75
                    // non-space characters are cut to their first 70.
                    if (s.toString().trim().length() > 70) {

                        // setText re-enters this watcher, but the shortened text trims to at most
                        // 70 characters, so the second pass only re-enables the button and does
                        // not loop.
                        commentEditText.setText(s.toString().substring(0, 70));
                        commentEditText.setSelection(70);
                        // The toast goes through the Handler, which is created further down in
                        // initViews and is only read here when an over-length edit happens.
                        toastHandler.sendMessage(new Message());
                    }
                } else {
                    // Half-transparent white marks the disabled state; the button stays visible,
                    // since it is only shown, never hidden, by this watcher.
                    publishButton.setTextColor(Color.parseColor("#80ffffff"));
                    publishButton.setEnabled(false);
                }
            }

        });
        toastHandler = new BCommentInputView$3(this);
        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
                    return;
                }
                if (commentClickListener != null) {
                    commentClickListener.showSoftInput();
                }
            }
        });
        // Focus is taken at construction; showWithInfo takes it again and can also open the
        // keyboard.
        commentEditText.requestFocus();

        forwardCheckBox = (CheckBox) findViewById(R.id.cb_custom_arbitrary_reply_forward);
        // The forward option starts hidden and unchecked, so a request sends 0 for it until
        // showWithInfo turns on a forward mode.
        forwardCheckBox.setVisibility(GONE);
        forwardCheckBox.setChecked(false);


        outsideLayout = (RelativeLayout) findViewById(R.id.rl_custom_arbitrary_reply_view_outside_container);
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
                    return;
                }
                ((YmtPluginActivity) getContext()).hideImm();
                // The keyboard is hidden before the bar itself; the typed text is kept, so it is
                // still there when the bar is shown again.
                BCommentInputView.this.setVisibility(GONE);
            }
        });

    }

    private Handler toastHandler;

    /**
     * Posts the given text as a new comment or reply using the ids last stored by showWithInfo.
     * Blank text does nothing, and a customer id of 0 stops before any request. A progress dialog
     * stays up until the callback dismisses it.
     */
    private void sendComment(final String content) {
        if (content != null && !TextUtils.isEmpty(content.trim())) {
            // A customer id of 0 means not logged in: nothing is posted, and if no phone number is
            // bound either, the user is sent to SMS verification.
            if (UserInfoManager.getInstance().getCustomerId() == 0) {
                ToastUtil.show("您还未登陆，无法发表评论！");
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                }
                return;
            }

            ((YmtPluginActivity) getContext()).showProgressDialog();

            // Checked on every send, so an empty stagId is filled from the current value the first
            // time and kept afterwards.
            if (TextUtils.isEmpty(stagId)) {
                stagId = StagManager.getCurrentStag();
            }

            // The forward checkbox state is read at send time and encoded as 10 when checked and 0
            // otherwise; the literal 1 is passed as is.
            API.fetchWithCallback(new UserInfoApi.AddBusinessCircleCommentRequest(circleId, content,
                            UserInfoManager.getInstance().getCustomerId(), replyUserId, replyCommentId,
                            parentCommentId, 1, forwardCheckBox.isChecked() ? 10 : 0),
                    new APICallback<UserInfoApi.AddBusinessCircleCommentResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, final UserInfoApi.AddBusinessCircleCommentResponse response) {
                            if (!(request instanceof UserInfoApi.AddBusinessCircleCommentRequest) || response == null) {
                                return;
                            }
                            ((YmtPluginActivity) BCommentInputView.this.getContext()).dismissProgressDialog();
                            // Only a success clears and hides the bar; an error status leaves the
                            // text in place so the user can send again.
                            if (!response.isStatusError()) {
                                if (commentSuccessListener != null) {
                                    // content is the text captured when sending, not whatever the
                                    // box holds now, and the checkbox is read again when the
                                    // response arrives.
                                    commentSuccessListener.onAddCommenSuccess(content, response.comment_id, forwardCheckBox.isChecked());
                                }
                                if (commentEditText != null) {
                                    // Clearing the text runs the watcher, which disables and dims
                                    // the publish button for the next use.
                                    commentEditText.setText("");
                                    ((YmtPluginActivity) BCommentInputView.this.getContext()).hideImm();
                                }
                                BCommentInputView.this.setVisibility(GONE);
                            }
                        }

                        // Only the progress dialog is dismissed; the text stays and the bar stays
                        // visible, so the same comment can be published again.
                        @Override
                        public void failedResponse(int statusCode, String content, Header[] headers) {
                            ((YmtPluginActivity) BCommentInputView.this.getContext()).dismissProgressDialog();
                        }
                    }, stagId);
        }
    }

    @Nullable
    public String getEditTextContent() {
        // Returns null only when no edit text or editable exists; otherwise the full text,
        // untrimmed and possibly empty, is returned.
        if (commentEditText == null || commentEditText.getEditableText() == null) {
            return null;

        } else {
            return commentEditText.getEditableText().toString();
        }
    }

    public EditText getInputEditText() {
        return commentEditText;
    }

    public void setHint(String hint) {
        if (commentEditText != null) {
            // A null hint becomes an empty hint, so whatever hint was shown before is removed.
            commentEditText.setHint(hint == null ? "" : hint);
        }
    }

    /**
     * 显示并初始化显示信息
     */
    public void showWithInfo(String hint,
                             long circleId,
                             long replyUserId,
                             long replyCommentId,
                             long parentCommentId,
                             boolean focusInput,
                             int forwardMode,
                             int forwardChecked,
                             @Nullable onAddCommenSuccessWithForwardLinstener listener) {
        // Visibility is switched on before the reply context is stored; the stored values only
        // matter once publish is pressed.
        this.setVisibility(VISIBLE);
        this.circleId = circleId;
        this.replyUserId = replyUserId;
        this.replyCommentId = replyCommentId;
        this.parentCommentId = parentCommentId;
        this.commentSuccessListener = listener;
        this.praiseSuccessListener = praiseSuccessListener;
        this.commentClickListener = commentClickListener;

        this.forwardMode = forwardMode;
        this.forwardChecked = forwardChecked;
        // An empty hint leaves the current hint as it is, so the reply prefix from an earlier call
        // can still be showing.
        if(!TextUtils.isEmpty(hint)){
            commentEditText.setHint("回复@" + hint);
        }


        if (focusInput) {
            commentEditText.requestFocus();
            // The keyboard request is posted 200 ms later instead of being made now, so it runs
            // after the visibility change made above has been handled.
            commentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager)
                            commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEditText, 0);

                    if (commentClickListener != null) {
                        commentClickListener.showSoftInput();
                    }
                }
            }, 200);

        }

        // Any non-zero forward mode shows the checkbox; mode 0 hides and unchecks it, so a hidden
        // box always sends 0.
        if (forwardMode != 0) {
            forwardCheckBox.setVisibility(VISIBLE);
            // Only a value of exactly 1 pre-checks the box; any other value, such as 2, leaves it
            // unchecked.
            if (forwardChecked == 1) {
                forwardCheckBox.setChecked(true);
            } else {
                forwardCheckBox.setChecked(false);
            }
        } else {
            forwardCheckBox.setVisibility(GONE);
            forwardCheckBox.setChecked(false);
        }
    }
}
