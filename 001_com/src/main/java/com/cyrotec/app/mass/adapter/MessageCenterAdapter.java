/*
 * Lists polling messages with their text, formatted time and an unread marker. One click listener
 * per row handles both the row and its detail button. A click on an unread message marks it read
 * locally, reports that to the server, and then opens a page chosen by the message action.
 * Evaluation messages may first switch the user to the buyer role and open the comment list after
 * a delay.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.MyCommentListActivity;
import com.cyrotec.app.mass.activity.TextMessageActivity;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.controllers.MessageHasReadController;
import com.cyrotec.app.mass.database.entity.PollingMsg;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {

    Context context;
    private List<PollingMsg> chatList;
    private LayoutInflater layoutInflater;

    public MessageCenterAdapter(Context context, List<PollingMsg> list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.chatList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return this.chatList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the message.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.view_item_msg, null);
            holder = new ViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleView.setText(chatList.get(i).getText());
        String time = getCurrentTime(chatList.get(i).getTime());
        holder.timeView.setText(time);

        // Any value other than 1 counts as unread and shows the hint.
        boolean isReaded = (chatList.get(i).getIsRead() == 1);
        holder.unreadHintView.setVisibility(isReaded ? View.GONE : View.VISIBLE);

        // A new listener per bind ties the row to its current message, so recycled views never act
        // on an earlier message.
        MyOnClickListener listener = new MyOnClickListener(chatList.get(i));
        holder.detailButton.setOnClickListener(listener);
        view.setOnClickListener(listener);

        return view;
    }

    /**
     * Formats as year-month-day and 24-hour time in the default time zone. A null date gives an
     * empty string.
     */
    private String getCurrentTime(Date rawTime) {
        String dateString = "";
        // A fresh formatter is made on each call, so no SimpleDateFormat is shared between calls.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        if (rawTime != null) {
            Date date = rawTime;
            dateString = sDateFormat.format(date);
        }

        return dateString;
    }

    /**
     * 全局监听点击事件
     */
    class MyOnClickListener implements View.OnClickListener {

        PollingMsg msg;

        public MyOnClickListener(PollingMsg msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            StatServiceUtil.trackEventV3("my_message_item");
            //消息已读操作
            boolean isUnReaded = (msg.getIsRead()
                    == 0);

            // Setting the flag on the in-memory message makes the next bind hide the unread hint.
            // Messages without an id are opened but not reported.
            if (isUnReaded && msg.getMessageId() != null) {
                msg.setIsRead(1);
                MessageHasReadController.create(msg.getMessageId() + "", msg.getAction()).send();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        return null;
                    }
                }.execute();
            }

            //跳转逻辑
            switch (msg.getAction()) {
                // Action 11 opens a web page from intentArg1 with the title "消息中心". Action 10
                // shows the text with intentArg1. Action 12 is handled below. Any other action
                // only marks the message read.
                case 11:
                    context.startActivity(WebviewInformationActivity.getIntent2Me(context, msg.getIntentArg1(), "消息中心"));
                    break;
                case 10:
                    context.startActivity(TextMessageActivity.getIntent2Me(context, msg.getText(), msg.getIntentArg1()));
                    break;
                case 12:
                    //评论相关的消息单独处理
                    if (msg.getTopic() != null && msg.getTopic().startsWith("evaluate")) {
                        handleAddingEvaluation(msg);
                    } else {
                        Intent intent = null;
                        try {
                            intent = NativePageJumpManager.getInstance().getTargetIntent(context, msg.getIntentArg1());
                            context.startActivity(intent);
                        } catch (NativePageJumpManager.NullReturnException e) {
                            System.out.print("NullReturnException e");
                            e.printStackTrace();
                        }
                    }
                    break;
            }


        }

        /**
         * 处理评论相关的消息
         */
        private void handleAddingEvaluation(final PollingMsg msg) {
            final String topic = msg.getTopic();
            if (topic == null)
                return;
            UserInfoManager manager = UserInfoManager.getInstance();

            // Role code 1 is switched to 2, and the page then opens two seconds later instead of
            // at once.
            final boolean isSwitchIdentity = (manager.getUserBehavior() == 1);
            // 身份码为1时先切换到买家身份
            if (isSwitchIdentity) {
                manager.setUserBehavior(2);
                ToastUtil.show("正在为您切换到买家身份...");
            }

            // The handler uses the looper of the calling thread, the UI thread during a click, so
            // the delayed start runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // "evaluate_done" opens the comment list in mode "3" with no extras. Any other
                    // evaluation topic opens mode "2" with the payload and the message id.
                    if (topic.equals("evaluate_done")) {
                        context.startActivity(MyCommentListActivity.getIntent2Me(context, "3", null, null));
                    } else {
                        context.startActivity(MyCommentListActivity.getIntent2Me(context, "2", msg.getPayload(), msg.getMessageId() + ""));
                    }
                }
            }, isSwitchIdentity ? 2000 : 0);
        }
    }


    /**
     * View 容器类
     */
    private class ViewHolder {

        private TextView titleView, timeView;
        private Button detailButton;
        private ImageView unreadHintView;

        /**
         * Must run once on a new inflated row before the holder is stored in its tag.
         */
        public void initViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            unreadHintView = (ImageView) view.findViewById(R.id.img_unread_msg_hint);
            detailButton = (Button) view.findViewById(R.id.btn_to_detail);
        }
    }
}
