/*
 * Builds and runs a full-screen bottom share drawer over the app's current activity. The
 * constructor inflates the layout, wires every entry, sizes the window and logs the open event.
 * For share type 1 it also starts the share-info request at once. show stores the anchor and
 * either opens the window or, for type 1, leaves opening to that request's response. The response
 * fills h5Url, supplyShareInfo and shareView, which the copy-link, template and save-picture
 * entries read later. The two share entries go through setShareStyle, which closes the drawer and
 * sets the style and target on the shared builder before building the share.
 */
package com.cyrotec.app.plugin.common.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.GetVideoComplianceData;
import com.cyrotec.app.plugin.common.entity.SupplyShareInfo;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.PackageUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.io.FileNotFoundException;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class SocialSharePop implements View.OnClickListener {
    /**
     * Event ID for every stat call this drawer sends: open, close, save_pic and the share-target
     * numbers.
     */
    public static final String SOCIAL_SHARE_POP = "social_share_pop";
    public static final String STAG_SHARE = "{\"st_channel\": \"分享-生意圈\"}";
    /**
     * Created once in initView and sized to the full screen, so its translucent background acts as
     * the scrim.
     */
    private PopupWindow popupWindow;
    /**
     * Supplies share type, arg, image URL and source, and is changed by requestShareInfo (image
     * URL) and setShareStyle (style, target and, for type 31, the type itself).
     */
    private ShareManager.ShareBuilder shareBuilder;
    /**
     * Set only when the share-info response carries a template. savePicture saves this view's
     * bitmap when it exists and otherwise downloads the builder's image URL.
     */
    @Nullable
    private ShareBaseView shareView;
    /**
     * Link from the share-info response. The copy entry does nothing while it is empty.
     */
    private String h5Url;
    /**
     * Server flag that shows or hides both the template entry and the set-template button once the
     * response arrives.
     */
    private boolean needTemplate;
    /**
     * Non-null only after a response that carried supply_info. onClick opens the template page
     * only when it is set.
     */
    private SupplyShareInfo supplyShareInfo;
    private ImageView shareImageView;
    private TextView templateButton;
    /**
     * Activity that was current at construction. It is used for inflating, screen metrics,
     * template views and the compliance pop.
     */
    private Activity activity;
    private LinearLayout contentLayout;
    private LinearLayout demoContainer;
    private LinearLayout copyLinkLayout;
    private LinearLayout savePicLayout;
    private LinearLayout complaintLayout;
    private LinearLayout complianceLayout;
    private LinearLayout templateLayout;
    private FrameLayout maskLayout;
    /**
     * Stored by show and read by requestShareInfo's callback to open the window. For type 1 the
     * response therefore relies on show having run first.
     */
    private View anchorView;

    /**
     * All view setup, and for type 1 the network request, happen here rather than in show.
     */
    public SocialSharePop(ShareManager.ShareBuilder shareBuilder) {
        this.shareBuilder = shareBuilder;
        initView();
    }


    /**
     * getRealMetrics reports the full display, including areas such as the navigation bar that
     * getMetrics leaves out.
     */
    private int getRealScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        final int screenHeight = dm.heightPixels;
        LogUtil.logDevOnly(screenHeight + "--getRealScreenHeight");
        return screenHeight;
    }

    /**
     * Declares the pop_close and open_pop events this drawer reports under its event ID.
     */
    @EventInfo({"{'eventID':'social_share_pop','eventName':'分享抽屉弹窗','function':'pop_close:关闭','position':'','source':'弹框当前页','relatedID':'','selectType':'','page':'分享抽屉弹窗','owner':'张三'}",
            "{'eventID':'social_share_pop','eventName':'分享抽屉弹窗','function':'open_pop:打开弹窗','position':'','source':'弹框当前页','relatedID':'','selectType':'','page':'分享抽屉弹窗','owner':'张三'}"})
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        // The app must have a current activity here; every later step dereferences it.
        activity = BaseYMTApp.getInstance().getCurrentActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Inflated with no parent, so the root's layout params are ignored and the PopupWindow's
        // MATCH_PARENT size applies.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_social_share, null);

        LinearLayout ll_pop_main = contentView.findViewById(R.id.ll_pop_main);
        LinearLayout ll_close_area = contentView.findViewById(R.id.ll_close_area);
        // Tapping the area outside the panel closes the drawer without the pop_close event that
        // the cancel button sends.
        ll_close_area.setOnClickListener(v -> dismissPop(v));

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_alpha_show);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // The fade-in is applied to the close area's children in order, each starting 0.3 of the
        // animation's length after the previous one.
        controller.setDelay(0.3f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        ll_close_area.setLayoutAnimation(controller);

        // Gives the panel its own click handler, which only writes a dev-only log line.
        ll_pop_main.setOnClickListener(v -> logClick(v));
        LinearLayout ll_go_share = contentView.findViewById(R.id.ll_go_share);
        // First share entry, which maps to target 3 in setShareStyle.
        ll_go_share.setOnClickListener(v -> onOptionOneClick(v));

        View rlUserIcon = contentView.findViewById(R.id.rl_user_icon);
        ImageView ivShareType = contentView.findViewById(R.id.iv_share_type);
        TextView tvShareType = contentView.findViewById(R.id.tv_share_type);
        TextView tvShareNumber = contentView.findViewById(R.id.tv_share_number);
        TextView tvHot = contentView.findViewById(R.id.tv_hot);
        // Type 1 gets the green business icon, an orange label, the daily-exposure count and the
        // hot badge. Every other type gets the alternative icon and a grey label, with the count
        // and badge hidden.
        if (shareBuilder.getShare_type() == 1) {
            ivShareType.setImageResource(R.drawable.ic_share_biz_green);
            tvShareType.setText("生意圈");
            tvShareNumber.setVisibility(View.VISIBLE);
            tvShareNumber.setText("日曝光4000次");
            tvShareType.setTextColor(0xFFFF4D00);
            tvHot.setVisibility(View.VISIBLE);
            tvHot.setText("热");
        } else {
            ivShareType.setImageResource(R.drawable.ic_share_wechat_green);
            tvShareType.setText("朋友圈");
            tvShareType.setTextColor(0xFF666666);
            tvShareNumber.setVisibility(View.GONE);
            tvHot.setVisibility(View.GONE);
        }
        // Second share entry. For type 1 it opens the promotion page; otherwise it maps to target
        // 4.
        rlUserIcon.setOnClickListener(v -> onPosterShareClick(v));

        savePicLayout = contentView.findViewById(R.id.ll_save_pic);
        savePicLayout.setOnClickListener(v -> onSavePicClick(v));

        copyLinkLayout = contentView.findViewById(R.id.ll_copy);
        copyLinkLayout.setOnClickListener(v -> onCopyLinkClick(v));

        templateLayout = contentView.findViewById(R.id.ll_template);
        templateLayout.setOnClickListener(this);
        contentLayout = contentView.findViewById(R.id.ll_main);
        demoContainer = contentView.findViewById(R.id.demo_container);
        complianceLayout = contentView.findViewById(R.id.ll_compliance);
        complaintLayout = contentView.findViewById(R.id.ll_complaint);
        shareImageView = contentView.findViewById(R.id.share_img);
        templateButton = contentView.findViewById(R.id.tv_set_template);
        maskLayout = contentView.findViewById(R.id.fl_mask);
        // Mask, save and template entries start hidden. show reveals the mask and save entries for
        // type 1, and the share-info response decides on the template entry.
        maskLayout.setVisibility(View.GONE);
        savePicLayout.setVisibility(View.GONE);
        templateLayout.setVisibility(View.GONE);
        templateButton.setOnClickListener(this);

        TextView cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(v -> onCloseClick(v));
        // Type 1 fetches share info immediately, so the request may complete before or after show
        // is called.
        if (shareBuilder.getShare_type() == 1) {
            requestShareInfo(shareBuilder.getShare_type(), shareBuilder.getArg(), shareBuilder.getShare_url(), shareBuilder.getShareScene());
        }
        // Type 73 removes the side padding and shows only the complaint entry. The compliance
        // entry gets a listener but stays hidden.
        if (shareBuilder.getShare_type() == 73) {
            contentLayout.setPadding(0, 0, 0, 0);
            complaintLayout.setVisibility(View.VISIBLE);
            complianceLayout.setVisibility(View.GONE);
            complaintLayout.setOnClickListener(v -> onComplaintClick(v));
            complianceLayout.setOnClickListener(v -> onComplianceClick(v));
        } else {
            contentLayout.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.px_74), 0, activity.getResources().getDimensionPixelSize(R.dimen.px_74), 0);
            complaintLayout.setVisibility(View.GONE);
            complianceLayout.setVisibility(View.GONE);
        }
        // Hidden for every type until a share-info response has both a link and needTemplate set.
        copyLinkLayout.setVisibility(View.GONE);

        // Passing true makes the window focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        try {
            // Sets PopupWindow's private layout-in-screen flag by reflection. If the field cannot
            // be written, the exception is only logged and construction continues.
            ReflectUtil.writeField(popupWindow, "mLayoutInScreen", true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/SocialSharePop");

            e.printStackTrace();
        }
        // Alpha 0x80 gives a black scrim of about 50% over the whole window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Uses the larger of the two heights, e.g. real 2400 vs 2260 gives 2400, so that with
        // clipping off the scrim also reaches the bars.
        popupWindow.setHeight(Math.max(getRealScreenHeight(), DisplayUtil.getScreenHeight()));
        popupWindow.setClippingEnabled(false);
        // The open event is sent at construction, not when show displays the window. The source is
        // empty when there is no current activity.
        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "open_pop", "source", (BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName()));
    }

    /**
     * Every click handler wraps its work in the instrumentation enter/exit pair, and exit has to
     * follow each enter.
     */
    private void dismissPop(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void logClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        LogUtil.logDevOnly(v.toString());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Target 3 (first share entry), tracked with its own function code.
     */
    private void onOptionOneClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        setShareStyle(3);
        trackEventMultiParams("FR_OP_XCXWXFXSP01");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * For type 1, one of three promotion URLs is chosen by package type, with arg appended raw
     * inside the already-encoded httpUrl. If no package check matches, nothing opens, but the
     * event is still tracked. Other types share to target 4.
     */
    private void onPosterShareClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (shareBuilder.getShare_type() == 1) {
            if (shareBuilder != null) {
                if (PackageUtil.isTypeZero()) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fliantiao-misc.app.example%2Fapp%2Fbusiness_circle_promotion.kbc1%3FsupplyId%3D"
                            + shareBuilder.getArg()
                            + "%26source%3Dshare%26stag%3D%257B%2522st_channel%2522:%2522%25E5%2588%2586%25E4%25BA%25AB-%25E7%2594%259F%25E6%2584%258F%25E5%259C%2588%2522%257D");
                } else if (PackageUtil.isTypeOne()) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fqa-misc.app.example%2Fapp%2Fbusiness_circle_promotion.kbc1%3FsupplyId%3D"
                            + shareBuilder.getArg()
                            + "%26source%3Dshare%26stag%3D%257B%2522st_channel%2522:%2522%25E5%2588%2586%25E4%25BA%25AB-%25E7%2594%259F%25E6%2584%258F%25E5%259C%2588%2522%257D");
                } else if (PackageUtil.isTypeTwo()) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fmisc.app.example%2Fapp%2Fbusiness_circle_promotion.kbc1%3FsupplyId%3D"
                            + shareBuilder.getArg()
                            + "%26source%3Dshare%26stag%3D%257B%2522st_channel%2522:%2522%25E5%2588%2586%25E4%25BA%25AB-%25E7%2594%259F%25E6%2584%258F%25E5%259C%2588%2522%257D");
                }
                trackEventMultiParams("生意圈");
            }
        } else {
            setShareStyle(4);
            trackEventMultiParams("FR_OP_XCXWXFXSP02");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Saves either the rendered template or the remote image; see savePicture.
     */
    private void onSavePicClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        savePicture();
        trackEventMultiParams("FR_OP_XCXWXFXSP03");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing, not even tracking, until a share-info response has supplied a non-empty link.
     */
    private void onCopyLinkClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(h5Url)) {
            setClipboard(h5Url);
            ToastUtil.show("链接已复制");
            trackEventMultiParams("FR_OP_XCXWXFXSP04");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * pop_close is only logged when a window exists to dismiss.
     */
    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (popupWindow != null) {
            popupWindow.dismiss();
            StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "pop_close", "source", (BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName()));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A non-numeric or null arg is logged and leaves bus_id at 0. An empty customer ID is sent as
     * peer_uid 0.
     */
    private void onComplaintClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        long busId = 0;
        try {
            busId = Long.parseLong(shareBuilder.getArg());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/SocialSharePop");

            e.printStackTrace();
        }
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=user_complaint_page&video_report=1&bus_id=" +
                busId + "&peer_uid=" + (TextUtils.isEmpty(shareBuilder.getToCustomerId()) ? "0" : shareBuilder.getToCustomerId()));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closes the drawer before fetching the compliance dictionary. Status errors and empty data
     * both show the network-error toast.
     */
    private void onComplianceClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (activity != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        API.fetchInPage(new UserInfoApi.GetVideoComplianceRequest(), new APICallback<UserInfoApi.DictResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.DictResponse response) {
                DialogHelper.dismissProgressDialog();
                if (response.isStatusError() || response.data == null || ListUtil.isEmpty(response.data)) {
                    ToastUtil.show("当前无网络链接请检查");
                } else {
                    String title = "";
                    String msg = "";
                    // Scans code/value pairs; a later entry with the same code overrides an
                    // earlier one. Both title and content must be non-empty, or no pop is shown.
                    for (GetVideoComplianceData data : response.data) {
                        if ("title".equals(data.code)) {
                            title = data.value;
                        } else if ("content".equals(data.code)) {
                            msg = data.value;
                        }
                    }
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) {
                        VideoUrlPop videoUrlPop = new VideoUrlPop(title, msg);
                        videoUrlPop.show(activity.getWindow().getDecorView());
                    }
                }
            }

            @Override
            public void failedResponse(int errorCode, String msg, Header[] headers) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("当前无网络链接请检查");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * After storage permission is granted, the cached file for the builder's image URL is fetched
     * and inserted into the gallery on the IO scheduler. The result is handled on the main thread.
     * Denial shows the failure toast, and the settings-menu callback does nothing.
     */
    private void saveImageFromUrl() {
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以保存图片。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // just() reads the image URL at subscription time, so it must already hold
                        // the response's URL set in requestShareInfo.
                        Observable.just(shareBuilder.getImageUrl())
                                .subscribeOn(Schedulers.io())
                                .map(imageUrl -> ImageLoadManager.getCache(BaseYMTApp.getAppContext(), imageUrl))
                                .map(file -> {
                                    try {
                                        return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
                                    } catch (FileNotFoundException e) {
                                        LocalLog.log(e, "com/cyrotec/app/plugin/common/view/SocialSharePop$3");

                                        e.printStackTrace();
                                        // Wrapping in a RuntimeException sends a missing file to
                                        // the error callback, which shows the failure toast.
                                        throw new RuntimeException(e);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        saveImg -> {
                                            // A saved file is announced to the media scanner so
                                            // the gallery lists it. A null result counts as
                                            // success only while the app is in the background.
                                            if (saveImg != null) {
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(saveImg));
                                                BaseYMTApp.getAppContext().sendBroadcast(intent);
                                                ToastUtil.show("图片已保存到相册");
                                            } else {
                                                if (BaseYMTApp.getInstance().isInBackground()) {
                                                    ToastUtil.show("图片已保存到相册");
                                                } else {
                                                    ToastUtil.show("保存图片失败");
                                                }
                                            }
                                        },
                                        error -> {
                                            ToastUtil.show("保存图片失败");
                                        }
                                );
                        // save_pic is tracked as soon as the chain is subscribed, before and
                        // regardless of whether the save succeeds.
                        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "save_pic", "source", (BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName()));
                    }

                    @Override
                    public void ymt2Menu() {

                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("保存图片失败");
                    }
                }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        );
    }

    /**
     * Same permission and gallery flow as saveImageFromUrl, but for a bitmap rendered from the
     * template view.
     */
    private void saveBitmap(Bitmap bitmap) {
        YMTPeimissionDialog.startRequestPermissiononChick("没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以保存图片。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // The argument to just() is evaluated right away on the calling thread, so
                        // writing the bitmap to a file happens there. Only the gallery insert runs
                        // on the IO scheduler.
                        Observable.just(PicUtil.saveImageToSDForEdit(bitmap))
                                .subscribeOn(Schedulers.io()).map(file -> {
                            try {
                                return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(), file);
                            } catch (FileNotFoundException e) {
                                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/SocialSharePop$2");

                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                        })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        saveImg -> {
                                            if (saveImg != null) {
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(saveImg));
                                                BaseYMTApp.getAppContext().sendBroadcast(intent);
                                                ToastUtil.show("图片已保存到相册");
                                            } else {
                                                if (BaseYMTApp.getInstance().isInBackground()) {
                                                    ToastUtil.show("图片已保存到相册");
                                                } else {
                                                    ToastUtil.show("保存图片失败");
                                                }
                                            }
                                        },
                                        error -> {
                                            ToastUtil.show("保存图片失败");
                                        }
                                );
                        // Tracked on grant, independent of the save outcome, as in
                        // saveImageFromUrl.
                        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "save_pic", "source", (BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName()));
                    }

                    @Override
                    public void ymt2Menu() {

                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("保存图片失败");
                    }
                }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        );

    }

    /**
     * The template view, when the response had one, wins over the plain image URL.
     */
    private void savePicture() {
        if (shareView != null) {
            saveBitmap(shareView.getDefBitmap());
        } else {
            saveImageFromUrl();
        }
    }

    /**
     * Shows a progress dialog and requests share info with a fixed second argument of 10. Failures
     * and status errors only dismiss the dialog, so the window stays closed.
     */
    private void requestShareInfo(int share_type, String arg, String share_url, String share_scene) {
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        UserInfoApi.AppPreShareRequest getAppShareInfoRequest = new UserInfoApi.AppPreShareRequest(share_type, 10, arg, share_url, share_scene);
        API.fetchInPage(getAppShareInfoRequest, new APICallback<UserInfoApi.AppShareResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AppShareResponse response) {
                DialogHelper.dismissProgressDialog();

                if (!response.isStatusError() && response.share != null) {
                    // Any URL starting with "http" (including https) is accepted. Otherwise the
                    // default icon branch below runs.
                    if (!TextUtils.isEmpty(response.share.imgUrl) && response.share.imgUrl.startsWith("http")) {
                        // The builder keeps the unmodified URL; only the preview image gets the
                        // rounding suffix.
                        shareBuilder.setImageUrl(response.share.imgUrl);
                        String imgUrl = response.share.imgUrl;
                        // 识别出来url，对其进行特殊处理，如果url中已经包含参数，不能再加？，否则会错误
                        if (imgUrl.indexOf('?') != -1) {
                            // Example: "a.jpg?w=1" becomes "a.jpg?w=1&roundPic/radius/24", while
                            // "a.jpg" becomes "a.jpg?roundPic/radius/24".
                            imgUrl += "&roundPic/radius/24";
                        } else {
                            imgUrl += "?roundPic/radius/24";
                        }

                        h5Url = response.share.h5url;
                        supplyShareInfo = response.share.supply_info;
                        if (supplyShareInfo != null) {
                            // Copies the mini code into the supply info so onClick's template page
                            // receives it too.
                            supplyShareInfo.mini_code = response.share.min_pic;
                        }
                        needTemplate = response.share.need_template;
                        // The copy entry needs both a link and needTemplate; either one missing
                        // keeps it hidden.
                        if (!TextUtils.isEmpty(h5Url) && needTemplate) {
                            copyLinkLayout.setVisibility(View.VISIBLE);
                        } else {
                            copyLinkLayout.setVisibility(View.GONE);
                        }
                        if (needTemplate) {
                            templateLayout.setVisibility(View.VISIBLE);
                            templateButton.setVisibility(View.VISIBLE);
                        } else {
                            templateLayout.setVisibility(View.GONE);
                            templateButton.setVisibility(View.GONE);
                        }
                        Log.d("SharePop", "ll_copy" + h5Url + "needTemplate" + needTemplate);
                        // The template gets the supply info before a view is built from it.
                        if (response.share.template != null) {
                            response.share.template.supplyInfo = response.share.supply_info;
                            shareImageView.setVisibility(View.GONE);
                            demoContainer.setVisibility(View.VISIBLE);
                            // Type-one view is the default; types 2 to 6 replace it, so any other
                            // type, e.g. 7, keeps the type-one view.
                            shareView = new ShareDemoOneView(activity, response.share.template);
                            if (response.share.template.type == 2) {
                                shareView = new ShareDemoTwoView(activity, response.share.template);
                            } else if (response.share.template.type == 3) {
                                shareView = new ShareDemoThreeView(activity, response.share.template);
                            } else if (response.share.template.type == 4) {
                                shareView = new ShareDemoFourView(activity, response.share.template);
                            } else if (response.share.template.type == 5) {
                                shareView = new ShareDemoFiveView(activity, response.share.template);
                            } else if (response.share.template.type == 6) {
                                shareView = new ShareDemoSixView(activity, response.share.template);
                            }
                            // Scales the template to 60% on both axes as a preview thumbnail.
                            shareView.setThumbStyle(0.6f, 0.6f);
                            demoContainer.addView(shareView);
                        } else {
                            demoContainer.setVisibility(View.GONE);
                            shareImageView.setVisibility(View.VISIBLE);
                            ImageLoadManager.loadImage(activity, imgUrl, shareImageView, R.drawable.icon_default);
                        }
                        // Opens at the anchor saved by show; update applies the window's current
                        // settings.
                        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                        popupWindow.update();
                    } else {
                        // Without a usable image URL, a default icon is shown and h5Url, supply
                        // info and template flags are left as they were.
                        demoContainer.setVisibility(View.GONE);
                        shareImageView.setVisibility(View.VISIBLE);
                        shareImageView.setImageResource(R.drawable.icon_default);
                        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                        popupWindow.update();
                    }
                }
            }

            @Override
            public void failedResponse(int errorCode, String msg, Header[] headers) {
                DialogHelper.dismissProgressDialog();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }


    /**
     * Logs the target number ("3" or "4") as the function value and closes the drawer before
     * changing the builder.
     */
    private void setShareStyle(int sourceType) {
        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", sourceType + "", "source", (BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName()));

        if (popupWindow.isShowing()) popupWindow.dismiss();
        if (shareBuilder != null) {
            // the share style depends on the share type and the chosen target (3 or 4)
            switch (shareBuilder.getShare_type()) {
                case 38:
                case 1:
                case 42:
                case 67:
                case 65:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                    } else if (sourceType == 4) {
                        shareBuilder.setShare_style(2);
                    }
                    break;
                case 3:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                    } else if (sourceType == 4) {
                        shareBuilder.setShare_style(2);
                    }
                    break;
                // Type 66 only sets a style for target 3; target 4 leaves it unchanged.
                case 66:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                    }
                    break;
                // Target 3 also switches type 31 to 32 on the shared builder, so later reads of
                // the share type see 32.
                case 31:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                        shareBuilder.setShare_type(32);
                    } else if (sourceType == 4) {
                        shareBuilder.setShare_style(2);
                    }
                    break;
                case 43:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                    } else if (sourceType == 4) {
                        shareBuilder.setShare_style(2);
                    }
                    break;
                // Type 61 uses style 0 for both targets.
                case 61:
                    if (sourceType == 3 || sourceType == 4) {
                        shareBuilder.setShare_style(0);
                    }
                    break;
                // Types 73 and 75 use style 3 instead of 2 for target 4.
                case 73:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                    } else if (sourceType == 4) {
                        shareBuilder.setShare_style(3);
                    }
                    break;
                case 75:
                    if (sourceType == 3) {
                        shareBuilder.setShare_style(1);
                    } else if (sourceType == 4) {
                        shareBuilder.setShare_style(3);
                    }
                    break;
            }
            // The target is set last, after the style, then the share is built.
            shareBuilder.setShare_target(sourceType).build().getShareUrl();
        }
    }

    /**
     * Handles both the template layout and the set-template button.
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on this instance are dropped before the instrumentation enter,
        // keeping enter/exit balanced.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/SocialSharePop");
        if (shareBuilder != null) {
            // The template page opens only once supply info has arrived. The supply info is sent
            // as URI-encoded JSON, and a null source is sent as an empty string. Tracking and
            // dismissal happen either way.
            if (supplyShareInfo != null) {
                PluginWorkHelper.jump("share_template" +
                        "?share_type=" + shareBuilder.getShare_type() +
                        "&supply_info=" + Uri.encode(JsonHelper.toJson3(supplyShareInfo)) +
                        "&arg=" + shareBuilder.getArg() +
                        "&share_scene=" + shareBuilder.getShareScene() +
                        "&share_source=" + (shareBuilder.getShareSource() != null ? shareBuilder.getShareSource() : ""));
            }
        }
        trackEventMultiParams("template");
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置系统剪切板内容
     */
    public void setClipboard(String text) {
        ClipboardManager systemService = (ClipboardManager) BaseYMTApp.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData h5url = ClipData.newPlainText("h5url", text);
        systemService.setPrimaryClip(h5url);
    }

    /** Opens the pop over the anchor, or closes it when it is open, as show does. */
    public void toggle(View anchorView) {
        // Delegates to show, whose second call closes an open window.
        show(anchorView);
    }

    /**
     * The anchor is stored even when there is no window, so a pending type 1 response can still
     * use it.
     */
    public void show(View anchorView) {
        this.anchorView = anchorView;
        if (popupWindow == null) return;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // share_show is sent each time show opens the drawer or, for type 1, prepares it.
            StatServiceUtil.trackEventFullCompat("share_show", null, shareBuilder.getShare_type() + "", null, null);
            // For share type 1 this only reveals the mask and save entry; the window is opened
            // later by requestShareInfo once the share info arrives. If that request fails,
            // or returns a status error, the pop never appears.
            if (shareBuilder.getShare_type() == 1) {
                maskLayout.setVisibility(View.VISIBLE);
                savePicLayout.setVisibility(View.VISIBLE);
                contentLayout.setPadding(0, 0, 0, 0);
            } else {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                popupWindow.update();
            }
        }
        // Runs on every call, whether opening or closing, for all types except 16.
        if (shareBuilder.getShare_type() != 16) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", activity);
        }
    }

    /**
     * Maps the builder's source to an event ID: supply_detail to supply_details_share, supply_list
     * to my_supply_mgr_share, anything else to other. A null source sends nothing. The source
     * parameter is always normal.
     */
    public void trackEventMultiParams(String function) {
        if (shareBuilder != null) {
            String source = shareBuilder.getShareSource();
            if (source != null) {
                StatServiceUtil.trackEventWithParams(source.equals("supply_detail") ? "supply_details_share" : source.equals("supply_list") ? "my_supply_mgr_share" : "other", "function", function, "source", "normal");
            }
        }
    }
}
