/*
 * Describes one recycler row: an optional title above a grid of entries taken from data.
 * onCreateView stores the context and inflates the layout. onConfigView binds the title and the
 * grid. The grid adapter is created only once a context is known, so onCreateView must run before
 * onConfigView for the grid to fill. Later binds reuse the same adapter and pass the current data
 * to its notifyDataSetChanged.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.UserCenterDynamicModelAdapter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;

import java.util.List;

public class DynamicModelViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    public String title;
    public List<DynamicModelItemEntity> data;
    private UserCenterDynamicModelAdapter adapter;
    /**
     * Null until onCreateView sets it; onConfigView uses it to decide whether it can create the
     * adapter.
     */
    Context context;

    public static class DynamicModelItemEntity {
        public String img;
        public String text;
        public String target_url;
        public int red_point;

        public boolean hasRedPoint() {
            // Only the value 1 counts as having a red point; 0, 2 or any other value gives false.
            return red_point == 1;
        }
    }

    @Override
    public View onCreateView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root parameters are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.message_center_wallet_item, null);
    }

    @Override
    public void onConfigView(View view) {
        TextView title = (TextView) ViewHolderUtil.get(view, R.id.tv_title);
        ExpandableHeightGridView gv_model = (ExpandableHeightGridView) ViewHolderUtil.get(view, R.id.gv_model);
        // A null or empty title hides the TextView entirely, so it takes up no space.
        if (TextUtils.isEmpty(this.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(this.title);
        }
        // With null or empty data nothing touches the grid, so it keeps whatever adapter and
        // contents it already had.
        if (data != null && !ListUtil.isEmpty(data)) {
            if (adapter == null) {
                if (context != null) {
                    adapter = new UserCenterDynamicModelAdapter(data, context);
                }
            } else {
                // The adapter was built from an earlier list, so the current data is passed in
                // again here.
                adapter.notifyDataSetChanged(data);
            }

            if (adapter != null && gv_model != null) {
                gv_model.setAdapter(adapter);
            }
        }
    }
}
