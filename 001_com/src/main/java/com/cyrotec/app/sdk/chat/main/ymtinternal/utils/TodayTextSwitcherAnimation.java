/*
 * Cycles a TextSwitcher through a list of purchase entries, showing one styled line at a time.
 * create() checks its inputs, builds the in and out animations sized to the switcher's height,
 * attaches them and calls start(). start() shows entry 0 and posts this Runnable on the app's
 * shared handler. Each run() advances marker modulo the list size, sets the next text and posts
 * itself again after delayTime. The loop continues until stop() removes it or the weakly held
 * switcher is collected.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.cyrotec.app.plugin.common.util.SpannableStringUtils;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.TodayReadePurchaseEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The instance itself is the posted callback, so removeCallbacks(this) in stop() cancels exactly
 * this loop's pending posts.
 */
@NBSInstrumented
public class TodayTextSwitcherAnimation  implements Runnable{

    /**
     * Duration in milliseconds, applied to both the in and out animation sets.
     */
    private static final int DURATION=200;

    /**
     * Must be non-empty whenever start or run executes, because start reads index 0 and nextView
     * divides by the size. create checks this, but setTexts does not.
     */
    private List<TodayReadePurchaseEntity> texts;

    public WeakReference<TextSwitcher> textSwitcherWeakReference;
    private AnimationSet InAnimationSet;
    private AnimationSet OutAnimationSet;

    /**
     * Index of the entry currently shown; start resets it to 0.
     */
    private int marker;
    /**
     * Milliseconds between switches.
     */
    private int delayTime=3500;

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public TodayTextSwitcherAnimation(TextSwitcher textSwitcher, List<TodayReadePurchaseEntity> texts){
        this.textSwitcherWeakReference=new WeakReference<>(textSwitcher);
        this.texts=texts;
    }

    private void createAnimation(){
        if(textSwitcherWeakReference!=null && textSwitcherWeakReference.get()!=null){
            // Before layout the height can be 0, so the view is measured with unspecified specs to
            // get a usable height for the slide distance.
            int height=textSwitcherWeakReference.get().getHeight();
            if(height<=0){
                textSwitcherWeakReference.get().measure(0,0);
                height=textSwitcherWeakReference.get().getMeasuredHeight();
            }
            InAnimationSet=new AnimationSet(true);
            OutAnimationSet=new AnimationSet(true);

            AlphaAnimation IntAlpAnimation=new AlphaAnimation(0.0F,1.0F);

            // The incoming text slides up from height pixels below to its place while fading in.
            // With a height of 40, it moves from y=40 to 0.
            TranslateAnimation IntTransAnimation=new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, height,
                    Animation.ABSOLUTE, 0.0f);

            InAnimationSet.addAnimation(IntAlpAnimation);

            InAnimationSet.addAnimation(IntTransAnimation);

            InAnimationSet.setDuration(DURATION);

            AlphaAnimation OutAlpAnimation=new AlphaAnimation(1.0F,0.0F);


            // The outgoing text moves from 0 to -height while fading out, so the lines scroll
            // upward together.
            TranslateAnimation OutTransAnimation=new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, -height);

            OutAnimationSet.addAnimation(OutAlpAnimation);

            OutAnimationSet.addAnimation(OutTransAnimation);

            OutAnimationSet.setDuration(DURATION);


        }
    }

    private SpannableStringBuilder getSpannableString(TodayReadePurchaseEntity todayReadePurchaseEntity){

        // Joins company and position with a trailing space. This prefix is shown only when the
        // company is non-empty and is cut to 8 chars. Example: "ABCDE" plus "FGHIJ" gives
        // "ABCDEFGHIJ " (11 chars), shown as "ABCDEFGH".
        String monthciStr = String.format("%s%s ",
                TextUtils.isEmpty(todayReadePurchaseEntity.companyDesc)? "" : todayReadePurchaseEntity.companyDesc,
                TextUtils.isEmpty(todayReadePurchaseEntity.positionDesc)? "" : todayReadePurchaseEntity.positionDesc);
        // When the company is empty, the position is dropped and the customer name, followed by a
        // space, takes its place. Each remaining part is appended only if non-empty.
        SpannableStringUtils.Builder addLeft = SpannableStringUtils.getBuilder()
                .append(TextUtils.isEmpty(todayReadePurchaseEntity.companyDesc) ? "" : (monthciStr.length() > 8 ? monthciStr.substring(0, 8) : monthciStr))
                .setForegroundColor(Color.parseColor("#FF7700"))
                .append(TextUtils.isEmpty(todayReadePurchaseEntity.companyDesc) && todayReadePurchaseEntity.customerName != null && !TextUtils.isEmpty(todayReadePurchaseEntity.customerName) ? String.format("%s ", todayReadePurchaseEntity.customerName) : "")
                .append(todayReadePurchaseEntity.actionTypeDesc != null && !TextUtils.isEmpty(todayReadePurchaseEntity.actionTypeDesc) ? todayReadePurchaseEntity.actionTypeDesc : "")
                .append(todayReadePurchaseEntity.locationName != null && !TextUtils.isEmpty(todayReadePurchaseEntity.locationName) ? todayReadePurchaseEntity.locationName : "")
                .append(todayReadePurchaseEntity.productName != null && !TextUtils.isEmpty(todayReadePurchaseEntity.productName) ? todayReadePurchaseEntity.productName : "")
                .setForegroundColor(Color.parseColor("#333333"))
                .append(todayReadePurchaseEntity.actionTypeDescSuffix != null && !TextUtils.isEmpty(todayReadePurchaseEntity.actionTypeDescSuffix) ? todayReadePurchaseEntity.actionTypeDescSuffix : "");
        return addLeft.create();
    }

    private void nextView(){
        if(textSwitcherWeakReference!=null && textSwitcherWeakReference.get()!=null){
            Log.v("TodayTextSwitcher","nextView textSwitcherWeakReference");
            // Pre-increment before modulo: with 3 entries and marker at 0 from start, successive
            // runs show indexes 1, 2, 0, 1.
            marker=(++marker)%texts.size();
            TodayReadePurchaseEntity target=texts.get(marker);
            // A null entry leaves the old text up, but marker has already moved on, and run still
            // posts again.
            if(target==null){
                return;
            }
            textSwitcherWeakReference.get().setText(getSpannableString(target));
        }
    }

    public void create(){
        if(texts == null || texts.isEmpty()){
            Log.w("TodayTextSwitcher","texts is null or empty");
            return;
        }
        if(textSwitcherWeakReference == null || textSwitcherWeakReference.get() == null) {
            Log.w("TodayTextSwitcher", "textSwitcher is null");
            return;
        }
        createAnimation();

        // Checked again because createAnimation only builds the sets while the referent is still
        // alive.
        if(textSwitcherWeakReference != null && textSwitcherWeakReference.get() != null) {
            textSwitcherWeakReference.get().setInAnimation(InAnimationSet);
            textSwitcherWeakReference.get().setOutAnimation(OutAnimationSet);
            Log.v("TodayTextSwitcher","start animation");
            start();
        }
    }

    public int getMarker(){
        return marker;
    }

    @Override
    public void run() {
        // Instrumentation hooks bracket the body; sufRunMethod closes what preRunMethod opened.
        NBSRunnableInstrumentation.preRunMethod(this);
        nextView();
        Log.v("TodayTextSwitcher","start run ...");
        if(textSwitcherWeakReference!=null && textSwitcherWeakReference.get()!=null){
            // Posts again only while the switcher is reachable, so the loop ends on its own once
            // the view is collected.
            YmtPluginApp.getHanler().postDelayed(this,delayTime);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void setDelayTime(int time){
        // Only later posts use the new delay; a callback already pending keeps its scheduled time.
        this.delayTime=time;
    }
    public TodayTextSwitcherAnimation setTexts(List<TodayReadePurchaseEntity> texts) {
        // Does not restart the loop; the next run indexes into the new list using the old marker
        // modulo its size.
        this.texts = texts;
        return this;
    }

    public void start(){
        // Cancels any pending post first, so calling start twice does not run two loops at once.
        stop();

        marker=0;
        if(textSwitcherWeakReference!=null && textSwitcherWeakReference.get()!=null){
            Log.v("TodayTextSwitcher","start textSwitcherWeakReference");
            TodayReadePurchaseEntity target=texts.get(0);
            if(target==null){
                return;
            }

            textSwitcherWeakReference.get().setText(getSpannableString(target));
            // The first switch happens delayTime after start; entry 0 is shown at once without
            // animation timing.
            YmtPluginApp.getHanler().postDelayed(this,delayTime);
        }
    }
    public void stop(){
        YmtPluginApp.getHanler().removeCallbacks(this);
    }
}
