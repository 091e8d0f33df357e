package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.cyrotec.app.plugin.common.YmtPluginApp;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Cycles the notice texts of the conversation list in a TextSwitcher, one every three seconds,
 * each sliding up into place as the last slides out.
 */
public class NotifyTextSwitcherAnimation implements Runnable {
    private static final int DURATION = 380;
    private final WeakReference<TextSwitcher> textSwitcherWeakReference;
    private List<String> texts;
    private int delayTime = 3000;
    private int marker;

    public NotifyTextSwitcherAnimation(TextSwitcher textSwitcher, List<String> texts) {
        this.textSwitcherWeakReference = new WeakReference<>(textSwitcher);
        this.texts = texts;
    }

    /**
     * Installs the in and out animations and starts cycling. Does nothing without texts or view.
     */
    public void create() {
        TextSwitcher switcher = textSwitcherWeakReference.get();
        if (texts == null || switcher == null) {
            return;
        }
        int height = switcher.getHeight();
        if (height <= 0) {
            switcher.measure(0, 0);
            height = switcher.getMeasuredHeight();
        }
        AnimationSet in = new AnimationSet(true);
        in.addAnimation(new AlphaAnimation(0.0F, 1.0F));
        in.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0.0F));
        in.setDuration(DURATION);
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new AlphaAnimation(1.0F, 0.0F));
        out.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -height));
        out.setDuration(DURATION);
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        start();
    }

    /**
     * Takes effect at the next start().
     */
    public NotifyTextSwitcherAnimation setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }

    /**
     * Shows the first text at once and the next after delayTime. An empty list posts nothing.
     */
    public void start() {
        stop();
        marker = 0;
        TextSwitcher switcher = textSwitcherWeakReference.get();
        if (texts == null || texts.isEmpty() || switcher == null) {
            return;
        }
        switcher.setText(texts.get(0));
        YmtPluginApp.getHanler().postDelayed(this, delayTime);
    }

    public void stop() {
        YmtPluginApp.getHanler().removeCallbacks(this);
    }

    @Override
    public void run() {
        TextSwitcher switcher = textSwitcherWeakReference.get();
        if (switcher == null || texts == null || texts.isEmpty()) {
            return;
        }
        marker = (marker + 1) % texts.size();
        switcher.setText(texts.get(marker));
        YmtPluginApp.getHanler().postDelayed(this, delayTime);
    }
}
