/*
 * Shows a role-switch entry that plays an animation once after it first becomes visible, then
 * settles on a static image. Clicking it calls BaseMainActivity.revertUserRole(true) and reopens
 * the main screen. Each visibility change calls gifInit, which posts this view as a Runnable on
 * the app handler after a one-time delay. run swaps the static image for the GIF view and
 * schedules gifEndHandler both on a 5-second timer and on the GIF's end callback. The red dot
 * shows a count, and the bubble's text is sent to statistics when the bubble is shown and when it
 * is clicked.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.manager.UserIdeViewManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.util.DoubleCLick;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class BuyerUserIdeChangeView extends LinearLayout implements Runnable, View.OnClickListener {
    private ImageView iv_user_idea;
    private GifView iv_gif_change;// gif动画
    private int mMovieResourceId = R.drawable.default_buyer_idea_gif; //gif动画资源
    /**
     * Serves as both the start delay and a one-shot flag: gifInit sets it to 0, so the animation
     * is scheduled at most once per view instance.
     */
    private int DELAY_TIME = 500; // 延时启动
    private RedDot rd_change_user_ide;//身份切换提示
    private BuyerMainRedBubbleView buyer_main_red_bubble;
    private Context context;
    /**
     * Instrumentation handle; run brackets its work with preRunMethod and sufRunMethod.
     */
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();


    public BuyerUserIdeChangeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BuyerUserIdeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.activity_main_change_user_ide, this);
        iv_gif_change = (GifView) findViewById(R.id.iv_gif_change);
        iv_user_idea = findViewById(R.id.iv_user_idea);
        rd_change_user_ide = findViewById(R.id.rd_change_user_ide);
        // The dot is put into number style here, before setRedDotNumber can set a count.
        rd_change_user_ide.init(RedDotStyle.NUMBER);
        buyer_main_red_bubble = findViewById(R.id.buyer_main_red_bubble);
        // The whole view is the click target.
        setOnClickListener(this);
    }

    /***
     * 可见时延时加载动画
     */
    private synchronized void gifInit(int visibility) {
        if (iv_gif_change != null && visibility == View.VISIBLE && DELAY_TIME > 0) {
            int delay = DELAY_TIME;
            DELAY_TIME = 0;
            BaseYMTApp.getApp().getHandler().postDelayed(this, delay);
        }
    }


    /***
     * 动画结束回调
     */
    private void gifEndHandler() {
        // Runs from both the 5-second timer and the GIF end listener; a second run repeats the
        // same swap and leaves the same state.
        iv_gif_change.pause();
        // Uses a bitmap held by UserIdeViewManager when there is one, otherwise the bundled static
        // drawable.
        Bitmap staticBitmap = UserIdeViewManager.getInstance().getBuyerStaticBitmap();
        if (staticBitmap != null) {
            iv_user_idea.setImageBitmap(staticBitmap);
        } else {
            iv_user_idea.setImageResource(R.drawable.buyer_idea_static);
        }
        iv_user_idea.setVisibility(View.VISIBLE);
        iv_gif_change.setVisibility(View.GONE);
    }


    @DoubleCLick
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BuyerUserIdeChangeView");
        // The action runs only when the click is not a quick repeat and checkDouble confirms the
        // buyer role; when checkDouble returns false it has already changed the role and restarted
        // the main screen.
        if (!OnSingleClickListenerUtil.isQuickDoubleClickHandler(500) && checkDouble()) {
            BaseMainActivity.revertUserRole(true);
            PluginWorkHelper.goMain();
            // After the main screen is opened, a MainActivity at the top of the stack is finished.
            if (BaseYMTApp.getApp().getTopActivity() instanceof MainActivity) {

                BaseYMTApp.getApp().getTopActivity().finish();
            }
            StatServiceUtil.trackEventWithValidation("useride_change", "function", "我要卖");
            // The bubble click is logged only while the bubble is visible and has non-empty text.
            if (buyer_main_red_bubble != null && buyer_main_red_bubble.getVisibility() == VISIBLE && !TextUtils.isEmpty(buyer_main_red_bubble.getBubbleText()))
                StatServiceUtil.trackEventWithValidation("buyer_mainpage_remind_red", "function", "click_" + buyer_main_red_bubble.getBubbleText());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean checkDouble() {
        // Returns true when the stored role equals "buyer". For any other role it sets the role to
        // "seller" with notification, reopens the main screen, finishes the top activity and
        // returns false, which stops onClick's action.
        if (UserInfoManager.getInstance().getUserRole().equals("buyer")) {
            return true;
        }
        UserInfoManager.getInstance().setUserRoleAndNotify("seller");
        PluginWorkHelper.goMain();
        BaseYMTApp.getApp().getTopActivity().finish();
        return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending delayed start so run does not touch these views after detach.
        if (iv_gif_change != null) {
            BaseYMTApp.getApp().getHandler().removeCallbacks(this);
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        gifInit(visibility);
    }

    /**
     * 数字
     */
    public void setRedDotNumber(int count) {
        // A positive count shows the number and removes a pending start; DELAY_TIME is already 0
        // by then, so that animation is never scheduled again. Zero or a negative count hides the
        // dot.
        if (count > 0) {
            rd_change_user_ide.setVisibility(View.VISIBLE);
            rd_change_user_ide.setNumber(count);
            try {
                BaseYMTApp.getApp().getHandler().removeCallbacks(this);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/BuyerUserIdeChangeView");
            }
        } else {
            rd_change_user_ide.setVisibility(View.GONE);
        }
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The GIF view replaces the static image; a movie held by UserIdeViewManager is used when
        // present, otherwise the GIF is decoded from the resource id.
        if (mMovieResourceId > 0) {
            iv_user_idea.setVisibility(GONE);
            iv_gif_change.setVisibility(VISIBLE);
            Movie movie = UserIdeViewManager.getInstance().getBuyerDynamicMovie();
            if (movie != null) {
                iv_gif_change.setMovie(movie);
            } else {
                iv_gif_change.setGifResource(mMovieResourceId);
            }
            // Ends the animation after 5 seconds even if the GIF listener never fires.
            iv_gif_change.postDelayed(() -> {
                gifEndHandler();
            }, 5000);
            iv_gif_change.setGifListener(view -> gifEndHandler());
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    protected void setBubbleText(String content) {
        if (!TextUtils.isEmpty(content) && buyer_main_red_bubble != null) {
            buyer_main_red_bubble.setBubbleText(content);
        }
    }

    protected void setBubbleVisible(boolean visible) {
        if (buyer_main_red_bubble != null) {
            buyer_main_red_bubble.setVisibility(visible ? VISIBLE : GONE);
        }
        // Showing the bubble logs a show event with its text, but only when that text is
        // non-empty.
        if (visible && buyer_main_red_bubble != null && !TextUtils.isEmpty(buyer_main_red_bubble.getBubbleText()))
            StatServiceUtil.trackEventWithValidation("buyer_mainpage_remind_red", "function", "show_red_" + buyer_main_red_bubble.getBubbleText());
    }



}
