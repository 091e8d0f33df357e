/*
 * Shows a full-screen dimmed popup over the current activity with a title and a video link. The
 * user can open the link in a browser, which also copies it to the clipboard, or close the popup.
 * The constructor builds everything at once from the app's current activity, so it must run while
 * one exists. show then toggles the popup, and opening, closing and copying each report an event
 * under SOCIAL_SHARE_POP with the current page name as source.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ReflectUtil;

@NBSInstrumented
public class VideoUrlPop implements View.OnClickListener {

    /**
     * Created once in initView; every handler checks it for null before dismissing.
     */
    private PopupWindow popupWindow;
    private View anchorView;
    private Activity activity;

    /**
     * Event name shared by every statistics call of this popup.
     */
    public static final String SOCIAL_SHARE_POP = "social_share_pop";
    public String title;
    public String  videoUrlHttps;

    public VideoUrlPop(String title,String videoUrlHttps) {
        this.title = title;
        this.videoUrlHttps = videoUrlHttps;
        initView();
    }

    /**
     * Real display height, including system decoration areas, read from the activity's window
     * manager.
     */
    private int getScreenHeight() {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        int realHeight = dm.heightPixels;
        LogUtil.logDevOnly(realHeight + "--getRealScreenHeight");
        return realHeight;
    }

    private void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        activity = BaseYMTApp.getInstance().getCurrentActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Inflated with no parent because the PopupWindow becomes its container.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_window_video_url, null);
        LinearLayout shareContentLl = view.findViewById(R.id.share_content_ll);
        LinearLayout closePopLl = view.findViewById(R.id.close_pop_ll);
        TextView copyLinkTv = view.findViewById(R.id.copyLink_tv);
        TextView videoWebContentTv = view.findViewById(R.id.rword_tv);
        copyLinkTv.setText(videoUrlHttps);
        videoWebContentTv.setText(title);
        closePopLl.setOnClickListener(this::onCloseClick);
        // Children of the close area animate in one after another, each starting 0.3 of the
        // animation's duration after the previous one.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.show_like_rword_bottom_to_top);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay(0.3f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        closePopLl.setLayoutAnimation(controller);
        shareContentLl.setOnClickListener(VideoUrlPop::onTextClick);

        TextView copyTv = view.findViewById(R.id.tv_copy);
        copyTv.setOnClickListener(this::onCopyClick);
        ImageView cancelImage = view.findViewById(R.id.iv_cancel);
        cancelImage.setOnClickListener(this::onCancelClick);
        // Focusable popup that matches the parent in both directions; the height is replaced
        // further down.
        popupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        try {
            // Sets the popup's internal layout-in-screen flag by reflection; if that fails, the
            // error is logged and construction continues.
            ReflectUtil.writeField(popupWindow, "mLayoutInScreen", true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/VideoUrlPop");
            e.printStackTrace();
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Takes the larger of the real height and the utility's screen height so the dim layer
        // reaches the bottom edge. Disabling clipping lets the window extend past the normal
        // screen bounds.
        int height = getScreenHeight();
        height = Math.max(height, DisplayUtil.getScreenHeight());
        popupWindow.setHeight(height);
        popupWindow.setClippingEnabled(false);
    }

    private void onCloseClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "close",
                    "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
        }
    }

    private static void onTextClick(View v){
        LogUtil.logDevOnly(v.toString());
    }

    /**
     * Dismisses first, then tries to open the link in another app. FLAG_ACTIVITY_NEW_TASK is
     * required because the start comes from the application context, not an activity. If no app
     * handles the URI, the error is logged and the link is still copied to the clipboard.
     */
    private void onCopyClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            Uri uri = Uri.parse(videoUrlHttps);
            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
            intentBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                BaseYMTApp.getContext().startActivity(intentBrowser);
            } catch (ActivityNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/VideoUrlPop");
            }
            ClipboardManager clipboard = (ClipboardManager) BaseYMTApp.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData clip = ClipData.newPlainText("label", videoUrlHttps);
            clipboard.setPrimaryClip(clip);
            StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "url_pop_copy",
                    "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
        }
    }

    private void onCancelClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops taps that XClickUtil reports as too fast a repeat, keyed by this instance's hash
        // code.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Toggles the popup: a call while it is showing dismisses it, otherwise the open event is
     * logged and the popup is shown at the bottom of the given view's window. Does nothing if the
     * popup was never built.
     */
    public void show(View view) {
        anchorView = view;
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            StatServiceUtil.trackEventWithParams(SOCIAL_SHARE_POP, "function", "open_pop_url",
                    "source", BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }
}
