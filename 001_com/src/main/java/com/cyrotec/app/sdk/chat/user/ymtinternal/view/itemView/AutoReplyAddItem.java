/*
 * Binds the add-question row of the auto-reply list. A click on it asks the hosting activity to
 * show the deleted items, and passes it the adapter's current item list.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view.itemView;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

@NBSInstrumented
public class AutoReplyAddItem extends BaseAutoReplyItem {

    @Override
    public void bind(@NonNull RecyclerViewHolderUtil holder, AutoReplyItem item, int position) {
        LinearLayout llAddQuestion = holder.getView(R.id.ll_add_question);
        if (llAddQuestion != null) {
            // Attaches onAddClick as the click handler. Nothing is attached when the layout has no
            // ll_add_question view.
            llAddQuestion.setOnClickListener(this::onAddClick);
        }
    }

    private void onAddClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Runs between the instrumentation enter and exit calls. The adapter and activity fields
        // are read at click time, so both must be set by then.
        activity.showDeletedItems(adapter.getItems());
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ymt_sdk_ymtinternal_item_add_layout;
    }
}
