/*
 * A ViewFlipper for hot-search entries that slides children in and out with the push_down
 * animations and never flips on its own. withCallBack lets a caller learn when an incoming child
 * starts to animate.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;

public class HotSearchScrollView extends ViewFlipper {

    public interface ScrollCallBack {
        void scrollStart();
    }

    public HotSearchScrollView(Context context) {
        super(context);
        initView();
    }

    public HotSearchScrollView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Auto-start is off, so the view flips only when the caller asks, for example through
        // showNext.
        setAutoStart(false);
        setFlipInterval(0);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_down_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out));
    }

    /**
     * Sets the in-animation's listener, replacing any earlier one. scrollStart fires at the start
     * of each incoming slide, and a null callback makes the listener do nothing.
     */
    public void withCallBack(final ScrollCallBack callBack) {
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callBack != null)
                    callBack.scrollStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
