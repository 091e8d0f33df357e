/*
 * Turns server-sent popup entities into dialogs, a float window or in-app broadcasts. show hops
 * onto the current activity's UI thread and hands the entity to dispatch. dispatch switches on
 * show_type and reads the shared pop_payload fields (title, sub_title, content, links,
 * cancelable), whose meaning differs per type. Dialog buttons get listeners from
 * createClickListener, whose action code decides whether to jump to a target URL, dismiss the
 * dialog and finish the current activity. Branches that parse or cast payload fields catch every
 * exception and log it, so a malformed payload shows nothing rather than crashing.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.CommonPopupEntity;
import com.cyrotec.app.mass.view.ComplainDialog;
import com.cyrotec.app.mass.view.PopupViewConfirmDialog;
import com.cyrotec.app.mass.view.PopupViewFloatWindow;
import com.cyrotec.app.mass.view.PopupViewLinkDialog;

public class PopupViewManager {
    /**
     * 1:全部忽略该消息
     * 10:忽略该条消息
     * 100:浮框
     * 200:带跳转按钮的对话框
     * 201:Alert警告框
     * 202:Alert警告框-带不再提醒
     * <p>
     * 300:类似微信
     * 301:类似订单检测
     * 302:类似推出登录
     * <p>
     * 401:买卖通知
     * 402:评价拉起成功
     * 403:保存加积分弹窗
     * 404:积极求购引样式弹窗
     * <p>
     * 405:商户小二点赞评分
     * 406:举报弹窗
     */

    public static PopupViewManager instance;

    private PopupViewManager() {
    }

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards; the
     * private constructor keeps other classes from creating more.
     */
    public static PopupViewManager getInstance() {
        if (instance == null) {
            instance = new PopupViewManager();
        }
        return instance;
    }

    /**
     * Entities without a pop_payload are dropped here, since every acting branch of dispatch reads
     * from it. The work goes through runOnUiThread of whichever activity is current at call time,
     * so it runs immediately when already on the UI thread and is posted otherwise.
     */
    public void show(final CommonPopupEntity entity) {
        if (entity.pop_payload != null) {
            int priority = entity.pop_payload.priority;
            YMTApp.getApp().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(entity);
                }
            });
        }

    }

    private static final int SHOW_TYPE_ONE = 1;//全部忽略该消息

    private static final int SHOW_TYPE_TEN = 10;//忽略该消息

    private static final int SHOW_TYPE_FLOAT_WINDOW = 100;//浮框

    private static final int SHOW_TYPE_LINK_DIALOG = 200; //带网页跳转按钮的对话框

    private static final int SHOW_TYPE_CONFIRM_DIALOG = 201; //Alert警告框

    private static final int SHOW_TYPE_CONFIRM_DIALOG_WITH_FLAG = 202; // Alert警告框-带不再提醒

    private static final int SHOW_TYPE_300 = 300;//类型微信弹窗

    private static final int SHOW_TYPE_301 = 301;

    private static final int SHOW_TYPE_302 = 302;

    private static final int SHOW_TYPE_BID_PUSH = 401;//买卖通知

    private static final int SHOW_TYPE_TRADING_EVALUATION = 402;//评价拉起成功

    private static final int SHOW_TYPE_USER_SCORE = 403;//积分

    private static final int SHOW_TYPE_BUY_HINT = 404;//积极求购引样式弹窗

    private static final int SHOW_TYPE_405 = 405;//商户小二点赞评分

    private static final int SHOW_TYPE_COMPLAIN_DIALOG = 406;  //举报弹窗

    private static final int ACTION_DISMISS = 0; // 只关闭对话框

    private static final int ACTION_FINISH = 1; // 关闭对话框并关闭当前页

    private static final int ACTION_OPEN_DISMISS = 2;//跳转新页面，当前页不关闭

    private static final int ACTION_OPEN_FINISH = 3;//跳转新页面，同时当前页关闭

    /**
     * Separates the two button labels packed into the first link's text for a link dialog.
     */
    private static final String TEXT_SEPARATOR = "&&";

    /**
     * Codes 1, 10, 300, 301, 302 and 405 do nothing, as does any code without a case. Each other
     * branch parses its own fields inside try/catch, so an exception only prints a stack trace and
     * leaves the screen unchanged.
     */
    final void dispatch(CommonPopupEntity entity) {
        switch (entity.show_type) {
            case SHOW_TYPE_ONE:
                //全部忽略该消息;
                break;
            case SHOW_TYPE_TEN:
                //忽略该消息
                break;
            case SHOW_TYPE_FLOAT_WINDOW:
                try {
                    // Stays 0 when content is not a numeric string: content "5" gives 5, while
                    // "abc" gives 0 and the window is still shown. A non-String content throws
                    // ClassCastException, caught by the outer try, and then nothing is shown.
                    int duration = 0;
                    try {
                        duration = Integer.parseInt((String) entity.pop_payload.content);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only the first link's URL is used; without links the countdown callback
                    // below does nothing.
                    final String targetUrl = entity.pop_payload.links != null && entity.pop_payload.links.size() > 0 ? entity.pop_payload.links.get(0).target_url : "";
                    PopupViewFloatWindow.ICommonPopupFloatWindowCountDown callback = new PopupViewFloatWindow.ICommonPopupFloatWindowCountDown() {
                        @Override
                        public void onFinish() {
                            // The activity to jump from is looked up when the countdown ends, not
                            // when the window is created.
                            if (!TextUtils.isEmpty(targetUrl)) {
                                NativePageJumpManager.jump(YMTApp.getApp().getCurrentActivity(), targetUrl, "");
                            }
                        }
                    };
                    showFloatWindow(YMTApp.getApp().getCurrentActivity(), entity.pop_payload.title, entity.pop_payload.sub_title, duration, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TYPE_LINK_DIALOG:
                try {
                    if (entity.pop_payload.links != null && entity.pop_payload.links.size() > 0) {

                        String text = entity.pop_payload.links.get(0).text;
                        // The first link's text must split into exactly two parts: "Later&&View"
                        // gives "Later" and "View", while "View" alone or "a&&b&&c" leaves both
                        // strings empty.
                        String leftString = text != null && text.split(TEXT_SEPARATOR).length == 2 ? text.split(TEXT_SEPARATOR)[0] : "";
                        String rightString = text != null && text.split(TEXT_SEPARATOR).length == 2 ? text.split(TEXT_SEPARATOR)[1] : "";


                        // Built from the first link's URL and action.
                        DialogInterface.OnClickListener leftListener = createClickListener(entity.pop_payload.links.get(0).target_url, entity.pop_payload.links.get(0).action);

                        String centerString = "";

                        // Stays null when there is only one link.
                        DialogInterface.OnClickListener rightListener = null;
                        if (entity.pop_payload.links.size() > 1) {
                            centerString = entity.pop_payload.links.get(1).text;
                            rightListener = createClickListener(entity.pop_payload.links.get(1).target_url, entity.pop_payload.links.get(1).action);

                        }
                        // showLinkDialog takes left text, center text, left listener, right text,
                        // right listener, so the second part of the first link's text fills the
                        // center slot and the second link's text fills the right slot. The
                        // returned dialog is already showing when cancelable is applied.
                        showLinkDialog(YMTApp.getApp().getCurrentActivity(), entity.pop_payload.title, leftString, rightString, leftListener, centerString, rightListener).setCancelable(entity.pop_payload.cancelable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TYPE_CONFIRM_DIALOG:
            // Both codes take the same path; only the payload content decides the flag.
            case SHOW_TYPE_CONFIRM_DIALOG_WITH_FLAG:
                try {
                    // Content "1" preselects the dialog's alert option; null or any other value
                    // gives false, because equals is called on the literal.
                    boolean flag = "1".equals(entity.pop_payload.content);
                    if (entity.pop_payload.links != null && entity.pop_payload.links.size() > 0) {

                        String leftString = entity.pop_payload.links.get(0).text;
                        String leftTargetURL = entity.pop_payload.links.get(0).target_url;
                        int leftAction = entity.pop_payload.links.get(0).action;

                        // Without a second link the right button gets empty text, an empty URL and
                        // action 0, so clicking it only dismisses.
                        String rightString = entity.pop_payload.links.size() > 1 ? entity.pop_payload.links.get(1).text : "";
                        String rightTargetURL = entity.pop_payload.links.size() > 1 ? entity.pop_payload.links.get(1).target_url : "";
                        int rightAction = entity.pop_payload.links.size() > 1 ? entity.pop_payload.links.get(1).action : 0;


                        DialogInterface.OnClickListener leftListener = createClickListener(leftTargetURL, leftAction);

                        DialogInterface.OnClickListener rightListener = createClickListener(rightTargetURL, rightAction);

                        showConfirmDialog(YMTApp.getApp().getCurrentActivity(), entity.pop_payload.title, entity.pop_payload.sub_title, flag, leftString, leftListener, rightString, rightListener).setCancelable(entity.pop_payload.cancelable);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TYPE_300:
                break;
            case SHOW_TYPE_301:
                break;
            case SHOW_TYPE_302:
                break;
            case SHOW_TYPE_BID_PUSH:
                try {
                    // title must hold an integer id and sub_title the text passed along; a
                    // non-numeric title throws and no broadcast is sent.
                    int couponId = Integer.parseInt(entity.pop_payload.title);
                    BidPushManager.getInstance().sendPushBroadcast(YMTApp.getApp().getCurrentActivity(), couponId, entity.pop_payload.sub_title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case SHOW_TYPE_TRADING_EVALUATION:
                try {
                    // content is serialised back to JSON with a new Gson, so a String content
                    // becomes a quoted JSON string and a map becomes a JSON object.
                    TradingEvaluationManager.getInstance().sendEvaluatePush(new Gson().toJson(entity.pop_payload.content), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TYPE_USER_SCORE:
                try {
                    // sub_title carries the score increment as a decimal integer and title the
                    // message text; sub_title "20" passes 20, while "abc" throws and shows
                    // nothing.
                    int addedScore = Integer.parseInt(entity.pop_payload.sub_title);
                    YMTApp.getApp().getCommonUIProvider().showScoreMsg(entity.pop_payload.title, addedScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TYPE_BUY_HINT:
                try {
                    // Only the action and the current activity's simple class name are sent; this
                    // case uses none of the payload.
                    Intent intent = new Intent("com.cyrotec.app.mass.SHOW_BUY_HINT");
                    intent.putExtra("page_from", YMTApp.getApp().getCurrentActivity().getClass().getSimpleName());
                    LocalBroadcastManager.getInstance(YMTApp.getApp().getCurrentActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TYPE_405:
                break;
            case SHOW_TYPE_COMPLAIN_DIALOG:
                try {
                    // title is the complaint target type and sub_title the target id, both as
                    // integer strings, and content the company name; any parse or cast failure
                    // shows no dialog.
                    int complainTarget = Integer.parseInt(entity.pop_payload.title);
                    int targetID = Integer.parseInt(entity.pop_payload.sub_title);
                    String companyName = (String) entity.pop_payload.content;
                    showComplainDialog(YMTApp.getApp().getCurrentActivity(), complainTarget, targetID, companyName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Returns a new listener on every call. Action 0 dismisses, 1 dismisses and finishes the
     * current activity, 2 jumps to targetUrl then dismisses, 3 jumps, dismisses and finishes. Any
     * other action value makes the click do nothing and leaves the dialog open. The current
     * activity is looked up at click time, not when the listener is built.
     */
    @Nullable
    private static DialogInterface.OnClickListener createClickListener(final String targetUrl, final int action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action == ACTION_DISMISS) {
                    dialog.dismiss();
                } else if (action == ACTION_FINISH) {
                    dialog.dismiss();
                    YMTApp.getApp().getCurrentActivity().finish();
                } else if (action == ACTION_OPEN_DISMISS) {
                    // An empty URL skips the jump, but the dialog is still dismissed.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        NativePageJumpManager.jump(YMTApp.getApp().getCurrentActivity(), targetUrl, "");
                    }
                    dialog.dismiss();
                } else if (action == ACTION_OPEN_FINISH) {
                    if (!TextUtils.isEmpty(targetUrl)) {
                        NativePageJumpManager.jump(YMTApp.getApp().getCurrentActivity(), targetUrl, "");
                    }
                    dialog.dismiss();
                    YMTApp.getApp().getCurrentActivity().finish();
                }
            }
        };
    }

    /**
     * Buttons are set after show(); the dialog is returned so dispatch can apply setCancelable to
     * it.
     */
    public static PopupViewConfirmDialog showConfirmDialog(Context context, String title, String content, boolean alertSelected, String leftString, DialogInterface.OnClickListener leftListener, String rightString, DialogInterface.OnClickListener rightListerner) {
        PopupViewConfirmDialog popupViewConfirmDialog = new PopupViewConfirmDialog(context, title, content, alertSelected);
        popupViewConfirmDialog.show();
        popupViewConfirmDialog.setLeftButton(leftString, leftListener);
        popupViewConfirmDialog.setRightButton(rightString, rightListerner);
        return popupViewConfirmDialog;
    }

    /**
     * Shows the dialog first, then attaches both listeners; rightListener is null when dispatch
     * found only one link.
     */
    public static PopupViewLinkDialog showLinkDialog(Context context, String title, String leftString, String centerString, DialogInterface.OnClickListener leftListener, String rightString, DialogInterface.OnClickListener rightListener) {
        PopupViewLinkDialog popupViewLinkDialog = new PopupViewLinkDialog(context, title, leftString, centerString, rightString);
        popupViewLinkDialog.show();
        popupViewLinkDialog.setListener(leftListener, rightListener);
        return popupViewLinkDialog;

    }

    /**
     * The callback goes to show; in dispatch it performs the jump once the countdown ends.
     */
    public static PopupViewFloatWindow showFloatWindow(Context context, String title, String content, int duration, PopupViewFloatWindow.ICommonPopupFloatWindowCountDown callback) {
        PopupViewFloatWindow popupViewFloatWindow = new PopupViewFloatWindow(context, title, content, duration);
        popupViewFloatWindow.show(callback);
        return popupViewFloatWindow;
    }

    public static void showComplainDialog(Context context, int type, int targetID, String companyName) {
        ComplainDialog complainDi = new ComplainDialog(context, type, targetID, companyName);
        complainDi.show();
        // Runs after show so the window exists. Clearing FLAG_NOT_FOCUSABLE and
        // FLAG_ALT_FOCUSABLE_IM lets the dialog take focus and soft-keyboard input, and the next
        // line asks for the keyboard to be shown.
        complainDi.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        complainDi.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
