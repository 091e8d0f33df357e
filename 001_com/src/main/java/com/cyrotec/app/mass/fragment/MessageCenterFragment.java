package com.cyrotec.app.mass.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.adapter.MessageCenterAdapter;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.database.entity.PollingMsg;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通知 (MyMessageActivity): the pulled notification messages, newest first, a page at a time.
 * The first page loads when the view is made; pulling up the list loads the next one
 * (MessageCenterFragment$2 starts a LoadMoreTask).
 */
public class MessageCenterFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;

    private final List<PollingMsg> messages = new ArrayList<PollingMsg>();
    private PullToRefreshListView listView;
    private MessageCenterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new PullToRefreshListView(getActivity());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new MessageCenterAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new MessageCenterFragment$2(this));
        NBSAsyncTaskInstrumentation.execute(new LoadMoreTask(), new Void[0]);
        return listView;
    }

    @Override
    public void initName4Stat() {
        className = MessageCenterFragment.class.getName();
    }

    /**
     * Reads the next page after the messages already shown and appends it.
     */
    class LoadMoreTask extends AsyncTask<Void, Void, List<PollingMsg>> {
        @Override
        protected List<PollingMsg> doInBackground(Void... params) {
            return ImplFactory.getImpl(IPollingMsgDao.class).queryMsgs(PAGE_SIZE, messages.size());
        }

        @Override
        protected void onPostExecute(List<PollingMsg> page) {
            if (page != null) {
                messages.addAll(page);
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
    }
}
