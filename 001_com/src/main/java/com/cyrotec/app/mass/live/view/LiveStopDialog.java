/*
 * Full-screen confirmation shown before stopping a live stream. It displays the current viewer
 * count and reports the user's choice through CallBack. Each button dismisses the dialog first and
 * then calls the matching callback method, skipping the call when no callback was given.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveStopDialog extends BaseDialog {
    /**
     * Inserted as-is into HTML markup in onCreate. For example, "128" renders as 当前有128人正在观看 with
     * the number in the highlight colour.
     */
    private String viewerCount;
    private Context context;
    /**
     * May be null; both buttons check it before calling.
     */
    private CallBack callBack;

    public LiveStopDialog(Context context, String viewerCount, CallBack callBack) {
        super(context, R.style.dialog_common);
        this.viewerCount = viewerCount;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_stop);
        Window window = getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // The current attributes are copied first, so only gravity and size are overridden.
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        TextView viewTv = (TextView) findViewById(R.id.tv_view);
        TextView confirmBut = (TextView) findViewById(R.id.tv_but_confirm);
        TextView cancelBut = (TextView) findViewById(R.id.tv_but_cancel);
        // Html.fromHtml turns the font tag into coloured text, so only the viewer count is
        // highlighted.
        viewTv.setText(Html.fromHtml("当前有<font color='#FFC715'>" + viewerCount + "</font>人正在观看"));

        confirmBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LiveStopDialog$1");
                // Dismiss comes before the callback, so onConfirm runs after the dialog has
                // started closing.
                dismiss();
                if (callBack != null) {
                    callBack.onConfirm();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LiveStopDialog$2");
                dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Exactly one of these methods is called for each accepted button tap: onConfirm for the
     * confirm button and onCancel for the cancel button.
     */
    public interface CallBack {
        void onConfirm();

        void onCancel();
    }
}
