/*
 * Wraps several dialog builders (NormalDialogBuild, InputDialogBuild, ImportDialogBuild,
 * NormalBottomDialogBuild, BusinessDialogBuild, PurchaserSubscribeDialogBuild) plus
 * SystemTopTipDialog and PopupViewImage in static helpers, so callers pass plain strings and
 * listeners instead of chaining setters. Short overloads fill in defaults and hand off step by
 * step to a fully specified create* or show* method. create* methods return the configured builder
 * unshown for further chaining, while show* methods build and show at once. The anonymous
 * View.OnClickListener wrappers drop fast repeat taps via XClickUtil, then bracket the caller's
 * listener with NBS click enter/exit events and a LocalLog entry. DialogInterface listeners are
 * only forwarded when non-null, and the numbered showDialog_ helpers combine these pieces into
 * fixed layouts, two of them reporting dismissal to PopupViewManager by tag.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PopupViewImage;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 对各类弹窗Build再进行封装，使使用更简单
 */
@NBSInstrumented
public class YMTDialogUtil {


    // region base

    public static void showSystemTopTipDialog(final Activity context, final String title, final String content, @Nullable String oKContent, @Nullable DialogInterface.OnClickListener onConfirmClick, @Nullable String cancelContent,
                                              @Nullable DialogInterface.OnClickListener onCancelClick) {
        // Builds and shows in one step and returns nothing, so the dialog cannot be adjusted after
        // the call. Null button texts and listeners are handed straight to SystemTopTipDialog
        // without wrapping.
        new SystemTopTipDialog(context, title, content, oKContent, onConfirmClick, cancelContent, onCancelClick).show();
    }

    /**
     * start dialog creator
     */
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content, @Nullable String confirmText) {
        // The cast picks the View.OnClickListener overload, because a bare null would match both
        // five-argument createNormDialog overloads (DialogInterface and View listener) and not
        // compile. This shortcut therefore gets the fast-double-click guard and click
        // instrumentation, whereas showNormDialog with the same four arguments goes down the
        // DialogInterface path without them.
        return createNormDialog(activity, title, content, confirmText, (View.OnClickListener) null);
    }

    /**
     * Only one five-argument showNormDialog exists, so the bare null below resolves to the
     * DialogInterface.OnClickListener version without a cast.
     */
    public static void showNormDialog(Activity activity, String title, String content, @Nullable String confirmText) {
        showNormDialog(activity, title, content, confirmText, null);
    }

    /**
     * Returns the builder unshown; the caller may chain more setters and must call show(). Content
     * visibility is derived from the text: content null or "" gives showContent(false), content
     * "abc" gives showContent(true).
     */
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content, @Nullable String confirmText,
                                                      @Nullable DialogInterface.OnClickListener confirmListener) {
        return new NormalDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmDialogClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wrapper is registered in every case, so the builder never receives a
                        // null listener from this method; the null check happens at click time
                        // instead.
                        if (confirmListener != null) {
                            confirmListener.onClick(dialog, which);
                        }
                    }
                });
    }

    /**
     * Same chain as the DialogInterface createNormDialog overload but ending in show(), so the
     * caller never holds the builder.
     */
    public static void showNormDialog(Activity activity, String title, String content, @Nullable String confirmText,
                                      @Nullable DialogInterface.OnClickListener confirmListener) {
        new NormalDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmDialogClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClick(dialog, which);
                        }
                    }
                })
                .show();
    }

    /**
     * View-listener variant: each confirm tap passes the fast-double-click guard and NBS
     * instrumentation before reaching confirmListener.
     */
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content, @Nullable String confirmText,
                                                      @Nullable View.OnClickListener confirmListener) {
        return new NormalDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hashCode() here is the anonymous listener's own, so the throttle key
                        // differs for each wrapper instance. A tap judged too soon returns before
                        // onClickEventEnter, which keeps the enter and exit events paired.
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        // Enter and exit bracket the caller's code so the click is attributed to
                        // this view; exit is reached even when confirmListener is null.
                        NBSActionInstrumentation.onClickEventEnter(v);
                        // The fixed identifier string differs for each wrapper in this class, so
                        // log entries can be traced back to the specific button that fired.
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$2");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    /**
     * Two-button DialogInterface variant used by showDialog_202; cancel text and listener are
     * wrapped the same way as the confirm pair, so either listener may be null.
     */
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content, @Nullable String confirmText,
                                                      @Nullable DialogInterface.OnClickListener confirmListener,
                                                      @Nullable String cancelText,
                                                      @Nullable DialogInterface.OnClickListener cancelListener) {
        return new NormalDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmDialogClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClick(dialog, which);
                        }
                    }
                })
                .setCancelText(cancelText)
                .setOnCancelDialogClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(dialog, which);
                        }
                    }
                });
    }

    /**
     * Two-button View-listener variant reached by showDialog_206, showDialog_210, showDialog_214
     * and showDialog_215.
     */
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content, @Nullable String confirmText,
                                                      @Nullable View.OnClickListener confirmListener,
                                                      @Nullable String cancelText, @Nullable View.OnClickListener cancelListener) {
        return new NormalDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keyed by this confirm wrapper's hashCode, which differs from the cancel
                        // wrapper's, so the two buttons are throttled independently.
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$4");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setCancelText(cancelText)
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Separate key from the confirm wrapper above, so a confirm tap does not
                        // suppress an immediate cancel tap through this guard.
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$3");
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    /**
     * Show-immediately counterpart of the two-button View-listener createNormDialog; same guard,
     * instrumentation and null handling, with different log identifiers.
     */
    public static void showNormDialog(Activity activity, String title, String content, @Nullable String confirmText,
                                      @Nullable View.OnClickListener confirmListener,
                                      @Nullable String cancelText, @Nullable View.OnClickListener cancelListener) {
        new NormalDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$12");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setCancelText(cancelText)
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$11");
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .show();
    }


    /**
     * Adds a subtitle to the two-button View-listener dialog; used by showDialog_212.
     */
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String subTitle, String content, @Nullable String confirmText,
                                                      @Nullable View.OnClickListener confirmListener,
                                                      @Nullable String cancelText, @Nullable View.OnClickListener cancelListener) {
        return new NormalDialogBuild(activity)
                .setTitle(title)
                .setSubTitle(subTitle)
                .showSubTitle((subTitle != null) && !subTitle.equals(""))
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$8");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .setCancelText(cancelText)
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$7");
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    /**
     * Defaults the confirm text to "确定" and leaves the listener null, so confirming reaches no
     * caller code.
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title, String hintText, String content) {
        return createInputDialog(activity, title, hintText, content, "确定");
    }

    public static void showInputDialog(Activity activity, String title, String hintText, String content) {
        showInputDialog(activity, title, hintText, content, "确定");
    }

    /**
     * Keeps the listener but defaults the confirm text to "确定", ending in the six-argument
     * createInputDialog.
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title, String hintText, String content,
                                                     @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        return createInputDialog(activity, title, hintText, content, "确定", confirmListener);
    }

    /**
     * Show counterpart of the overload above, ending in the six-argument showInputDialog.
     */
    public static void showInputDialog(Activity activity, String title, String hintText, String content,
                                       @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        showInputDialog(activity, title, hintText, content, "确定", confirmListener);
    }

    /**
     * Passes a null listener; the six-argument overload wraps it, so the builder still gets a
     * non-null OnConfirmListener.
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title, String hintText, String content, @Nullable String confirmText) {
        return createInputDialog(activity, title, hintText, content, confirmText, null);
    }

    public static void showInputDialog(Activity activity, String title, String hintText, String content, @Nullable String confirmText) {
        showInputDialog(activity, title, hintText, content, confirmText, null);
    }

    /**
     * Every other createInputDialog overload in this class ends here. The wrapper forwards both
     * the builder and the entered text, so the listener can read the input and act on the same
     * builder.
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title, String hintText, String content, @Nullable String confirmText, @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        return new InputDialogBuild(activity)
                .setTitle(title)
                .setEditHintText(hintText)
                .setContent(content)
                .setConfirmText(confirmText)
                .setOnConfirmListener(new InputDialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(InputDialogBuild dialog, String inputString) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm(dialog, inputString);
                        }
                    }
                });
    }

    /**
     * Every other showInputDialog overload in this class ends here; same chain as the six-argument
     * createInputDialog, followed by show().
     */
    public static void showInputDialog(Activity activity, String title, String hintText, String content, @Nullable String confirmText, @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        new InputDialogBuild(activity)
                .setTitle(title)
                .setEditHintText(hintText)
                .setContent(content)
                .setConfirmText(confirmText)
                .setOnConfirmListener(new InputDialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(InputDialogBuild dialog, String inputString) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm(dialog, inputString);
                        }
                    }
                })
                .show();
    }

    /**
     * The null resolves to the only five-argument createImportDialog, the View-listener one.
     */
    public static ImportDialogBuild createImportDialog(Activity activity, String title, String content, @Nullable String confirmText) {
        return createImportDialog(activity, title, content, confirmText, null);
    }

    public static void showImportDialog(Activity activity, String title, String content, @Nullable String confirmText) {
        showImportDialog(activity, title, content, confirmText, null);
    }

    /**
     * Import dialog with the same content-visibility test and click guard as the normal
     * View-listener dialogs, under its own log identifier.
     */
    public static ImportDialogBuild createImportDialog(Activity activity, String title, String content, @Nullable String confirmText, @Nullable View.OnClickListener confirmListener) {
        return new ImportDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$13");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    /**
     * Show-immediately import dialog; showDialog_204 and showDialog_209 delegate here.
     */
    public static void showImportDialog(Activity activity, String title, String content, @Nullable String confirmText, @Nullable View.OnClickListener confirmListener) {
        new ImportDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$14");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .show();
    }


    /**
     * Single-button bottom dialog with the same content test and click guard; showDialog_213
     * delegates here.
     */
    public static NormalBottomDialogBuild createNormalBottomDialog(Activity activity, String title, String message, @Nullable String confirmText,
                                                                    @Nullable View.OnClickListener confirmListener) {
        return new NormalBottomDialogBuild(activity)
                .setTitle(title)
                .setContent(message)
                .showContent((message != null) && !message.equals(""))
                .setConfirmText(confirmText)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/plugin/common/ui/dialog/YMTDialogUtil$9");
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    // endregion

    // region 公开api

    // 固定用法的dialog
    public static void showDialog_200(Activity activity, String title, @Nullable String oKContent, @Nullable DialogInterface.OnClickListener onOkClickListener, @Nullable String cancelContent,
                                      @Nullable DialogInterface.OnClickListener onCancelClickListener) {
        // Content is "", so showContent ends false and only the title and confirm button come from
        // createNormDialog. The cancel action becomes a bottom link instead of a second button:
        // cancelContent null or "" hides it, and onCancelClickListener goes to the link as given,
        // without a null-forwarding wrapper.
        NormalDialogBuild normalDialogBuild = createNormDialog(activity, title, "", oKContent, onOkClickListener)
                .setBottomLinkText(cancelContent)
                .showBottomLink(!TextUtils.isEmpty(cancelContent))
                .setOnBottomLinkListener(onCancelClickListener);
        normalDialogBuild.show();
    }

    public static void showDialog_202(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable DialogInterface.OnClickListener onOkClickListener, @Nullable String cancelContent,
                                      @Nullable DialogInterface.OnClickListener onCancelClickListener, boolean isShowCancelImage,
                                      @Nullable DialogInterface.OnClickListener onCancelImgClickListener, boolean isHorizontalButton,
                                      String bottomLinkText, @Nullable DialogInterface.OnClickListener onBottomLinkClickListener) {
        // Uses the DialogInterface two-button overload, then picks the layout. With
        // isHorizontalButton true, showHorizontalButton gets true and the bottom button is forced
        // off; with false, the bottom button shows only for non-empty cancelContent, e.g. "Later"
        // turns it on and null turns it off. The bottom link is independent and shows whenever
        // bottomLinkText is non-empty.
        NormalDialogBuild normalDialogBuild = createNormDialog(activity, title, content, oKContent, onOkClickListener, cancelContent, onCancelClickListener)
                .showCancelImage(isShowCancelImage)
                .setOnCancelImageDialogClickListener(onCancelImgClickListener)
                .showHorizontalButton(isHorizontalButton)
                .showBottomButton(!isHorizontalButton && !TextUtils.isEmpty(cancelContent))
                .setBottomLinkText(bottomLinkText)
                .showBottomLink(!TextUtils.isEmpty(bottomLinkText))
                .setOnBottomLinkListener(onBottomLinkClickListener);
        normalDialogBuild.show();
    }

    /**
     * Takes any Context, unlike the other helpers that need an Activity. Both button callbacks
     * route through the dispatch helpers below, so either listener may be null.
     */
    public static void showDialog_203(Context context, String dialogImg, boolean isCancelable, int anim, @Nullable DialogInterface.OnClickListener onConfirmClickListener,
                                      @Nullable DialogInterface.OnClickListener onCancelClickListener) {
        PopupViewImage popupViewImage = new PopupViewImage(context, isCancelable, dialogImg, anim, "203弹框手动调用",
                (dialog, which) -> dispatchConfirmDialogClick(onConfirmClickListener, dialog, which),
                (dialog, which) -> dispatchCancelDialogClick(onCancelClickListener, dialog, which), null);
        // Outside touches are switched off here in addition to the isCancelable value handed to
        // the constructor.
        popupViewImage.setCanceledOnTouchOutside(false);
        // Displayed via showWhenLoaded rather than show(), leaving the moment of display to
        // PopupViewImage.
        popupViewImage.showWhenLoaded();
    }

    // 先关闭弹窗，再回调
    private static void dispatchConfirmDialogClick(DialogInterface.OnClickListener confirmListener, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(dialog, which);
        }
    }

    /**
     * Cancel-button twin of dispatchConfirmDialogClick with the same dismiss-then-forward order.
     */
    private static void dispatchCancelDialogClick(DialogInterface.OnClickListener cancelListener, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(dialog, which);
        }
    }

    /**
     * Import dialog with empty content, so the content area is hidden by the showContent test in
     * showImportDialog.
     */
    public static void showDialog_204(Activity activity, String title, @Nullable String oKContent, @Nullable View.OnClickListener onOkClickListener) {
        showImportDialog(activity, title, "", oKContent, onOkClickListener);
    }

    public static void showDialog_205(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable View.OnClickListener onOkClickListener) {
        // The View listener resolves to the single-button View-listener overload, so confirm taps
        // are throttled and instrumented. The bottom button is then switched off and the cancel
        // image switched on.
        NormalDialogBuild normalDialogBuild = YMTDialogUtil
                .createNormDialog(activity, title, content, oKContent, onOkClickListener)
                .showBottomButton(false)
                .showCancelImage();
        normalDialogBuild.show();
    }

    public static void showDialog_206(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable View.OnClickListener onOkClickListener, @Nullable String cancelContent,
                                      @Nullable View.OnClickListener onCancelClickListener) {
        // Two-button View-listener dialog with its buttons set through showHorizontalButton().
        NormalDialogBuild normalDialogBuild = YMTDialogUtil
                .createNormDialog(activity, title, content, oKContent, onOkClickListener, cancelContent, onCancelClickListener)
                .showHorizontalButton();
        normalDialogBuild.show();
    }


    /**
     * @param isShowCancelImage 是否显示取消按钮
     * @param onCancelImgClickListener 取消按钮点击事件
     * @param dialogImg 顶部图片
     */
    public static void showDialog_207(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable View.OnClickListener onOkClickListener, boolean isShowCancelImage, @Nullable View.OnClickListener onCancelImgClickListener, String dialogImg) {
        // Configures a single-button dialog: the top image is enabled only when dialogImg is
        // non-empty, close-icon style 207 is applied, and the cancel image takes the caller's
        // visibility flag and listener.
        YMTDialogUtil
                .createNormDialog(activity, title, content, oKContent, onOkClickListener)
                .showTopImage(!TextUtils.isEmpty(dialogImg)).setCloseIconStyle(207).showCancelImage(isShowCancelImage).setOnCancelImageClickListener(onCancelImgClickListener).setTopImage(dialogImg);
    }

    /**
     * Same as showDialog_204 except that content is passed through, so it shows when non-empty.
     */
    public static void showDialog_209(Activity activity, String title, String content, @Nullable String oKContent, @Nullable View.OnClickListener onOkClickListener) {
        showImportDialog(activity, title, content, oKContent, onOkClickListener);
    }

    public static void showDialog_210(Activity activity, String title, @Nullable String oKContent, @Nullable View.OnClickListener onOkClickListener, @Nullable String cancelContent,
                                      @Nullable View.OnClickListener onCancelClickListener, String dialogImg, String dialogTag) {
        // Content is "", so only title, image and buttons appear. The horizontal layout is chosen
        // only when cancelContent is non-empty and the middle image only when dialogImg is
        // non-empty, e.g. cancelContent null with an image gives the image plus one layout without
        // horizontal buttons. On dismissal the tag goes to PopupViewManager.
        NormalDialogBuild normalDialogBuild = YMTDialogUtil
                .createNormDialog(activity, title, "", oKContent, onOkClickListener, cancelContent, onCancelClickListener)
                .showHorizontalButton(!TextUtils.isEmpty(cancelContent))
                .setMidImage(dialogImg)
                .showMidImage(!TextUtils.isEmpty(dialogImg))
                .setOnDismissListener(() -> notifyPopupDismissed(dialogTag));
        normalDialogBuild.show();
    }

    /**
     * Dismissal hook used by showDialog_210; showDialog_212 makes the same PopupViewManager call
     * from an anonymous listener.
     */
    private static void notifyPopupDismissed(String dialogTag) {
        PopupViewManager.getInstance().onDissMiss(dialogTag);
    }

    public static void showDialog_212(Activity activity, String title, String subTitle, String content, @Nullable String oKContent, @Nullable View.OnClickListener onOkClickListener,
                                      @Nullable String cancelContent, @Nullable View.OnClickListener onCancelClickListener, String dialogImg, String dialogTag) {
        // Same layout rules as showDialog_210 plus a subtitle, whose visibility comes from the
        // subtitle overload of createNormDialog.
        NormalDialogBuild normalDialogBuild = YMTDialogUtil
                .createNormDialog(activity, title, subTitle, content, oKContent, onOkClickListener, cancelContent, onCancelClickListener)
                .showHorizontalButton(!TextUtils.isEmpty(cancelContent))
                .setMidImage(dialogImg)
                .showMidImage(!TextUtils.isEmpty(dialogImg))
                .setOnDismissListener(new NormalDialogBuild.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PopupViewManager.getInstance().onDissMiss(dialogTag);
                    }
                });
        normalDialogBuild.show();
    }

    public static void showDialog_213(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable View.OnClickListener onOkClickListener) {
        // Content visibility follows the null-or-empty test in createNormalBottomDialog.
        NormalBottomDialogBuild normalBottomDialogBuild = YMTDialogUtil
                .createNormalBottomDialog(activity, title, content, oKContent, onOkClickListener);
        normalBottomDialogBuild.show();
    }


    public static void showDialog_214(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable View.OnClickListener onOkClickListener, @Nullable String cancelContent,
                                      @Nullable View.OnClickListener onCancelClickListener, String dialogImg, boolean isShowNoLimitHint, boolean isShowCancel, View.OnClickListener onCancelImgClickListener, String hintTitle, String hintContent) {
        // isShowNoLimitHint drives the buttons the way isHorizontalButton does in showDialog_202:
        // true gives horizontal buttons and no bottom button, false shows the bottom button only
        // for non-empty cancelContent. The top image, its hint title and content, close-icon style
        // 207 and a px_32 title margin are then applied; setCancelText repeats the value already
        // set by createNormDialog.
        YMTDialogUtil
                .createNormDialog(activity, title, content, oKContent, onOkClickListener, cancelContent, onCancelClickListener)
                .showTopImage(!TextUtils.isEmpty(dialogImg)).showHorizontalButton(isShowNoLimitHint).showBottomButton(!isShowNoLimitHint && !TextUtils.isEmpty(cancelContent)).setCancelText(cancelContent)
                .setOnCancelImageClickListener(onCancelImgClickListener).setCloseIconStyle(207).showCancelImage(isShowCancel).setTopImage(dialogImg).setTopImageContent(hintTitle, hintContent)
                .setTitleMargin(SizeUtil.px(R.dimen.px_32));
    }

    public static void showDialog_215(Activity activity, String title, String content, @Nullable String oKContent,
                                      @Nullable View.OnClickListener onOkClickListener, @Nullable String cancelContent,
                                      @Nullable View.OnClickListener onCancelClickListener, View.OnClickListener close215ClickListener) {
        // Fixed configuration: horizontal buttons on, close-icon style and style both 215, and the
        // cancel image shown with close215ClickListener.
        YMTDialogUtil
                .createNormDialog(activity, title, content, oKContent, onOkClickListener, cancelContent, onCancelClickListener)
                .showHorizontalButton(true).setCancelText(cancelContent)
                .setCloseIconStyle(215)
                .setStyle(215).setOnCancelImageClickListener(close215ClickListener)
                .showCancelImage(true)
                .showCustom(2131233476);
    }

    /**
     * oKContent fills the title position of createInputDialog and the fixed text becomes the hint;
     * through the overload chain content ends up "" and the confirm text "确定".
     */
    public static void showDialog_AutoResponse(Activity activity, String oKContent, String dialogContent, @Nullable InputDialogBuild.OnConfirmListener onOkClickListener) {
        InputDialogBuild inputDialogBuild = YMTDialogUtil
                .createInputDialog(activity, oKContent, "请输入自动回复的内容")
                .setEditHeight(activity.getResources().getDimensionPixelSize(R.dimen.px_206))
                .showCancelImage(false)
                .showInputLimit(true)
                .setConfirmButtonEnable(false)
                .setInputLimit(50)
                .setEditText(dialogContent)
                .showHorizontalButton()
                .setOnConfirmListener(new InputDialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(InputDialogBuild dialog, String inputString) {
                        if (onOkClickListener != null) {
                            onOkClickListener.onConfirm(dialog, inputString);
                        }
                    }
                });
        inputDialogBuild.show();
    }

    /**
     * Same configuration as showDialog_AutoResponse but with a limit of 22, no prefilled text, and
     * the title taken from title; returned unshown, so the caller must call show().
     */
    public static InputDialogBuild createDialog_phrase(Activity activity, String title, @Nullable InputDialogBuild.OnConfirmListener onOkClickListener) {
        return YMTDialogUtil
                .createInputDialog(activity, title, "请输入快捷语，限22个字")
                .setEditHeight(activity.getResources().getDimensionPixelSize(R.dimen.px_206))
                .showCancelImage(false)
                .showInputLimit(true)
                .setConfirmButtonEnable(false)
                .setInputLimit(22)
                .showHorizontalButton()
                .setOnConfirmListener(new InputDialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(InputDialogBuild dialog, String inputString) {
                        if (onOkClickListener != null) {
                            onOkClickListener.onConfirm(dialog, inputString);
                        }
                    }
                });
    }

    /**
     * Chain: (activity, "提示") → (title, "") → (title, content, "确定") → showNormDialog with a null
     * DialogInterface listener, giving a title-only dialog whose confirm runs no caller code.
     */
    public static void showHintNormDialog(Activity activity) {
        showNormDialog(activity, "提示");
    }

    /**
     * Ends in showInputDialog with hint "请输入", content "" and confirm text "确定", with no listener.
     */
    public static void showHintInputDialog(Activity activity) {
        showInputDialog(activity, "提示");
    }

    /**
     * Ends in showImportDialog with empty content and confirm text "知道了", with no listener.
     */
    public static void showHintImportDialog(Activity activity) {
        showImportDialog(activity, "提示");
    }

    /**
     * Delegates to showHintNormDialog with no extra configuration.
     */
    public static void showHintDialog(Activity activity) {
        YMTDialogUtil.showHintNormDialog(activity);
    }

    /**
     * Same defaults as showHintNormDialog but returned unshown; it reaches the View-listener
     * overload through the cast in the four-string createNormDialog, whereas the show path uses
     * the DialogInterface overload.
     */
    public static NormalDialogBuild createHintNormDialog(Activity activity) {
        return createNormDialog(activity, "提示");
    }

    /**
     * Returns the unshown builder with the same defaults as showHintInputDialog.
     */
    public static InputDialogBuild createHintInputDialog(Activity activity) {
        return createInputDialog(activity, "提示");
    }

    /**
     * Returns the unshown builder with the same defaults as showHintImportDialog.
     */
    public static ImportDialogBuild createHintImportDialog(Activity activity) {
        return createImportDialog(activity, "提示");
    }

    // 重载方法，不需要去写专门的特殊文案
    public static NormalDialogBuild createNormDialog(Activity activity, String title) {
        // Passes empty content, so the resulting dialog hides its content area.
        return createNormDialog(activity, title, "");
    }

    /**
     * Supplies the default hint "请输入"; content and confirm text are defaulted further down the
     * chain.
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title) {
        return createInputDialog(activity, title, "请输入");
    }

    /**
     * Empty content; the next overload adds the confirm text "知道了".
     */
    public static ImportDialogBuild createImportDialog(Activity activity, String title) {
        return createImportDialog(activity, title, "");
    }

    public static void showNormDialog(Activity activity, String title) {
        showNormDialog(activity, title, "");
    }

    public static void showInputDialog(Activity activity, String title) {
        showInputDialog(activity, title, "请输入");
    }

    public static void showImportDialog(Activity activity, String title) {
        showImportDialog(activity, title, "");
    }

    // 重载方法
    public static NormalDialogBuild createNormDialog(Activity activity, String title,
                                                     @Nullable DialogInterface.OnClickListener confirmListener) {
        // Ends in the DialogInterface createNormDialog with content "" and confirm text "确定".
        return createNormDialog(activity, title, "", confirmListener);
    }

    /**
     * Hint "请输入", then content "" and confirm text "确定" through the hint-and-listener overload.
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title,
                                                     @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        return createInputDialog(activity, title, "请输入", confirmListener);
    }

    /**
     * Empty content, then "知道了" through the content-and-listener overload.
     */
    public static ImportDialogBuild createImportDialog(Activity activity, String title,
                                                       @Nullable View.OnClickListener confirmListener) {
        return createImportDialog(activity, title, "", confirmListener);
    }

    /**
     * Ends in the five-argument showNormDialog with content "" and confirm text "确定".
     */
    public static void showNormDialog(Activity activity, String title,
                                      @Nullable DialogInterface.OnClickListener confirmListener) {
        showNormDialog(activity, title, "", confirmListener);
    }

    /**
     * Hint "请输入", then content "" and "确定" added by the next overloads.
     */
    public static void showInputDialog(Activity activity, String title,
                                       @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        showInputDialog(activity, title, "请输入", confirmListener);
    }

    /**
     * Empty content, then "知道了" through the content-and-listener overload.
     */
    public static void showImportDialog(Activity activity, String title,
                                        @Nullable View.OnClickListener confirmListener) {
        showImportDialog(activity, title, "", confirmListener);
    }

    // 重载方法
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content) {
        // Default confirm text "确定"; the four-string overload then casts null to reach the
        // View-listener builder.
        return createNormDialog(activity, title, content, "确定");
    }

    /**
     * Fills content with "" before the four-string overload adds "确定".
     */
    public static InputDialogBuild createInputDialog(Activity activity, String title, String hintText) {
        return createInputDialog(activity, title, hintText, "");
    }

    /**
     * Import dialogs default their confirm text to "知道了" rather than "确定".
     */
    public static ImportDialogBuild createImportDialog(Activity activity, String title, String content) {
        return createImportDialog(activity, title, content, "知道了");
    }

    /**
     * Default confirm text "确定", then a null DialogInterface listener via the four-string
     * showNormDialog.
     */
    public static void showNormDialog(Activity activity, String title, String content) {
        showNormDialog(activity, title, content, "确定");
    }

    /**
     * The "" is a String, so this resolves to the four-string overload, not the listener one.
     */
    public static void showInputDialog(Activity activity, String title, String hintText) {
        showInputDialog(activity, title, hintText, "");
    }

    /**
     * Same "知道了" default as createImportDialog, shown immediately.
     */
    public static void showImportDialog(Activity activity, String title, String content) {
        showImportDialog(activity, title, content, "知道了");
    }


    // 重载方法
    public static NormalDialogBuild createNormDialog(Activity activity, String title, String content,
                                                     @Nullable DialogInterface.OnClickListener confirmListener) {
        // Adds the default "确定" and keeps the DialogInterface listener path.
        return createNormDialog(activity, title, content, "确定", confirmListener);
    }

    public static InputDialogBuild createInputDialog(Activity activity, String title, String hintText,
                                                     @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        // The "" content leads to the hint-content-listener overload, which adds "确定".
        return createInputDialog(activity, title, hintText, "", confirmListener);
    }

    public static ImportDialogBuild createImportDialog(Activity activity, String title, String content,
                                                       @Nullable View.OnClickListener confirmListener) {
        // Adds "知道了" and keeps the View-listener path.
        return createImportDialog(activity, title, content, "知道了", confirmListener);
    }

    public static void showNormDialog(Activity activity, String title, String content,
                                      @Nullable DialogInterface.OnClickListener confirmListener) {
        // Adds "确定" before the five-argument DialogInterface showNormDialog.
        showNormDialog(activity, title, content, "确定", confirmListener);
    }

    public static void showInputDialog(Activity activity, String title, String hintText,
                                       @Nullable InputDialogBuild.OnConfirmListener confirmListener) {
        // The listener argument selects the five-argument hint-content-listener overload.
        showInputDialog(activity, title, hintText, "", confirmListener);
    }

    public static void showImportDialog(Activity activity, String title, String content,
                                        @Nullable View.OnClickListener confirmListener) {
        // Adds "知道了" before the five-argument View-listener showImportDialog.
        showImportDialog(activity, title, content, "知道了", confirmListener);
    }

    // region business dialog
    //提示的业务Dialog
    public static void showBusinessDialog(Activity activity, String title, String content, @Nullable String confirmText, @Nullable String cancelText, @Nullable View.OnClickListener onConfirmListener,
                                          @Nullable View.OnClickListener onCancelListener) {
        // Unlike the anonymous wrappers above, these lambdas skip the fast-double-click guard and
        // the LocalLog entry; they add only NBS click instrumentation through the dispatch
        // helpers. The cast fixes the cancel lambda's target type as View.OnClickListener.
        new BusinessDialogBuild(activity)
                .setTitle(title)
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setOnCancelListener((View.OnClickListener) view -> dispatchCancelClick(onCancelListener, view))
                .setOnConfirmListener(view -> dispatchConfirmClick(onConfirmListener, view))
                .show();
    }


    /**
     * The caller's listeners go to PurchaserSubscribeDialogBuild as given, with no wrapper, so
     * nulls reach the builder unchanged and no click guard or instrumentation is added here.
     * Button layout follows the isShowNoLimitHint rule of showDialog_214, the close-icon style
     * comes from dialogStyle, and the title margin uses px_48.
     */
    public static void showCustomDialog(Activity activity, String title,String subTitle, String content, String dialogImage, boolean isShowNoLimitHint,boolean isShowCancelImage, String hintTitle, String hintContent, int dialogStyle, @Nullable String confirmText,
                                          @Nullable View.OnClickListener onConfirmListener, @Nullable String cancelText,
                                          @Nullable View.OnClickListener onCancelListener, View.OnClickListener onItemCancelListener) {
        new PurchaserSubscribeDialogBuild(activity)
                .setTitle(title)
                .setSubTitle(subTitle)
                .showSubTitle((subTitle != null) && !subTitle.equals(""))
                .setContent(content)
                .showContent((content != null) && !content.equals(""))
                .setConfirmText(confirmText).setOnConfirmListener(onConfirmListener)
                .setCancelText(cancelText).setOnCancelListener(onCancelListener)
                .showTopImage(!TextUtils.isEmpty(dialogImage))
                .showHorizontalButton(isShowNoLimitHint)
                .showBottomButton(!isShowNoLimitHint && !TextUtils.isEmpty(cancelText)).setCancelText(cancelText)
                .setOnCancelImageClickListener(onItemCancelListener)
                .setCloseIconStyle(dialogStyle).showCancelImage(isShowCancelImage).setTopImage(dialogImage).setTopImageContent(hintTitle, hintContent)
                .setTitleMargin(SizeUtil.px(R.dimen.px_48)).show();
    }

    /**
     * Enter and exit are emitted even when confirmListener is null, so each click produces a
     * matched pair of instrumentation events.
     */
    private static void dispatchConfirmClick(View.OnClickListener confirmListener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Cancel-side twin of dispatchConfirmClick with the same pairing of enter and exit.
     */
    private static void dispatchCancelClick(View.OnClickListener cancelListener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    // endregion

    public static void showSampleEVALuateDialog(Activity activity, int status, long orderId){
    }
}
