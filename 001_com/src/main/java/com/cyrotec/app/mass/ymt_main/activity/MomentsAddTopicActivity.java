/*
 * Screen for entering a new topic name. A text watcher makes the submit button clickable only
 * while the trimmed input is non-empty. On submit, the text must contain only Latin letters,
 * digits and characters in U+4E00–U+9FA5. A valid name is wrapped as a local TagSuggestEntity,
 * serialized to JSON under "input_topic" and returned with result code 100 before the activity
 * finishes. onCreate binds the activity to the RxEvents bus, and onDestroy releases that binding.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

@Router(path = "moments_add_topic")
@PageInfo(business = "jishi", owner = "张三", pageName = "发布动态-话题添加", pageSubtitle = "")
@PageName(value = "动态新增话题页面")
@PageID(value = "page_dynamic_publish")
@NBSInstrumented
public class MomentsAddTopicActivity extends YmtMainActivity {
    public EditText topicInput;
    private Button submitButton;
    private TitleBar titleBar;
    private View contentView;

    private YmtTextWatcher textWatcher;

    @Nullable
    private UnBinder unbinder;

    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(MomentsAddTopicActivity.class);
    }

    private void initView() {
        topicInput = (EditText) findViewById(R.id.et_title);
        submitButton = (Button) findViewById(R.id.btn_submit);

        titleBar = (TitleBar) findViewById(R.id.tb_picsel_activity);
        titleBar.setBackgroundResource(R.color.red);
        titleBar.getActionButton().setVisibility(View.GONE);

        setTitleText("添加话题");

        // The watcher reaches the activity only through a WeakReference and toggles submitButton,
        // which is found above.
        topicInput.addTextChangedListener(textWatcher = new YmtTextWatcher(this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's, used as the key for the
                // double-click check.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/MomentsAddTopicActivity$1");
                String input = topicInput.getText().toString();
                String filterInput = filterTopicText(input);
                // 没有输入无需任何动作
                if (TextUtils.isEmpty(input)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // 输入限制
                // 1. 汉字、数字、英文
                if (!topicInput.getText().toString().equals(filterInput)) {
                    ToastUtil.showInCenter("只能包含汉字、数字或英文字母");
                } else {
                    TagSuggestEntity suggestEntity = new TagSuggestEntity();
                    // The current time in milliseconds modulo 100, so the id lies in 0..99; a
                    // clock reading ending in 123 gives 23.
                    suggestEntity.id = (int) (System.currentTimeMillis() % 100);
                    // The raw input equals the filtered form here, and it is wrapped in '#': "abc"
                    // becomes "#abc#".
                    suggestEntity.name = "#" + topicInput.getText().toString() + "#";
                    suggestEntity.type = "local";
                    Intent intent = new Intent();
                    intent.putExtra("input_topic", JsonHelper.toJson3(suggestEntity));
                    // The caller reads result code 100 and the JSON extra; the finish override
                    // also calls hideImm first.
                    setResult(100, intent);
                    finish();

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Removes every character outside A–Z, a–z, 0–9 and U+4E00–U+9FA5, then trims. A null argument
     * makes matcher throw NullPointerException.
     */
    public static String filterTopicText(String dirty) {
        return Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]").matcher(dirty).replaceAll("").trim();
    }

    @Override
    public void finish() {
        // Runs before super.finish on every call, including the one after a successful submit.
        hideImm();
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.red), 0);//red
        StatusBarUtil.setLightStatusBar(this, true);

        contentView = getLayoutInflater().inflate(R.layout.activity_moments_add_topic, null, false);
        setContentView(contentView);
        initView();
        // Binding happens after initView; the returned UnBinder is kept so onDestroy can release
        // it.
        unbinder = RxEvents.getInstance().binding(this);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears focus and drops the EditText reference after super.onDestroy, then releases the
        // bus binding.
        if (topicInput != null) {
            topicInput.clearFocus();
            topicInput = null;
        }

        if (unbinder != null && !unbinder.isUnbind()) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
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
     * A static nested class holding the activity weakly, so the listener registered on the
     * EditText carries no implicit reference to the outer activity.
     */
    private static class YmtTextWatcher implements TextWatcher {
        public WeakReference<MomentsAddTopicActivity> activityRef;

        public YmtTextWatcher(MomentsAddTopicActivity activity) {
            activityRef = new WeakReference<MomentsAddTopicActivity>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            MomentsAddTopicActivity activity = activityRef.get();
            // The trimmed length decides: non-blank text sets the active drawable and makes the
            // button clickable, while blank text sets the other drawable and makes it unclickable.
            // Before the first text change the button is clickable, because setOnClickListener
            // makes it so; an empty submit then returns early in the click handler.
            if (s.toString().trim().length() > 0) {
                activity.submitButton.setBackgroundResource(R.drawable.main_solid_rfa622_rounded);
                activity.submitButton.setClickable(true);
            } else if (s.toString().trim().length() == 0) {
                activity.submitButton.setBackgroundResource(R.drawable.main_solid_ce8cdd2_rounded);
                activity.submitButton.setClickable(false);
            }

        }
    }

}
