/*
 * Shows a bubble holding an image and a title, and plays enter or exit animations on itself. Every
 * constructor ends in initView, which inflates the layout into this LinearLayout and keeps the two
 * child views that the setters write to. Each start call loads a new animation and stores it in a
 * field, so detaching from the window can cancel the one that ran last.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.user_auth.R;

/**
 * 带动效的泡泡view
 */
public class AnimationBuddleView extends LinearLayout {
    private Animation animation;
    private ImageView emotionView;
    private TextView titleView;

    public AnimationBuddleView(Context context) {
        this(context, null);
    }

    public AnimationBuddleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationBuddleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the layout's children directly, so the findViewById
        // calls below find them.
        View.inflate(getContext(), R.layout.v_animation_buddle_with_emotion, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        emotionView = (ImageView) findViewById(R.id.iv_emotion);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and drops the last loaded animation so it does not keep running after the view
        // leaves the window.
        if(animation != null){
            animation.cancel();
            animation = null;
        }
    }

    public void setIv_emotion(String url) {
        // A null or empty url shows the local waiting drawable instead of starting an image load.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage( url, emotionView);
        }else{
            emotionView.setImageResource(R.drawable.icon_waiting);
        }
    }

    public void setTv_title(String title) {
        // A null or empty title leaves the previous text as it was; otherwise the string is parsed
        // as HTML before display.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public void startInAnimation(){
        // Overwrites the field, so onDetachedFromWindow can only cancel the most recent animation.
        animation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_bubble_in);
        startAnimation(animation);
    }

    public void startOutAnimation(){
        animation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_bubble_out);
        startAnimation(animation);
    }
}
