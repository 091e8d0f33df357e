/*
 * Builds the general settings screen as a vertical list of clickable rows for clearing the cache,
 * uploading today's log files and one more action, created only when the user does not need a
 * phone binding. initViews finds the title bar and container, and makeData fills the container.
 * The cache size is measured by a background AsyncTask that writes the formatted result into the
 * cacheSize field and the cache row. The upload row's right text follows the upload state, set by
 * the uploader callbacks and reset by bus events that arrive through the generated event binder.
 * Each lifecycle and input override wraps the superclass call in instrumentation hooks.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.listener.FileUploadListener;
import com.cyrotec.app.plugin.common.manager.LocalLogUploader;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DataCleanManager;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 通用设置页面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "dev_owner", pageName = "通用设置页面", pageSubtitle = "")
@Router(path = "commonSetting")
public class CommonSettingsActivity extends YmtPluginActivity {
    private TitleBar titleBar;
    private LinearLayout container;


    /**
     * Upload row. It is null until addSettingItems creates it and stays null when the
     * phone-binding check skips the rows, so every writer checks it first.
     */
    @Nullable
    View logUploadView;
    /**
     * Formatted cache size text. Null means not yet measured, which is what lets refreshCacheSize
     * start a measurement, and a confirmed clear sets it to "0B".
     */
    @Nullable
    private String cacheSize;
    /**
     * Cache row whose right text shows cacheSize. Both the AsyncTask result and the clear
     * confirmation write to it.
     */
    @Nullable
    private View cacheItemView;
    private String tag = CommonSettingsActivity.class.getSimpleName();

    /**
     * Starts the size measurement before the rows are built. The cache row is created with
     * whatever cacheSize holds now, which is null on the first pass, and the task fills in the row
     * later if the row exists.
     */
    private void addSettingItems() {
        refreshCacheSize();
        // All three rows are skipped when the user needs a phone binding, which leaves the
        // container empty and both row fields null.
        if (!UserInfoManager.getInstance().needsPhoneBind()) {
            cacheItemView = createItemView("清除缓存", cacheSize, "", "", false, false, true, this::onCacheItemClick);
            // The size is not known yet, so the size text is shown here for the task to fill in.
            cacheItemView.findViewById(R.id.tv_right_title).setVisibility(View.VISIBLE);
            container.addView(cacheItemView);
            // The right text starts from the uploader's current state, so opening the screen again
            // during an upload shows it as in progress.
            logUploadView = createSimpleItemView("上传日志", LocalLogUploader.getInstance().isUploading() ? "上传中" : "点击上传", "", false, false, true, this::onLogUploadClick);
            container.addView(logUploadView);
            // The subtitle is empty and showSubtitle is false, so this row has no right text and
            // no divider.
            container.addView(createItemView("重启软件", "", "", "", false, false, false, CommonSettingsActivity::onRestartClick));
        }

    }

    /**
     * 清除缓存文件
     */
    private void cleanCacheFiles() {
        // Deletion runs on a new thread so the dialog callback returns at once, and the on-screen
        // size is reset without waiting for the deletion to finish.
        YMTExecutors.getNewThreadExecutor().execute(new YmtTask("CommonSettingsActivity-cleanCache") {
            @Override
            public void execute() {
                File fileCache = new File(BaseAppConstants.YMT_DIRECTORY);//删除本地缓存目录
                // Clears the internal cache and the files directory through the activity context,
                // then removes the app directory tree that was captured above.
                DataCleanManager.cleanInternalCache(CommonSettingsActivity.this.getActivity());
                DataCleanManager.cleanFiles(CommonSettingsActivity.this.getActivity());
                FileUtil.deleteRecursively(fileCache);
            }
        });
    }

    /**
     * 弹出dialog 验证是否清除缓存
     */
    private void showClearCacheDialog() {
        // The confirm button goes to onClearCacheConfirmed and the cancel button to a handler that
        // does nothing.
        YMTDialogUtil.showDialog_202(getActivity(), "您确认要清除缓存么？", null, "确定", this::onClearCacheConfirmed, "取消",
                CommonSettingsActivity::onClearCacheCancelled, false, null, true, null, null);

    }

    public static Intent createIntent() {
        return newIntent(CommonSettingsActivity.class);
    }

    /**
     * Same as createItemView but with no bottomDivider text, so the tv_subtitle view is always
     * hidden.
     */
    private View createSimpleItemView(String title, String subtitle, String rightText, boolean showIcon,
                                      boolean showIconLine, boolean showSubtitle, View.OnClickListener onClickListener) {
        return createItemView(title, subtitle, rightText, null, showIcon, showIconLine, showSubtitle, onClickListener);
    }

    /**
     * Inflates one row and applies its parameters. subtitle fills tv_right_title, rightText fills
     * tv_right_subtitle and bottomDivider fills tv_subtitle, all parsed as HTML, while the title
     * is set as plain text. showIcon toggles the arrow, showIconLine toggles the icon-line image
     * and showSubtitle toggles the divider view.
     */
    private View createItemView(String title, String subtitle, String rightText,
                                String bottomDivider, boolean showIcon,
                                boolean showIconLine, boolean showSubtitle, View.OnClickListener onClickListener) {
        // The row is inflated with no parent, so it stays detached until the caller adds it to the
        // container.
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_setting_simple_item, null);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        TextView tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        TextView tvRightTitle = itemView.findViewById(R.id.tv_right_title);
        TextView tvRightSubtitle = itemView.findViewById(R.id.tv_right_subtitle);
        ImageView ivArrow = itemView.findViewById(R.id.iv_arrow);
        ImageView ivIconLine = itemView.findViewById(2131297294);
        View divider = itemView.findViewById(R.id.divider);

        // Empty or null right texts leave those views at the layout's default visibility. Only the
        // bottomDivider view is hidden in an else branch.
        if (!TextUtils.isEmpty(rightText)) {
            tvRightSubtitle.setVisibility(View.VISIBLE);
            tvRightSubtitle.setText(Html.fromHtml(rightText));
        }
        if (!TextUtils.isEmpty(subtitle)) {
            tvRightTitle.setVisibility(View.VISIBLE);
            tvRightTitle.setText(Html.fromHtml(subtitle));
        }
        if (!TextUtils.isEmpty(bottomDivider)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(Html.fromHtml(bottomDivider));
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        if (showIcon) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }

        if (showIconLine) {
            ivIconLine.setVisibility(View.VISIBLE);
        } else {
            ivIconLine.setVisibility(View.GONE);
        }

        if (showSubtitle) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        itemView.setOnClickListener(onClickListener);
        return itemView;
    }

    /**
     * Click handlers wrap their work between instrumentation enter and exit calls.
     */
    private void onCacheItemClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        showClearCacheDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onLogUploadClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        uploadTodayLogs();
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onRestartClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        BaseYMTApp.getInstance().setDebugMode(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Starts the background deletion, reports the size measured earlier, then resets the row to
     * "0B". The toast reads the old cacheSize, so it must come before the reset.
     */
    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        cleanCacheFiles();
        ToastUtil.show("已清除缓存: " + cacheSize);
        cacheSize = "0B";
        if (cacheItemView != null) {
            TextView tvSubtitle = this.cacheItemView.findViewById(R.id.tv_right_title);
            tvSubtitle.setText(cacheSize);
        }
    }

    /**
     * Cancel performs no action here.
     */
    private static void onClearCacheCancelled(DialogInterface dialog, int which) {

    }

    /**
     * Measures only while cacheSize is null. Once a result or the "0B" reset has been stored,
     * later calls do nothing.
     */
    private void refreshCacheSize() {
        if (cacheSize == null) {
            new DataCleanAsyncTask(CommonSettingsActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Collects the names of files in the log directory whose names contain today's date in
     * yyyyMMdd form, and hands that list to the uploader unless an upload is already running. A
     * name matches if it contains those eight digits anywhere. Only bare names are passed, not
     * full paths.
     */
    private void uploadTodayLogs() {
        SimpleDateFormat fail_sdf = new SimpleDateFormat("yyyyMMdd");
        ArrayList<String> files = new ArrayList<>();
        String date = fail_sdf.format(System.currentTimeMillis());
        File ylog = new File(LocalLogUploader.LOG_DIR);
        // listFiles returns null when the directory is missing or unreadable, and that case is
        // reported as no log files. A directory that exists but is empty passes an empty list to
        // the uploader.
        if (ylog.listFiles() != null) {
            for (File f : ylog.listFiles()) {
                if (f.getName().contains(date)) {
                    files.add(f.getName());
                }
            }

            // Only one upload runs at a time. A second click during an upload shows a wait message
            // and collects nothing new.
            if (!LocalLogUploader.getInstance().isUploading()) {
                LocalLogUploader.getInstance().uploadFiles(files, new FileUploadListener() {
                    @Override
                    public void onStart() {
                        // Callbacks move to the UI thread before touching the row text. When the
                        // row does not exist they skip both the text and the toast.
                        runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (logUploadView != null) {
                                    TextView tvSubtitle = logUploadView.findViewById(R.id.tv_right_title);
                                    tvSubtitle.setText("上传中");
                                    ToastUtil.show("开始上传");
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    // Progress is not shown on screen.
                    @Override
                    public void onProgress(long progress, long total) {

                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                // On success the row returns to its idle text, so another upload
                                // can be started from it.
                                if (logUploadView != null) {
                                    TextView tvSubtitle = logUploadView.findViewById(R.id.tv_right_title);
                                    tvSubtitle.setText("点击上传");
                                    ToastUtil.show("上传日志成功");
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    @Override
                    public void onFail(String error) {
                        runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                // On failure the row also returns to idle, and the uploader's
                                // error text becomes the toast.
                                if (logUploadView != null) {
                                    TextView tvSubtitle = logUploadView.findViewById(R.id.tv_right_title);
                                    tvSubtitle.setText("点击上传");
                                    ToastUtil.show(error);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                });
            } else {
                ToastUtil.show("日志上传中，请稍候");
            }
        } else {
            ToastUtil.show("无日志文件");
        }
    }

    /**
     * Must run before makeData, because addSettingItems adds its rows to container.
     */
    @Override
    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("通用");
        container = (LinearLayout) findViewById(R.id.container);
    }


    @Override
    protected void makeData() {
        addSettingItems();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout is set before the status bar calls, which change the window's bar color and
        // text color to suit a white bar.
        setContentView(R.layout.activity_common_setting);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        NBSAppInstrumentation.activityCreateEndIns();
    }



    /**
     * Bus entry point for the "upload_file_result_changed" tag, called on the main thread by the
     * generated binder. It resets the upload row to its idle text whatever the event data holds.
     */
    @Receive(tag = "upload_file_result_changed", thread = 1)
    public void onUploadFileResultChanged(Object data) {
        LocalLogUploader.getInstance().isUploading();
        if (logUploadView != null) {
            TextView tvSubtitle = logUploadView.findViewById(R.id.tv_right_title);
            tvSubtitle.setText("点击上传");
        }
    }

    /**
     * Static, with only a weak reference to the activity, so a pending measurement does not keep a
     * closed activity alive.
     */
    @NBSInstrumented
    private static class DataCleanAsyncTask extends AsyncTask<Void, Void, Long> {
        WeakReference<CommonSettingsActivity> weakReference;

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        public DataCleanAsyncTask(CommonSettingsActivity commonSettingsActivity) {
            weakReference = new WeakReference<>(commonSettingsActivity);
        }

        @Override
        protected Long doInBackground(Void... voids) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Returns 0 without reading any files when the activity is already gone.
            if (weakReference == null || weakReference.get() == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return 0l;
            }
            String fileCacheSize = new File(BaseAppConstants.YMT_DIRECTORY).getPath();//缓存文件
            // Sums the sizes of the app directory, the activity's files directory and its cache
            // directory, which are the three places cleanCacheFiles clears.
            Long size = DataCleanManager.filesSize(new File(fileCacheSize), weakReference.get().getFilesDir(), weakReference.get().getCacheDir());
            NBSRunnableInstrumentation.sufRunMethod(this);
            return size;
        }

        @Override
        protected void onPostExecute(Long cacheSize) {
            super.onPostExecute(cacheSize);
            if (weakReference != null && weakReference.get() != null) {
                // Formats the byte count with the platform size formatter, stores the text on the
                // activity, then shows it in the cache row if that row exists. It runs on the UI
                // thread, as AsyncTask guarantees for this method.
                weakReference.get().cacheSize = Formatter.formatFileSize(weakReference.get(), cacheSize);
                if (weakReference.get().cacheItemView != null) {
                    TextView tvSubtitle = weakReference.get().cacheItemView.findViewById(R.id.tv_right_title);
                    tvSubtitle.setText(weakReference.get().cacheSize);
                }
            }
        }
    }

    /**
     * Touch and key overrides report each event to instrumentation before the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStop() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
