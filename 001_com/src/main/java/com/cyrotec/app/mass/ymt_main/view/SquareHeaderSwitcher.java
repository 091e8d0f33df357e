/*
 * Cycles through ScrollsEntity items in a two-view ViewSwitcher, sliding each new item up into
 * view after a fixed delay. setResources binds the first item to the visible view. startAnimation
 * then posts a message to a handler that, on each tick, binds the next item to the hidden view,
 * shows it and schedules the next tick, until stopAnimation clears the queue. viewIndex counts the
 * items shown and is taken modulo the list size, so the rotation wraps. Items with a target URL
 * open it on tap.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.ScrollsEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 循环切换显示动态条目的自定义ViewSwitcher
 */
public class SquareHeaderSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    public static final String LOG_TAG = "SquareHeaderSwitcher";

    private ArrayList<ScrollsEntity> scrolls;
    private MyHandler handler;
    /**
     * Delay between ticks in milliseconds, read each time a tick is scheduled.
     */
    private int showNextDelay = 3000;
    private boolean animating = false;
    /**
     * Index of the next item to show; it grows by one per item and is reduced modulo the list size
     * when read.
     */
    private int viewIndex = 0;
    private Context context;

    public SquareHeaderSwitcher(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public SquareHeaderSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }

    /**
     * 一些ViewSwitcher的初始化设置
     */
    private void init(Context context) {
        // The handler uses the looper of the thread that builds the view, normally the main
        // thread.
        handler = new MyHandler(this);
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.v_up_in));   //进入动画
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.v_up_out));    //退出动画
        setAnimateFirstView(true);
        setPadding(getResources().getDimensionPixelSize(R.dimen.px_24),0,getResources().getDimensionPixelSize(R.dimen.px_24),0);
    }

    /**
     * 静态内部类加弱引用，避免内存泄露
     */
    private static class MyHandler extends Handler {
        /**
         * Weak, so a queued tick does not keep a detached switcher alive; once the switcher is
         * collected, the tick does nothing and the loop stops.
         */
        private final WeakReference<SquareHeaderSwitcher> instance;

        public MyHandler(SquareHeaderSwitcher instance) {
            this.instance = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            SquareHeaderSwitcher switcher = instance.get();
            if (switcher != null && msg.what == 1) {
                switcher.showNextItem();
                if (switcher.handler != null) {
                    // Removing any queued tick before posting the next keeps at most one pending,
                    // even if startAnimation was called more than once.
                    switcher.handler.removeMessages(1);
                    switcher.handler.sendEmptyMessageDelayed(1, switcher.showNextDelay);
                }
            }
        }
    }


    private static void openScrollTarget(ScrollsEntity data, View view){
        PluginWorkHelper.jump(data.target_url);
    }

    /**
     * 填充数据信息
     */
    private void bindScrollItem(View view, final ScrollsEntity item) {
        // The two views are reused as the switcher alternates, so the text, click listener and
        // avatar are all set on every bind; otherwise a view could keep the previous item's
        // values.
        if (view == null || item == null || context == null) {
            return;
        }
        // Any failure while binding is logged, and the view keeps whatever it showed before.
        try {
            TextView tv_nick = (TextView) view.findViewById(R.id.tv_nick);
            CircleImageView iv_avatar = (FirstNameImageView) view.findViewById(R.id.iv_avatar);
            TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
            tv_nick.setText(!TextUtils.isEmpty(item.nick_name) ? item.nick_name : "");
            tv_content.setText(!TextUtils.isEmpty(item.content) ? item.content : "");

            if (!TextUtils.isEmpty(item.target_url)){ // 有target_url再加监听
                view.findViewById(R.id.ll_item).setOnClickListener(v-> openScrollTarget(item, v));
            } else {
                view.findViewById(R.id.ll_item).setOnClickListener(null);
            }

            if (TextUtils.isEmpty(item.avatar_url)){
                iv_avatar.setImageResource(R.mipmap.default_square_avatar);
            }else{
                ImageLoadManager.loadAvatar(context, item.avatar_url, iv_avatar);
            }
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SquareHeaderSwitcher");
            Log.e(LOG_TAG, "setUpViewException: " + e.getMessage());
        }
    }

    private void showNextItem() {
        if (scrolls == null || scrolls.isEmpty()) {
            return;
        }
        // Example with three items: setResources shows item 0 and leaves viewIndex at 1, and the
        // ticks then show items 1, 2, 0, 1 and so on.
        int showIndex = viewIndex % scrolls.size();
        Log.d(LOG_TAG, "updateNextView: viewIndex == " + viewIndex + "showIndex == " + showIndex);
        // The next view is the hidden child; it is filled before showNext swaps it in with the up
        // animation.
        View nextView = getNextView();
        bindScrollItem(nextView, scrolls.get(showIndex));
        viewIndex++;
        showNext();
    }

    /**
     * 是否正在切换动画
     */
    public boolean isAnimating() {
        // Reflects only calls to startAnimation and stopAnimation, not whether a tick is pending.
        return animating;
    }

    /**
     * 提供的ViewSwitcher.ViewFactory接口中的回调方法
     *
     * @return View
     */
    @Override
    public View makeView() {
        // Called through setFactory for each of the switcher's two children; each view is inflated
        // without a parent.
        return LayoutInflater.from(context).inflate(R.layout.adapter_square_scroll_item, null);
    }

    /**
     * 设置数据源：重置viewIndex，并为当前显示的view填充第一条数据
     */
    public void setResources(ArrayList<ScrollsEntity> scrolls) {
        // Does not start or stop the rotation, so a running loop picks up the new list on its next
        // tick. A null or empty list leaves the current view as it was.
        this.scrolls = scrolls;
        viewIndex = 0;
        if (scrolls != null && !scrolls.isEmpty()) {
            View firstView = getCurrentView();
            bindScrollItem(firstView, scrolls.get(viewIndex % scrolls.size()));
            viewIndex++;
        }
    }

    /**
     * 设置切换到下一条的延迟时间（毫秒）
     */
    public void setShowNextDelayed(int millis) {
        // Takes effect at the next scheduled tick; a tick already queued keeps its old delay.
        showNextDelay = millis;
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Posts the first tick after showNextDelay; with no items nothing starts.
        if (scrolls == null || scrolls.isEmpty()) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, showNextDelay);
        }
        animating = true;
    }


    /**
     * 停止消息队列的发送
     */
    public void stopAnimation() {
        if (handler != null) {
            // Removes every queued message and callback from this handler, which ends the loop.
            handler.removeCallbacksAndMessages(null);
        }
        animating = false;
    }

}
