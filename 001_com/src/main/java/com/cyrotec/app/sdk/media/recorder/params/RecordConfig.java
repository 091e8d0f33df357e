/*
 * Mutable recording settings whose defaults come from field initializers. clear() resets them, and
 * the String constructor raises the bitrate for certain scenes. The int constants list the ratio
 * modes, resolutions, home-button angles and render rotations that the int fields hold.
 */
package com.cyrotec.app.sdk.media.recorder.params;

public class RecordConfig {
    /**
     * Holds a VIDEO_RESOLUTION_* value; the default 2 is 720P.
     */
    public int mResolution = 2;  // 视频分辨率
    /**
     * Holds a RATIO_MODE_* value; the default 2 is 9:16.
     */
    public int mRatioMode = 2; // 视频比例

    public int mVideoBitrate = 2000; // 视频码率 kbps。
    public int mGOP = 3; // 关键帧间隔 sec。
    public int mFPS = 30; // 视频帧率
    public int mMinDuration = 7000; // 视频录制的最小时间 毫秒。
    public int mMaxDuration = 30000; // 视频录制的最大时间 毫秒。
    public boolean mFrontCamera = false; // 是否使用前置摄像头

    public static final int RATIO_MODE_3_4 = 0;
    public static final int RATIO_MODE_1_1 = 1;
    public static final int RATIO_MODE_9_16 = 2;

    public static final int VIDEO_RESOLUTION_360P = 0;
    public static final int VIDEO_RESOLUTION_540P = 1;
    public static final int VIDEO_RESOLUTION_720P = 2;
    public static final int VIDEO_RESOLUTION_1080P = 3;

    /**
     * 下面是视频录制角度的定义，这个参数主要用于生成视频的自动旋转角
     * 这个枚举指的是Home键的方向
     * 假设下面的图中 屏幕为手机拍摄视频时候的观看方向，小房子为手机的Home键
     * <p>
     * VIDEO_ANGLE_HOME_DOWN             2
     * ———————                ____
     * |      📷|              |     |
     * |        |              |     | >
     * |        |              | 📷  |
     * |        |              |     |
     * |        |              | 🏠  |
     * |   🏠   |              |_____|
     * |________|
     * <p>
     * <p>
     * VIDEO_ANGLE_HOME_LEFT             3                 0
     * ———————           ———————
     * |________|          |  🏠   |
     * | ⬇️     |          |       |
     * |  🏠   📷  | ____>  |       |
     * |_______ |          |  📷   |
     * |________|
     */

    public static final int VIDEO_ANGLE_HOME_DOWN = 1;
    /**
     * Angle values are not in visual order: RIGHT is 0, DOWN 1, LEFT 2, UP 3.
     */
    public static final int VIDEO_ANGLE_HOME_LEFT = 2;
    public static final int VIDEO_ANGLE_HOME_RIGHT = 0;
    public static final int VIDEO_ANGLE_HOME_UP = 3;

    /**
     * 播放视频时的自动旋转角
     */
    public static final int RENDER_ROTATION_LANDSCAPE = 270;
    public static final int RENDER_ROTATION_PORTRAIT = 0;

    /**
     * Holds a VIDEO_ANGLE_* value; the default is HOME_DOWN, which is 1.
     */
    public int mHomeOrientation = VIDEO_ANGLE_HOME_DOWN; // 视频方向

    public int mRenderRotation = RENDER_ROTATION_PORTRAIT; // 视频渲染角度

    public boolean mTouchFocus = false; //是否支持点击屏幕聚焦

    public RecordConfig() {
    }

    /**
     * Every field returns to its initializer value except mTouchFocus, which clear() sets to true
     * while a new instance starts with false.
     */
    public void clear() {
        mVideoBitrate = 2000;
        mGOP = 3;
        mFPS = 30;
        mMinDuration = 7000;
        mMaxDuration = 30000;
        mHomeOrientation = VIDEO_ANGLE_HOME_DOWN;
        mRenderRotation = RENDER_ROTATION_PORTRAIT;
        mFrontCamera = false;
        mTouchFocus = true;
        mResolution = VIDEO_RESOLUTION_720P;
        mRatioMode = RATIO_MODE_9_16;

    }

    /**
     * Starts from the field defaults, and for "new_agriculture" or "market_publish" raises
     * mVideoBitrate from 2000 to 6000 kbps; 720P is already the default. Any other value,
     * including null, keeps all the defaults, because equals is called on the literal.
     */
    public RecordConfig(String from) {
        // 新增农事场景
        if ("new_agriculture".equals(from)
                || "market_publish".equals(from)) {
            mVideoBitrate = 6000;
            mResolution = VIDEO_RESOLUTION_720P;
        }

    }
}
