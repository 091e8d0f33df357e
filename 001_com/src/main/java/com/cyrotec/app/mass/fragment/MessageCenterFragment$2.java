/*
 * Starts a new LoadMoreTask on every pull, because an AsyncTask instance can run only once. An
 * AsyncTask goes through the monitoring wrapper's execute, and anything else through the task's
 * own execute.
 */
package com.cyrotec.app.mass.fragment;

import android.os.AsyncTask;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class MessageCenterFragment$2 implements PullToRefreshBase.OnRefreshListener<ListView> {

	 MessageCenterFragment$2(MessageCenterFragment fragment) {
		this.fragment = fragment;
	}

	final  MessageCenterFragment fragment;
	public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		MessageCenterFragment.LoadMoreTask task = this.fragment.new LoadMoreTask();
		Void params[] = new Void[0];
		if(task instanceof AsyncTask)
        	NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params); 
         else
         	task.execute(params);
	}
}
