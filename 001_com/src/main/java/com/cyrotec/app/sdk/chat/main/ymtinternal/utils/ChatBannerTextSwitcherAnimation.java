/*
 * Cycles a TextSwitcher through banner entries, showing each title as HTML and storing its
 * targetUrl as the view's tag, with a slide-up and fade transition. create builds the animations
 * from the view's height and then calls start. start shows entry 0 and posts this Runnable on the
 * shared app handler; each run advances to the next entry and reposts itself after delayTime. The
 * view and the optional NextCallBack are held weakly: once the view is collected the cycle stops
 * on its own, and a collected callback is simply skipped. stop removes any pending run.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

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
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatBannerEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@NBSInstrumented
public class ChatBannerTextSwitcherAnimation implements Runnable {

    /**
     * Both references are public, so outside code can replace or clear them; every use re-checks
     * for null.
     */
    public WeakReference<TextSwitcher> textSwitcherWeakReference;
    public WeakReference<NextCallBack> nextCallBackWeakReference;

    public interface NextCallBack {
        void onNext(ChatBannerEntity chatBannerEntity);
    }

    private ArrayList<ChatBannerEntity> texts;

    /**
     * Built only in createAnimation; only create installs them on the view.
     */
    private AnimationSet InAnimationSet, OutAnimationSet;

    /**
     * Milliseconds, applied to both the in and the out set.
     */
    private static final int DURATION = 380;
    public transient NBSRunnableInspect nbsHandler;
    
    /**
     * Milliseconds between switches, read on each postDelayed, so a change takes effect from the
     * next post.
     */
    private int delayTime = 3000;//间隔 3s
    /**
     * Index of the entry on screen; start resets it to 0.
     */
    private int marker;

    /**
     * Starts nothing by itself; create or start must be called, and no callback exists until
     * setNextCallBack.
     */
    public ChatBannerTextSwitcherAnimation(TextSwitcher textSwitcher, ArrayList<ChatBannerEntity> texts) {
        nbsHandler = new NBSRunnableInspect();
        this.textSwitcherWeakReference = new WeakReference<>(textSwitcher);
        this.texts = texts;
    }

    private void createAnimation() {
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            return;
        }
        int height = textSwitcherWeakReference.get().getHeight();
        // Before layout the height is 0, so the view is measured with 0 specs (UNSPECIFIED mode)
        // to get a slide distance anyway.
        if (height <= 0) {
            textSwitcherWeakReference.get().measure(0, 0);
            height = textSwitcherWeakReference.get().getMeasuredHeight();
        }
        InAnimationSet = new AnimationSet(true);
        OutAnimationSet = new AnimationSet(true);
        AlphaAnimation inAlpha = new AlphaAnimation(0.0F, 1.0F);
        // The incoming text starts one view height below and fades in; with a height of 40 px it
        // slides up from +40 to 0.
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0.0F
        );
        InAnimationSet.addAnimation(inAlpha);
        InAnimationSet.addAnimation(inTranslateAnimation);
        InAnimationSet.setDuration(DURATION);

        AlphaAnimation outAlpha = new AlphaAnimation(1.0F, 0.0F);
        // The outgoing text moves from 0 to minus one height while fading out, so it leaves
        // upward.
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, 0.0F,
                Animation.ABSOLUTE, -height
        );
        OutAnimationSet.addAnimation(outAlpha);
        OutAnimationSet.addAnimation(outTranslateAnimation);
        OutAnimationSet.setDuration(DURATION);
    }

    private void nextView() {
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            return;
        }
        // Wraps around: with 3 entries the index goes 1, 2, 0, 1 on successive runs.
        marker = (++marker) % this.texts.size();

        // A null entry leaves the text and tag unchanged, but the callback below still receives
        // that null.
        if (this.texts.get(marker) != null) {
            textSwitcherWeakReference.get().setText(Html.fromHtml(this.texts.get(marker).title));
            textSwitcherWeakReference.get().setTag(this.texts.get(marker).targetUrl);
        }
        if (nextCallBackWeakReference != null && nextCallBackWeakReference.get() != null) {
            nextCallBackWeakReference.get().onNext(texts.get(marker));
        }
    }

    /**
     * Does nothing when texts is null or the view is gone; otherwise it rebuilds the animations on
     * every call before starting.
     */
    public void create() {
        if (texts == null) {
            return;
        }
        if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            return;
        }
        createAnimation();
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            textSwitcherWeakReference.get().setInAnimation(InAnimationSet);
            textSwitcherWeakReference.get().setOutAnimation(OutAnimationSet);
            start();
        }
    }

    public int getMarker() {
        return marker;
    }

    public TextSwitcher getPresentView() {
        return textSwitcherWeakReference != null ? textSwitcherWeakReference.get() : null;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // start already showed entry 0, so the first run shows entry 1.
        nextView();
        // Reposting keeps the cycle going until stop() removes this runnable or the view is gone.
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Held only weakly, so a callback with no other strong reference, such as an inline lambda,
     * can be collected and then silently stops being called.
     */
    public void setNextCallBack(NextCallBack nextCallBack) {
        this.nextCallBackWeakReference = new WeakReference<>(nextCallBack);
    }

    /**
     * Only swaps the list: a running cycle picks it up on its next run without resetting marker,
     * so call start to begin again from entry 0.
     */
    public ChatBannerTextSwitcherAnimation setTexts(ArrayList<ChatBannerEntity> texts) {
        this.texts = texts;
        return this;
    }

    public void start() {
        // Removing first means repeated start calls never leave two posting loops running; with a
        // null or empty list it just stops and resets marker.
        stop();
        marker = 0;
        if (this.texts != null && !this.texts.isEmpty()) {
            if (textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
                return;
            }
            if (this.texts.get(0) != null) {
                textSwitcherWeakReference.get().setText(Html.fromHtml(this.texts.get(0).title));
                textSwitcherWeakReference.get().setTag(this.texts.get(0).targetUrl);
            }
            if (nextCallBackWeakReference != null && nextCallBackWeakReference.get() != null) {
                if (texts != null && texts.size() > 0) {
                    nextCallBackWeakReference.get().onNext(texts.get(0));
                }
            }
            // The first advance comes one delayTime after entry 0 appears.
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
    }

    public void stop() {
        Log.v("ChatBanner", "--->stop");
        // Removes every pending post of this runnable but leaves the current text and animations
        // on the view.
        YmtPluginApp.getHanler().removeCallbacks(this);
    }
}
