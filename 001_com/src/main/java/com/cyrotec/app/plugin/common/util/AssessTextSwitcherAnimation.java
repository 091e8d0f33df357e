/*
 * Cycles a TextSwitcher through a list of praise titles, fading each new title in while sliding it
 * up from below as the old one fades and slides up out of view. create() builds both animation
 * sets from the view's height, attaches them, then calls start(), which shows entry 0 and posts
 * this Runnable on the app's shared handler. Each run() advances the index modulo the list size,
 * sets that title, and reposts itself after delayTime while the switcher is still reachable
 * through its WeakReference. stop() removes pending posts of this instance, and start() calls it
 * first so a restart does not leave an earlier post queued.
 */
package com.cyrotec.app.plugin.common.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.PublicPraiseEntity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

@NBSInstrumented
public class AssessTextSwitcherAnimation implements Runnable {

    /**
     * Length in milliseconds of both the in and out sets, so the outgoing and incoming titles move
     * in step.
     */
    private static final int DURATION = 200;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public WeakReference<TextSwitcher> textSwitcherWeakReference;
    private List<PublicPraiseEntity.PraiseTitles> texts;
    private AnimationSet inAnimationSet;
    private AnimationSet outAnimationSet;
    /**
     * Index of the title currently shown; start() resets it to 0 and nextView() advances it.
     */
    private int marker;
    /**
     * Milliseconds between switches; it is read only when a post is made, so setDelayTime takes
     * effect from the next post.
     */
    private int delayTime = 3000; // default 3 seconds.

    public AssessTextSwitcherAnimation(TextSwitcher textSwitcher, List<PublicPraiseEntity.PraiseTitles> textList) {
        this.textSwitcherWeakReference = new WeakReference<>(textSwitcher);
        this.texts = textList;
    }

    private void createAnimation() {
        if (textSwitcherWeakReference == null ||textSwitcherWeakReference.get() == null) {
            return;
        }
        // Before layout getHeight() is 0, so measure(0, 0) (UNSPECIFIED specs) supplies a wrapped
        // height as the slide distance; with 40 px the incoming title moves from y=40 to 0 and the
        // outgoing one from 0 to -40.
        int height = textSwitcherWeakReference.get().getHeight();
        if (height <= 0) {
            textSwitcherWeakReference.get().measure(0, 0);
            height = textSwitcherWeakReference.get().getMeasuredHeight();
        }

        // The true flag makes the children share the set's interpolator, and setDuration on the
        // set applies to both children.
        inAnimationSet = new AnimationSet(true);
        outAnimationSet = new AnimationSet(true);

        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0
        );

        inAnimationSet.addAnimation(alphaAnim);
        inAnimationSet.addAnimation(translateAnim);
        inAnimationSet.setDuration(DURATION);

        alphaAnim = new AlphaAnimation(1, 0);
        translateAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height
        );
        outAnimationSet.addAnimation(alphaAnim);
        outAnimationSet.addAnimation(translateAnim);
        outAnimationSet.setDuration(DURATION);
    }

    private SpannableStringBuilder getSpannableString(PublicPraiseEntity.PraiseTitles praiseTitles) {
        SpannableStringBuilder s = null;
        // A null or empty title returns null, and callers then skip setText and keep the previous
        // text.
        if (praiseTitles.title != null && !TextUtils.isEmpty(praiseTitles.title)) {
            if (!TextUtils.isEmpty(praiseTitles.tag_name) && praiseTitles.title.contains(praiseTitles.tag_name)) {
                // Pattern.quote makes the tag split as literal text; a title that is only the tag,
                // e.g. "X" split on "X", yields an empty array, so the else branch shows the plain
                // title.
                String[] s1 = praiseTitles.title.split(Pattern.quote(praiseTitles.tag_name));
                if (s1.length > 0) {
                    // s1.length > 1 covers a title ending with the tag, where split drops the
                    // trailing empty piece; for "abXcdXef" with tag "X" only "ab", "X" and "cd"
                    // are appended.
                    s = SpannableStringUtils.getBuilder(s1[0]).append(praiseTitles.tag_name).setForegroundColor(Color.parseColor("#FF7700")).append(s1.length > 1 ? s1[1] : "").setForegroundColor(Color.parseColor("#333333")).create();
                } else {
                    s =SpannableStringUtils.getBuilder(praiseTitles.title).create();
                }
            } else {
                s =SpannableStringUtils.getBuilder(praiseTitles.title).create();
            }
        }
        return s;
    }

    private void nextView() {
        if (textSwitcherWeakReference == null) {
            return;
        }
        if (textSwitcherWeakReference.get() != null) {
            // Pre-increment then modulo wraps to the start: with 3 titles the index goes 0, 1, 2,
            // 0.
            marker = (++marker) % texts.size();
            PublicPraiseEntity.PraiseTitles publicPraise = texts.get(marker);
            // A null entry skips this tick without changing the text, but marker has already moved
            // on, so the next tick passes it.
            if (publicPraise == null) {
                return;
            }
            if (getSpannableString(publicPraise) != null){
                textSwitcherWeakReference.get().setText(getSpannableString(publicPraise));
            }
        }
    }

    public void create() {
        if (texts == null) {
            return;
        }
        if (textSwitcherWeakReference == null) {
            return;
        }

        // createAnimation reads the view's height, so it only runs while the switcher is still
        // reachable.
        if (textSwitcherWeakReference.get() != null) {
            createAnimation();
            if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
                textSwitcherWeakReference.get().setInAnimation(inAnimationSet);
                textSwitcherWeakReference.get().setOutAnimation(outAnimationSet);
                start();
            }
        }
    }

    public int getMarker() {
        return marker;
    }

    @Override
    public void run() {
        // The title switches first and then the next tick is scheduled, so cycling continues until
        // stop() removes the callback or the switcher is gone.
        NBSRunnableInstrumentation.preRunMethod(this);
        nextView();
        if (textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void setDelayTime(int time) {
        delayTime = time;
    }

    /**
     * Returns this for chaining and does not restart; until start() runs again, the existing
     * marker keeps counting modulo the new list's size.
     */
    public AssessTextSwitcherAnimation setTexts(List<PublicPraiseEntity.PraiseTitles> texts) {
        this.texts = texts;
        return this;
    }

    public void start() {
        // Clearing any earlier post first means at most this new post of the instance is pending
        // after start().
        stop();
        marker = 0;
        if (textSwitcherWeakReference == null) {
            return;
        }
        if (textSwitcherWeakReference.get() != null) {
            // An empty list returns before anything is posted, so no cycling begins.
            if (texts.isEmpty()) {
                return;
            }
            PublicPraiseEntity.PraiseTitles publicPraise = texts.get(0);
            if (publicPraise == null) {
                return;
            }
            if (getSpannableString(publicPraise) != null){
                textSwitcherWeakReference.get().setText(getSpannableString(publicPraise));
            }
            // Entry 0 was set immediately; the first switch to entry 1 happens delayTime later.
            YmtPluginApp.getHanler().postDelayed(this, delayTime);
        }
    }

    public void stop() {
        // Removes every queued post of this Runnable from the shared handler; a run() already
        // executing is not interrupted and may repost.
        YmtPluginApp.getHanler().removeCallbacks(this);
    }
}
