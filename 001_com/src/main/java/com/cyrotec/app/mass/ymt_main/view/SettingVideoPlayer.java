/*
 * Hosts one video player inside a rounded container with a name label, showing one entry from a
 * list of notice video settings at a time. start tears down any existing player and builds a new
 * one from the entry's URL and preview image. The new player auto-plays only when the requested
 * position equals currentPosition. Losing window focus pauses the player, regaining focus reports
 * currentPosition to the registered MyOnClickListener, and the view becoming non-visible releases
 * and detaches the player. pause, play and nextPlayer forward to the player and do nothing when
 * there is none.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeVideoSettingEntity;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.RoundAngleFrameLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class SettingVideoPlayer extends LinearLayout {
    /**
     * Null until start runs, and null again after releaseVideo; every method here checks it before
     * use.
     */
    @Nullable
    private AbstractPlayer player;
    private TextView nameText;
    private LinearLayout nameContainer;
    RoundAngleFrameLayout playerContainer;
    /**
     * Called from onWindowFocusChanged when focus returns while a player exists, so it must be set
     * before that can happen.
     */
    private MyOnClickListener clickListener;

    public interface MyOnClickListener {
        public void onItemSelected(int currentPosition);
    }
    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
    /**
     * The position treated as selected: start auto-plays only the entry at this index. Nothing in
     * this class changes it from 0.
     */
    int currentPosition = 0;
    private Context context;

    public SettingVideoPlayer(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SettingVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.item_setting_video_player, this);
        playerContainer = findViewById(R.id.player_container);
        // Configures the rounded container once, before any player is added to it.
        playerContainer.configView(32.0F, 32.0F, 0.0F, 0.0F);
        nameContainer = findViewById(R.id.ll_container);
        nameText = findViewById(R.id.tv_name);
    }

    /**
     * Resumes the current player; it changes neither the entry nor currentPosition.
     */
    public void nextPlayer() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any change to a non-visible state, for this view or an ancestor, destroys the player, so
        // showing it again needs another start call.
        if (visibility == View.VISIBLE || context == null) {
            return;
        } else {
            try {
                Log.i("SettingVideoPlayer", "onVisibilityChanged: ");
                releaseVideo();

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SettingVideoPlayer");
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus && player != null){
            try {
                Log.i("SettingVideoPlayer", "onWindowFocusChanged:= " + hasWindowFocus);
                player.pause();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SettingVideoPlayer");
            }
        } else if (player != null){
            clickListener.onItemSelected(currentPosition);
        }
    }

    public void pause(){
        if (player != null){
            player.pause();
        }
    }

    public void play(){
        if (player != null){
            player.start();
        }
    }

    /**
     * The player is hidden and paused before it is detached and destroyed. The field is then
     * cleared, so later calls on this view do nothing.
     */
    public void releaseVideo(){
        if (context == null || player == null) {
            return;
        }
        player.setVisibility(GONE);
        player.pause();
        playerContainer.removeView(player);
        player.onDestroy();
        player = null;
    }

    public void setMyOnClickListener(MyOnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Takes effect only when a player already exists, and only for that instance; a later start
     * creates a new player without this listener, so call this after start.
     */
    public void setOnCompletionListener(@Nullable MediaPlayer.OnCompletionListener listener) {
        if (player != null && listener != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void start(ArrayList<NoticeVideoSettingEntity> list, int position) {
        // An existing player is detached and destroyed without the hide and pause steps that
        // releaseVideo performs.
        if (player != null){
            playerContainer.removeView(player);
            player.onDestroy();
            player = null;
        }
        // position must be a valid index into list, which is read again for the URL and the
        // preview image below.
        nameText.setText(list.get(position).name);
        player = AbstractPlayer.VideoPlayerFactor.createPlayer(getContext());
        player.setVisibility(View.VISIBLE);
        player.setVideoURI(Uri.parse(list.get(position).url));
        // The preview image URL is scaled through PicUtil to 341 by 446.
        player.setPreSrc(PicUtil.PicUrl4Scale(list.get(position).prePicUrl, 341, 446));
        player.setIsCirclePlay(false);
        player.setSilencePattern(false);
        player.hidePauseIcon(true);
        // For example, with currentPosition 0, start(list, 0) turns on auto-play and starts entry
        // 0, while start(list, 2) loads entry 2 and leaves it paused.
        if (currentPosition == position){
            player.setAutoPlay(true);
        } else {
            player.setAutoPlay(false);
        }
        // The player is attached to the container before start or pause is called on it.
        playerContainer.addView(player);
        if (currentPosition == position){
            player.start();
        } else {
            player.pause();
        }

        Log.i("SettingVideoPlayer", "position: " + position );
    }

}
