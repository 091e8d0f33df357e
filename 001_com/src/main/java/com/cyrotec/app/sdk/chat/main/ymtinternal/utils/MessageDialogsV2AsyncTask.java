/*
 * Computes a scroll target for the V2 message dialogs list on a worker thread and applies it on
 * the main thread. execute captures the visible range and item count, doInBackground asks the V2
 * adapter for the target, and onPostExecute posts a delayed smooth scroll that returns early if
 * the fragment is no longer added.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.utils;

import android.os.AsyncTask;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsV2Fragment;
import com.cyrotec.app.sdk.chat.main.ymtinternal.adapter.MessageDialogsV2Adapter;
import com.cyrotec.app.sdk.chat.main.ymtinternal.view.CustomPullToRefreshListView;

import java.lang.ref.WeakReference;

/**
 * 计算会话列表滚动目标位置的异步任务
 */
public class MessageDialogsV2AsyncTask extends AsyncTask<Integer, Void, Integer> {

    /**
     * Weakly held so the fragment can be collected while the task runs; both the background step
     * and the result step skip work once it is cleared.
     */
    private final WeakReference<MessageDialogsV2Fragment> mFragmentRefs;
    private final int mFirstVisibleItemPosition;
    private final int mLastVisibleItemPosition;
    private final int mTotalCount;

    private MessageDialogsV2AsyncTask(
            MessageDialogsV2Fragment fragment,
            int firstVisibleItemPosition,
            int lastVisibleItemPosition,
            int totalCount
    ) {
        mFragmentRefs = new WeakReference<>(fragment);
        mFirstVisibleItemPosition = firstVisibleItemPosition;
        mLastVisibleItemPosition = lastVisibleItemPosition;
        mTotalCount = totalCount;
    }

    public static void execute(
            MessageDialogsV2Fragment fragment,
            int firstVisibleItemPosition,
            int lastVisibleItemPosition,
            int totalCount
    ) {
        MessageDialogsV2AsyncTask messageDialogsAsyncTask = new MessageDialogsV2AsyncTask(fragment, firstVisibleItemPosition, lastVisibleItemPosition, totalCount);
        // Parallel executor, so the calculation does not wait behind other tasks on the default
        // serial queue.
        messageDialogsAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        // For example, 5 items with last visible position 4 gives 4 >= 4, so isBottom is true.
        boolean isBottom = mLastVisibleItemPosition >= mTotalCount - 1;
        MessageDialogsV2Fragment fragment = mFragmentRefs.get();
        Integer newPosition = null;
        if (fragment != null) {
            MessageDialogsV2Adapter adapter = fragment.getDialogsAdapter();
            if (adapter != null) {
                newPosition = adapter.getScrollTargetPosition(mFirstVisibleItemPosition, isBottom);
            }
        }
        return newPosition;
    }

    @Override
    protected void onPostExecute(Integer newPosition) {
        MessageDialogsV2Fragment fragment = mFragmentRefs.get();
        if (fragment != null) {
            MessageDialogsV2Adapter adapter = fragment.getDialogsAdapter();
            CustomPullToRefreshListView listView = fragment.getDialogsListView();
            // The target is used only when it is non-null and zero or more; otherwise nothing is
            // scheduled.
            if (adapter != null && newPosition != null && listView != null && newPosition >= 0) {
                listView.postDelayed(() -> {
                            // Re-checked after the 150 ms wait, since the fragment may have been
                            // removed and its resources are needed below.
                            if (!fragment.isAdded()) {
                                return;
                            }
                            // The header view count is added to map the adapter position to a
                            // ListView position; the px_96 dimension is the gap from the top.
                            listView.getRefreshableView().smoothScrollToPositionFromTop(newPosition + listView.getRefreshableView().getHeaderViewsCount(), fragment.getResources()
                                    .getDimensionPixelSize(R.dimen.px_96));
                        },
                        150);

            }
        }
    }
}
