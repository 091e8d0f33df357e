/*
 * Shows a slide-in bubble on the main page, built from a PopupResult. show() inflates the layout,
 * fills the title, content and icon, slides the bubble in, and tells MainPagePopupManager that a
 * popup became visible. It also posts the view itself on the app main handler to run two minutes
 * later. When that runnable fires, run() slides the bubble out and reports it hidden, while
 * dismiss() hides it at once instead. Both exit paths cancel the pending runnable first, and
 * tapping the bubble opens targetUrl and logs a click tagged with busType.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 首页小额续费气泡
 */

public class SmallAmountBubble extends LinearLayout implements View.OnClickListener, Runnable{
    private static final String TAG = "tag";
    private View ll_channel;
    private TextView tv_title, tv_content;
    private ImageView image_arrow;

    /**
     * Both values are copied from the last PopupResult given to initData: targetUrl gates the
     * click, and source prefixes the show and click event names.
     */
    private String targetUrl;
    private String source;

    /**
     * Neither constructor inflates the layout, so the child view fields stay null until setUpView
     * runs; show() must come before initData or either dismiss animation.
     */
    public SmallAmountBubble(Context context) {
        super(context);
    }

    public SmallAmountBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the bubble into this layout and wires its click listener; setUpView clears all
     * children first, so repeated calls do not stack copies.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_small_amount_layout, this);
        ll_channel =  findViewById(R.id.ll_channel);
        tv_title =  findViewById(R.id.tv_title);
        tv_content =  findViewById(R.id.tv_content);
        image_arrow =  findViewById(R.id.image_arrow);
        ll_channel.setOnClickListener(this);
    }

    /**
     * Cancels the pending auto-dismiss that show() posted; errors while reaching the main handler
     * are logged rather than thrown.
     */
    private void removeCallBack(){
        try {
            BaseYMTApp.getInstance().getMainHandler().removeCallbacks(this);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SmallAmountBubble");
            e.printStackTrace();
        }
    }

    /**
     * Hides the bubble at once, without animation, and reports it hidden to the popup manager.
     */
    public void dismiss() {
        setVisibility(GONE);
        removeCallBack();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Cancels the timer, then slides the bubble out; visibility and the popup manager are updated
     * only when the animation ends. An already hidden bubble returns early and sends no notice.
     */
    public void dismissAnimation() {
        removeCallBack();
        if (getVisibility() == View.GONE) return;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_channel.startAnimation(animation);
    }


    /**
     * Each text field is replaced only when its new value is non-empty, so a blank msg or content
     * keeps whatever text the view already shows. Non-empty values are rendered as HTML, and the
     * icon view is hidden when no icon URL is given.
     */
    public void initData(PopupResult popupResult){
        if (popupResult == null)
            return;
        source = popupResult.busType;
        targetUrl = popupResult.targetUrl;
        if (popupResult.msg != null && !TextUtils.isEmpty(popupResult.msg)){
            tv_title.setText(Html.fromHtml(popupResult.msg));
        }
        if (popupResult.content != null && !TextUtils.isEmpty(popupResult.content)){
            tv_content.setText(Html.fromHtml(popupResult.content));
        }
        if (popupResult.icon != null && !TextUtils.isEmpty(popupResult.icon)){
            image_arrow.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), popupResult.icon, image_arrow);
        }else {
            image_arrow.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that the helper reports as a fast repeat, keyed by this view's hash code, is
        // ignored.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        // With an empty targetUrl a tap does nothing. The event's source parameter is the current
        // page name, or empty when there is no current activity.
        if (v.getId() == R.id.ll_channel && !TextUtils.isEmpty(targetUrl)) {
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEventWithParams("小额续费提醒引导条", "function", source+"_点击", "source",
                    BaseYMTApp.getInstance().getCurrentActivity() == null ? "" : BaseYMTApp.getInstance().getPageName());
        }
    }

    @Override
    public void run() {
        try {
            dismissAnimation();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SmallAmountBubble");
            e.printStackTrace();
        }
    }

    /**
     * popupEntry must not be null; a null popupResult leaves the freshly inflated layout with its
     * default text and icon.
     */
    public void setUpView(PopupEntry popupEntry) {
        removeAllViews();
        initView();
        PopupResult popupResult = popupEntry.popupResult;
        if (popupResult != null) {
            initData(popupResult);
        }
    }

    public void show(PopupEntry popupEntry) {
        // A bubble that is already visible keeps its existing timer and content.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setUpView(popupEntry);
        setVisibility(VISIBLE);
        ll_channel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
        MainPagePopupManager.getInstance().onPopupVisibleChanged(Boolean.TRUE);
        // 2 * 60 * 1000 = 120000 ms, so the bubble slides out two minutes after appearing unless
        // it is dismissed earlier.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(this, 2 * 60 * 1000);

        ShowServiceUtil.trackEventWithFunction("小额续费提醒引导条", source+"_展示");
    }

}
