/*
 * A dialog using the shared Dialog style and the net-tips layout; its confirm button dismisses it
 * through the advised click listener.
 */
package com.cyrotec.app.mass.qupai.view;

import android.app.Dialog;
import android.content.Context;

import com.cyrotec.app.mass.qupai.R;

public class VideoNetTipsDialog extends Dialog {
    public VideoNetTipsDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_video_net_tips);
        findViewById(R.id.confirm).setOnClickListener(new VideoNetTipsDialog$1(this));
    }
}
