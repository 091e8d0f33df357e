/*
 * Shows the empty-tip row. It ignores the message's contents, hides the enterprise name and sets
 * the top margin of the empty_tip_rl container to zero.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;

/**
 * 空提示
 */
public class EmptyTipProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        helper.setVisible(R.id.enterpise_name, false);

        LinearLayout empty_tip_rl = helper.getView(R.id.empty_tip_rl);
        // Skipped when the container is missing or context is null. The cast requires a
        // RelativeLayout parent.
        if(empty_tip_rl != null && context != null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) empty_tip_rl.getLayoutParams();
            layoutParams.topMargin = 0;
            empty_tip_rl.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for the empty-tip row.
        return R.layout.chat_ymt_manager_item_empty;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1999, 2999};
    }
}
