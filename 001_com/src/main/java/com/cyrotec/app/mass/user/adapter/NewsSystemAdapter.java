/*
 * Binds a list of polling messages to rows whose layout and fields depend on the user role, and
 * turns a row tap into read-state updates and navigation. getView reuses a view holder per row and
 * attaches a click listener that captures that row's message. For an unread message with an id,
 * the listener marks it read in memory, clears its tray notification, sends a read request and a
 * read acknowledgement, and writes the flag to the local store. It then routes by the message's
 * action code. The message list is shared by reference with the caller, and the optional read
 * listener is called on the main thread after the local store write.
 */
package com.cyrotec.app.mass.user.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.activity.TextMessageActivity;
import com.cyrotec.app.mass.user.controller.MessageHasReadController;
import com.cyrotec.app.mass.user.listener.OnSystemNewsReadLinstener;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.api.ChatApi;
import com.cyrotec.app.plugin.common.entity.PollingMsgPayLoadEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.LayoutManagerUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.JsonHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsSystemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount and getView see the caller's later changes once
     * notifyDataSetChanged runs.
     */
    private List<PollingMsg> messages;
    /**
     * JSON object with an st_channel key, passed as the stag extra of in-app page routes opened
     * from this list and merged into any stag the route already carries.
     */
    private static final String stagChannelJson = "{\"st_channel\":\"推送列表\"}";
    /**
     * Only the exact value "merchant" selects the merchant layout and binding; any other value,
     * including the empty default, gets the plain layout. Must not be null, since getView calls
     * equals on it.
     */
    private String userRole = "";
    /**
     * Optional; when set, it is told after a tapped message's read flag has been written to the
     * local store.
     */
    @Nullable
    OnSystemNewsReadLinstener readListener;

    public NewsSystemAdapter(Context context, List<PollingMsg> messages, String user_role) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
        this.userRole = user_role;
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone; a null date
     * gives an empty string.
     */
    private String formatTime(Date date) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    @Nullable
    public OnSystemNewsReadLinstener getReadListener() {
        return readListener;
    }

    public void setReadListener(OnSystemNewsReadLinstener readListener) {
        this.readListener = readListener;
    }

    public void setEditMode(boolean isEditMode){}

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PollingMsg message = messages.get(i);
        ViewHolder holder;
        // The role is fixed at construction, so a recycled view always comes from the same layout
        // as a newly inflated one and its tagged holder matches.
        if (view == null) {
            if (userRole.equals("merchant"))view = inflater.inflate(R.layout.item_system_news_merchant, viewGroup, false);
            else
                view = inflater.inflate(R.layout.item_system_news, null);
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only a flag of exactly 1 counts as read for display; any other value shows the unread
        // marker.
        boolean isRead = message.getIsRead() == 1;
        String recvMessageTime = formatTime(message.getTime());
        holder.timeView.setText(recvMessageTime);
        if (userRole.equals("merchant")) {
            // Position 0 gets the px_28 top margin; other rows get back the layout's own top margin.
            LayoutManagerUtil.getSingleton().setMarginTop(holder.container, i == 0 ? context.getResources().getDimensionPixelSize(R.dimen.px_28) : holder.baseMarginTop);
            // Rows are recycled, so every visual field is set on each bind rather than only on
            // inflation.
            holder.iconView.setVisibility(View.VISIBLE);
            // Cleared first so that a recycled row whose new payload is missing, unparsable or has
            // no content does not keep the previous message's text.
            holder.contentView.setText("");
            PollingMsgPayLoadEntity payLoadEntity = null;
            if (!TextUtils.isEmpty(message.getPayload())){
                // A payload that fails to parse is logged and leaves payLoadEntity null, which
                // falls back to the default article icon and blank content.
                try {
                    payLoadEntity = JsonHelper.fromJson2(message.getPayload(), PollingMsgPayLoadEntity.class);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/adapter/NewsSystemAdapter");
                    e.printStackTrace();
                }
                if (payLoadEntity != null && !TextUtils.isEmpty(payLoadEntity.img_url)) {
                    // The default icon is passed as the placeholder for the remote image.
                    ImageLoadManager.loadImage(context, payLoadEntity.img_url, holder.iconView, R.drawable.ic_icon_system_article);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_icon_system_article);
                }
                if (payLoadEntity != null && !TextUtils.isEmpty(payLoadEntity.content)) {
                    holder.contentView.setText(payLoadEntity.content);
                }
            }else {
                holder.iconView.setImageResource(R.drawable.ic_icon_system_article);
            }
            holder.titleView.setText(message.getTitle());
            // Merchant rows use the unread dot and a separate title; the plain layout uses the
            // badge instead.
            holder.unreadDot.setVisibility(isRead ? View.GONE : View.VISIBLE);
        } else {
            // Plain rows show the title in the content field and take only the image URL from the
            // payload.
            holder.contentView.setText(message.getTitle());
            holder.iconView.setVisibility(View.VISIBLE);
            PollingMsgPayLoadEntity payLoadEntity = null;
            if (!TextUtils.isEmpty(message.getPayload())){
                try {
                    payLoadEntity = JsonHelper.fromJson2(message.getPayload(), PollingMsgPayLoadEntity.class);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/adapter/NewsSystemAdapter");
                    e.printStackTrace();
                }
                if (payLoadEntity != null && !TextUtils.isEmpty(payLoadEntity.img_url)) {
                    ImageLoadManager.loadImage(context, payLoadEntity.img_url, holder.iconView, R.drawable.ic_icon_system_article);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_icon_system_article);
                }
            }else {
                holder.iconView.setImageResource(R.drawable.ic_icon_system_article);
            }
            holder.badgeView.setVisibility(isRead ? View.GONE : View.VISIBLE);
        }
        // A new listener per bind captures this position's message, so a recycled view never taps
        // through to the message it showed before.
        view.setOnClickListener(new MyOnClickListener(message));
        return view;
    }


    @NBSInstrumented
    class MyOnClickListener implements View.OnClickListener {
        PollingMsg msg;

        public MyOnClickListener(PollingMsg message) {
            super();
            msg = message;
        }

        @Override
        public void onClick(View v) {

                    // Rapid repeat taps on the same listener are dropped before any tracking or
                    // state change.
                    if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/NewsSystemAdapter$MyOnClickListener");
        // Unread here means a flag of exactly 0.
        boolean isNotReaded = msg.getIsRead() == 0;
        // Both tap events are tracked for every tap, read or not; topic and message id are joined
        // to strings, so a null becomes the text null.
        StatServiceUtil.trackEventWithValidation("system_news_click", "function", "" + msg.getTopic());

        StatServiceUtil.trackEventFullCompat("push_notification_click", "msg_id", "" + msg.getMessageId(), "" + msg.getTopic(), "from_push_list");

                    // Read handling runs once per message: the flag is set to 1 at once, so a
                    // later tap skips this block. Messages without an id are never marked read.
                    if (isNotReaded && msg.getMessageId() != null) {
        msg.setIsRead(1);
        // Removes any tray notification for this message, then sends a paged read request whose
        // response is ignored, plus a separate read acknowledgement.
        YmtNotificationMgr.getInstance().cancelByKey(msg.getMessageId());
        API.fetchInPage(new ChatApi.PushReadRequest("pull", msg.getMessageId(), msg.getAction()), new APICallback<ChatApi.PushReadResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, ChatApi.PushReadResponse response) {
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
        MessageHasReadController.create(msg.getMessageId() + "", msg.getAction()).sendReadAck();
        // The local store update runs off the main thread; onPostExecute runs on the main thread,
        // so the read listener may touch views.
        new AsyncTask<Void, Void, Void>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            protected Void doInBackground(Void... params) {
                NBSRunnableInstrumentation.preRunMethod(this);
                IPollingMsgDao dao = ImplFactory.create(IPollingMsgDao.class);
                dao.setHasReadByMsgId(msg.getMessageId() + "");
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (readListener != null) {
                    readListener.onSystemNewsRead();
                }
            }
        }.execute();


        // Decrements the system unread counter without going below zero: 3 becomes 2, while 0
        // would give -1 and is left as is.
        int readCount = UnreadMessageManager.getInstance().getSysUnread() - 1;
        if (readCount >= 0)
            UnreadMessageManager.getInstance().setSysUnread(readCount);
    }

    // Redraws all rows so the unread marker of a just-read message disappears; runs for every tap
    // that passes the double-tap guard.
    notifyDataSetChanged();

    // Routes by action code: 11 opens a web page from intentArg1, 10 shows the payload content as
    // text, 12 handles evaluation topics and page routes, -1 opens daily recommendations and -2
    // the marketing list; any other code only tracks and marks read.
    if (11 == msg.getAction()) {
        PluginWorkHelper.jumpWebPage(msg.getIntentArg1(), "消息中心");
    } else if (10 == msg.getAction()) {
        String content = "";
        if (!TextUtils.isEmpty(msg.getPayload())) {
            PollingMsgPayLoadEntity payLoadEntity = null;
            try {
                // Any exception here, including one from reading content of a null parse result,
                // is logged and traced and leaves content empty.
                payLoadEntity = JsonHelper.fromJson2(msg.getPayload(), PollingMsgPayLoadEntity.class);
                content = payLoadEntity.content;
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user/adapter/NewsSystemAdapter$MyOnClickListener");
                Trace.errorTrace("消息content解析异常", "com/cyrotec/app/mass/user/adapter/NewsSystemAdapter$MyOnClickListener");
            }
        }

        // The text screen opens with an empty title and the parsed content, which may itself be
        // empty.
        context.startActivity(TextMessageActivity.createIntent(context, "", content));
    } else if (12 == msg.getAction()) {

        // Topics starting with evaluate go to the comment pages, ahead of any route in intentArg1.
        if (msg.getTopic() != null && msg.getTopic().startsWith("evaluate")) {
            handleEvaluateTopic(msg);

        } else if (!TextUtils.isEmpty(msg.getIntentArg1()) && msg.getIntentArg1().startsWith("ymtpage")) {
            // For in-app page links the route intent gets this list's stag merged in and an
            // ist_replace extra of 1; when no intent can be built, the link goes to the generic
            // jump instead.
            Intent intent = YmtRouter.buildIntent(context, msg.getIntentArg1());
            if (intent != null) {
                String stagParams = intent.getStringExtra("stag");
                if (!TextUtils.isEmpty(stagParams)) {
                    String stagJson = StagManager.mergeStag(stagChannelJson, stagParams);
                    intent.putExtra("stag", stagJson);
                } else {
                    intent.putExtra("stag", stagChannelJson);
                }
                intent.putExtra("ist_replace", "1");
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                // Returns early so the exit hook below does not run a second time for this tap.
                return;
            } else {
                PluginWorkHelper.jump(msg.getIntentArg1());
            }
        } else {
            PluginWorkHelper.jump(msg.getIntentArg1());
        }
    } else if (-1 == msg.getAction()) {
        StatServiceUtil.trackEventFullCompat("message_page_click_item", "type", "daily_recommend", "", "");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/daily_recommend_users", "");
        // Clears the new-content flag for daily recommendations after opening them.
        AppPreferences.getInstance().setDailyRecommendHasNew(false);
    } else if (-2 == msg.getAction()){
        StatServiceUtil.trackEventFullCompat("message_page_click_item", "type", "push_marketing", "", "");
        // Resets the stored marketing red-dot count to 0 before opening the list.
        AppPreferences.getInstance().getBasePrefs().edit().putInt("push_maketing_red", 0).apply();
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=push_marketing_list");
    }
NBSActionInstrumentation.onClickEventExit();

}


    /**
     * 处理可能包含评论的消息
     */
    private void handleEvaluateTopic(final PollingMsg msg) {
        final String topic = msg.getTopic();
        if (topic != null) {
            UserInfoManager manager = UserInfoManager.getInstance();
            // A behavior value of 1 switches the user's role before the page opens; this casts
            // context, so the adapter must hold an Activity in that case.
            boolean useNewMsgCenter = manager.getUserBehavior() == 1;

            if (useNewMsgCenter) {
                manager.switchRole((Activity) context);
                ToastUtil.showToast("正在为您切换到买家身份...");
            }

            // A Handler made here posts to the current thread's looper, the main thread for a tap;
            // the 2000 ms delay applies only after a role switch, otherwise the task is posted
            // with no delay.
            new Handler().postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // evaluate_done opens the comment page with argument 3; any other evaluate
                    // topic needs a payload and opens page 2 with the payload and message id. A
                    // null intent opens nothing.
                    if (topic.equals("evaluate_done")) {
                        Intent intent = PluginWorkHelper.resolveMyCommentIntent("3");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(msg.getPayload())) {
                        Intent intent = PluginWorkHelper.resolveMyCommentIntent("2", msg.getPayload(), msg.getMessageId() + "");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, useNewMsgCenter ? 2000 : 0);
        }
    }
}


    /**
     * Caches the row's child views; any id missing from the inflated layout leaves its field null.
     */
    private class ViewHolder {
        private LinearLayout container;
        private ImageView iconView;
        private TextView contentView;
        private TextView timeView;
        private ImageView badgeView;
        private TextView titleView, unreadDot;
        private int baseMarginTop;

        public void bindViews(View view) {
            container = view.findViewById(R.id.container);
            // Records the layout's own top margin once, so getView can restore it on a recycled
            // row that was earlier shown at position 0. Stays 0 when there is no container or its
            // params carry no margins.
            if (container != null && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                baseMarginTop = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
            }
            contentView = view.findViewById(R.id.item_content);
            timeView = view.findViewById(R.id.item_time);
            badgeView = view.findViewById(R.id.item_unread);
            iconView = view.findViewById(R.id.item_icon);
            titleView = view.findViewById(R.id.tv_title);
            unreadDot = view.findViewById(R.id.unread_dot);

            // Round icons get px_36 corners on every corner.
            if (iconView instanceof CommonRoundImageView) {
                ((CommonRoundImageView) iconView).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_36)
                        , context.getResources().getDimensionPixelSize(R.dimen.px_36), CommonRoundImageView.Type.TYPE_ALL);
            }

        }
    }
}
