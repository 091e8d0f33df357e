/*
 * Shows a tag list in a dialog and records which row the user taps. The constructor places the
 * window before any content exists. onCreate inflates the list and attaches the adapter only when
 * there are tags. onItemClick marks the row in the adapter, stores its index in selectedPosition
 * and dismisses the dialog.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.DynamicTagListAdapter;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

//主动标签选择
@NBSInstrumented
public class SelectDynamicTagDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private List<YmtTagEntity> tags;
    /**
     * Starts at 0 and is written just before dismiss(), so after the dialog closes it holds the
     * last tapped row, or 0 if no row was tapped.
     */
    public int selectedPosition = 0;
    @Nullable
    private DynamicTagListAdapter adapter;

    public SelectDynamicTagDialog(Context context, List<YmtTagEntity> tags) {
        super(context, R.style.YmtDialog);
        this.context = context;
        this.tags = tags;
        // Copies the window's current attributes, then anchors the window to the bottom with width
        // -1 (MATCH_PARENT), height -2 (WRAP_CONTENT) and a slide animation.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_in_bottom_out_animation);
        attributes.copyFrom(window.getAttributes());
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // Taps that the utility reports as too fast are dropped before the instrumentation hooks
        // run.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/SelectDynamicTagDialog");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the earlier size with -1 by -1, so once created the window fills the screen in
        // both directions.
        getWindow().setLayout(-1, -1);
        setContentView(View.inflate(context, R.layout.select_skill_title_dialog, null));
        listView = (ListView) findViewById(R.id.lv_tag);
        // With null or empty tags no adapter or item listener is set here, and adapter stays null.
        if (tags != null && tags.size() > 0) {
            adapter = new DynamicTagListAdapter(tags, context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hashCode();
        if (XClickUtil.isFastDoubleClick()) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position);
        // Without an adapter, a tap neither changes the selection nor dismisses the dialog.
        if (adapter != null) {
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            selectedPosition = position;
            dismiss();
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
