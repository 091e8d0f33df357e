/*
 * Bottom dialog listing tags; a tap marks the tag in the adapter, stores its index in
 * selectedPosition and dismisses. The constructor anchors the window at the bottom with full width
 * and a bottom animation style. onCreate then sets the window layout to match parent both ways,
 * inflates the list layout and wires the adapter and item listener only for a non-empty list. A
 * null or empty list therefore shows an empty list and taps do nothing.
 */
package com.cyrotec.app.mass.user.view;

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
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user.adapter.DynamicTagListAdapter;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class SelectDynamicTagDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    @Nullable
    private DynamicTagListAdapter adapter;
    private List<YmtTagEntity> tags;

    /**
     * Public, and keeps its last value after dismissal; 0 until a tag is tapped.
     */
    public int selectedPosition = 0;

    public SelectDynamicTagDialog(Context context, List<YmtTagEntity> tags) {
        super(context, R.style.App_Dialog_Style);
        this.context = context;
        this.tags = tags;
        // The current window attributes are copied first, so only gravity, width and height
        // change.
        final WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        final Window window = SelectDynamicTagDialog.this.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_anim);
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/view/SelectDynamicTagDialog");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the constructor, so the window ends up filling the screen in both
        // directions.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.ymt_dialog_put_forward_report, null);
        setContentView(view);
        listView = (ListView) findViewById(R.id.lv_select_contact);
        if (tags != null && tags.size() > 0) {
            adapter = new DynamicTagListAdapter(tags, context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hashCode();
        // The no-argument guard drops a tap that comes too soon after the last one.
        if (XClickUtil.isFastDoubleClick()) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position);
        // With no adapter, from an empty list, nothing is selected and the dialog stays open.
        if (adapter != null) {
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            selectedPosition = position;
            dismiss();
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
