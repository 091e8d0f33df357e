/*
 * Provides a lazily created WebviewManager singleton and the chrome client used by the app's
 * WebViews. Creating the singleton registers it as a config-update watcher and makes sure a
 * webview cache directory exists on external storage. YMTWebChromeClient replaces JavaScript
 * alert() with a native dialog that cannot be cancelled. It also turns on Bugly's JavaScript
 * monitoring when the APM setting selects Bugly.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.APMUtil;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class WebviewManager implements UpdateConfigDataManager.IOnUpdateDataWatcher {

    private static WebviewManager instance;
    private String cacheDirPath;
    private File cacheDir;
    private Gson gson = new Gson();
    private static final String CACHE_INFO_KEY = "web_cache_info";

    /**
     * The instance is created on first call. Creating it has side effects: the watcher is
     * registered and the directory is created.
     */
    public static WebviewManager getInstance() {
        if (instance == null)
            instance = new WebviewManager();
        return instance;
    }

    private WebviewManager() {
        UpdateConfigDataManager.getInstance().addWatcher(this);
        // The cache path is fixed under the external storage root.
        cacheDirPath = Environment.getExternalStorageDirectory().getAbsoluteFile().toString() + "/vendorapp/mass/webview";
        cacheDir = new File(cacheDirPath);
        // mkdirs also creates missing parent folders. Its boolean result is ignored, so the
        // directory may still not exist afterwards.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

    }

    @Override
    public void onDataUpdated(String result) {

    }

    /**
     * webchrome client
     */
    public static class YMTWebChromeClient extends InjectedChromeClient {
        @Nullable
        AlertDialog dialog;
        /**
         * Holds the JsResult of the latest alert so that the button listener below can confirm it
         * once the user taps.
         */
        @Nullable
        JsResult result;

        public YMTWebChromeClient() {
            // With no argument, JsScope is the class passed to InjectedChromeClient.
            super(JsScope.class);
        }

        public YMTWebChromeClient(Class clazz) {
            super(clazz);
        }

        @Override
        public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {

            // The result is stored before the dialog is built so that the listener can reach it.
            this.result = result;
            try {
                Context context = webview.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // setCancelable(false) means the dialog closes only through the positive button,
                // and that button is the path that confirms the result.
                builder.setTitle(context.getString(R.string.hint))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(BaseYMTApp.getInstance().getString(R.string.define), dialogClickListener);
                dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/WebviewManager$YMTWebChromeClient");
                // If the dialog cannot be built or shown, the result is cancelled so the page's
                // script does not stay blocked on the alert.
                result.cancel();
            }
            // Returning true tells the WebView that this client handles the alert, so its default
            // dialog is not shown.
            return true;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses the dialog and then confirms the stored result, which lets the
                // JavaScript after alert() continue.
                dialog.dismiss();
                if(result != null) {
                    result.confirm();
                }
            }
        };

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // This runs on every progress change, so the monitor is set again for each progress
            // update.
            if (APMUtil.getInstance().isUsingBugly())
                CrashReport.setJavascriptMonitor(view, true);
            super.onProgressChanged(view, newProgress);
        }
    }

}
