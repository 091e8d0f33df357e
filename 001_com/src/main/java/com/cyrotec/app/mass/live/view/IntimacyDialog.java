/*
 * Full-screen dialog showing a picture chosen by the intimacy level passed at construction. It
 * closes from the close button or a touch outside. onCreate stretches the window to match its
 * parent, centres it, and then picks the background drawable from level.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class IntimacyDialog extends BaseDialog {
    /**
     * In onCreate, 1, 2 or 3 each select a drawable. Any other value leaves whatever image the
     * layout itself sets.
     */
    private int level;
    private Context context;

    public IntimacyDialog(Context context, int level) {
        super(context, R.style.dialog_common);
        this.level = level;
        this.context = context;
        // A touch outside the content cancels the dialog, in addition to the close button.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_intimacy);
        Window window = getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // The current window attributes are copied first, so only gravity and size change and the
        // rest of the style's attributes are kept.
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/IntimacyDialog$1");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.tv_see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/IntimacyDialog$2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.iv_view_bg);
        // For example, level 2 shows live_intimacy_group. This runs only when the dialog is
        // created.
        switch (level) {
            case 1:
                imageView.setImageResource(R.drawable.live_intimacy_empty);
                break;
            case 2:
                imageView.setImageResource(R.drawable.live_intimacy_group);
                break;
            case 3:
                imageView.setImageResource(R.drawable.live_intimacy_love);
                break;
        }
    }
}
