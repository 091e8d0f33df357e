/*
 * Binds the AI-typing row. Each of three dots gets the same scale-and-alpha animation from
 * resources, started with delays of 0, 150 and 300 ms so the dots pulse one after another.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;

/**
 * AI输入中动画
 */
public class AiTypingItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        // Any of the dot views may be missing from the layout; startDotAnimation skips null views.
        View dot1 = helper.getView(R.id.dot1);
        View dot2 = helper.getView(R.id.dot2);
        View dot3 = helper.getView(R.id.dot3);

        startDotAnimation(dot1, 0);
        startDotAnimation(dot2, 150);
        startDotAnimation(dot3, 300);
    }

    /**
     * Clears an animation left on a reused dot before starting a fresh one. A missing view or
     * context makes the call do nothing.
     */
    private void startDotAnimation(View dot, long offset) {
        if (dot == null || dot.getContext() == null)
            return;

        dot.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(dot.getContext(), R.anim.dot_scale_alpha);
        animation.setStartOffset(offset);
        dot.startAnimation(animation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_ai_typing_animation;
    }
    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1080, 2080};
    }
}
