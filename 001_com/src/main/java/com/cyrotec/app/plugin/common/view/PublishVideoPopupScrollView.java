/*
 * ViewFlipper that slides children upward with push-up animations and does not start flipping by
 * itself. Auto start is off and the interval is zero, so the owner must advance it, for example
 * with showNext. withCallBack reports the start of each incoming slide.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;

/**
 * 视频弹窗上下滚动控件
 */
public class PublishVideoPopupScrollView extends ViewFlipper {

    public PublishVideoPopupScrollView(Context context) {
        super(context);
        initAnimations();
    }

    public PublishVideoPopupScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations() {
        setAutoStart(false);
        setFlipInterval(0);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
    }

    public void withCallBack(final ScrollCallBack callBack) {
        // Sets the listener on the shared in-animation, so a later call replaces the earlier
        // callback. It relies on initAnimations having run, which both constructors ensure.
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Fires when each new child begins sliding in; a null callback is ignored.
                if (callBack != null) callBack.scrollStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface ScrollCallBack {
        void scrollStart();
    }
}
