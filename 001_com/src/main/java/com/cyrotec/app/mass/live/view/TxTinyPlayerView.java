/*
 * Plays a live stream in a small view using the Tencent TXLivePlayer. initView inflates the
 * layout, hides the view and configures the player. prepareUrl validates the URL, which also picks
 * the RTMP or FLV play type, and then starts playback. Player events either show the view or hide
 * LiveWindowUtil's window, and onDestroy releases the player and the video view.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.mass.live.manager.LiveWindowUtil;
import com.cyrotec.app.mass.weex.R;

import java.util.HashMap;

public class TxTinyPlayerView extends FrameLayout implements ITXLivePlayListener {
    /**
     * Lower and upper bounds handed to the player's automatic cache-time adjustment.
     */
    private  static final float minCacheTime=1;
    private static final float maxCacheTime=5;
    /**
     * Set as a side effect of validateUrl and passed to startLivePlay; it keeps its previous value
     * when validation fails.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    private TXLivePlayer player;
    private TXCloudVideoView videoView;
    private ImageView closeButton;

    /**
     * Only this constructor inflates the layout and creates the player; the other constructors
     * only call super.
     */
    public TxTinyPlayerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TxTinyPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TxTinyPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TxTinyPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean validateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://") || url.startsWith("/")) {
            if(url.startsWith("rtmp://")){
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                return true;
            }
            if(!url.startsWith("http://")&&!url.startsWith("https://")){
                return false;
            }
            if(url.contains(".flv")){
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reuses an existing player, builds a config with automatic cache adjustment between the two
     * bounds, registers this view as the listener and attaches videoView, so it must run after
     * videoView is looked up.
     */
    private void initPlayer() {
        if (player == null) {
            player = new TXLivePlayer(getContext());
        }
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMaxAutoAdjustCacheTime(maxCacheTime);
        config.setMinAutoAdjustCacheTime(minCacheTime);
        player.setConfig(config);
        player.setPlayListener(this);
        player.setRenderRotation(1);
        player.setRenderMode(0);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "qcloud.com");
        // The config is applied again after the header is added, so the last setConfig call
        // carries it.
        config.setHeaders( headers );
        player.setConfig( config );
        player.setPlayerView(videoView);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_tiny_player, this);
        videoView = findViewById(R.id.player_view);
        closeButton = findViewById(R.id.close_player);
        videoView.setKeepScreenOn(true);
        // Starts invisible; onPlayEvent reveals the view when event 2004 arrives.
        this.setVisibility(INVISIBLE);
        initPlayer();
    }

    /**
     * Stops playback and destroys the video view, nulling both so that later prepareUrl calls do
     * nothing.
     */
    public void onDestroy(){
        if(player!=null){
            player.stopPlay(true);
            player= null;
        }
        if (videoView!=null){
            videoView.onDestroy();
            videoView = null;
        }

    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        // Code 2004 makes the view visible, codes -2301 and 2006 hide LiveWindowUtil's window, and
        // every other code is ignored.
        if(i==2004){
            setVisibility(VISIBLE);
        }else if(i==-2301 || i==2006){
            LiveWindowUtil.getInstance().hide();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * Does nothing without a player; an invalid URL hides LiveWindowUtil's window instead of
     * playing.
     */
    public void prepareUrl(String currentVideoUrl) {
        if (player != null) {
            if (validateUrl(currentVideoUrl)) {
                player.startLivePlay(currentVideoUrl,playType);
            } else {
                LiveWindowUtil.getInstance().hide();
            }
        }
    }

    /**
     * Ignored when the layout was not inflated, because closeButton is then null.
     */
    public void setOnCloseListener(View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

}
