/*
 * Shows a full-screen share sheet as one process-wide instance. Its PopupWindow and views are
 * built once from the application context, and showSharePop swaps in a share builder and the
 * current activity for each showing. With a QR code, the sheet places a NewShareTempStyleView card
 * and opens at once. Without one, it fetches a share image URL, loads the image, and opens only
 * after the load succeeds. The friend and moment buttons run prepareShare, which sets style and
 * mode and builds the manager that shares; saving picks a bitmap or cached file, asks for storage
 * permission, writes on an io thread and reports on the main thread.
 */
package com.cyrotec.app.plugin.common.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.WxShareManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.InsertImageUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享抽屉弹窗
 */
@NBSInstrumented
public class NewShareSharePop implements View.OnClickListener {

    /**
     * Replaced by each showSharePop and changed in place here: prepareShare writes style and mode,
     * and loadShareImage writes the share image URL that requestWritePermission reads later.
     */
    private WxShareManager.NewShareBuilder shareBuilder;
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile NewShareSharePop instance;

    /**
     * Built once in initView and reused for every showing; after that, only showSharePop changes
     * it, by setting its height.
     */
    private PopupWindow popupWindow;

    /**
     * Assigned only by prepareShare, which runs just before every toShare call, so it carries the
     * mode of the button just pressed.
     */
    private WxShareManager shareManager;
    /**
     * The application context rather than an activity, so the views the static instance inflates
     * do not belong to any one screen.
     */
    private Context context;
    /**
     * The image the save button writes out. It is cleared by each showSharePop and set either when
     * the share image loads or when shareImage renders the QR card.
     */
    private Bitmap bitmap;
    /**
     * Copy of the builder's isShowSavePic, taken by updateSaveVisibility just before each show.
     */
    @Nullable
    private boolean showSavePic;

    /**
     * The activity that was current when showSharePop ran, held weakly because the static instance
     * outlives it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Weak handles to views inside the popup content; the popup itself keeps those views alive.
     */
    private WeakReference<LinearLayout> closeLayoutRef;
    private WeakReference<LinearLayout> savePicLayoutRef;
    private WeakReference<ImageView> demoImageRef;
    private WeakReference<FrameLayout> styleContainerRef;

    /**
     * Private, so getInstance is the only way to create the sheet; all inflation and wiring happen
     * in initView.
     */
    private NewShareSharePop() {
        initView();
    }

    /**
     * Gives the close layout an animation that slides its children in from the bottom in child
     * order. Each child starts 0.3 of the animation's duration after the one before it. Does
     * nothing once that layout has been collected.
     */
    private void playLayoutAnimation() {
        if (closeLayoutRef != null && closeLayoutRef.get() != null) {
            Animation animation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.item_slide_from_bottom);
            LayoutAnimationController controller = new LayoutAnimationController(animation);
            controller.setDelay(0.3f);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            closeLayoutRef.get().setLayoutAnimation(controller);
        }
    }

    /**
     * type is 1 for friend, 2 for moment and 3 for save. Friend only raises a style of 0 or below
     * to 1; moment keeps style 3 and turns any other style into 2; save always forces 2. For
     * example, moment with style 1 becomes 2, and with style 3 stays 3. The mode is then set to
     * type and build() makes the manager.
     */
    private void prepareShare(int type) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        switch (type) {
            case 1:
                if (shareBuilder.getShare_style() <= 0) {
                    shareBuilder.setShare_style(1);
                }
                break;
            case 2:
                if (shareBuilder.getShare_style() != 3) {
                    shareBuilder.setShare_style(2);
                }
                break;
            case 3:
                shareBuilder.setShare_style(2);
                break;
        }

        if (shareBuilder != null) {
            shareManager = shareBuilder.setShare_mode(type)
                    .build();
        }
    }

    /**
     * Returns early if the popup was never built, and dismisses a visible sheet so each call
     * starts from a closed one.
     */
    private void showPop(View parent) {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        playLayoutAnimation();

        // A null or empty QR code takes the async path: getShareImageUrl hands back a URL, and
        // loadShareImage shows the sheet only if that image loads.
        if (shareBuilder.getQrCode() == null || TextUtils.isEmpty(shareBuilder.getQrCode())) {
            WxShareManager.getShareImageUrl(imgUrl -> loadShareImage(parent, imgUrl), shareBuilder, true);
        } else {
            // QR path: a new card sized from the px_390 by px_502 dimensions, with px_32 as its
            // top margin, centered horizontally.
            NewShareTempStyleView newShareTempStyleView = new NewShareTempStyleView(activityRef.get());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) activityRef.get().getResources().getDimension(R.dimen.px_390),
                    (int) activityRef.get().getResources().getDimension(R.dimen.px_502));
            layoutParams.setMargins(0, (int) activityRef.get().getResources().getDimension(R.dimen.px_32), 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            newShareTempStyleView.setData(shareBuilder.getTitle(), shareBuilder.getQrCode(), shareBuilder.getImageUrl());
            newShareTempStyleView.setLayoutParams(layoutParams);
            FrameLayout styleContainer = styleContainerRef.get();
            // Removes cards left from an earlier showing so only the new one remains, since
            // shareImage renders the first card it finds. Walking down from the last index keeps
            // the lower indexes valid while children are removed.
            for (int i = styleContainer.getChildCount() - 1; i >= 0; i--) {
                if (styleContainer.getChildAt(i) instanceof NewShareTempStyleView) {
                    styleContainer.removeViewAt(i);
                }
            }
            styleContainerRef.get().addView(newShareTempStyleView);
            try {
                // If the activity has gone or is finishing, the sheet is not shown; errors thrown
                // while showing are logged and the sheet stays hidden.
                if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }

                updateSaveVisibility();
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                popupWindow.update();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/NewShareSharePop");
                Log.errorFormatted("WxShareManager", e.getMessage().toString(),"com/ymt360/app/plugin/common/view/NewShareSharePop");
            }
        }
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both passed the outer test from each building one.
     */
    public static NewShareSharePop getInstance() {
        if (instance == null) {
            synchronized (NewShareSharePop.class) {
                if (instance == null) {
                    instance = new NewShareSharePop();
                }
            }
        }
        return instance;
    }

    /**
     * Full display height from getRealMetrics, which includes the system bar areas. Returns 0 when
     * no activity is held, which lets showSharePop fall back to DisplayUtil's height.
     */
    private int getRealScreenHeight() {
        if (activityRef == null || activityRef.get() == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay()
                .getRealMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;

        LogUtil.logDevOnly(heightPixels + "--getRealScreenHeight");
        return heightPixels;
    }

    /**
     * Event ID for every statistic sent here; the "function" parameter tells them apart as
     * open_pop, pop_close or save_pic.
     */
    public static final String SOCIAL_SHARE_POP = "social_share_pop";
    @EventInfo({"{'eventID':'social_share_pop','eventName':'分享抽屉弹窗','function':'pop_close:关闭','position':'','source':'弹框当前页','relatedID':'','selectType':'','page':'分享抽屉弹窗','owner':'张三'}",
            "{'eventID':'social_share_pop','eventName':'分享抽屉弹窗','function':'open_pop:打开弹窗','position':'','source':'弹框当前页','relatedID':'','selectType':'','page':'分享抽屉弹窗','owner':'张三'}"})
    private void initView() {
        // Runs only from the constructor, so the open_pop event at the end is sent when the single
        // instance is created, not on each showSharePop.
        context = BaseYMTApp.getInstance().getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.new_share_type_sheet_layout
                , null);

        LinearLayout ll_ignore = (LinearLayout) view.findViewById(R.id.ll_ignore);

        LinearLayout closeLayout = (LinearLayout) view.findViewById(R.id.close_layout);
        closeLayoutRef = new WeakReference<LinearLayout>(closeLayout);
        closeLayout.setOnClickListener(a -> onCloseClick(a));

        // ll_ignore gets a listener that only logs, so taps on it are handled there and do nothing
        // else.
        ll_ignore.setOnClickListener(a -> onIgnoredClick(a));

        LinearLayout shareFriendLayout = view.findViewById(R.id.share_friend_layout);
        shareFriendLayout.setOnClickListener(a -> onShareFriendClick(a));

        LinearLayout shareMomentLayout = view.findViewById(R.id.share_moment_layout);
        shareMomentLayout.setOnClickListener(a -> onShareMomentClick(a));

        FrameLayout styleContainer = view.findViewById(R.id.style_container);
        styleContainerRef = new WeakReference<FrameLayout>(styleContainer);

        LinearLayout savePicLayout = view.findViewById(R.id.save_pic_layout);
        savePicLayoutRef = new WeakReference<LinearLayout>(savePicLayout);
        savePicLayout.setOnClickListener(a -> onSavePicClick(a));

        LinearLayout linearLayout = view.findViewById(R.id.content_layout);

        linearLayout.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_74), 0, context.getResources().getDimensionPixelSize(R.dimen.px_74), 0);

        ImageView demoImage = view.findViewById(R.id.iv_share_d);
        demoImageRef = new WeakReference<ImageView>(demoImage);

        TextView pop_close = view.findViewById(R.id.pop_close);
        pop_close.setOnClickListener(a -> onPopCloseClick(a));

        // Starts at MATCH_PARENT both ways; showSharePop later replaces the height with the larger
        // screen height it finds.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        try {
            // Sets PopupWindow's private mLayoutInScreen flag by reflection; if that fails, the
            // error is logged and setup carries on without it.
            ReflectUtil.writeField(popupWindow, "mLayoutInScreen", true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/NewShareSharePop");
            e.printStackTrace();
        }
        // Fills the window behind the content with half-transparent black (alpha 0x80).
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        LogUtil.logDevOnly(DisplayUtil.getScreenHeight()+ "--getScreenHeight");

        // With clipping off, the window may extend past the usual screen bounds, so a height taken
        // from getRealScreenHeight can cover the system bar areas.
        popupWindow.setClippingEnabled(false);
        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function",
                "open_pop", "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());

    }

    /**
     * Shows or hides the save button and the card container together from one builder flag; does
     * nothing without a builder. Called right before each showAtLocation.
     */
    private void updateSaveVisibility() {
        if (shareBuilder != null) {
            showSavePic = shareBuilder.isShowSavePic();
            if (savePicLayoutRef != null && savePicLayoutRef.get() != null) {
                savePicLayoutRef.get().setVisibility(showSavePic ? View.VISIBLE : View.GONE);
            }
            if (styleContainerRef != null && styleContainerRef.get() != null) {
                styleContainerRef.get().setVisibility(showSavePic ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Dismisses without sending a statistic, unlike onPopCloseClick; the enter/exit calls wrap
     * every click handler here.
     */
    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onIgnoredClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        LogUtil.logDevOnly(view.toString());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * prepareShare must run first, because shareManager is only assigned there.
     */
    private void onShareFriendClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        prepareShare(1);
        shareManager.toShare();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onShareMomentClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        prepareShare(2);
        shareManager.toShare();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * prepareShare(3) fixes style and mode on the builder, and then shareImage chooses what to
     * save.
     */
    private void onSavePicClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        prepareShare(3);
        shareImage();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends pop_close with the current page name, or "" when no activity is current, but only when
     * the popup exists.
     */
    private void onPopCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (popupWindow != null) {
            popupWindow.dismiss();
            StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function",
                    "pop_close", "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An empty URL ends here, so the sheet is never shown on this path. A non-empty URL is stored
     * on the builder for the later cached-file save.
     */
    private void loadShareImage(View parent, String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            shareBuilder.setShareImageUrl(imgUrl);

            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Kept so shareImage can save this image directly instead of reading it back
                    // from the cache.
                    bitmap = loadedImage;
                    // The sheet opens only while the preview ImageView still exists; otherwise the
                    // bitmap is kept but nothing appears.
                    if (demoImageRef != null && demoImageRef.get() != null) {
                        demoImageRef.get().setImageBitmap(loadedImage);
                        try {
                            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            }
                            updateSaveVisibility();
                            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                            popupWindow.update();
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/view/NewShareSharePop$1");
                            Log.errorFormatted("WxShareManager", e.getMessage().toString(),"com/cyrotec/app/plugin/common/view/NewShareSharePop$1");
                        }
                    }

                }

                // A failed load shows nothing, so the sheet stays closed.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }
            });
        }
    }

    /**
     * This class's own listener; the sheet's views use the lambdas from initView instead. It drops
     * fast repeated clicks, keyed by this object's hash code, and otherwise only logs the view.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/NewShareSharePop");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Save path used when there is neither a held bitmap nor a QR code. It asks for external
     * storage write and read permission; on grant, it looks up the stored share image URL in the
     * image cache and copies that file to the gallery.
     */
    private void requestWritePermission() {
        YMTPeimissionDialog.startRequestPermissiononChick(
                "没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以保存图片。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // The cache lookup and the copy run on the io scheduler. The result, or
                        // any error including the RuntimeException from saveImage, arrives on the
                        // main thread.
                        Observable.just(shareBuilder.getShareImageUrl())
                                .subscribeOn(Schedulers.io())
                                .map(url -> loadCacheFile(url))
                                .map(file -> saveImage(file))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> onSaveFinished(file), e -> onSaveError(e));

                        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function",
                                "save_pic", "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    // A denied permission shows the same failure toast as a failed save.
                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("保存图片失败");
                    }
                }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The same permission flow as requestWritePermission, but for an in-memory bitmap.
     */
    private void savePicture(final Bitmap bitmap) {
        YMTPeimissionDialog.startRequestPermissiononChick(
                "没有读写权限可没法保存图片，请您一定不要拒绝哦～",
                "请在“权限”设置中开启读写权限，您才可以保存图片。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // Observable.just evaluates its argument at once, so saveImageToSDForEdit
                        // writes the bitmap on the thread running ymtGanted; only saveEditedImage
                        // runs on the io scheduler.
                        Observable.just(PicUtil.saveImageToSDForEdit(bitmap))
                                .subscribeOn(Schedulers.io())
                                .map(file -> saveEditedImage(file))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> onSaveFinished(file), e -> onSaveError(e));

                        StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function",
                                "save_pic", "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("保存图片失败");
                    }
                }, "为了方便您保存图片，是否可以获取您的读写权限？", Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Wraps the checked FileNotFoundException in a RuntimeException, because an Rx map lambda
     * cannot throw checked exceptions; the error then reaches onSaveError.
     */
    private static File saveImage(File file) {
        try {
            return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(),
                    file);
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/view/NewShareSharePop$3");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Same call as saveImage, used by the bitmap path; only the log tag differs.
     */
    private static File saveEditedImage(File file) {
        try {
            return InsertImageUtil.saveImageWithOutMINI(BaseYMTApp.getAppContext(),
                    file);
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/view/NewShareSharePop$2");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * A non-null file is broadcast to the media scanner so the gallery lists it. A null file shows
     * the success text if the app is in the background and the failure text otherwise.
     */
    private static void onSaveFinished(File file) {
        if (file != null) {
            // 通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            BaseYMTApp.getAppContext().sendBroadcast(intent);
            ToastUtil.show("图片已保存到相册");
        } else {
            if (BaseYMTApp.getInstance().isInBackground()) {
                ToastUtil.show("图片已保存到相册");
            } else {
                ToastUtil.show("保存图片失败");
            }
        }
    }

    /**
     * Returns the file ImageLoadManager keeps in its cache for url, which saveImage then copies.
     */
    private static File loadCacheFile(String url) {
        return ImageLoadManager.getCache(BaseYMTApp.getAppContext(),
                url);
    }

    private static void onSaveError(Throwable e) {
        ToastUtil.show("保存图片失败");
    }

    /**
     * Records the share id and mode first. The source is then chosen in order: a bitmap already
     * held, then a render of the QR card, then the cached share image. A rendered card is stored
     * in bitmap, so a second save in the same showing reuses it.
     */
    private void shareImage() {
        WxShareManager.setShareIdShareMode(shareBuilder.getShareId(), String.valueOf(shareBuilder.getShare_mode()));
        if (bitmap != null) {
            savePicture(bitmap);
        } else {
            if (shareBuilder.getQrCode() != null) {
                // 从模板视图生成图片后保存
                for (int i = 0; i < styleContainerRef.get().getChildCount(); i++) {
                    if (styleContainerRef.get().getChildAt(i) instanceof NewShareTempStyleView) {
                        bitmap = ((NewShareTempStyleView) styleContainerRef.get().getChildAt(i)).getDefBitmap();
                        savePicture(bitmap);
                        break;
                    }
                }
            } else {
                requestWritePermission();
            }
        }
    }

    /**
     * The builder must be set and bitmap cleared before showPop runs, because the async image load
     * and shareImage both read them.
     */
    public void showSharePop(WxShareManager.NewShareBuilder shareBuilder) {
        this.shareBuilder = shareBuilder;
        bitmap = null;

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Captures whatever activity is current now; if there is none or it is finishing, the
        // method returns without showing.
        activityRef =  new WeakReference<Activity>(activity);

        if (popupWindow != null) {
            // Takes the larger of the real display height and DisplayUtil's height; for example,
            // 2400 and 2280 give 2400. With no activity, getRealScreenHeight returns 0 and
            // DisplayUtil's value is used.
            popupWindow.setHeight(Math.max(getRealScreenHeight(), DisplayUtil.getScreenHeight()));
        }
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }


        // The decor view serves only as the anchor passed to showAtLocation; the sheet is placed
        // at the bottom with no offset.
        showPop(activityRef.get().getWindow().getDecorView());
    }
}
