/*
 * Shows an agreement text whose submit button becomes clickable only once the scroll view reaches
 * the end of the text. Submitting starts FaceCollectionActivity with request code 100 and forwards
 * this activity's intent extras; an OK result from it is passed to this activity's caller and
 * closes this screen. The canProceed flag blocks a second start until the activity restarts, and
 * the back controls just finish.
 */
package com.chinaums.face.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chinaums.face.sdk.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AgreementActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Cleared after the next screen starts, so repeated taps open it only once; onRestart sets it
     * again when the user comes back.
     */
    private boolean canProceed;

    {
        // Starts true, so the first tap on an enabled button proceeds.
        canProceed = true;
    }

    private Button confirmButton;

    /**
     * View.OnScrollChangeListener and setOnScrollChangeListener need API 23, and the lint check
     * for that is suppressed on this method.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        confirmButton = (Button) findViewById(R.id.button_submit);

        confirmButton.setOnClickListener(this);
        // The button stays disabled until the scroll check below finds the end of the text.
        confirmButton.setClickable(false);

        findViewById(R.id.button_red_point_down).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);

        final View.OnScrollChangeListener scrollListener = new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom counts as reached once scrollY plus the view height covers the child
                // height. For example, a child of 2000 and a view of 800 need scrollY 1200; a child
                // that fits the view counts at once. Scrolling back up disables the button again.
                View child = scrollView.getChildAt(0);
                int scrollY1 = scrollView.getScrollY();
                int height = scrollView.getHeight();

                // 滚动到底部后才允许确认
                if (child != null && child.getMeasuredHeight() <= scrollY1 + height) {
                    confirmButton.setText(R.string.agreement_yes);
                    confirmButton.setBackgroundResource(R.color.button_clickable);
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setText(R.string.agreement_no);
                    confirmButton.setBackgroundResource(R.color.button_unclickable);
                    confirmButton.setClickable(false);
                }
            }
        };
        scrollView.setOnScrollChangeListener(scrollListener);
        // A text that fits never scrolls, so the bottom is also checked once the view is laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollListener.onScrollChange(scrollView, 0, 0, 0, 0);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 100 is forwarded; a cancel or any other code leaves this
        // screen open so the user can submit again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every return path pairs the enter call with onClickEventExit, including the early return
        // below.
        NBSActionInstrumentation.onClickEventEnter(v);

        if (v.getId() == R.id.button_red_point_down || v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.button_submit) {
            if (!canProceed) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            Intent intent = new Intent(this.getApplication(), FaceCollectionActivity.class);
            // Extras are copied so FaceCollectionActivity gets the same inputs this screen
            // received; with no extras the intent goes out bare.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }

            startActivityForResult(intent, 100);
            canProceed = false;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle NBSSavedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(NBSSavedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The translucent status flag is ORed straight into the window's current attributes.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        Toolbar toolbar = (Toolbar) findViewById(R.id.faceSdkUnifiedHead);
        setSupportActionBar(toolbar);

        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        // Coming back from the started activity restarts this one, which allows another submit.
        canProceed = true;
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
