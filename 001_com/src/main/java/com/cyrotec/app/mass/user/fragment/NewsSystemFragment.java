/*
 * Shows one category of locally stored push messages in a pull-to-refresh list. onCreate reads the
 * "type" argument and builds topic groups from UnreadMessageManager. Each onResume resets the
 * offset and runs getListTask, whose result replaces the list in onMessagesLoaded. Pulling at the
 * bottom runs LoadMoreTask, whose page is appended by appendMessages. Both tasks hold the fragment
 * weakly and read its fields on a background thread, so those fields act as shared state between
 * the UI thread and the tasks.
 */
package com.cyrotec.app.mass.user.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.adapter.NewsSystemAdapter;
import com.cyrotec.app.mass.user.listener.OnSystemNewsReadLinstener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;
import com.cyrotec.app.plugin.common.entity.PollingMsgPayLoadEntity;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@PageInfo(pageName = "用户-系统消息", business = "jishi", owner = "王小明", pageSubtitle = "")
@NBSInstrumented
public class NewsSystemFragment extends YmtPluginFragment implements OnSystemNewsReadLinstener {
    /**
     * Row limit for both the first-page query and the load-more query; the query offset grows by
     * this amount after every load.
     */
    private static final int PAGE_SIZE = 50;
    private static final int MORE_PAGE_SIZE = 20;
    /**
     * Action code set on the synthesised message that buildDailyRecommendMsgs creates.
     */
    public static final int ACTION_DAILY_RECOMMEND = -1;
    public static final int ACTION_NONE = -2;

    private PullToRefreshListView pullRefreshList;//上下拉条目容器
    private ListView listView; //最终显示的列表
    private CommonEmptyView emptyView;//空View
    private NewsSystemAdapter adapter; //适配器
    /**
     * Offset passed to the DAO queries. It returns to 0 on resume and grows by PAGE_SIZE after
     * each load, whatever the number of rows returned; e.g. first page 0→50, then one load-more
     * 50→100.
     */
    private int loadedCount = 0; //当前已加载的消息数量
    /**
     * The adapter receives this same list instance, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<PollingMsg> messages = new ArrayList<>();//所有的消息
    @Nullable
    private String newsType;//消息的类型取自arguements
    /**
     * Set by the bus event and cleared on every resume.
     */
    private boolean needRefresh = false;
    View rootView;
    @Nullable
    private ArrayList<String> activityTopics = new ArrayList<>();
    @Nullable
    private ArrayList<String> interactionTopics = new ArrayList<>();
    @Nullable
    private ArrayList<String> merchantTopics = new ArrayList<>();
    /**
     * Union of every topic group that was not null; the default branch of the queries excludes
     * these topics.
     */
    private ArrayList<String> allTopics = new ArrayList<>();
    /**
     * Stays the initial empty list unless newsType matches one of the three group types; it can
     * become null if that group was null.
     */
    @Nullable
    private ArrayList<String> currentTopics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The view is inflated once and reused. On later calls it is detached from its old parent,
        // because a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_news_system, container, false);
            initView(rootView);//初始化view
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * The tag matches the subscription in the generated binder; the event only raises a flag and
     * does not reload the list itself.
     */
    @Receive(tag = "setHasNewMsg")
    public void onEvent(String action) {
        setNeedRefresh(true);
    }

    /**
     * The progress dialog is shown only for a YmtPluginActivity host; onMessagesLoaded dismisses
     * it under the same check.
     */
    private void loadMessages() {
        //显示加载圈
        if (getAttachActivity() instanceof YmtPluginActivity) {
            ((YmtPluginActivity) getAttachActivity()).showProgressDialogV2();
        }
        new getListTask(this).execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // "sys" is used only when the key is absent; with no arguments Bundle, newsType stays
            // null.
            newsType = getArguments().getString("type", "sys");
        }
        // getTopicGroup may return null, hence the null checks before the groups are merged into
        // allTopics.
        activityTopics = UnreadMessageManager.getInstance().getTopicGroup("activities");
        interactionTopics = UnreadMessageManager.getInstance().getTopicGroup("imc");
        merchantTopics = UnreadMessageManager.getInstance().getTopicGroup("merchant");
        if (activityTopics != null) {
            allTopics.addAll(activityTopics);
        }
        if (interactionTopics != null) {
            allTopics.addAll(interactionTopics);
        }
        if (merchantTopics != null) {
            allTopics.addAll(merchantTopics);
        }
        if (newsType != null) {
            // Types not listed here leave currentTopics unchanged, so the queries fall to the
            // default branch.
            switch (newsType) {
                case "merchant":
                    currentTopics = merchantTopics;

                    break;
                case "promotion":
                    currentTopics = activityTopics;

                    break;

                case "interaction":
                    currentTopics = interactionTopics;

                    break;
            }
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // Resetting the offset makes every resume reload the first page from the start and replace
        // the whole list.
        loadedCount = 0;
        loadMessages();
        setNeedRefresh(false);
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    private void initView(View rootView) {
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.refreshList);
        emptyView = (CommonEmptyView) rootView.findViewById(R.id.view_empty);
        emptyView.setTitle("暂无消息")
                .setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
        // Only pulling at the end triggers onRefresh, and that pull is used as "load more".
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullRefreshList.getRefreshableView();

        // The adapter and pull listener exist only when newsType is known; appendMessages relies
        // on this to use the adapter without a null check.
        if (messages != null && newsType != null) {
            adapter = new NewsSystemAdapter(this.getAttachActivity(), messages, newsType);
            adapter.setReadListener(this);
            listView.setAdapter(adapter);

            listView.setSelection(0);
            //上下拉加载的监听
            pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    // A new task is created for each pull; it reads loadedCount when its
                    // background work starts.
                    NewsSystemFragment.LoadMoreTask loadMoreTask = new NewsSystemFragment.LoadMoreTask(NewsSystemFragment.this);
                    loadMoreTask.execute();
                }
            });
        }
    }

    @NBSInstrumented
    static class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private List<PollingMsg> tmpList = new ArrayList<>();
        private List<PollingMsg> unread = new ArrayList<>();
        private WeakReference<NewsSystemFragment> fragmentWeakReference;

        public LoadMoreTask(@NonNull NewsSystemFragment fragment) {
            this.fragmentWeakReference = new WeakReference<NewsSystemFragment>(fragment);
        }

        @Nullable
        @Override
        protected String[] doInBackground(Void... voids) {
            NBSRunnableInstrumentation.preRunMethod(this);
            String type = null;
            ArrayList<String> topics = null;
            ArrayList<String> allTopic = null;
            int numLoaded = 0;
            // The fragment fields are copied once. If the fragment is gone, type stays null,
            // nothing is queried and tmpList remains empty.
            if (fragmentWeakReference.get() != null) {
                type = fragmentWeakReference.get().newsType;
                topics = fragmentWeakReference.get().currentTopics;
                allTopic = fragmentWeakReference.get().allTopics;
                numLoaded = fragmentWeakReference.get().loadedCount;
            }

            LogUtil.logDevOnly("currentNumLoaded:" + numLoaded);
            if (type != null) {
                switch (type) {
                    // The three group types query within the current group; here "merchant" uses
                    // the same query as the other two, unlike in getListTask.
                    case "merchant":
                    case "promotion":
                    case "interaction":
                        if (topics != null) {
                            tmpList = new SubPollingMsgDao().querySystemCenterLimitedWith(topics, PAGE_SIZE, numLoaded);
                        }

                        break;
                    default:
                        // Other types take messages that are not in any known group, e.g. 50 rows
                        // starting at offset 50 on the second page.
                        tmpList = new SubPollingMsgDao().querySystemCenterLimitedWithOut(allTopic, PAGE_SIZE, numLoaded);

                        break;

                }


                for (int i = 0; i < tmpList.size(); i++) {
                    if (tmpList.get(i).getIsRead() == 0) {
                        unread.add(tmpList.get(i));
                    }
                }

            }

            NBSRunnableInstrumentation.sufRunMethod(this);
            // The result is always null; onPostExecute reads the tmpList field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            if (fragmentWeakReference.get() != null) {
                // tmpList is never null here, which matches appendMessages' @NonNull parameter.
                fragmentWeakReference.get().appendMessages(tmpList);
            }
        }

    }

    @NBSInstrumented
    private static class getListTask extends AsyncTask<Void, Void, Void> {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private List<PollingMsg> list = new ArrayList<>();
        private List<PollingMsg> unread = new ArrayList<>();
        private WeakReference<NewsSystemFragment> fragmentWeakReference;

        public getListTask(@NonNull NewsSystemFragment fragment) {
            this.fragmentWeakReference = new WeakReference<NewsSystemFragment>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            NBSRunnableInstrumentation.preRunMethod(this);
            String type = null;
            int numLoaded = 0;
            ArrayList<String> topics = null;
            ArrayList<String> allTopic = null;
            if (fragmentWeakReference.get() != null) {
                type = fragmentWeakReference.get().newsType;
                topics = fragmentWeakReference.get().currentTopics;
                allTopic = fragmentWeakReference.get().allTopics;
                numLoaded = fragmentWeakReference.get().loadedCount;
            }

            if (type != null) {
                switch (type) {
                    case "merchant":
                        if (topics != null) {
                            // Merchant messages come from a separate DAO query with the flag set
                            // to false; the other group types use the limited query.
                            list = new SubPollingMsgDao().querySystemBusinessMustInfo(topics, PAGE_SIZE, numLoaded, false);
                        }

                        break;
                    case "promotion":
                    case "interaction":
                        if (topics != null) {
                            list = new SubPollingMsgDao().querySystemCenterLimitedWith(topics, PAGE_SIZE, numLoaded);
                        }

                        break;
                    default:
                        list = new SubPollingMsgDao().querySystemCenterLimitedWithOut(allTopic, PAGE_SIZE, numLoaded);

                        break;

                }


                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsRead() == 0) {
                        unread.add(list.get(i));
                    }
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (fragmentWeakReference.get() != null) {
                // list is an empty list when nothing was queried, so the fragment shows the empty
                // view.
                fragmentWeakReference.get().onMessagesLoaded(list);
            }
        }
    }

    /**
     * 加载一页数据
     */
    private void onMessagesLoaded(List<PollingMsg> msgs) {
        //如果加载圈正在显示，则关掉
        if (getAttachActivity() instanceof YmtPluginActivity) {
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        }

        // Counts a full page even if fewer rows came back, so the next load-more starts after
        // PAGE_SIZE rows.
        loadedCount += PAGE_SIZE;//加载后累计增加数量

        // Clearing before adding makes this a full replacement, which is needed because every
        // resume reloads from offset 0.
        messages.clear();

        messages.addAll(msgs);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //是否显示空View
        if (messages != null && messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
            pullRefreshList.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.GONE);
        }
    }

    /**
     * 加载更多后的处理
     */
    private void appendMessages(@NonNull List<PollingMsg> msgs) {
        loadedCount += PAGE_SIZE;//加载后累计增加数量
        messages.addAll(msgs);
        // The adapter is non-null here because this method is only reached through the pull
        // listener, which is registered only after the adapter is created.
        adapter.notifyDataSetChanged();
        //停止加载圈
        pullRefreshList.onRefreshComplete();
        if (msgs.size() > 0) {
            pullRefreshList.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }
    }

    /**
     * 构建每日推荐的消息
     */
    private List<PollingMsg> buildDailyRecommendMsgs() {
        // Returns an empty list when no phone number is stored; otherwise it returns one message.
        // Its unread state comes from the preferences flag, and its time is the stored time when
        // positive, otherwise now.
        List<PollingMsg> msgs = new ArrayList<>();
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            return msgs;
        }
        PollingMsg dailyRecommendMsg = new PollingMsg();
        dailyRecommendMsg.setText("每日推荐");
        dailyRecommendMsg.setAction(ACTION_DAILY_RECOMMEND);
        PollingMsgPayLoadEntity entity = new PollingMsgPayLoadEntity();
        entity.img_url = "http://img.cdn.example/misc/5c921b4e6ef1434e6e39f2972a49f50a.png";
        dailyRecommendMsg.setPayload(JsonHelper.toJson3(entity));
        if (AppPreferences.getInstance().hasNewDailyRecommend()) {
            dailyRecommendMsg.setIsRead(0);
        } else {
            dailyRecommendMsg.setIsRead(1);
        }
        if (AppPreferences.getInstance().getDailyRecommendTime() > 0) {
            dailyRecommendMsg.setTime(new Date(AppPreferences.getInstance().getDailyRecommendTime()));
        } else {
            dailyRecommendMsg.setTime(new Date(System.currentTimeMillis()));
        }
        msgs.add(dailyRecommendMsg);

        return msgs;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Does nothing for null or empty input. Otherwise it marks each message as read in the DAO by
     * its id string, on a background thread that iterates the caller's list, so the caller should
     * not change that list while the task runs.
     */
    public void markAsRead(@Nullable List<PollingMsg> unRead) {
        if ((unRead == null || unRead.size() == 0)) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
            List<Long> ids = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                NBSRunnableInstrumentation.preRunMethod(this);
                {
                    for (PollingMsg msg : unRead) {
                        ids.add(msg.getMessageId());
                        ImplFactory.create(IPollingMsgDao.class).setHasReadByMsgId(String.valueOf(msg.getMessageId()));
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

    }

    @Override
    public void onSystemNewsRead() {
        if ("merchant".equals(newsType)) {
            UnreadMessageManager.getInstance().updateMerchantUnread();
        }
    }
}
