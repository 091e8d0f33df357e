/*
 * Displays stored push messages with a title, a formatted time and an unread dot, and handles taps
 * on a row or its action button. In normal mode a tap records a click event and marks an unread
 * message as read. The read state is updated locally, on the notification bar, to the server and
 * in the database in the background. The tap then opens the target chosen by the message's action
 * code. In edit mode the tap only toggles selection, which getSelectedMsgIds later collects;
 * selection and read flags are written into the PollingMsg objects of the list passed in.
 */
package com.cyrotec.app.mass.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.activity.TextMessageActivity;
import com.cyrotec.app.mass.user.controller.MessageHasReadController;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<PollingMsg> msgs;
    private Context context;
    /**
     * When true, rows show checkboxes and taps toggle selection instead of opening the message.
     */
    private boolean editMode;

    /**
     * Channel fragment merged into, or used as, the stag extra of routed intents opened from this
     * list.
     */
    private static final String STAG_CHANNEL = "{\"st_channel\":\"推送列表\"}";

    public MessageCenterAdapter(Context context, List<PollingMsg> msgs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.msgs = msgs;
    }

    /**
     * A null time gives an empty string. Otherwise the result is year-month-day followed by
     * 24-hour hours:minutes:seconds, using a new formatter on each call.
     */
    private String formatTime(Date time) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (time != null) {
            return df.format(time);
        } else {
            return "";
        }
    }

    /**
     * Collects the pulled message ids of the selected messages in list order and returns an empty
     * list when none are selected.
     */
    public List<Long> getSelectedMsgIds() {
        List<Long> select = new ArrayList<Long>();
        for (PollingMsg msg : msgs) {
            if (msg.isSelected()) {
                select.add(msg.getPulledMsgId());
            }
        }
        return select;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * With no messages it only shows a toast and leaves the mode unchanged. Otherwise every
     * selection is cleared on each switch, so re-entering edit mode starts with nothing checked.
     */
    public void setEditMode(boolean editMode) {
        if (ListUtil.isEmpty(msgs)) {
            ToastUtil.show("没有可删除的消息");
            return;
        }
        this.editMode = editMode;
        for (PollingMsg msg : msgs) {
            msg.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("infer")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_message_center_item, null);
            holder = new ViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind because a recycled row still holds the previous
        // message's state.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(msgs.get(position).isSelected());
        holder.title.setText(msgs.get(position).getText());
        String showTime = formatTime(msgs.get(position).getTime());
        holder.time.setText(showTime);
        // The dot shows for any read flag other than 1, while the click handler reports only
        // messages whose flag is exactly 0.
        boolean showDot = msgs.get(position).getIsRead() != 1;
        holder.unreadDot.setVisibility(showDot ? View.VISIBLE : View.GONE);
        // A new listener bound to this message replaces any listener left on a recycled row. The
        // row and its action button share it, so both taps behave the same.
        MyOnClickListener listener = new MyOnClickListener(msgs.get(position));
        holder.actionButton.setOnClickListener(listener);
        convertView.setOnClickListener(listener);
        return convertView;
    }

    @NBSInstrumented
    class MyOnClickListener implements View.OnClickListener {
        PollingMsg msg;

        public MyOnClickListener(PollingMsg msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/MessageCenterAdapter$MyOnClickListener");

            // In edit mode a tap only flips the selection and redraws. No tracking, read marking
            // or navigation happens.
            if (editMode) {
                msg.setSelected(!msg.isSelected());
                MessageCenterAdapter.this.notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // 点击推送都要打点
            StatServiceUtil.trackEvent("push_notification_click", "msg_id", msg.getMessageId() + "", msg.getTopic() + "", "from_push_list");
            // Read handling runs only for unread messages that have an id. The local flag is set
            // first so the redraw at the end hides the dot. Then the notification with that id is
            // cancelled, the read acknowledgement is sent, and the database row is updated off the
            // main thread.
            boolean needReport = msg.getIsRead() == 0;
            if (needReport && msg.getMessageId() != null) {   //update isRead & report
                msg.setIsRead(1);
                YmtNotificationMgr.getInstance().cancelByKey(msg.getMessageId());
                MessageHasReadController.create(msg.getMessageId() + "", msg.getAction()).sendReadAck();

                new AsyncTask<Void, Void, Void>() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    protected Void doInBackground(Void... params) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        ImplFactory.create(IPollingMsgDao.class).setHasReadByMsgId(msg.getMessageId() + "");
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                    }
                }.execute();

            }

            // Action 11 opens IntentArg1 as a web page, 10 opens the text message screen with the
            // message text and IntentArg1, and 12 routes by topic or by IntentArg1. Any other
            // action only redraws the list.
            if (11 == msg.getAction()) {
                PluginWorkHelper.jumpWebPage(msg.getIntentArg1(), "消息中心");
            } else if (10 == msg.getAction()) {
                context.startActivity(TextMessageActivity.createIntent(
                        context, msg.getText(), msg.getIntentArg1()));
            } else if (12 == msg.getAction()) {
                // Topics starting with evaluate go to the comment pages instead of the generic
                // routing.
                if (msg.getTopic() != null && msg.getTopic().startsWith("evaluate")) {
                    handleEvaluate(msg);
                } else {
                    // Only IntentArg1 values with the ymtpage prefix are tried with the router. A
                    // router exception or a null intent falls through to PluginWorkHelper.jump
                    // with the same argument.
                    if (!TextUtils.isEmpty(msg.getIntentArg1()) && msg.getIntentArg1().startsWith("ymtpage")) {
                        Intent intent = null;
                        try {
                            intent = YmtRouter.getIntent(msg.getIntentArg1());
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user/adapter/MessageCenterAdapter$MyOnClickListener");
                        }

                        if (intent != null) {
                            // An existing stag is merged with the channel fragment; otherwise the
                            // fragment becomes the whole stag.
                            String stag = intent.getStringExtra("stag");
                            if (!TextUtils.isEmpty(stag)) {
                                /**拼接stag的渠道数值*/
                                intent.putExtra("stag", StagManager.mergeStag(stag, STAG_CHANNEL));
                            } else {
                                intent.putExtra("stag", STAG_CHANNEL);
                            }
                            intent.putExtra("ist_replace", "1");
                            context.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                            // This path returns before the redraw at the end of the method.
                            return;
                        }
                    }

                    PluginWorkHelper.jump(msg.getIntentArg1());
                }
            }

            MessageCenterAdapter.this.notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    /**
     * The context must be an Activity when a role switch happens, because of the cast. A user
     * behavior of 1 triggers a role switch, a toast and a 2000 ms delay before the page opens; any
     * other behavior uses a 0 ms delay. The topic evaluate_done opens the comment page with
     * argument 3. Any other evaluate topic uses argument 2 plus the payload and the message id.
     */
    private void handleEvaluate(final PollingMsg msg) {
        final String topic = msg.getTopic();
        if (topic == null) {
            return;
        }
        final UserInfoManager userInfoManager = UserInfoManager.getInstance();
        int behavior = userInfoManager.getUserBehavior();
        boolean needSwitchRole = (behavior == 1);
        if (needSwitchRole) {
            userInfoManager.switchRole((Activity) context);
            ToastUtil.show("正在为您切换到买家身份...");
        }

        // The Handler binds to the calling thread's looper, which is the UI thread for a click, so
        // the Runnable runs there.
        new Handler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (topic.equals("evaluate_done")) {
                    context.startActivity(PluginWorkHelper.resolveMyCommentIntent("3"));
                } else {
                    context.startActivity(PluginWorkHelper.resolveMyCommentIntent("2", msg.getPayload(), msg.getMessageId() + ""));
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, needSwitchRole ? 2000 : 0);
    }

    /**
     * Holds one row's child views. findViews runs once per inflated row, before the holder is set
     * as the tag.
     */
    private class ViewHolder {
        private TextView title;
        private TextView time;
        private ImageView unreadDot;
        private Button actionButton;
        private CheckBox checkBox;

        public void findViews(View view) {
            title = (TextView) view.findViewById(R.id.msg_title);
            time = (TextView) view.findViewById(R.id.msg_time);
            unreadDot = (ImageView) view.findViewById(R.id.msg_badge);
            actionButton = (Button) view.findViewById(R.id.msg_action);
            checkBox = (CheckBox) view.findViewById(R.id.rb_checked);
        }
    }
}
