/*
 * Inflates a pop-up layout whose like button only reports the click to the NetworkBench
 * instrumentation. When the view is built while the app's current activity is a
 * PermissionDialogActivity, it also reads the hot_box_mind preference.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.ui.dialog.PermissionDialogActivity;

@NBSInstrumented
public class HotBoxPopView extends RelativeLayout {

    public HotBoxPopView(Context context) {
        super(context);
        initView();
    }

    public HotBoxPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotBoxPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Enters and at once exits the instrumented click event; nothing else follows a like click.
     */
    private static void logClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reads the boolean preference, with false as the default when it is absent; the value is
     * neither stored nor returned.
     */
    public void hotLogic() {
        YmtPluginPrefrences.getInstance().getBool("hot_box_mind", false);
    }

    /**
     * Called from every constructor, attaching the inflated layout to this view. The activity
     * check runs only once, at construction.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.hot_box_pop_layout, this, true);

        TextView like = findViewById(R.id.like);
        like.setOnClickListener(v -> {
            logClick(v);
        });

        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PermissionDialogActivity) {
            hotLogic();
        }

    }

}
