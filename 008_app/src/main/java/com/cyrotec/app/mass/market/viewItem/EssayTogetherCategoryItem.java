/*
 * Shows a row with a left and a right label and passes a click anywhere on the row to
 * PluginWorkHelper.jump with the stored target. All three values are fixed at construction and
 * copied into the views on every configure call.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class EssayTogetherCategoryItem implements YmtCommonRecyclerAdapter.IViewItem {

    String target_url,right,left;
    /**
     * With only a left label, right and target_url stay null, and TextView shows a null text as
     * empty.
     */
    public EssayTogetherCategoryItem(String left) {
        this.left = left;
    }

    public EssayTogetherCategoryItem(String left, String right, String target_url) {
        this.right = right;
        this.left = left;
        this.target_url = target_url;
    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_essay_togther_category, null);
    }

    @Override
    public void onConfigView(View itemView) {
        TextView tv_left_text = ViewHolderUtil.get(itemView, R.id.tv_left_text);
        TextView tv_right_text = ViewHolderUtil.get(itemView, R.id.tv_right_text);

        tv_left_text.setText(left);
        tv_right_text.setText(right);

        itemView.setOnClickListener((View v) -> PluginWorkHelper.jump(target_url));
    }

}
