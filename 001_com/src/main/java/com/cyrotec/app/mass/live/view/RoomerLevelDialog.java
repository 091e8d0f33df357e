/*
 * Shows a dialog that fills its window and displays a rank number given at construction. The
 * constructor only stores the rank; onCreate builds the content, writes the rank text and wires
 * the close icon to dismiss the dialog, and a tap outside also closes it.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.os.Bundle;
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

public class RoomerLevelDialog extends BaseDialog {
    private Context context;
    private int rank;

	/**
	 * The rank is stored here and read only once, in onCreate, when the rank text is built.
	 */
	public RoomerLevelDialog(Context context ,int rank) {
		super(context, 2131756196);
        this.rank=rank;
        this.context=context;
        setCanceledOnTouchOutside(true);

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493175);

        Window window = getWindow();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting; only gravity,
        // width and height are replaced below.
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        TextView rankNumView=(TextView)findViewById(R.id.tv_rank_number);
        // String concatenation turns the int into decimal text, so rank 12 shows as the fixed
        // label followed by 12.
        rankNumView.setText("排名"+rank);

        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, so the fast-double-click check
                // is keyed per listener; a rejected tap returns before any logging or dismissing.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/RoomerLevelDialog$1");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.tv_lookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/RoomerLevelDialog$2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
