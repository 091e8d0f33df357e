/*
 * Builds a centred list of dislike options for one feed item; setEntity creates one row per option
 * and hands each row's click to a listener built from that option and the feed item. When that
 * listener reports back through the lambda, dislikeItem forwards the item to the registered remove
 * listener and shows a centred toast. setItemRemoveListener has to be called before a choice is
 * made, or the removal is skipped and only the toast shows. onClick itself only records a
 * statistics event.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.OptionEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.listener.FeedDisLikeListener;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class FeedDissLikeView extends LinearLayout implements View.OnClickListener {

    /**
     * Set in initView and required by setEntity, which builds nothing while it is null.
     */
    private LinearLayout optionContainer;

    private ItemRemoveListener itemRemoveListener;

    public void setItemRemoveListener(ItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }

    public FeedDissLikeView(Context context) {
        super(context);
        initView();
    }

    public FeedDissLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_dislike_list, this);
        optionContainer = (LinearLayout) findViewById(R.id.ll_item);
        optionContainer.setGravity(Gravity.CENTER);
    }

    /**
     * The listener is optional, but the toast shows on every call, even when nothing is removed.
     */
    private void dislikeItem(SupplyItemInSupplyListEntity supplyItemInSupplyListEntity){
        if(this.itemRemoveListener != null){
            itemRemoveListener.itemRemove(supplyItemInSupplyListEntity);
        }

        ToastUtil.showInCenter("为您减少此类推荐");
    }

    @Override
    public void onClick(View v) {
        // Returns before the enter hook, so the instrumentation enter and exit calls stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/FeedDissLikeView");
        // Only a tracking event with an empty source value; nothing is removed or hidden here.
        StatServiceUtil.trackEventWithParams("home_feed", "function", "item点击", "source", "");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Safe to call again on the same view, since old rows are removed first. options must not be
     * null, because the for-each loop would throw.
     */
    public void setEntity(String type, long id, List<OptionEntity> options, SupplyItemInSupplyListEntity supplyItemInSupplyListEntity){
        if(this.optionContainer != null){
            if(this.optionContainer.getChildCount()>0){
                this.optionContainer.removeAllViews();
            }

            for(OptionEntity optionEntity : options){
                FeedDissLikeItemView feedDissLikeItemView = new FeedDissLikeItemView(getContext());
                // Writes type and id into each caller-owned entity, so the listener for that row
                // sees them, and so does any other holder of the same objects.
                optionEntity.type = type;
                optionEntity.item_id = id;
                feedDissLikeItemView.setGravity(Gravity.CENTER);
                feedDissLikeItemView.setEntity(optionEntity);
                // The callback passes whatever it receives to dislikeItem, so one shared item
                // entity can reach the remove listener from any row.
                feedDissLikeItemView.setOnClickListener(new FeedDisLikeListener(optionEntity, supplyItemInSupplyListEntity, (v) -> dislikeItem(v)));
                this.optionContainer.addView(feedDissLikeItemView);
            }
        }
    }
}
