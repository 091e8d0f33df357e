/*
 * Lets the user type one new preset question of at most 15 characters and adds it to the question
 * list stored by AutoReplyManager. It is opened through start with request code 1 and a list
 * position. On success the question goes to the front of the stored list and is saved. The
 * activity then returns RESULT_OK with the question and the unchanged position, so the caller can
 * place it. The confirm button and the keyboard's Done action both go through submitQuestion. A
 * text watcher enables the button only while the field is not empty.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.AutoReplyManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AddQuestionActivity extends YmtPluginActivity implements View.OnClickListener {

    private EditText inputView;
    /**
     * Read from the launching intent, defaulting to 0, and sent back unchanged in the result.
     */
    private int position;

    /**
     * Kept in a field so onDestroy can detach it from the input.
     */
    private TextWatcher textWatcher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputView != null && textWatcher != null)
            inputView.removeTextChangedListener(textWatcher);
    }

    private void submitQuestion() {
        if (inputView == null)
            return;

        String question = inputView.getText().toString();

        // An empty entry shows a toast and leaves the screen open.
        if (TextUtils.isEmpty(question)) {
            ToastUtil.show("请输入问题");
            return;
        }

        List<String> questions = AutoReplyManager.getInstance().getQuestions();
        // A missing list is replaced by an empty one so the first question can still be added.
        if (questions == null)
            questions = new ArrayList<>();

        // List.contains compares with equals, so only an exact duplicate is rejected. Text that
        // differs by a trailing space counts as new.
        if (!questions.contains(question)) {
            // New questions go to the front: with a stored list [A, B], adding Q saves [Q, A, B].
            questions.add(0, question);
            AutoReplyManager.getInstance().saveQuestions(questions);

            Intent result = new Intent();
            // These are the extra keys that AutoResponseSettingActivity reads in onActivityResult.
            result.putExtra("key_position", position);
            result.putExtra("key_auto_reply_content", question);
            setResult(RESULT_OK, result);
            hideImm();
            finish();
        } else {
            ToastUtil.show("该问题已经存在");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // A click that XClickUtil judges too fast after the previous one is dropped before any
        // work.
        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/activity/AddQuestionActivity");
        submitQuestion();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideImm();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.ymt_chat_status_bg_gray), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        // Without a bound phone number, the user is sent to SMS verification and the activity
        // finishes. finish does not return from onCreate, so the setup below still runs.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getBaseContext());
            finish();
        }

        setContentView(R.layout.ymt_chat_user_activity_auto_reply_add);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("key_position"))
            position = intent.getIntExtra("key_position", 0);

        TextView confirmView = (TextView) findViewById(R.id.btn_add_auto_reply);
        confirmView.setOnClickListener(this);

        inputView = (EditText) findViewById(R.id.id_auto_reply_input);
        // With horizontal scrolling off and no line limit, long text wraps onto extra lines.
        inputView.setHorizontallyScrolling(false);
        inputView.setMaxLines(Integer.MAX_VALUE);
        // The length filter cuts typed or pasted text to 15 characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the question. Returning false leaves the IME's default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    submitQuestion();
                return false;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the first edit, the button keeps whatever enabled state the layout gives
                // it.
                if (s != null)
                    confirmView.setEnabled(s.length() != 0);
            }
        };
        inputView.addTextChangedListener(textWatcher);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Request code 1 is the one AutoResponseSettingActivity checks for when the result comes back.
     */
    public static void start(Activity activity, int position) {
        Intent intent = YmtPluginActivity.newIntent(AddQuestionActivity.class);
        intent.putExtra("key_position", position);
        activity.startActivityForResult(intent, 1);
    }
}
