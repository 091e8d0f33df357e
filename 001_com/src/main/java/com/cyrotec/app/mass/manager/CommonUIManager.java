/*
 * Implements the app's common UI provider by routing each call to a toast helper, a dialog helper,
 * the page-tracking StagDebugManager or the event bus. Many methods do something other than their
 * names suggest: for example, openUrl shows the URL as a toast and hideLoading detaches page info.
 * The block at the end adds alias methods that call the primary ones. Methods that build views or
 * dialogs read the application's current activity at the moment they run, and they do nothing when
 * there is none.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.mass.tools.manager.StagDebugManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.PermissionPopupView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

public class CommonUIManager implements ICommonUIProvider {

    /**
     * Single shared instance, created lazily by getInstance. The constructor is private, so
     * getInstance is the only way to obtain one.
     */
    private static volatile CommonUIManager instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static CommonUIManager getInstance() {
        if(instance == null){
            instance = new CommonUIManager();
        }
        return instance;
    }

    private CommonUIManager() {

    }

    @Override
    public void showToast(String msg) {
        // Shows msg as a toast centred on the screen.
        ToastUtil.showInCenter(msg);

    }

    @Override
    public void showDialogMessage(String msg) {
        // Shows a long-duration centred toast, not a dialog.
        ToastUtil.showLongTimeInCenter(msg);

    }

    @Override
    public void openPageWithParams(Map<String, String> params) {
        // Hands the map to StagDebugManager.trackPageInfo. Nothing is opened.
        StagDebugManager.getInstance().trackPageInfo(params);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissDialog();
    }

    @Override
    public void showTitleMessage(String msgTitle, String msgContent) {
        // msgTitle is ignored; only msgContent is passed to setStag.
        StagDebugManager.getInstance().setStag(msgContent);
    }

    @Override
    public void showDialogWithButtons(String title,String message, String neutralButton,View.OnClickListener neutralButtonOnClickListener,
                                      String posButton,  View.OnClickListener posButtonOnClickListener){
        // The dialog is attached to whichever activity is current at call time.
        YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(), title,
                message, neutralButton, neutralButtonOnClickListener,
                posButton, posButtonOnClickListener);
    }

    @Override
    public void openUrl(String url) {
        // Only shows the URL text as a toast.
        ToastUtil.show(url);
    }

    @Override
    public void openScheme(String scheme) {
        // Posts the scheme on the event bus under "SHOW_COMMON_POUP" before anything else. If the
        // current activity is a NativeChatDetailActivity, it then calls that activity's hideImm.
        // Exceptions from that step are logged and swallowed, so the post has already happened
        // even when hideImm fails.
        RxEvents.getInstance().post("SHOW_COMMON_POUP", scheme);
        try {
            if (BaseYMTApp.getInstance().getCurrentActivity() != null &&
                    BaseYMTApp.getInstance().getCurrentActivity() instanceof NativeChatDetailActivity) {
                ((NativeChatDetailActivity) (BaseYMTApp.getInstance().getCurrentActivity())).hideImm();
            }
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/mass/manager/CommonUIManager");
            e.printStackTrace();
        }
    }

    @Override
    public void openPageInActivity(Map<String, String> params,Activity activity) {
        // Forwards the params and activity to StagDebugManager.attachPageInfo.
        StagDebugManager.getInstance().attachPageInfo(params,activity);
    }

    @Override
    public void showConfirmDialog(Activity activity,String title, String message, String sure, View.OnClickListener surelistener, String cancel, View.OnClickListener cancellistener, boolean focusable) {
        // Delegates to PermissionPopupView.PopupPermission.show with all arguments unchanged,
        // including focusable.
        PermissionPopupView.PopupPermission.show(activity, title, message, sure, surelistener, cancel, cancellistener, focusable);
    }

    @Override
    public void showNotification(int showType, String userMsg, String redirectUrl) {
        // showType=0 只弹 Toast；否则弹对话框，确认后跳转，showType=1 时同时关闭当前页面
        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {

            // Work is posted to the UI thread, because Android views and dialogs must be built
            // there. If there is no current activity, nothing is shown and the message is dropped.
            BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                // The preRunMethod/sufRunMethod pair wraps the body for the runnable
                // instrumentation. Both calls must stay at the start and the end of run.
                NBSRunnableInstrumentation.preRunMethod(this);
                if (showType == 0) {
                    ToastUtil.showInCenter(userMsg, false);
                } else {
                    // The builder uses the activity that is current when the runnable runs, which
                    // may differ from the one checked before posting.
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseYMTApp.getInstance().getCurrentActivity());
                    builder.setMessage(userMsg).
                            setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The redirect is resolved through YmtRouter when the user
                                        // confirms. Any exception is logged, and the dialog simply
                                        // closes.
                                        Intent intent = YmtRouter.getIntent(redirectUrl);
                                        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                                            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                                            // With showType 1, the current activity is finished
                                            // after it starts the new page. Other non-zero types
                                            // leave it open.
                                            if (showType == 1) {
                                                BaseYMTApp.getInstance().getCurrentActivity().finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        LocalLog.log(e, "com/cyrotec/app/mass/manager/CommonUIManager$1$2");
                                    }
                                }
                            }).
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Cancel only dismisses. Only the confirm button navigates.
                    builder.create().show();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    @Override
    public void showErrorTip(String userMsg) {
        // Passes userMsg to StagDebugManager.setPageName; no tip is shown.
        StagDebugManager.getInstance().setPageName(userMsg);
    }

    @Override
    public void showTipWithDuration(String addScoreMsg, int addScore) {

        // Like showNotification, this needs a current activity, and the toast view is built on its
        // UI thread.
        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {

            BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    View view = LayoutInflater.from(BaseYMTApp.getAppContext()).inflate(R.layout.toast_tip, null);
                    TextView textView = view.findViewById(R.id.tv_text2);
                    // An empty message shows just "+"; a message "Points" shows "Points+". The
                    // score goes in the second view, so addScore 5 shows "5".
                    textView.setText(TextUtils.isEmpty(addScoreMsg) ? ("+") : (addScoreMsg + "+"));
                    TextView tvSubText = view.findViewById(R.id.tv_textsub);
                    tvSubText.setText(addScore + "");
                    Toast toast = new Toast(BaseYMTApp.getInstance().getCurrentActivity());
                    toast.setView(view);
                    // Places the toast at the bottom, raised by the px_190 dimension of the
                    // current activity's resources.
                    toast.setGravity(Gravity.BOTTOM, 0, BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.px_190));
                    toast.setDuration(Toast.LENGTH_LONG);
                    // The toast is shown through ShadowToast.show instead of toast.show().
                    ShadowToast.show(toast);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    @Override
    public void showActivityTip(Activity activity, String title) {
        // Shows the helper's non-cancelable dialog with title as its text.
        DialogHelper.showNoCancleDialog(activity, title);

    }

    @Override
    public void hideLoading(Activity activity) {
        // Calls StagDebugManager.detachPageInfo for the activity. No loading view is touched.
        StagDebugManager.getInstance().detachPageInfo(activity);
    }

    @Override
    public void dismissActivityDialog(Activity activity) {
        // Calls DialogHelper.showProgressDialog, so this shows a progress dialog rather than
        // dismissing one.
        DialogHelper.showProgressDialog(activity);

    }

    // The same helpers under the names the app's callers use.

    @Override
    public void showMessage(String message) {
        // The aliases below add no behaviour; each forwards its arguments to one primary method
        // above.
        showToast(message);
    }

    @Override
    public void showAlert(String message) {
        showDialogMessage(message);
    }

    @Override
    public void showPopup(String popup) {
        // showPopup and showPopupDialog both end in openScheme, so each posts the bus event.
        openScheme(popup);
    }

    @Override
    public void showPopupDialog(String payload) {
        openScheme(payload);
    }

    @Override
    public void showScoreMsg(String message, int score) {
        showTipWithDuration(message, score);
    }

    @Override
    public void showUserMsg(int showType, String message, String redirectUrl) {
        showNotification(showType, message, redirectUrl);
    }

    @Override
    public void dispatchEvent(String event, String data) {
        // The event name is dropped by showTitleMessage; only data reaches setStag.
        showTitleMessage(event, data);
    }

    @Override
    public void updatePageInfo(String event, String data) {
        showTitleMessage(event, data);
    }

    @Override
    public void setPageName(String pageName) {
        // setPageName and updatePageName both go through showErrorTip to
        // StagDebugManager.setPageName.
        showErrorTip(pageName);
    }

    @Override
    public void updatePageName(String pageName) {
        showErrorTip(pageName);
    }

    @Override
    public void onPageInfoCreate(Map<String, String> pageInfo) {
        openPageWithParams(pageInfo);
    }

    @Override
    public void onPageInfoStart(Map<String, String> pageInfo, Activity activity) {
        // The page-info lifecycle maps onto attach (start) and detach (pause) in StagDebugManager.
        openPageInActivity(pageInfo, activity);
    }

    @Override
    public void onPageInfoPause(Activity activity) {
        hideLoading(activity);
    }
}
