/*
 * Shows an image popup at the bottom of the screen, or next to MainActivity's sell tab, and can
 * remove it with an exit animation. showPopup first dismisses any popup recorded in the static
 * sCurrentPopup and checks that the foreground activity is alive. loadPopupImage then fetches
 * result.pop_payload.content_url through Universal Image Loader. On success showWithBitmap records
 * this instance as current, places it and slides it up; on failure the popup is dismissed. A bus
 * binding made at construction lets a "dismissTabTips" event start the animated exit, and dismiss
 * releases that binding and posts a visibility-changed false event.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.PopupResult;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 双tab升级版小窗口管理：
 *
 */
public class SecondTabPopup extends PopupWindow {

    private final Context context;
    private LinearLayout contentLayout;
    private ImageView popupImage;

    /**
     * The single popup treated as current across the app: set only in showWithBitmap and cleared
     * by dismiss and by the dismiss listener.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static SecondTabPopup sCurrentPopup;
    /**
     * Bound during field initialization, before the constructor body runs; dismiss unbinds it and
     * sets it to null, so a dismissed instance stops receiving dismissTabTips.
     */
    private UnBinder eventUnBinder = RxEvents.getInstance().binding(this);

    public SecondTabPopup(Context context) {
        // Inflates the content with no parent; width wraps content, height is px_200, and the
        // window is not focusable.
        super(View.inflate(context, R.layout.layout_popup_second_tab, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtil.px(R.dimen.px_200), false);

        setClippingEnabled(true);
        this.context = context;
        // Reflection forces the platform's private mLayoutInScreen flag on; if the field is absent
        // or inaccessible the error is logged and construction continues.
        try {
            // 获取PopupWindow对象中mLayoutInScreen属性
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            // 取消Java对访问的检测
            field.setAccessible(true);
            // 为属性赋值
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SecondTabPopup");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SecondTabPopup");
            e.printStackTrace();
        }
        // Must come after super, because it reads the content view passed there.
        initViews();

        setOnDismissListener(SecondTabPopup::clearCurrent);
    }

    private void initViews() {
        View contentView = getContentView();
        contentLayout = (LinearLayout) contentView.findViewById(R.id.layout_main_popup_content);
        popupImage = (ImageView) contentView.findViewById(R.id.popup_img);
    }

    private static void clearCurrent() {
        sCurrentPopup = null;
    }


    /**
     * 卷闭窗口 类似气球飞走
     */
    public void dismissWithAnimation() {
        final Animation exitAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_main_popup_exit);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content first, then dismisses whatever sCurrentPopup holds, which is
                // this instance when it was the last one shown.
                contentLayout.setVisibility(View.GONE);
                if (sCurrentPopup != null && sCurrentPopup.isShowing()) {
                    sCurrentPopup.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentLayout.startAnimation(exitAnimation);
    }

    @Override
    public void dismiss() {
        // The guard makes repeat dismiss calls harmless: the binding is released at most once.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
        eventUnBinder = null;
        super.dismiss();
        sCurrentPopup = null;
        // Posted on every dismiss, including after a failed image load when the popup was never
        // shown.
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    /**
     * Looks up an R.dimen field by name and returns its resource id, not a pixel size; for example
     * "px_200" gives the id of R.dimen.px_200. An unknown name returns 1.
     */
    public int getDimenValue(String s) {
        try {
            return R.dimen.class.getField(s).getInt(s);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SecondTabPopup");
            return 1;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SecondTabPopup");
            return 1;
        }
    }

    /**
     * 拿到图片url，加载图片
     */
    public void loadPopupImage(PopupResult result, Activity activity) {
        // Nothing is loaded or shown when the image view, result or payload is missing.
        if (popupImage == null || result == null || result.pop_payload == null) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().loadImage(result.pop_payload.content_url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    // Dismissal runs in a try block, so an error raised by dismiss on a popup that
                    // never appeared is only logged.
                    dismiss();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SecondTabPopup$1");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                showWithBitmap(loadedImage, activity);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Receive(tag = "dismissTabTips", thread = 1)
    public void onDismissTabTips(String tag) {
        // Acts only while some popup is showing, and then runs this instance's exit animation.
        if (sCurrentPopup != null && sCurrentPopup.isShowing()) {
            dismissWithAnimation();
        }
    }


    public SecondTabPopup showPopup(PopupResult result) {
        // Replaces the previous popup, so only one stays on screen.
        if (sCurrentPopup != null && sCurrentPopup.isShowing()) {
            sCurrentPopup.dismiss();
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // With no live foreground window the image is not loaded. Every path returns this, so the
        // call can be chained.
        if (activity == null || !activity.getWindow().isActive()
                || activity.isDestroyed()) {
            return this;
        }
        loadPopupImage(result, activity);
        return this;
    }

    public void showWithBitmap(Bitmap bitmap, Activity activity) {
        // Recorded before showing, so the dismissal paths can find it.
        sCurrentPopup = this;
        try {
            popupImage.setImageBitmap(bitmap);
            if (!(activity instanceof MainActivity)) {
                // Outside MainActivity, the popup sits at the bottom of the decor view, raised by
                // px_124.
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, SizeUtil.px(R.dimen.px_124));
            } else {
                View tv_main_tab_2 = ((MainActivity) activity).sellTabButton;
                if (tv_main_tab_2 != null) {
                    //不同分辨率下重新计算边距
                    contentLayout.measure(0, 0);
                    // The horizontal offset is recomputed from the bitmap's aspect ratio using
                    // integer division. For example, with px_40 = 40 and a 300×100 bitmap,
                    // oldWidth = 40·300/(100·2) = 60. With a tab 120 wide, xOffFix = −60 + 60 = 0.
                    int oldWidth = SizeUtil.px(R.dimen.px_40) * bitmap.getWidth() / (bitmap.getHeight() * 2);
                    int xOffFix = -1 * oldWidth + tv_main_tab_2.getMeasuredWidth() / 2;

                    // If the sell tab view is null, the popup is not shown.
                    showAsDropDown(tv_main_tab_2, xOffFix, 0, Gravity.BOTTOM);
                }
            }
            update();

            // Slides the content up by px_48 over 400 ms; fillAfter keeps it at the final
            // position.
            Animation anim = new TranslateAnimation(0, 0, 0, -SizeUtil.px(R.dimen.px_48));
            anim.setDuration(400);
            anim.setFillAfter(true);
            contentLayout.startAnimation(anim);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SecondTabPopup");
        }
    }
}
