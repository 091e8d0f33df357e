/*
 * Works out the position the message dialogs list should scroll to off the main thread, then
 * scrolls there on the main thread. execute captures the caller's visible range and item count,
 * doInBackground asks the fragment's adapter for a target, and onPostExecute waits 150 ms and
 * scrolls only if the fragment is still added.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.os.AsyncTask;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsFragment;
import com.cyrotec.app.sdk.chat.main.ymtinternal.adapter.MessageDialogsAdapter;
import com.cyrotec.app.sdk.chat.main.ymtinternal.view.CustomPullToRefreshListView;

import java.lang.ref.WeakReference;

/**
 * 计算会话列表滚动目标位置的异步任务
 */
public class MessageDialogsAsyncTask extends AsyncTask<Integer, Void, Integer> {

    /**
     * A weak reference, so a pending task does not keep a finished fragment in memory; every step
     * reads it again and does nothing once it is cleared.
     */
    private final WeakReference<MessageDialogsFragment> mFragmentRefs;
    private final int mFirstVisibleItemPosition;
    private final int mLastVisibleItemPosition;
    private final int mTotalCount;

    private MessageDialogsAsyncTask(MessageDialogsFragment fragment, int firstVisibleItemPosition,
                                    int lastVisibleItemPosition, int totalCount) {
        mFragmentRefs = new WeakReference<>(fragment);
        mFirstVisibleItemPosition = firstVisibleItemPosition;
        mLastVisibleItemPosition = lastVisibleItemPosition;
        mTotalCount = totalCount;
    }

    /**
     * THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other tasks on
     * the default serial executor.
     */
    public static void execute(MessageDialogsFragment fragment, int firstVisibleItemPosition, int lastVisibleItemPosition, int totalCount) {
        MessageDialogsAsyncTask messageDialogsAsyncTask = new MessageDialogsAsyncTask(fragment, firstVisibleItemPosition, lastVisibleItemPosition, totalCount);
        messageDialogsAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // With 10 items and last visible position 9, 9 >= 9, so the list counts as at the bottom.
        boolean isBottom = mLastVisibleItemPosition >= mTotalCount - 1;
        MessageDialogsFragment fragment = mFragmentRefs.get();
        Integer newPosition = null;
        if (fragment != null) {
            MessageDialogsAdapter adapter = fragment.getDialogsAdapter();
            if (adapter != null) {
                newPosition = adapter.getScrollTargetPosition(mFirstVisibleItemPosition, isBottom);
            }
        }
        return newPosition;
    }

    @Override
    protected void onPostExecute(Integer newPosition) {
        MessageDialogsFragment fragment = mFragmentRefs.get();
        if (fragment != null) {
            MessageDialogsAdapter adapter = fragment.getDialogsAdapter();
            CustomPullToRefreshListView listView = fragment.getDialogsListView();
            // A null or negative position means there is no target, so no scroll is posted.
            if (adapter != null && newPosition != null && listView != null && newPosition >= 0) {
                listView.postDelayed(() -> {
                            // This is checked again after the delay because the fragment can be
                            // detached in the meantime, and its resources are needed.
                            if (fragment.isAdded()) {
                                // Header views come before adapter items in ListView positions, so
                                // their count is added.
                                listView.getRefreshableView().smoothScrollToPositionFromTop(newPosition + listView.getRefreshableView().getHeaderViewsCount(), fragment.getResources()
                                        .getDimensionPixelSize(R.dimen.px_96));
                            }
                        },
                        150);

            }
        }
    }
}
