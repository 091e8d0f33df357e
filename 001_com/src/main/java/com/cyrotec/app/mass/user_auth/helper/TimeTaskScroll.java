/*
 * Timer task that, one second after each run, scrolls a ListView by 5 pixels with no animation, on
 * the Looper thread that created the task.
 */
package com.cyrotec.app.mass.user_auth.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
    /**
     * The no-argument Handler binds to the constructing thread's Looper; run(), on the Timer
     * thread, only posts a delayed message to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(5, 0);
        }
    };
    ListView listView;

    public TimeTaskScroll(Context context, ListView listView,
                          List<TreasureCommentEntity> entitySH) {
        this.listView = listView;
    }

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        handler.sendMessageDelayed(message, 1000);// 发送消息
    }

}
