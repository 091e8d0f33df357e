/*
 * Defines the abstract base fragment for video playback: subclasses supply the layout id and the
 * position, duration, progress, status and seek operations, while the start, preload, icon, loop
 * and callback hooks do nothing unless overridden. getBundle builds the arguments a subclass reads
 * back in its own view setup. onCreateView inflates the layout only once and returns the same
 * cached root on later calls. The lifecycle overrides wrap each super call between begin and end
 * instrumentation session hooks.
 */
package com.cyrotec.app.plugin.common.media.video.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.YmtPluginFragment;

/**
 * 播放器基类
 */

@NBSInstrumented
public abstract class AbsPlayerFragment extends YmtPluginFragment {

    /**
     * TxPlayerFragment reads its arguments with its own keys of equal value, so changing either
     * key here breaks that lookup; it treats the p_url entry as its cover image URL.
     */
    private static final String VIDEO_URL_KEY = "v_url";
    private static final String PLAY_URL_KEY = "p_url";

    protected PlayCallBack playCallBack;
    public OnPlayTimeBackListener listener;

    /**
     * A null or empty string is left out of the bundle, so the reader gets null for that key and
     * skips the matching setup.
     */
    public static Bundle getBundle(String url, String playUrl) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(VIDEO_URL_KEY, url);
        }
        if (!TextUtils.isEmpty(playUrl)) {
            bundle.putString(PLAY_URL_KEY, playUrl);
        }
        return bundle;
    }

    /**
     * 播放或者暂停视频
     */
    public void onClickPlay() {

    }

    /**
     * 获取当前播放时长
     * @return
     */
    public abstract int getCurrentPosition();

    /**
     * 获取播放总时长
     * @return
     */
    public abstract int getDuration();

    /**
     * 获取布局
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 获取播放进度，用int值表示整数的百分比
     * @return
     */
    public abstract int getPlayProgress();

    /**
     * 获取播放状态
     * @return
     */
    public abstract boolean getPlayStatus();

    /**
     * Cached across view recreations so the same inflated tree, and any views a subclass looked up
     * in it, are reused instead of being inflated again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AbsPlayerFragment.this, container);
        if (rootView != null) {
            // A view may have only one parent, and adding one that still has a parent throws, so
            // the cached root is detached from its old container first.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();

            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        View inflate = rootView;

        // The end hook has to run before the return, so the inflated view is kept in a local
        // first.
        NBSFragmentSession.fragmentOnCreateViewEnd(AbsPlayerFragment.this);
        return inflate;
    }
    
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(AbsPlayerFragment.this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(AbsPlayerFragment.this);
    }
    
    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(AbsPlayerFragment.this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AbsPlayerFragment.this);
    }

    /**
     * 起播
     */
    public void onPlay() {
    }

    /**
     * 发送预加载命令
     */
    public void preloadVideo(String url) {

    }

    /**
     * 设置图标
     */
    public void setIcon(@DrawableRes int iconRes) {

    }

    public void setLoop(boolean loop) {

    }

    /**
     * Stores into the public listener field, which TxPlayerFragment calls with the current
     * playback time on every play event.
     */
    public void setOnPlayTimeBackListener(OnPlayTimeBackListener listener) {
        this.listener = listener;
    }

    /**
     * The base ignores the callback; TxPlayerFragment overrides this to keep it in playCallBack.
     */
    public void setPlayCallBack(PlayCallBack back) {

    }

    public interface OnPlayTimeBackListener {
        void onPlayTimeBack(float currTime);
    }

    /**
     * 播放完成回调
     */
    public interface PlayCallBack {
        /**
         * TxPlayerFragment passes the player's total duration, cast to int, when a completion
         * event arrives.
         */
        void playCompleted(int position);
    }

    /**
     * 视频播放页工厂类
     */
    public static class VideoFragmentFactor {
        public static AbsPlayerFragment createVideoFragment() {
            return VideoPlayerFactory.createVideoFragment();
        }
    }


    /**
     * 跳转到指定播放位置
     *
     * @param position
     */
    public abstract void seek(int position);

}
