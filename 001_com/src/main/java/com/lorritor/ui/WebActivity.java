/*
 * Shows a web page whose URL and title come from the launch intent, inside a progress web view
 * with a title bar and close button. The web view reports each load through onLoadError and
 * onLoadSuccess: an error shows the error layer at once, a success hides it after a short delay,
 * and reload retries when the network is up. On destroy the time since creation is reported as a
 * licenseTime log entry, and lifecycle and key events are passed to the monitoring agent.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorritor.LogHelper;
import com.lorritor.LogReporter2;
import com.lorritor.LogTypes;
import com.lorritor.R;
import com.lorritor.util.ULog;
import com.lorritor.util.Utils;
import com.lorritor.widget.ProgressWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebActivity extends Activity implements ProgressWebView.OnLoadError {
    private static final String TAG = WebActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    ProgressWebView webView;
    /**
     * Kept from the intent so reload can request the page again when the web view has no history.
     */
    String url;

    /**
     * Set in onCreate; onDestroy subtracts it from the end time to report total_time in
     * milliseconds.
     */
    private long startTime;

    /**
     * A single instance, so onLoadError can remove a pending hide through removeCallbacks; a fresh
     * Runnable per hide could not be matched.
     */
    private final Runnable hideErrorRunnable = new Runnable() {
        @Override public void run() {
            findViewById(R.id.lyt_error).setVisibility(View.INVISIBLE);
        }
    };

    /**
     * onCreate reads both extras back by these same keys.
     */
    public static Intent newIntent(Context context, String url, String title) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());

		super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_web);
      startTime = System.currentTimeMillis();
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Close delegates to back handling, which by default finishes the activity.
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
          }
        });
      webView = (ProgressWebView)findViewById(R.id.wv_web);
      url = getIntent().getStringExtra("url");
      webView.setOnLoadError(this);
      String title = getIntent().getStringExtra("title");
      ((TextView)findViewById(R.id.tv_title)).setText(title);
      // Offline, the page is never requested and the error layer appears at once; reload is the
      // way to retry.
      if (Utils.isNetworkAvailable(this)) {
          SensorsDataAutoTrackHelper.loadUrl(webView, url);
      } else {
        onLoadError();
      }
      applyWindowFlags();
	  NBSAppInstrumentation.activityCreateEndIns();
    }

    private void applyWindowFlags() {
      // On API 19 to 22 only the translucent status and navigation flags apply. From API 23 both
      // blocks run: translucent status is added then cleared, and the window draws a transparent
      // status bar with dark icons over full-screen content, while translucent navigation stays.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
      }
    }

    @Override public void onLoadError() {
        // Also reached offline from onCreate, before any hide was posted; removing a callback that
        // is not queued does nothing.
        findViewById(R.id.lyt_error).removeCallbacks(hideErrorRunnable);
        findViewById(R.id.lyt_error).setVisibility(View.VISIBLE);
        ULog.i(TAG, "show load error ");
    }

    /**
     * The layer is hidden only after the delay in hideErrorView, not immediately.
     */
    @Override public void onLoadSuccess() {
        hideErrorView();
    }

    /**
     * The hide waits 500 ms. A hide posted here is cancelled if onLoadError shows the layer
     * again within that time.
     */
    private void hideErrorView() {
        ULog.i(TAG, " hideErrorView ");
        final View errorView = findViewById(R.id.lyt_error);
        errorView.postDelayed(hideErrorRunnable, 500); //延时隐藏错误界面
    }

    /**
     * Does nothing when there is no web view or no network, leaving the error layer as it is.
     * Otherwise the page view and the cache, disk files included, are cleared before loading.
     */
    public void reload(View v) {
        if (webView == null || !Utils.isNetworkAvailable(this)) return;
        webView.clearView();
        webView.clearCache(true);

        ULog.i(TAG, "webView can go back ");
        // With history the current entry is reloaded; otherwise the stored url is loaded again,
        // which also covers onCreate having skipped the load offline.
        if (webView.canGoBack()) {
            webView.reload();
        } else {
          SensorsDataAutoTrackHelper.loadUrl(webView, url);

        }
        // Scheduled right after starting the load, before its outcome is known.
        hideErrorView();
    }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs on every destroy, including recreation after a configuration change. Example: startTime
    // 1000 and end 4500 report total_time 3500.
    final long end = System.currentTimeMillis();
    LogReporter2.addAgreement(LogHelper.createLogBody(
        "licenseTime", LogTypes.LogLevel2.INFO,
        "start_time", String.valueOf(startTime),
        "end_time", String.valueOf(end),
        "total_time", String.valueOf(end - startTime)
    ), true);
  }

  //------------------------back event--------------------------//

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
  //--------------------------lifecycle--------------------------//
  @Override
  protected void onRestart() {
      // Each lifecycle override wraps its super call with notifications to the monitoring agent;
      // onStop sends only the stop notice, before super.
      NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
      super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  protected void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
      super.onResume();
      NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  protected void onStart() {
      NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
      super.onStart();
      NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  protected void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
      super.onStop();
  }
}
