package com.cyrotec.app.interfaces;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * Common UI Provider interface
 * 通用UI提供者接口，提供基础UI操作功能
 *
 */
public interface ICommonUIProvider {

    /**
     * Show toast message
     *
     * @param message Message content
     */
    void showToast(String message);

    /**
     * Show toast with custom duration
     *
     * @param message Message content
     * @param duration Duration
     */
    void showTipWithDuration(String message, int duration);

    /**
     * Show error tip
     *
     * @param message Error message
     */
    void showErrorTip(String message);

    /**
     * Show activity tip
     *
     * @param activity Activity context
     * @param message Message content
     */
    void showActivityTip(Activity activity, String message);

    /**
     * Show dialog message
     *
     * @param message Dialog message
     */
    void showDialogMessage(String message);

    /**
     * Show confirm dialog
     *
     * @param activity Activity context
     * @param title Title
     * @param message Message
     * @param confirmText Confirm button text
     * @param confirmListener Confirm button listener
     * @param cancelText Cancel button text
     * @param cancelListener Cancel button listener
     * @param cancelable Whether can cancel
     */
    void showConfirmDialog(Activity activity, String title, String message,
                           String confirmText, View.OnClickListener confirmListener,
                           String cancelText, View.OnClickListener cancelListener,
                           boolean cancelable);

    /**
     * Show title message dialog
     *
     * @param title Title
     * @param message Message
     */
    void showTitleMessage(String title, String message);

    /**
     * Show dialog with buttons
     *
     * @param title Title
     * @param message Message
     * @param leftText Left button text
     * @param leftListener Left button listener
     * @param rightText Right button text
     * @param rightListener Right button listener
     */
    void showDialogWithButtons(String title, String message,
                               String leftText, View.OnClickListener leftListener,
                               String rightText, View.OnClickListener rightListener);

    /**
     * Hide loading
     *
     * @param activity Activity context
     */
    void hideLoading(Activity activity);

    /**
     * Dismiss dialog
     */
    void dismissDialog();

    /**
     * Dismiss activity dialog
     *
     * @param activity Activity context
     */
    void dismissActivityDialog(Activity activity);

    /**
     * Show notification
     *
     * @param notificationType Notification type
     * @param title Title
     * @param content Content
     */
    void showNotification(int notificationType, String title, String content);

    /**
     * Open URL
     *
     * @param url URL to open
     */
    void openUrl(String url);

    /**
     * Open schema URL
     *
     * @param schemaUrl Schema URL
     */
    void openScheme(String schemaUrl);

    /**
     * Open page with parameters
     *
     * @param map Parameters map
     */
    void openPageWithParams(Map<String, String> map);

    /**
     * Open page in specific activity
     *
     * @param map Parameters map
     * @param activity Activity context
     */
    void openPageInActivity(Map<String, String> map, Activity activity);

    // Members the app's callers use.

    void showMessage(String message);

    void showAlert(String message);

    void showPopup(String popup);

    void showPopupDialog(String payload);

    void showScoreMsg(String message, int score);

    void showUserMsg(int showType, String message, String redirectUrl);

    void dispatchEvent(String event, String data);

    void setPageName(String pageName);

    void updatePageName(String pageName);

    void updatePageInfo(String event, String data);

    void onPageInfoCreate(java.util.Map<String, String> pageInfo);

    void onPageInfoStart(java.util.Map<String, String> pageInfo, android.app.Activity activity);

    void onPageInfoPause(android.app.Activity activity);
}
