/*
 * A dialog with a circular progress bar and a percent label, driven by setProgress with a fraction
 * where 1 means done.
 */
package com.cyrotec.app.sdk.media.tool.editor.view;

import com.cyrotec.app.mass.weex.R;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotec.app.log.util.LogUtil;

public class ProgressBarDialog extends Dialog {
    private ProgressBar progress_circle;
    private TextView tv_progress;

    public ProgressBarDialog(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.custom_progress_dialog_material);
        progress_circle = (ProgressBar) this.findViewById(R.id.progress_circle);
        tv_progress = (TextView) this.findViewById(R.id.tv_progress);

        progress_circle.setMax(100);

    }

    public void setProgress(float progress) {
        LogUtil.logArrow("progress", progress + "");
        // The fraction is scaled by 100, truncated and capped at 100, and it is ignored unless it
        // beats the bar's current value, so progress never moves back. For example, 0.457 gives
        // 45, and a later 0.44 gives 44 and is dropped.
        int temp = (int) (progress * 100);
        LogUtil.logArrow("progress", temp + "");
        if (temp > 100) {
            temp = 100;
        }

        if (temp <= progress_circle.getProgress()) {
            return;
        }
        progress_circle.setProgress(temp);
        tv_progress.setText(temp + "%");
    }
}
