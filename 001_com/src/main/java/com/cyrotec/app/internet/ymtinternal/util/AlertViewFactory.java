/*
 * Shows app-wide alert dialogs on the current activity, one at a time. showDialog refuses to open
 * while dialogShowing is set, registers a Listeners entry per dialog in listenersByDialog, and
 * routes every button through the shared buttonClickListener, which calls the caller's listener
 * for that button. The flag is cleared once the map empties, either from that click handler or
 * from the dismiss listener. showResponseError maps an HTTP status or client error code onto one
 * of the fixed messages shown through showAlert.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.entity.ClientError;

import java.util.HashMap;

/**
 * 通过单件模式实现消息展示的点与弹窗机制的统一。即无论是谁，只针对同一类消息，就必须显示同一种结果。
 */
public class AlertViewFactory {

    Resources resources;
    /**
     * Set the first time the network-error message is shown and never reset here, so that message
     * appears at most once for the life of the singleton.
     */
    boolean networkErrorShown = false;
    DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissing also fires the dialog's dismiss listener. Whichever of the two removes
            // the map entry first clears dialogShowing if the map is then empty; the other finds
            // no entry.
            dialog.dismiss();

            // invoke observer that registered on the dialog handler
            Listeners listeners = listenersByDialog.get(dialog);
            if (listeners != null) {
                // Only the listener for the pressed button runs. A button added with a null
                // listener just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE && listeners.positiveListener != null) {
                    listeners.positiveListener.onClick(dialog, which);
                } else if (which == DialogInterface.BUTTON_NEGATIVE && listeners.negativeListener != null) {
                    listeners.negativeListener.onClick(dialog, which);
                } else if (which == DialogInterface.BUTTON_NEUTRAL && listeners.neutralListener != null) {
                    listeners.neutralListener.onClick(dialog, which);
                }
            }
            listenersByDialog.remove(dialog);

            // 清除dialogShowing标志
            if (listenersByDialog.isEmpty()) {
                dialogShowing = false;
            }

        }
    };
    /**
     * True from show until the last tracked dialog leaves the map. clearDialogShowing resets it by
     * hand without touching the map.
     */
    boolean dialogShowing = false;
    HashMap<AlertDialog, Listeners> listenersByDialog = new HashMap<AlertDialog, Listeners>();
    private static AlertViewFactory instance;

    private AlertViewFactory() {

    }

    /**
     * Lazily creates the single instance with double-checked locking.
     */
    public static AlertViewFactory getInstance() {
        if (instance == null) {
            synchronized (AlertViewFactory.class) {
                if (instance == null) {
                    instance = new AlertViewFactory();
                }
            }
        }
        return instance;
    }

    private void showSignalBusy() {
        showAlert("信号不好，请您稍后再试。");
    }

    private void showNetworkError() {
        if (networkErrorShown) {
            return;
        }

        networkErrorShown = true;
        showAlert("联网出错了啊:( 请您检查您的网络设置吧");
    }

    private void showServerAddressError() {
        showAlert("后端服务器地址不可用");
    }

    private void showServerOverloadError() {
        showAlert("不好意思！我们的服务器已经超负荷工作了，需要做一些休整。请您稍后使用，给您造成的不便请您谅解！");
    }

    public void clearDialogShowing() {
        this.dialogShowing = false;
    }

    public Dialog showAlert(String msg) {
        return showDialog("温馨提示", msg, false, "确定", null, null, null, null, null);
    }

    public Dialog showAlertWithListener(String msg, DialogInterface.OnClickListener listener) {
        return showDialog("温馨提示", msg, false, "确定", listener, null, null, null, null);
    }


    /**
     * 统一的alert，如果正有dialog在显示，就不做任何事
     */
    public Dialog showDialog(String title, String message, boolean cancellable, String positiveBtn, DialogInterface.OnClickListener positiveButtonListener, String negativeBtn,
                             DialogInterface.OnClickListener negativeButtonListener, String neutralBtn, DialogInterface.OnClickListener neutralButtonListener) {
        // 同一时间只能显示最多一个dialog，在下一个dialog还没显示前，其它dialog在这里被阻击
        if (dialogShowing) {
            // A blocked request returns null, so callers must handle a null Dialog, both here and
            // when no usable activity exists.
            return null;
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // A finishing or destroyed activity cannot host a dialog window, so nothing is shown and
        // null is returned.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder = builder.setTitle(title);
        }
        if (message != null) {
            builder = builder.setMessage(message);
        }
        builder.setCancelable(cancellable);

        Listeners listeners = null;
        if (positiveBtn != null) {
            // Every button uses the shared buttonClickListener; the caller's listener is only
            // stored in the Listeners entry and called from there.
            builder.setPositiveButton(positiveBtn, buttonClickListener);
            listeners = new Listeners();
            listeners.positiveListener = positiveButtonListener;
        }
        if (negativeBtn != null) {
            builder.setNegativeButton(negativeBtn, buttonClickListener);
            if (listeners == null) {
                listeners = new Listeners();
            }
            listeners.negativeListener = negativeButtonListener;
        }
        if (neutralBtn != null) {
            builder.setNeutralButton(neutralBtn, buttonClickListener);
            if (listeners == null) {
                listeners = new Listeners();
            }
            listeners.neutralListener = neutralButtonListener;
        }

        AlertDialog alert = builder.create();
        // Every dialog gets a map entry, one with no buttons an empty one, so its dismissal by a
        // click, a cancel or the caller clears dialogShowing.
        listenersByDialog.put(alert, listeners != null ? listeners : new Listeners());
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listenersByDialog.remove(dialog) != null && listenersByDialog.isEmpty()) {
                    dialogShowing = false;
                }
            }
        });

        // Set just before show. Together with the map entry above, it blocks later dialogs until
        // this one is dismissed.
        dialogShowing = true;
        alert.show();
        return alert;
    }

    /**
     * Holds one dialog's caller listeners per button. A field stays null for a button that was not
     * added or was added without a listener.
     */
    private class Listeners {
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
    }

    public void showResponseError(DataResponse response) {
        // Status 403 shows nothing, 500 and above show the overload message, and 404 shows the
        // address message only in debug mode. Other statuses fall to the client error: code 2
        // gives the network message (once), code 5 the signal message, and any other code its own
        // message in debug mode only. A null client error shows nothing. For example, status 0
        // with code 5 is not 403, not 500 or above and not 404, so it shows the signal message.
        switch (response.httpStatusCode) {
            case 403:
                break;
            default:
                if (response.httpStatusCode >= 500) {
                    showServerOverloadError();
                } else if (response.httpStatusCode == 404) {
                    if (BaseYMTApp.getInstance().isDebugMode()) {
                        showServerAddressError();
                    }
                } else {
                    if (response.clientError == null) {
                        return;
                    }
                    switch (response.clientError.code) {
                        case 2:
                            showNetworkError();
                            break;

                        case 5:
                            showSignalBusy();
                            break;

                        default:
                            if (BaseYMTApp.getInstance().isDebugMode()) {
                                showAlert(response.clientError.message);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 信号错误编码
     */
    public void showSignalError(int appResponseCode) {
        // Always shows the same signal-busy alert.
        showSignalBusy();
    }

}
