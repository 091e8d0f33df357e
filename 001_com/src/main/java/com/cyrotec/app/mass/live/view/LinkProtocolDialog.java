/*
 * Full-screen consent dialog for linking that can only be closed through its two buttons. Agreeing
 * records acceptance through TxVideoPreferences before closing, while declining just closes
 * without writing anything.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.TxVideoPreferences;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LinkProtocolDialog extends BaseDialog {
    private Context context;

    public LinkProtocolDialog(Context context) {
        super(context, R.style.dialog_common);
        this.context = context;
        // Back presses and outside touches are both disabled, so the user must pick agree or not
        // agree.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_link_protocol);
        Window window = getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // The existing window attributes are copied first, so only gravity and size are
        // overridden.
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkProtocolDialog$1");
                // The preference is written before dismiss, so acceptance is stored even if the
                // dialog's window is already gone.
                TxVideoPreferences.getInstance().setProtocolAccept();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.tv_not_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkProtocolDialog$2");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
