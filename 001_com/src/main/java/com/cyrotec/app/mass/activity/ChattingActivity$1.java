/*
 * Handles a pull on the chat list by reloading voice-search chat history through the activity,
 * refreshing its adapter, and then starting a LoadMoreTask on the activity.
 */
package com.cyrotec.app.mass.activity;

import android.os.AsyncTask;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/**
 * 搜索功能，拉取聊天记录
 */
class ChattingActivity$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChattingActivity activity;

    ChattingActivity$1(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.displayedDates.clear();
        // The window is widened by 20 at both ends: with startNumToLoad() returning 40 and
        // currentNumLoaded at 10, the call receives 20 and 30.
        this.activity.loadVoiceSearchChatHistory(this.activity.startNumToLoad() - 20, this.activity.currentNumLoaded + 20, true);
        this.activity.listViewAdapter.notifyDataSetChanged();
        ChattingActivity.LoadMoreTask task = this.activity.new LoadMoreTask();
        Void[] params = new Void[0];
        // An AsyncTask goes through the instrumentation wrapper so its run is traced; anything
        // else is executed directly.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }
}
