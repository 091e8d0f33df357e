/*
 * Picks a default image compression quality on a 0–100 scale from the host display's density. The
 * density is read once, when the single shared instance is built through an enum holder, and
 * higher density gives lower quality. Building the instance needs ImageHolderManager's image
 * config to already hold a host context.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.editor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cyrotec.app.sdk.media.image.ImageHolderManager;

/**
 * ＠DESCRIPTION: 图片质量
 */
public class ImageQualityManager {
    private final float density;

    /**
     * Five quality levels, 6 points apart, one for each density band in getDefaultQuality.
     */
    private final static int DEFAULT_LOW_QUALITY = 70,
            DEFAULT_QUALITY = 76,
            DEFAULT_HEIGHT_QUALITY = 82,
            DEFAULT_X_HEIGHT_QUALITY = 88,
            DEFAULT_XX_HEIGHT_QUALITY = 94;

    public static ImageQualityManager getInstance() {
        return ImageQualityManagerEnum.INSTANCE.getInstance();
    }

    /**
     * The enum constant is created once, when the enum class is first used, so the first
     * getInstance call runs the private constructor.
     */
    enum ImageQualityManagerEnum {
        INSTANCE;
        private final ImageQualityManager mImageQualityManager;

        ImageQualityManagerEnum() {
            mImageQualityManager = new ImageQualityManager();
        }

        public ImageQualityManager getInstance() {
            return mImageQualityManager;
        }
    }

    /**
     * 获取默认图片质量
     *
     * @return 0~100
     */
    public int getDefaultQuality() {
        int quality;
        // 屏幕密度越高，压缩质量越低
        if (density > 3) {
            quality = DEFAULT_LOW_QUALITY; // 70
        } else if (density <= 3 && density > 2.5f) {
            quality = DEFAULT_QUALITY; // 76
        } else if (density <= 2.5f && density > 2) {
            quality = DEFAULT_HEIGHT_QUALITY; // 82
        } else if (density <= 2 && density > 1.5f) {
            quality = DEFAULT_X_HEIGHT_QUALITY; // 88
        } else {
            quality = DEFAULT_XX_HEIGHT_QUALITY; // 94
        }
        return quality;
    }

    private ImageQualityManager() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取屏幕参数
        WindowManager windowManager = (WindowManager) ImageHolderManager.getInstance().getImageConfig().getHostContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // The density is stored once here, so later display changes never alter the chosen
        // quality.
        density = displayMetrics.density;
    }

}
