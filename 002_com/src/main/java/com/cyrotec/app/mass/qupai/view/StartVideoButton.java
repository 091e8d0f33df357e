package com.cyrotec.app.mass.qupai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 按住拍摄按钮：按下开始录制，松开（或手势被取消）结束录制。录制时长与进度由页面自己计时。
 */
public class StartVideoButton extends Button {
    private OnRecordListener recordListener;
    private boolean recording;

    public StartVideoButton(Context context) {
        super(context);
    }

    public StartVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartVideoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                if (recordListener != null) {
                    recordListener.startRecording();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    recording = false;
                    if (recordListener != null) {
                        recordListener.finshRecording();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRecordListener {
        void startRecording();

        void finshRecording();
    }
}
