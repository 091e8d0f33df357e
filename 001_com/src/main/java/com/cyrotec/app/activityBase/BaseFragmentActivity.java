/*
 * Adds keyboard hiding, a single progress dialog, forwarding of activity results to registered
 * listeners, and calls into two analytics agents on top of the inherited page-event tracking. A
 * flag guards the progress dialog, so repeated show calls build at most one dialog until
 * dismissProgress clears the flag. Listeners added through addActivityResultListener receive each
 * onActivityResult in the order they were added, until onDestroy drops the list. onStart and
 * onStop raise and lower a counter shared across the app.
 */
package com.cyrotec.app.activityBase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.IAppActivity;
import com.cyrotec.app.view.CustomerProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseFragmentActivity extends PageEventActivity implements IAppActivity {

	protected BaseYMTApp app;
	public InputMethodManager inputMethodManager;
	private CustomerProgressDialog progressDialog;
	private boolean progressShowing = false;
	private boolean firstFocus = true;
	ArrayList<IActivityResultListener> activityResultListeners;

	/**
	 * Fetches the app singleton on first call. Until getApp runs, the app field stays null, so
	 * subclasses that read the field directly can see null.
	 */
	public BaseYMTApp getApp() {
		if(app == null){
			app = BaseYMTApp.getInstance();
		}
		return this.app;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for hideKeyboard. Before onCreate the field is null, and hideKeyboard then does
		// nothing.
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

	}

	public boolean isImmersiveEnabled() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, results reach no listener, and a later add starts a new list.
		activityResultListeners = null;
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus == true && firstFocus == true) {
			firstFocus = false;
		}
	}


	@Override
	public void addActivityResultListener(IActivityResultListener listener) {
		if (listener != null) {
			if (activityResultListeners == null) {
				activityResultListeners = new ArrayList<IActivityResultListener>();
			}
			if (!activityResultListeners.contains(listener)) {
				activityResultListeners.add(listener);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultListeners != null) {
			Iterator<IActivityResultListener> itrListeners = activityResultListeners.iterator();
			while (itrListeners.hasNext()) {
				itrListeners.next().onActivityResult(this, requestCode, resultCode, data);
			}
		}
        
    }



	@Override
	public void removeActivityResultListener(IActivityResultListener listener) {
		if (activityResultListeners != null && listener != null) {
			activityResultListeners.remove(listener);
		}
	}


    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(final boolean cancelable) {
    	showProgress(null, cancelable);
    }

    public void showProgress(final String content) {
    	showProgress(content, false);
    }

    /**
     * Returns early while finishing or while a dialog is flagged as shown, so nested calls keep
     * the first dialog and its text. For example, showProgress("A") then showProgress("B") leaves
     * "A" on screen. Null or empty content keeps the dialog's default text.
     */
    public void showProgress(final String content, final boolean cancelable) {
        if (isFinishing()) {
            return;
        }

        if (progressShowing) {
            return;
        }        
        progressDialog = new CustomerProgressDialog(this, cancelable);
        if (!TextUtils.isEmpty(content)) {
            progressDialog.setProgressText(content);
        }
        progressDialog.show();
        progressShowing = true;
    }
    

    /**
     * The flag is cleared even when no dialog was showing, so the next showProgress builds a new
     * one. While finishing it returns before touching the dialog or the flag.
     */
    public void dismissProgress() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressShowing = false;

    }


    // The same dialog under the names the screens use.
    public void showProgressDialog() {
        showProgress();
    }

    public void showProgressDialog(final String content) {
        showProgress(content);
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

	public void resetProgress(final String content) {
        // Dismissing the current dialog clears the flag, so showProgress builds a fresh one.
        dismissProgress();
        showProgress(content);
	}

	/**
	 * Opens the page a path names; a screen that knows its paths answers createIntentBuilder.
	 */
	public void openPage(String path) {
		// A null builder means no page is known for the path, and nothing is started.
		IntentBuilder builder = createIntentBuilder(path);
		if (builder != null) {
			startActivity(builder.build());
		}
	}

	/**
	 * No path is known here.
	 */
	public IntentBuilder createIntentBuilder(String path) {
		return null;
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	public Intent createDialIntent(final String number) {
		// Only opens the dialer with the number filled in; the caller must start the intent, and
		// the call is placed by the user.
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
	}

	@Override
	public void finish() {
		// This runs before super.finish because dismissProgress returns early once isFinishing is
		// true. Called after, the dialog would be left open.
		dismissProgress();
		super.finish();
	}

	public void hideKeyboard() {
		// The window token comes from the focused view, so nothing is hidden when no view holds
		// focus.
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			if(getCurrentFocus() != null) {
			    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	public void hideImm() {
		hideKeyboard();
	}

	@Override
	public void onStart() {
		// Incremented here and decremented in onStop, so the shared counter tracks how many of
		// these screens sit between start and stop.
		BaseYMTApp.activeCount++;
		super.onStart();
	}

	@Override
	public void onStop() {
		BaseYMTApp.activeCount--;
		super.onStop();
	}


	@Override
	public void onPause() {
		// The page end is reported before the session pause, and onResume starts the page after
		// the session resume, so each page span nests inside its session span.
		MobclickAgent.onPageEnd(getClass().getName());
		super.onPause();
		MobclickAgent.onPause(this);
		//百度统计暂停
        StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
        //百度统计恢复
        StatService.onResume(this);
    }
}
