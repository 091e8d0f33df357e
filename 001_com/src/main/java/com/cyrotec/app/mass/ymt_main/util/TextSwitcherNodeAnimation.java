/*
 * Cycles a TextSwitcher through the titles of a list of Node items on a repeating delay, fading
 * and sliding each new title up from below while the old one fades and slides up out of view.
 * create() checks its inputs, builds the in and out animation sets sized to the switcher's height,
 * installs them and calls start(). start() shows the first item, notifies the callback and posts
 * this runnable; each run() advances to the next item and posts itself again. The switcher and the
 * callback are held weakly, so the loop stops rescheduling once the switcher is collected, and
 * stop() removes any pending post.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.text.Html;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 模拟propertyAnimation
 */
@NBSInstrumented
public class TextSwitcherNodeAnimation implements Runnable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public interface NextCallBack {
        void nextCallback(Node guideContent);
    }

    /**
     * Weak so this loop does not keep the view alive; every use checks get() for null again.
     */
    public WeakReference<TextSwitcher> textSwitcherWeakReference;

    public WeakReference<NextCallBack> nextCallBackWeakReference;

    private AnimationSet InAnimationSet;
    private AnimationSet OutAnimationSet;

    /**
     * Length in milliseconds of both animation sets, shorter than the default delay, so each
     * transition ends before the next switch.
     */
    private static final int DURATION = 380;

    private List<Node> texts;
    /**
     * Index of the item now shown: start() resets it to 0 and nextView() advances it modulo the
     * list size.
     */
    private int marker;

    /**
     * Milliseconds between switches; it is read at each post, so setDelayTime() takes effect from
     * the next scheduled run.
     */
    private int delayTime = 3000;

    public TextSwitcherNodeAnimation(TextSwitcher textSwitcher, List<Node> texts) {
        textSwitcherWeakReference = new WeakReference<>(textSwitcher);
        this.texts = texts;
    }

    public void setDelayTime(int time) {
        delayTime = time;
    }

    public void setNextCallBack(NextCallBack nextCallBack) {
        nextCallBackWeakReference = new WeakReference<>(nextCallBack);
    }

    /**
     * texts may be empty and still pass these checks; start() then returns without posting
     * anything.
     */
    public void create() {
        if (texts == null) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return;
        }
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            Log.w("TextSwitcherAnimation", "textSwitcher is null");
            return;
        }
        createAnimation();
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            textSwitcherWeakReference.get().setInAnimation(InAnimationSet);
            textSwitcherWeakReference.get().setOutAnimation(OutAnimationSet);
            Log.v("TextSwitcherAnimation", "start animation");
            start();
        }
    }

    private void createAnimation() {
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            int height = textSwitcherWeakReference.get().getHeight();
            // Before layout the height is 0, so measure(0, 0) asks for the natural height with
            // both dimensions unspecified. With a height of 60, the incoming text slides from y=60
            // to 0 and the outgoing text from 0 to -60.
            if (height <= 0) {
                textSwitcherWeakReference.get().measure(0, 0);
                height = textSwitcherWeakReference.get().getMeasuredHeight();
            }
            InAnimationSet = new AnimationSet(true);
            OutAnimationSet = new AnimationSet(true);

            //渐显动画
            AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
            //从下向上动画
            TranslateAnimation translateInAnimation =
                    new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0);
            //将动画按照顺序加入到动画集合中
            InAnimationSet.addAnimation(alphaAnimationIn);
            InAnimationSet.addAnimation(translateInAnimation);
            // The duration set on the AnimationSet applies to both child animations.
            InAnimationSet.setDuration(DURATION);

            //渐隐动画
            AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
            TranslateAnimation translateOutAnimation =
                    new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -height);
            OutAnimationSet.addAnimation(alphaAnimationOut);
            OutAnimationSet.addAnimation(translateOutAnimation);
            OutAnimationSet.setDuration(DURATION);
        }

    }


    private void nextView() {
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null && texts != null && !texts.isEmpty()) {
            Log.v("TextSwitcherAnimation", "nextView textSwitcherWeakReference");
            marker++;
            // Wraps around the list: with 3 items and marker at 2, it becomes 3 % 3 = 0.
            marker %= texts.size();
            // A null item or a null display description keeps the previous text, but the callback
            // below still receives that item, which may be null.
            if (texts.get(marker) != null && texts.get(marker).getDisplayDesc() != null) {
                textSwitcherWeakReference.get().setText(Html.fromHtml(texts.get(marker).getDisplayDesc().getTitle()));
            }
            if (nextCallBackWeakReference != null && nextCallBackWeakReference.get() != null) {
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
        // Reposting itself keeps the loop going, so the text switches every delayTime ms until
        // stop() removes this runnable. It stops rescheduling once the switcher is
        // collected.
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void start() {
        // Removes any earlier post first, so calling start() twice does not run two loops at once.
        stop();
        marker = 0;
        if (texts == null || texts.isEmpty()) {
            return;
        }
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            return;
        }
        Log.v("TextSwitcherAnimation", "start textSwitcherWeakReference：");
        if (texts.get(0) != null && texts.get(0).getDisplayDesc() != null) {
            textSwitcherWeakReference.get().setText(Html.fromHtml(texts.get(0).getDisplayDesc().getTitle()));
        }
        if (nextCallBackWeakReference != null && nextCallBackWeakReference.get() != null && texts != null && texts.size() > 0) {
            Log.v("TextSwitcherAnimation", "texts.size() nextCallBackWeakReference");
            // marker was just reset, so this always reports the first item.
            nextCallBackWeakReference.get().nextCallback(texts.get(marker));
        }
        YmtPluginApp.getHanler().postDelayed(this, delayTime);
    }

    public void stop() {
        Log.v("zkh", "--->stop");
        // Removes every pending post of this runnable, which ends the loop until start() is called
        // again.
        YmtPluginApp.getHanler().removeCallbacks(this);
    }

    /**
     * Neither resets marker nor restarts the loop, so the next run continues from the old index
     * modulo the new size. Call start() to begin again from the first item.
     */
    public TextSwitcherNodeAnimation setTexts(List<Node> texts) {
        this.texts = texts;
        return this;
    }
}
