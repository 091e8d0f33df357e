package com.cyrotec.app.plugin.common.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Cycles the search bar's suggested words in a TextSwitcher: each word slides up and fades in,
 * and the next one follows every delayTime ms until stop().
 */
public class TextSwitcherAnimation implements Runnable {

    public interface NextCallBack {
        void nextCallback(SearchSuggestEntity entity);
    }

    private static final int DURATION = 1000;
    private int delayTime = 3000;
    private List<SearchSuggestEntity> texts;
    private int marker;
    private final WeakReference<TextSwitcher> textSwitcherWeakReference;
    private WeakReference<NextCallBack> nextCallBackWeakReference;

    public TextSwitcherAnimation(TextSwitcher textSwitcher, List<SearchSuggestEntity> texts) {
        this.textSwitcherWeakReference = new WeakReference<>(textSwitcher);
        this.texts = texts;
    }

    public TextSwitcherAnimation setTexts(List<SearchSuggestEntity> texts) {
        this.texts = texts;
        return this;
    }

    public void setNextCallBack(NextCallBack nextCallBack) {
        this.nextCallBackWeakReference = new WeakReference<>(nextCallBack);
    }

    public int getMarker() {
        return marker;
    }

    /**
     * Sets the slide animations on the switcher and starts the loop.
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
        in.addAnimation(new AlphaAnimation(0f, 1f));
        in.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, height, TranslateAnimation.ABSOLUTE, 0f));
        in.setDuration(DURATION);
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new AlphaAnimation(1f, 0f));
        out.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, -height));
        out.setDuration(DURATION);
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        start();
    }

    /**
     * Shows the first word at once and the next after delayTime; a second start() restarts.
     */
    public void start() {
        stop();
        marker = 0;
        TextSwitcher switcher = textSwitcherWeakReference.get();
        if (switcher == null || texts == null || texts.isEmpty()) {
            return;
        }
        switcher.setCurrentText(texts.get(0).word);
        notifyNext();
        YmtPluginApp.getHanler().postDelayed(this, delayTime);
    }

    public void stop() {
        YmtPluginApp.getHanler().removeCallbacks(this);
    }

    private void notifyNext() {
        if (nextCallBackWeakReference != null && nextCallBackWeakReference.get() != null) {
            nextCallBackWeakReference.get().nextCallback(texts.get(marker));
        }
    }

    @Override
    public void run() {
        TextSwitcher switcher = textSwitcherWeakReference.get();
        if (switcher == null || texts == null || texts.isEmpty()) {
            return;
        }
        marker = (marker + 1) % texts.size();
        switcher.setText(texts.get(marker).word);
        notifyNext();
        YmtPluginApp.getHanler().postDelayed(this, delayTime);
    }
}
