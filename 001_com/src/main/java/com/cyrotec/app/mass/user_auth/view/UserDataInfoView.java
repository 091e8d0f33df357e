/*
 * Shows a row of cells, each a number over a label, built from a DataInfoEntity and reused across
 * calls. setData walks the entity's list and inflates a cell only where no child exists at that
 * index. It then binds the text and styles the cell either blue and clickable, with the click
 * routing the entry's target_url through PluginWorkHelper.jump, or grey with no click. Surplus
 * children are trimmed at the end so the child count matches the list length.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.DataInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.List;

@NBSInstrumented
public class UserDataInfoView extends LinearLayout {

    /**
     * Passes a null entity, so the view starts with no cells until setData is given data.
     */
    public UserDataInfoView(Context context) {
        this(context, null);
    }

    private void initLayout() {
        setBackgroundResource(R.color.white);
        // AbsListView.LayoutParams let this view be handed out directly as a list row: full width,
        // with height wrapping the cells.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    public UserDataInfoView(Context context, DataInfoEntity viewEntity) {
        super(context);
        // Background and params are set before the first setData, so cells are added to an already
        // configured container.
        initLayout();
        setData(viewEntity);
    }

    /**
     * A null entity or null list leaves existing children untouched. Children beyond data.size()
     * are removed. For example, 4 old children and 3 new entries drops the fourth child.
     */
    public void setData(DataInfoEntity viewEntity) {
        // An empty list gives size 0, so the loop is skipped and the trailing removeViews drops
        // every child.
        if (viewEntity == null) {
            return;
        }
        List<DataInfoEntity.DataEntity> data = viewEntity.data;
        if (data == null) {
            return;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            DataInfoEntity.DataEntity dataEntity = data.get(i);
            // A non-null child at index i is rebound in place; null means the list is longer than
            // the current children and a new cell is needed.
            View dataViewRoot = getChildAt(i);
            if (dataViewRoot == null) {
                dataViewRoot = inflate(getContext(), R.layout.zm_item_user_data_view, null);
                addView(dataViewRoot);
                ViewGroup.LayoutParams layoutParams = dataViewRoot.getLayoutParams();
                // After addView the child holds params generated by this LinearLayout; they are
                // copied so that weight can be set. Weight 1 on every cell splits the width
                // equally, and height is fixed to the px_122 dimension.
                LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(layoutParams);
                childLayoutParams.weight = 1f;
                childLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_122);
                dataViewRoot.setLayoutParams(childLayoutParams);
            }

            TextView numTextView = (TextView) dataViewRoot.findViewById(R.id.tv_data_num);
            TextView nameTextView = (TextView) dataViewRoot.findViewById(R.id.tv_data_name);

            numTextView.setText(dataEntity.num);
            nameTextView.setText(dataEntity.desc);

            if (!TextUtils.isEmpty(dataEntity.target_url)) {
                //设置点击事件，跳转
                dataViewRoot.setOnClickListener(v -> jumpToTarget(dataEntity, v));
                nameTextView.setTextColor(getResources().getColor(R.color.text_blue_color));
                numTextView.setTextColor(getResources().getColor(R.color.text_blue_color));

            } else {
                // A reused cell may still carry a listener from an earlier binding, so it is
                // cleared explicitly.
                dataViewRoot.setOnClickListener(null);
                nameTextView.setTextColor(getResources().getColor(R.color.font_color_999999));
                numTextView.setTextColor(getResources().getColor(R.color.font_color_333333));
            }

        }
        removeViews(size, getChildCount() - size);
    }

    /**
     * The URL comes from the entity captured when the cell was bound, and the jump is wrapped in
     * the click enter and exit instrumentation calls.
     */
    private static void jumpToTarget(DataInfoEntity.DataEntity dataEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(dataEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
