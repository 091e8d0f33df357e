/*
 * Shows a full-screen, dimmed recording overlay with an animated GIF and a countdown of seconds
 * until auto-send. onCreate builds the views from the layout, and onStart sizes and styles the
 * window. While the dialog is showing, callers push the remaining seconds through updateCount.
 * Stopping the dialog dismisses it and drops the GIF view reference.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;

/*
实现语音发送时正在录音视图
 */
public class VoiceRecordingDialog extends Dialog {

    private LayoutInflater inflater;
    private ViewGroup rootView;
    private GifView gifView;
    private TextView countText;

    public VoiceRecordingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (gifView != null) {
            gifView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_voice_recorder, null);
        setContentView(rootView);
        rootView.setFocusable(false);
        gifView = (GifView) findViewById(R.id.gif_view);
        gifView.setGifResource(R.drawable.ymt_ic_voice_record);
        countText = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    protected void onStart() {
        if (getWindow() != null) {
            // 0x66000000 is black with alpha 0x66, so the screen behind stays visible but dimmed.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStop() {
        dismiss();
        super.onStop();
    }

    //更新秒数
    public void updateCount(int count) {
        // countText is assigned only in onCreate, so this must run after the dialog has been
        // shown; with count 5 the text reads 5 followed by the auto-send suffix.
        countText.setText(count + "秒后自动发送");
    }

}
