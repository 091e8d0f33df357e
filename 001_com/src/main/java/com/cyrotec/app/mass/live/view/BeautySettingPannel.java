package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The beauty panel of the publisher: sliders for smoothing, whitening and ruddiness (0-9); each
 * change is handed to the listener with the parameter's type, and setBeautyLevel hands over the
 * current levels again (after a push restarts).
 */
public class BeautySettingPannel extends LinearLayout {
    public static final int BEAUTYPARAM_EXPOSURE = 0;
    public static final int BEAUTYPARAM_BEAUTY = 1;
    public static final int BEAUTYPARAM_WHITE = 2;
    public static final int BEAUTYPARAM_FACE_LIFT = 3;
    public static final int BEAUTYPARAM_BIG_EYE = 4;
    public static final int BEAUTYPARAM_FILTER = 5;
    public static final int BEAUTYPARAM_FILTER_MIX_LEVEL = 6;
    public static final int BEAUTYPARAM_MOTION_TMPL = 7;
    public static final int BEAUTYPARAM_GREEN = 8;
    public static final int BEAUTYPARAM_BEAUTY_STYLE = 9;
    public static final int BEAUTYPARAM_RUDDY = 10;
    public static final int BEAUTYPARAM_NOSESCALE = 11;
    public static final int BEAUTYPARAM_CHINSLIME = 12;
    public static final int BEAUTYPARAM_FACEV = 13;
    public static final int BEAUTYPARAM_FACESHORT = 14;

    private static final int MAX_LEVEL = 9;
    private static final int DEFAULT_BEAUTY = 5;
    private static final int DEFAULT_WHITE = 3;
    private static final int DEFAULT_RUDDY = 2;

    public interface IOnBeautyParamsChangeListener {
        void applyBeautyParam(BeautyParams params, int type);
    }

    public static class BeautyParams {
        public float exposure;
        public int beautyLevel = DEFAULT_BEAUTY;
        public int whiteningLevel = DEFAULT_WHITE;
        public int ruddyLevel = DEFAULT_RUDDY;
        public int beautyStyle;
        public int faceSlimLevel;
        public int bigEyeLevel;
        public int noseSlimLevel;
        public int chinLevel;
        public int faceVLevel;
        public int faceShortLevel;
        public Bitmap filterBitmap;
        public int filterMixLevel;
        public String motionTmplPath;
        public String greenScreenFile;
    }

    private final BeautyParams params = new BeautyParams();
    private IOnBeautyParamsChangeListener listener;

    public BeautySettingPannel(Context context) {
        this(context, null);
    }

    public BeautySettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addSlider("磨皮", params.beautyLevel, BEAUTYPARAM_BEAUTY);
        addSlider("美白", params.whiteningLevel, BEAUTYPARAM_WHITE);
        addSlider("红润", params.ruddyLevel, BEAUTYPARAM_RUDDY);
    }

    private void addSlider(String label, int level, final int type) {
        TextView title = new TextView(getContext());
        title.setText(label);
        addView(title);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(MAX_LEVEL);
        bar.setProgress(level);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (type == BEAUTYPARAM_BEAUTY) {
                    params.beautyLevel = progress;
                } else if (type == BEAUTYPARAM_WHITE) {
                    params.whiteningLevel = progress;
                } else {
                    params.ruddyLevel = progress;
                }
                if (listener != null) {
                    listener.applyBeautyParam(params, type);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar);
    }

    public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener listener) {
        this.listener = listener;
    }

    /** Hands the current style and levels to the listener again. */
    public void setBeautyLevel() {
        if (listener == null) {
            return;
        }
        listener.applyBeautyParam(params, BEAUTYPARAM_BEAUTY_STYLE);
        listener.applyBeautyParam(params, BEAUTYPARAM_BEAUTY);
        listener.applyBeautyParam(params, BEAUTYPARAM_WHITE);
        listener.applyBeautyParam(params, BEAUTYPARAM_RUDDY);
    }
}
