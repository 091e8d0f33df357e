/*
 * Handles a tap on one topic tag row. It stores the row's position as the adapter's selected
 * index, restyles that row's name text, redraws the list and posts the row's TagSuggestEntity on
 * the "action_topic_result" RxEvents channel. The adapter, position, view holder and entity are
 * final and set at construction, so a listener only acts for the row it was built with.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TopicItemAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final TopicItemAdapter adapter;

    final int position;

    final TopicItemAdapter.ViewHolder viewHolder;

    final TagSuggestEntity suggestEntity;

    TopicItemAdapter$1(TopicItemAdapter adapter, int i, TopicItemAdapter.ViewHolder viewHolder, TagSuggestEntity tagSuggestEntity) {
        this.adapter = adapter;
        this.position = i;
        this.viewHolder = viewHolder;
        this.suggestEntity = tagSuggestEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When the PatchProxy result reports isSupported, onClick returns here, so no selection,
        // styling, event or onClickEventExit step runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13582, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/adapter/TopicItemAdapter$1");
        // Set before notifyDataSetChanged, so the new index is already stored when the adapter
        // redraws.
        this.adapter.selectedIndex = this.position;
        this.viewHolder.nameText.setBackgroundResource(2131230954);
        this.viewHolder.nameText.setTextColor(this.adapter.context.getResources().getColor(2131099748));
        // Invalidates every row rather than only this position.
        this.adapter.notifyDataSetChanged();
        // The payload is the entity captured when the listener was built, not one looked up again
        // by position.
        RxEvents.getInstance().post("action_topic_result", this.suggestEntity);
        NBSActionInstrumentation.onClickEventExit();
    }

}
