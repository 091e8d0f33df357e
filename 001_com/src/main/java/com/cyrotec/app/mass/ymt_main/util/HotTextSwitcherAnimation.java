/*
 * Rotates a list of search suggestions through a MainPageSearchHotWordView, sliding each new word
 * up from below while the old one slides out the top. create() builds the in and out animations
 * from the view's height, installs them and calls start(). start() shows item 0 on the current
 * child and posts this Runnable on the handler from YmtPluginApp.getHanler(). Each run() fills the
 * hidden child with the next item, switches to it and reposts itself after delayTime milliseconds.
 * The optional NextCallBack receives each item as it comes into view, and stop() removes the
 * pending post.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.ymt_main.view.MainPageSearchHotWordView;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 顶部搜索栏左侧搜索关键字动画
 *
 */

@NBSInstrumented
public class HotTextSwitcherAnimation implements Runnable {

    private static final int DURATION = 1000;   //每个动画的执行时间
    private AnimationSet InAnimationSet;   //进入动画
    private AnimationSet OutAnimationSet;  //取出动画

    private List<SearchSuggestEntity> texts; //数据

    private int delayTime = 3000;  //切换时间
    /**
     * Index into texts of the item on screen. start() resets it to 0, and nextView() wraps it by
     * the list size.
     */
    private int marker; //当前标识

    /**
     * Held weakly so pending handler posts do not keep the view alive. The loop ends through
     * stop(), or once the view is gone.
     */
    public WeakReference<MainPageSearchHotWordView> textSwitcherWeakReference;
    public WeakReference<NextCallBack> nextCallBackWeakReference;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public HotTextSwitcherAnimation(MainPageSearchHotWordView textSwitcher, List<SearchSuggestEntity> texts) {
        this.textSwitcherWeakReference = new WeakReference<>(textSwitcher);
        this.texts = texts;
    }

    //设置动画
    private void createAnimation() {
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            return;
        }
        int height = textSwitcherWeakReference.get().getHeight();
        // A view that is not yet laid out reports height 0. It is then measured with an
        // unspecified size (measure spec 0) to get the slide distance.
        if (height <= 0) {
            textSwitcherWeakReference.get().measure(0, 0);
            height = textSwitcherWeakReference.get().getMeasuredHeight();
        }

        this.InAnimationSet = new AnimationSet(true);
        this.OutAnimationSet = new AnimationSet(true);
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The entering word starts one view height below its place and fades in. The out set below
        // moves up by the same height while fading out, and both run for DURATION.
        TranslateAnimation inTranslateAnimaiton = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, height,
                TranslateAnimation.ABSOLUTE, 0.0f);

        this.InAnimationSet.addAnimation(inAlphaAnimation);               //为AnimationSet 添加动画
        this.InAnimationSet.addAnimation(inTranslateAnimaiton);
        this.InAnimationSet.setDuration(DURATION);                        //设置动画执行时间

        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, -height);

        this.OutAnimationSet.addAnimation(outAlphaAnimation);
        this.OutAnimationSet.addAnimation(outTranslateAnimation);
        this.OutAnimationSet.setDuration(DURATION);
    }

    private void nextView() {
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null
                && texts != null && !texts.isEmpty()) {
            Log.v("TextSwitcherAnimation", "nextView textSwitcherWeakReference");
            // Wraps to the start: with 3 texts, marker 2 becomes 0.
            marker = (marker + 1) % texts.size();
            // The hidden child is filled before showNext(), so the entering view already shows the
            // new item.
            textSwitcherWeakReference.get().setUpView(textSwitcherWeakReference.get().getNextView(), texts.get(marker));
            textSwitcherWeakReference.get().showNext();
            if (this.nextCallBackWeakReference != null && this.nextCallBackWeakReference.get() != null) {
                Log.v("TextSwitcherAnimation", "nextView nextCallBackWeakReference");
                nextCallBackWeakReference.get().nextCallback(texts.get(marker));
            }
        }
    }

    public int getMarker() {
        return marker;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        nextView();
        Log.v("TextSwitcherAnimation", "start run ...");
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            // Reposts even when texts has become empty; nextView() then does nothing.
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }


    public void create() {
        // A null list stops here. An empty list passes, and only start() then declines to post.
        if (texts == null) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return;
        }
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            Log.w("TextSwitcherAnimation", "textSwitcher is null");
            return;
        } else {
            createAnimation();
        }
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            textSwitcherWeakReference.get().setInAnimation(InAnimationSet);
            textSwitcherWeakReference.get().setOutAnimation(OutAnimationSet);
            Log.v("TextSwitcherAnimation", "start animation");
            start();
        }

    }

    public void start() {
        // Removing any pending post first keeps repeated start() or create() calls from queuing
        // two loops on the same handler.
        stop();
        marker = 0;
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null
                && texts != null && !texts.isEmpty()) {
            Log.v("TextSwitcherAnimation", "start textSwitcherWeakReference");
            // The first item goes on the child already on screen, with no animation. The first
            // switch happens after delayTime.
            textSwitcherWeakReference.get().setUpView(textSwitcherWeakReference.get().getCurrentView(), texts.get(0));
            if (this.nextCallBackWeakReference != null && this.nextCallBackWeakReference.get() != null && texts != null
                    && texts.size() > 0) {
                Log.v("TextSwitcherAnimation", "texts.size() nextCallBackWeakReference");
                nextCallBackWeakReference.get().nextCallback(texts.get(marker));
            }
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
    }

    public void stop() {
        YmtPluginApp.getHanler().removeCallbacks(this);
    }

    public void setDelayTime(int time) {
        // The value is in milliseconds and is read at the next repost. A run already queued keeps
        // the delay it was posted with.
        delayTime = time;
    }

    public void setNextCallBack(NextCallBack nextCallBack) {
        // Only a weak reference is kept, so a callback with no other strong reference can be
        // collected and then stops receiving items.
        this.nextCallBackWeakReference = new WeakReference<NextCallBack>(nextCallBack);
    }


    public HotTextSwitcherAnimation setTexts(List<SearchSuggestEntity> texts) {
        // marker is kept, so the next switch shows (marker + 1) modulo the new size. For example,
        // marker 4 with 3 new texts shows index 2. The word on screen stays until that switch.
        this.texts = texts;
        return this;
    }

    public interface NextCallBack {
        public void nextCallback(SearchSuggestEntity searchSuggestEntity);
    }
}
