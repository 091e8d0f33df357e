/*
 * Shows the dialog_video_net_tips layout; its confirm button dismisses the dialog and finishes the
 * hosting Activity.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;

public class VideoNetTipsDialog extends Dialog {

    public VideoNetTipsDialog(final Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_video_net_tips);
        // The context is cast to Activity on click, so the dialog must be built with an Activity
        // context.
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                dismiss();
                ((Activity) context).finish();
            }
        });
    }
}
