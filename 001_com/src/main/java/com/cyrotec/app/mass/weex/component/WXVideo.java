/*
 * Hosts a video player inside a Weex page and keeps it in step with the page's attributes and
 * events. initComponentHostView creates the player through a factory, attaches its prepared,
 * error, completion and play-state callbacks, and keeps it in mWrapper; most attribute setters
 * check mWrapper and forward to that player. The callbacks maintain mPrepared, mError and
 * mStopped, which setPlaystatus reads to decide whether a command reaches the player. The
 * callbacks also report playback to JavaScript as fail, finish, pause and start events through
 * notify. Appearance changes, destruction and activity destruction are passed on to the player.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.media.video.player.OnVideoPlayListener;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WXVideo extends WXComponent<FrameLayout> {

    /**
     * Player that is also returned as the host view; it is assigned only in initComponentHostView,
     * so it stays null until then, which is why most setters check it first.
     */
    @Nullable
    private AbstractPlayer mWrapper;
    private boolean mAutoPlay;
    private boolean mMute;
    private boolean hidepauseview;
    /**
     * Set by the error callback; the next "play" command in setPlaystatus clears it.
     */
    private boolean mError;
    /**
     * Set when a "stop" command is applied and cleared only when the player reports it is prepared
     * again.
     */
    private boolean mStopped;
    /**
     * True once onPrepared fires and false again after an error; together with the two flags above
     * it gates setPlaystatus.
     */
    boolean mPrepared;
    private Context context;

    public WXVideo(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXVideo(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Nullable
    @Override
    protected FrameLayout initComponentHostView(final Context context) {
        // The factory's player is returned as the host view, so it is a FrameLayout; it is stored
        // in mWrapper only after all listeners are attached.
        final AbstractPlayer videoPlayer = AbstractPlayer.VideoPlayerFactor.createPlayer(context);
        this.context = context;
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Autoplay waits for preparation: mAutoPlay is read here, so a flag set before the
                // source has loaded still starts playback.
                mPrepared = true;
                if (mAutoPlay) {
                    videoPlayer.start();
                }
                // Preparation ends an earlier stop, so playStatus commands are accepted again.
                mStopped = false;
            }
        });
        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d("Video", "onError:" + what);
                }
                // An error blocks every playStatus command except "play". Returning true tells
                // MediaPlayer the error was handled, so it does not go on to call the completion
                // listener.
                mPrepared = false;
                mError = true;
                // Each event is fired only when the page has registered a listener for that name;
                // here "fail" is reported with play status "stop".
                if (getEvents().contains("fail")) {
                    WXVideo.this.notify("fail", "stop");
                }
                return true;
            }
        });
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d("Video", "onCompletion");
                }
                // Completion is reported as "finish" with status "stop". The flags are left
                // unchanged, so later playStatus commands still reach the player.
                if (getEvents().contains("finish")) {
                    WXVideo.this.notify("finish", "stop");
                }

            }
        });
        videoPlayer.setOnPlayStateChangedListener(new OnVideoPlayListener() {
            @Override
            public void onPause() {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d("Video", "onPause");
                }
                if (getEvents().contains("pause")) {
                    WXVideo.this.notify("pause", "pause");
                }
            }

            @Override
            public void onStart() {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d("Video", "onStart");
                }
                if (getEvents().contains("start")) {
                    WXVideo.this.notify("start", "play");
                }
            }
        });
        mWrapper = videoPlayer;

        return videoPlayer;
    }

    /**
     * Sends evt with a params map of playStatus and the current time. It passes a separate map
     * {attrs: {playStatus}} as the dom-changes argument of fireEvent, so the component's attribute
     * follows the reported state; for example, notify("finish", "stop") carries "stop" in both
     * maps.
     */
    private void notify(String evt, String playState) {
        Map<String, Object> expand = new HashMap<>(2);
        expand.put("playStatus", playState);
        expand.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> attrs = new HashMap<>();
        Map<String, Object> extra = new HashMap<>();
        extra.put("playStatus", playState);
        attrs.put("attrs", extra);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), evt, expand, attrs);
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        // Registers "appear" for this component so visibility changes reach
        // notifyAppearStateChange, which lets the player create its video view.
        this.addEvent("appear");
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // These four keys are handled here and always reported as handled, so a null or
        // unconvertible value is ignored instead of reaching super. Any other key goes to super,
        // which dispatches the annotated setters below.
        switch (key) {
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;
            case "autoPlay":
                Boolean autoPlay = WXUtils.getBoolean(param, null);
                if (autoPlay != null) {
                    setAutoPlay(autoPlay);
                }
                return true;
            case "playStatus":
                String status = WXUtils.getString(param, null);
                if (status != null) {
                    setPlaystatus(status);
                }
                return true;
            case "pre_src":
                String preSrc = WXUtils.getString(param, null);
                if (preSrc != null) {
                    setPreSrc(preSrc);
                }
                return true;

        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "mute")
    public void setMute(boolean mute) {
        this.mMute = mute;
        if (mWrapper != null) {
            mWrapper.setMute(mute);
        }
    }

    @WXComponentProp(name = "radius")
    public void setRadius(int radius) {
        if (mWrapper != null) {
            // The number selects a dimen resource named px_ plus the value; for example, 8 looks
            // up R.dimen.px_8. When no such resource exists, getResource returns 0 and that 0 is
            // passed on.
            mWrapper.setRadius(SizeUtil.px(getResource("px_" + radius)));
        }
    }

    @WXComponentProp(name = "show_progress")
    public void setShowProgress(boolean showProgress) {
        if (mWrapper != null) {
            mWrapper.setShowProgress(showProgress);
        }
    }

    @WXComponentProp(name = "hidepauseview")
    public void setHidepauseview(boolean hidepauseview) {
        this.hidepauseview = hidepauseview;
        if (this.mWrapper != null) {
            // The flag is stored, but the pause icon is updated only while the player reports it
            // is not playing.
            if (!this.mWrapper.getPlayStatus()) {
                this.mWrapper.hidePauseIcon(hidepauseview);
            }
        }
    }

    @WXComponentProp(name = "rotation")
    public void setRenderRotation(String rotation) {
        if (mWrapper != null) {
            mWrapper.setRenderRotation(rotation);
        }
    }

    @WXComponentProp(name = "scaleMode")
    public void setScaleMode(String scaleMode) {
        mWrapper.setScaleMode(scaleMode);
    }

    @JSMethod
    public void setScale(double scale, boolean anim) {
        if (mWrapper != null) {
            mWrapper.setScale(scale, anim);
        }
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {

        // An empty source, or a component without its host view, is ignored.
        if (TextUtils.isEmpty(src) || getHostView() == null)
            return;
        if (TextUtils.isEmpty(src)) {

        } else if (mWrapper != null) {
            WXSDKInstance instance = getInstance();
            // The URL goes through the instance's rewriteUri with type "video", so the instance
            // decides the final address before the player receives it.
            Uri url = instance.rewriteUri(Uri.parse(src), "video");
            mWrapper.setVideoURI(url);
        }
    }

    @WXComponentProp(name = "pre_src")
    public void setPreSrc(String preSrc) {
        if (TextUtils.isEmpty(preSrc) || getHostView() == null)
            return;
        if (TextUtils.isEmpty(preSrc)) {

        } else if (mWrapper != null) {
            // Unlike src, pre_src reaches the player exactly as given, without rewriting.
            mWrapper.setPreSrc(preSrc);
        }
    }

    @WXComponentProp(name = "circlePlay")
    public void setCirclePlay(boolean circlePlay) {
        if (this.mWrapper != null) {
            this.mWrapper.setIsCirclePlay(circlePlay);
        }
    }

    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean autoPlay) {
        // The flag is stored first so onPrepared can honour it even when the player does not exist
        // yet.
        this.mAutoPlay = autoPlay;
        if (mWrapper != null) {
            mWrapper.setAutoPlay(autoPlay);
            if (autoPlay) {
                // Turning autoplay on also makes sure the underlying player exists and starts it
                // at once, instead of waiting for preparation.
                mWrapper.createIfNotExist();
                mWrapper.start();
            }
        }
    }

    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String status) {
        if (mWrapper != null) {
            // Commands apply only to a prepared player with no error and no stop: "play" and
            // "resume" both resume, "prepare" starts, "pause" pauses and "stop" stops. Any other
            // string is ignored, and before preparation every command is ignored.
            if (mPrepared && !mError && !mStopped) {
                if (status.equals("play")) {
                    mWrapper.resume();
                } else if (status.equals("prepare")) {
                    mWrapper.start();
                } else if (status.equals("pause")) {
                    mWrapper.pause();
                } else if (status.equals("resume")) {
                    mWrapper.resume();
                } else if (status.equals("stop")) {
                    mWrapper.stop();
                    // After a stop, only "play" is accepted until the player is prepared again.
                    mStopped = true;
                }
            } else if ((mError || mStopped) && status.equals("play")) {
                mError = false;
                mWrapper.resume();
            }
        }
    }

    @WXComponentProp(name = "releaseVideo")
    public void setReleaseVideo(boolean releaseVideo) {
        // Only a true value acts; it stops playback without releasing the player or setting
        // mStopped.
        if (releaseVideo && mWrapper != null) {
            mWrapper.stop();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mWrapper != null) {
            mWrapper.onDestroy();
        }
    }

    @Override
    public void notifyAppearStateChange(String wxEventType, String direction) {
        super.notifyAppearStateChange(wxEventType, direction);
        if (mWrapper != null) {
                // Every appear or disappear change, in either direction, asks the player to create
                // its video view if it is visible.
                mWrapper.createVideoViewIfVisible();

        }

    }

    // Looks up a dimen resource id by its field name, 0 if there is none.
    public int getResource(String name) {
        Class res = R.dimen.class;
        Field field = null;
        int resourceId = 0;
        try {
            // The dimen id is a public static field of R.dimen, so it is found by name through
            // reflection and read with getInt, whose object argument is ignored for static fields.
            // Lookup or access failures are logged and leave the id at 0.
            field = res.getField(name);
            resourceId = field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXVideo");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXVideo");
        }
        return resourceId;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mWrapper != null) {
            // Stops before releasing; destroy also calls onDestroy, so both paths may reach the
            // player.
            mWrapper.stop();
            mWrapper.onDestroy();
        }
    }

    /**
     * Passes the current position, duration and play status of the video to the callback.
     *
     * @param callback
     */
    @JSMethod
    public void getVideoStatus(JSCallback callback) {

        // With no callback or no player, the callback is never invoked and the page gets no reply
        // at all.
        if (callback != null && mWrapper != null) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("current_duration", mWrapper.getCurrentDuration());
            map.put("duration", mWrapper.getDuration());
            // play_status is the player's boolean playing flag, not one of the playStatus strings.
            map.put("play_status", mWrapper.getPlayStatus());
            callback.invoke(map);
        }
    }
}
