/*
 * Timer task that, on each run, posts a message delayed by one second to a handler, which then
 * scrolls the given list view five pixels with zero duration; the context and comment list are not
 * kept.
 */
package com.cyrotec.app.mass.user.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.cyrotec.app.mass.user.viewEntity.TreasureCommentEntity;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {

    ListView listView;

    public TimeTaskScroll(Context mContext, ListView listView, List<TreasureCommentEntity> comentList) {
        this.listView = listView;
    }

    /**
     * No looper is passed, so this handler binds to the looper of the thread that constructs the
     * task.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(5, 0);
        }
    };

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        handler.sendMessageDelayed(message, 1000);
    }


}
