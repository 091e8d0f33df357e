/*
 * Provides a comment input panel that keeps its text to 70 characters and enables the send button
 * only while the text is not blank. showWithInfo shows the panel, stores the item, author and
 * comment ids and opens the keyboard. The send button passes the text to submitComment, which
 * sends an AddCommentRequest built from those ids through API.fetchWithCallback. On a successful
 * response the panel notifies the add listener, clears the text, hides the keyboard, calls the
 * dismiss listener with "" and hides itself. Tapping the dismiss area instead passes the current
 * draft to the dismiss listener. Both paths cast the context to YmtPluginActivity, so the panel
 * must be hosted in one.
 */
package com.cyrotec.app.mass.ymt_main.view;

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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

public class FollowCommentInputView extends LinearLayout {

    EditText inputEditText;
    @Nullable
    OnAddCommentListener addCommentListener;
    /**
     * The four ids below are set only by showWithInfo and stay 0 until it runs; submitComment
     * sends whatever they hold at that moment.
     */
    private long parentCommentId;
    private long replyCommentId;
    private long itemId;
    private long authorId;
    TextView submitButton;
    /**
     * Filled on the first submit from StagManager.getCurrentStag() and reused on later submits,
     * because it is read again only while it is empty.
     */
    @Nullable
    private String requestTag;
    /**
     * Assigned after the text watcher is registered, at the end of the watcher setup in initViews.
     */
    Handler lengthHandler;
    private RelativeLayout dismissArea;
    private LinearLayout contentLayout;
    OnDismissListener dismissListener;
    /**
     * The four padding values are read once from dimensions here and are used only by
     * setPaddingBottom.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottomExtra;
    /**
     * Sent as the last field of every AddCommentRequest; it stays empty unless setSource is
     * called.
     */
    private String source = "";

    public FollowCommentInputView(Context context) {
        super(context);
        initViews();
    }

    public FollowCommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaches the layout as children of this view, so it must run before any findViewById
        // below.
        inflate(getContext(), R.layout.comment_dialog_layout, this);
        paddingLeft = getResources().getDimensionPixelSize(R.dimen.px_20);
        paddingRight = getResources().getDimensionPixelSize(R.dimen.px_20);
        paddingTop = getResources().getDimensionPixelSize(R.dimen.px_10);
        paddingBottomExtra = getResources().getDimensionPixelSize(R.dimen.px_20);
        submitButton = (TextView) findViewById(R.id.tv_send_comment);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @EventInfo("{'eventID':'dynamic_list_comment_publish','eventName':'动态列表发布评论','function':'click:点击','position':'','source':'','relatedID':'','selectType':'','page':'动态列表','owner':'zhangsan'}")
            @Override
            public void onClick(View v) {
                // A fast repeat returns before onClickEventEnter, so the enter and exit calls are
                // skipped together and stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FollowCommentInputView$1");
                // The click is tracked and the text submitted only when isQuickDoubleClick(1000)
                // returns false.
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                    StatServiceUtil.trackEvent("dynamic_list_comment_publish", "function", "click");
                    // This check skips empty text only; whitespace-only text gets past it and is
                    // rejected in submitComment.
                    if (!TextUtils.isEmpty(inputEditText.getText())) {
                        submitComment(inputEditText.getText().toString());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        inputEditText = (EditText) findViewById(R.id.dialog_comment_input);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled and shown only when the trimmed text is non-empty.
                // Whitespace-only text goes to the else branch, which dims the button to white at
                // 0x80 alpha and disables it but leaves its visibility as it is.
                if (!TextUtils.isEmpty(editable) && !TextUtils.isEmpty(editable.toString().trim())) {
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                    submitButton.setEnabled(true);
                    submitButton.setVisibility(VISIBLE);
                    // Text over 70 characters is trimmed, and the trimmed text is cut to its
                    // first 70 characters if it is still too long.
                    if (editable.length() > 70) {
                        String text = editable.toString().trim();
                        if (text.length() > 70) {
                            text = text.substring(0, 70);
                        }
                        // setText runs this watcher again, but the new text is at most 70
                        // characters, so the cut cannot repeat. For example, 72 characters with 2
                        // trailing spaces trim to 70 and are kept whole, and the toast is still
                        // queued.
                        inputEditText.setText(text);
                        // The cursor goes to the end of the new text.
                        inputEditText.setSelection(text.length());
                        // A message is queued each time text is cut; LengthLimitHandler shows the
                        // length toast for it.
                        lengthHandler.sendMessage(new Message());
                    }
                } else {
                    submitButton.setTextColor(Color.parseColor("#80ffffff"));
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        lengthHandler = new LengthLimitHandler(this);
        // This listener only filters repeat clicks and records the click; it does not change the
        // input.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FollowCommentInputView$4");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        inputEditText.requestFocus();
        dismissArea = (RelativeLayout) findViewById(R.id.rl_dismiss_area);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        dismissArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FollowCommentInputView$5");
                ((YmtPluginActivity) getContext()).hideImm();
                if (dismissListener != null && inputEditText != null) {
                    dismissListener.onDismiss(inputEditText.getText().toString());
                }
                // Hiding keeps the stored ids, listener and text, so a later showWithInfo call
                // overwrites the ids but not the draft.
                setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) inputEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for the keyboard with no extra options; showWithInfo calls this through a
        // delayed post.
        imm.showSoftInput(inputEditText, 0);
    }

    void submitComment(final String content) {
        // Null, empty and whitespace-only content is dropped, so no request is sent.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            return;
        }
        // A customer id of 0 counts as not logged in. A toast is shown and nothing is sent.
        if (UserInfoManager.getInstance().getCustomerId() == 0) {
            ToastUtil.show("您还未登陆，无法发表评论！");
            // Nothing is sent. The SMS login screen opens only when no phone number is bound.
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("内容悬浮评论");
                PluginWorkHelper.jump("sms_login");
            }
            return;
        }
        if (TextUtils.isEmpty(requestTag)) {
            requestTag = StagManager.getCurrentStag();
        }
        // The request carries itemId, the content, the current customer id, authorId,
        // parentCommentId, replyCommentId, the constants 1 and 0, and source, in that order.
        API.fetchWithCallback(new UserInfoApi.AddCommentRequest(itemId, content, UserInfoManager.getInstance().getCustomerId(), authorId, parentCommentId, replyCommentId, 1, 0, source),
                new APICallback<UserInfoApi.AddCommentResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.AddCommentResponse response) {
                        // On a null or error-status response nothing changes: the text stays, the
                        // panel stays visible and no listener is called.
                        if (response == null || response.isStatusError()) {
                            return;
                        }
                        if (addCommentListener != null) {
                            addCommentListener.onCommentAdded(content, response.comment_id);
                        }
                        if (inputEditText != null) {
                            // Clearing the text runs the watcher again, which disables and dims
                            // the send button for the next open.
                            inputEditText.setText("");
                            ((YmtPluginActivity) getContext()).hideImm();
                        }
                        if (dismissListener != null) {
                            // The dismiss listener gets "" because the draft was posted and
                            // cleared.
                            dismissListener.onDismiss("");
                        }
                        setVisibility(GONE);
                    }

                    @Override
                    public void failedResponse(int i, String s, Header[] headers) {

                    }
                }, requestTag);
    }

    @Nullable
    public String getEditTextContent() {
        // Returns null rather than "" when the field or its editable is missing.
        if (inputEditText == null || inputEditText.getEditableText() == null) {
            return null;
        }
        return inputEditText.getEditableText().toString();
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void setHint(String hint) {
        if (inputEditText != null) {
            // A null hint is shown as an empty hint.
            inputEditText.setHint(hint == null ? "" : hint);
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The padding goes on contentLayout, not on this view. The bottom value is the caller's number
     * plus the px_20 dimension, and the left, top and right values come from initViews.
     */
    public void setPaddingBottom(int paddingBottom) {
        paddingBottom += paddingBottomExtra;
        contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(String text) {
        if (inputEditText != null) {
            inputEditText.setText(text);
        }
    }

    /**
     * Delegates with replyCommentId 0 and an empty reply name, so the hint is not changed and a
     * hint set by an earlier reply stays.
     */
    public void showWithInfo(long itemId, long authorId, OnAddCommentListener addCommentListener) {
        showWithInfo(itemId, 0, authorId, authorId, "", addCommentListener);
    }

    /**
     * @param itemId           内容id
     * @param parentCommentId  父评论id
     * @param replyCommentId   回复评论id
     * @param authorId         内容作者id
     */
    public void showWithInfo(long itemId, long replyCommentId, long parentCommentId, long authorId, String replyCommentAuthorName, OnAddCommentListener addCommentListener) {
        // The panel is made visible and the ids and listener are stored before focus is requested,
        // so a send that follows uses these values.
        setVisibility(VISIBLE);
        this.itemId = itemId;
        this.authorId = authorId;
        this.parentCommentId = parentCommentId;
        this.replyCommentId = replyCommentId;
        this.addCommentListener = addCommentListener;
        // The reply hint is set only for a non-empty name; otherwise the previous hint stays.
        if (!TextUtils.isEmpty(replyCommentAuthorName)) {
            inputEditText.setHint("回复@" + replyCommentAuthorName);
        }
        inputEditText.requestFocus();
        // The keyboard request is posted 200 ms after the panel is shown and focused, rather than
        // made at once.
        inputEditText.postDelayed(() -> showSoftKeyboard(), 200);
    }

    public interface OnAddCommentListener {
        void onCommentAdded(String content, long commentId);
    }

    public interface OnDismissListener {
        void onDismiss(String content);
    }

}
