/*
 * Shows the user's feedback conversation as a chat list and lets the user send new messages,
 * optionally starting with a screenshot upload. onCreate takes the conversation's reply list from
 * FeedbackManager and hands that same list object to FeedbackAdapter, so adding or removing
 * replies in replyList only needs notifyDataSetChanged to refresh the rows. setDisplayedDates
 * fills position2Date with day headers, using displayedDates to mark only the first reply of each
 * day, and the adapter reads position2Date by row position. Sending passes a phone-verification
 * check first, and a screenshot is uploaded before its URL is posted into the conversation.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.manager.UserAccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.manager.FeedbackManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * 用户反馈页面，同时展示系统回复
 */
@PageName("反馈|反馈页面")
public class FeedbackActivity extends YMTFragmentActivity implements View.OnClickListener {

    private Button btn_send_feedback;
    private EditText et_user_feedback;

    public static final String FEEDBACK_FROM_PAGE_KEY = "feedback_from_page";
    private static final String FEEDBACK_FROM_SCREENSHOTS = "feedback_from_screenshots";
    /**
     * Display format for a day header: year, month and day with Chinese unit characters, month and
     * day padded to two digits.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * Default-locale date-only format, used only as the key that decides whether a day already has
     * a header; two replies on the same calendar day give the same key whatever their time.
     */
    private static final DateFormat DATE_FORMAT_DATE_ONLY = DateFormat.getDateInstance();
    private ListView refreshableListView;
    private PullToRefreshListView lv_feedback;
    FeedbackAdapter feedbackAdapter;
    /**
     * After onCreate this holds the conversation's reply list, and the adapter keeps the same
     * reference, so the two never need separate syncing.
     */
    List<Reply> replyList = new ArrayList<>();
    /**
     * Day keys that already got a header. This set is cleared only before headers are recomputed
     * after a reply is removed, so each day gets a header once.
     */
    private Set<String> displayedDates = new HashSet<>();
    /**
     * Entries are added here and cleared only before a full recompute. A position with no entry
     * shows no date header.
     */
    private HashMap <Integer, String> position2Date = new HashMap<Integer, String>();    //用于保存某个position所对应的日期
    /**
     * Page tag appended to every sent message; it keeps this page's own tag unless the launching
     * intent carries a non-empty one.
     */
    private String mFeedBackFromePage = "反馈|反馈页面";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText(YMTApp.getApp().getMutableString(R.string.comment));

        et_user_feedback = (EditText) findViewById(R.id.et_user_feedback);
        btn_send_feedback = (Button) findViewById(R.id.btn_send_feedback);
        btn_send_feedback.setOnClickListener(this);


        String fromePage = getIntent().getStringExtra(FEEDBACK_FROM_PAGE_KEY);
        if(!TextUtils.isEmpty(fromePage)) {
            mFeedBackFromePage = fromePage;
        }

        // The list obtained here is passed unchanged to the adapter below, so later add and remove
        // calls on replyList show up after notifyDataSetChanged.
        replyList = FeedbackManager.getInstance().getDefaultConversation2(this).getReplyList();
        feedbackAdapter = new FeedbackAdapter(this, replyList);
        lv_feedback = (PullToRefreshListView) findViewById(R.id.lv_feedback);
        lv_feedback.setAdapter(feedbackAdapter);
        // Pulling to refresh is switched off, and the listener below is empty.
        lv_feedback.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_feedback.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        refreshableListView = lv_feedback.getRefreshableView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Over-scroll glow is turned off only on API levels that support setOverScrollMode.
            refreshableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        refreshableListView.setOnTouchListener(new View.OnTouchListener() { //让输入法，在ListView滑动的时候隐藏
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                NBSEventTrace.onTouchEvent(v, ev);
                // Only ACTION_DOWN hides the keyboard; returning false leaves the event
                // unconsumed, so the list still scrolls and handles taps.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideImm();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Uploads only on first creation; a recreated activity has a non-null savedInstanceState
        // and does not upload the same screenshot again.
        if (savedInstanceState == null && getIntent().hasExtra(FEEDBACK_FROM_SCREENSHOTS)) {
            uploadScreenshots();
        }

        // Runs after uploadScreenshots so the placeholder screenshot row is included when day
        // headers are assigned.
        setDisplayedDates(replyList);
        feedbackAdapter.notifyDataSetChanged();


    }

    // 从截图反馈过来的，则上传截图
    private void uploadScreenshots() {
        String url = getIntent().getStringExtra(FEEDBACK_FROM_SCREENSHOTS);
        // The placeholder is built from the screenshot URI string, a random UUID with an "R"
        // prefix, the type "new_feedback" and the current time, and is added even when the URL is
        // empty, in which case nothing is uploaded.
        final Reply reply = new Reply(url, "R" + UUID.randomUUID().toString(), "new_feedback", System.currentTimeMillis());
        replyList.add(reply);

        LOG.d("screenshots: " + url);
        if (!TextUtils.isEmpty(url)) {
            LOG.d(url);
            // new File(URI) accepts only an absolute file: URI; any other form throws
            // IllegalArgumentException here.
            File file = new File(URI.create(url));
            upFile(file.getAbsolutePath(), reply);
        }
    }

    /**
     * Uploads the image at picFilePath; on success it posts the server URL into the conversation
     * and, once the conversation reports the user reply as sent, removes the local placeholder. On
     * a status error nothing happens and the placeholder row stays in the list.
     */
    private void upFile(String picFilePath, final Reply reply) {
        PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
        request.picFilePath = picFilePath;
        API.fetch(request, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest axdpRequest, IAPIResponse response) {
                // 成功上传图片
                if (!response.isStatusError()) {
                    PublishPictureUploadApi.PublishPictureUploadResponse resp = (PublishPictureUploadApi.PublishPictureUploadResponse) response;
                    // The response's picture value is appended to the PublishImageFragment.picUrl
                    // prefix to form the full image URL.
                    String url = PublishImageFragment.picUrl + resp.getPicture();

                    // 上传成功，通过umeng重新反馈一次截图信息
                    final Conversation conversation = FeedbackManager.getInstance().getDefaultConversation2(getApplication());
                    conversation.addUserReply(url);

                    conversation.sync(new SyncListener() {
                        @Override
                        public void onSendUserReply(List<Reply> replyList) {
                            // The field is named explicitly because the callback parameter shadows
                            // it. Removing a row shifts every later position, so both header
                            // collections are cleared and rebuilt from scratch; keeping old
                            // entries would put headers on the wrong rows.
                            FeedbackActivity.this.replyList.remove(reply);
                            position2Date.clear();
                            displayedDates.clear();
                            setDisplayedDates(FeedbackActivity.this.replyList);
                            feedbackAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onReceiveDevReply(List<Reply> replyList) {

                        }
                    });
                    LOG.d("up file: " + url);
                }
            }
        });
    }

    /**
     * Walks the list from position 0 and stores a header date for each position whose day is not
     * yet in displayedDates. Because displayedDates is not cleared here, a repeat call only adds
     * headers for days first seen in new replies. Example: replies at 09:00 and 18:00 on one day
     * and one reply the next day give headers at positions 0 and 2 only.
     */
    final void setDisplayedDates(List<Reply> replyList) {
        for (int i = 0; i < replyList.size(); i++) {
            String date = dateOfFirstRecordGroupedByDays(new Date(replyList.get(i).created_at));
            if(!TextUtils.isEmpty(date)) {
                position2Date.put(i, date);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the conversation each time the page comes to the foreground, then resets the
        // unread counter to 0 because the replies are now on screen.
        FeedbackManager.getInstance().syncAndNotify(this, true, false);
        FeedbackManager.getInstance().setUnreadCount(0);
    }


    /**
     * Without the screenshot extra, onCreate only shows the conversation and uploads nothing.
     */
    public static Intent getIntentToMe(Context from, String feedbackFromPage) {
        Intent intent = new Intent(from, FeedbackActivity.class);
        intent.putExtra(FEEDBACK_FROM_PAGE_KEY, feedbackFromPage);
        return intent;
    }

    /**
     * 从截图反馈过来的
     */
    public static Intent getIntentToMe(Context from, String feedbackFromPage, URI filePath) {

        Intent intent = new Intent(from, FeedbackActivity.class);
        intent.putExtra(FEEDBACK_FROM_PAGE_KEY, feedbackFromPage);
        // The URI is stored as a string; uploadScreenshots turns it back into a File through
        // URI.create.
        intent.putExtra(FEEDBACK_FROM_SCREENSHOTS, filePath.toString());

        return intent;

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_send_feedback:
                // Whitespace-only input is rejected with a toast; the untrimmed text is what
                // submitFeedback sends.
                if (TextUtils.isEmpty(et_user_feedback.getText().toString().trim())) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.please_input_valid_msg));
                }else{
                    // When this returns true nothing is sent here; onActivityResult submits the
                    // text if request code 1215 comes back with key_has_verified set.
                    if(!PhoneNumberManager.getInstance().goes2SmsVerification("", FeedbackActivity.this))
                    {
                        submitFeedback();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        StatServiceUtil.trackEventV3("feedback_success");
        final Conversation conversation = FeedbackManager.getInstance().getDefaultConversation2(this);
        // The page is appended as "[from:<page>]"; fillView cuts everything from "[from" onward,
        // so the tag never appears in the list.
        conversation.addUserReply(et_user_feedback.getText().toString() + "[from:" + mFeedBackFromePage + "]");
        conversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replyList) {
                // Headers are extended for new replies from this activity's list; displayedDates
                // and position2Date are kept, so earlier rows keep their headers.
                setDisplayedDates(FeedbackActivity.this.replyList);
                // new Handler() binds to the looper of the thread running this callback, and
                // posting defers the adapter refresh until after the callback returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        feedbackAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {

            }

        });

        // The input is cleared and the keyboard hidden right away, without waiting for the sync
        // result.
        et_user_feedback.setText("");

        hideImm();

        // Sends the verified phone number and user name as contact details along with the
        // feedback.
        FeedbackManager.getInstance().updateUserContact(PhoneNumberManager.getInstance().getVerifiedPhoneNumber(), UserAccountManager.getInstance().getUserName());

    }



    /**
     * Renders each Reply as an optional date header plus either a screenshot image or a text
     * bubble; it reads position2Date from the enclosing activity, so headers match only after
     * setDisplayedDates has run for the current list.
     */
    class FeedbackAdapter extends ArrayAdapter<Reply> implements android.view.View.OnClickListener {
        private List<Reply> replyList;

        public FeedbackAdapter(Context context, List<Reply> replyList) {
            super(YMTApp.getContext(), R.layout.list_item_chatting_history, replyList);
            this.replyList = replyList;
        }

        @Override
        public int getCount() {

            // Row count comes straight from the shared list and is 0 when the list is null.
            return replyList != null ? replyList.size() : 0;
        }

        @Override
        public Reply getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built from the shared list by position, not through getItem.
            Reply reply = replyList.get(position);
            ViewHolder viewHolder = null;
            // Rows are inflated once and reused; the ViewHolder kept in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(YMTApp.getContext()).inflate(R.layout.list_item_feedback,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            fillView(viewHolder, reply, position);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
        }

        private void fillView(ViewHolder viewHolder, Reply reply, int position) {
            String replyContent = reply.content;
            if(!TextUtils.isEmpty(replyContent) && replyContent.contains("[from")) {
                // Strips the page tag and writes the result back into reply.content, so rebinding
                // the same Reply finds no tag. Example: "App freezes[from:Home]" becomes "App
                // freezes".
                replyContent = replyContent.substring(0, replyContent.indexOf("[from"));
                reply.content = replyContent;
            }

            //显示日期:  如果一个日期以前没有显示过,就显示,否则不显示
            if(TextUtils.isEmpty(position2Date.get(position))) {
                viewHolder.dateView.setVisibility(View.GONE);
            } else {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText(position2Date.get(position));
            }


            if(replyContent!=null && (replyContent.startsWith("file:") || replyContent.startsWith("http://"))){
                viewHolder.screenshotsView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(replyContent, viewHolder.screenshotsView);
                viewHolder.contentSectionView.setVisibility(View.GONE);
            } else {
                viewHolder.contentSectionView.setVisibility(View.VISIBLE);
                viewHolder.screenshotsView.setVisibility(View.GONE);
                // "dev_reply" rows show only the reply bubble and hide the send status;
                // "new_feedback" and "user_reply" rows show the user bubble plus their status.
                if ("dev_reply".equals(reply.type)) {
                    viewHolder.sysReplyView.setVisibility(View.VISIBLE);
                    viewHolder.userFeedbackView.setVisibility(View.GONE);
                    viewHolder.sysReplyView.setText(reply.content);
                    viewHolder.uploadStatusView.setVisibility(View.GONE);
                } else if ("new_feedback".equals(reply.type) || "user_reply".equals(reply.type)) {
                    viewHolder.sysReplyView.setVisibility(View.GONE);
                    viewHolder.userFeedbackView.setVisibility(View.VISIBLE);
                    viewHolder.userFeedbackView.setText(reply.content);
                    if (reply.status != null) {
                        viewHolder.uploadStatusView.setVisibility(View.VISIBLE);
                        // Only "sent", "sending" and "not_sent" map to string resources; any other
                        // value leaves the status text empty while the view stays visible.
                        String upload_status = "";
                        if (reply.status.equals("sent")) {
                            upload_status = YMTApp.getApp().getMutableString(R.string.feedback_sent);

                        } else if (reply.status.equals("sending")) {
                            upload_status = YMTApp.getApp().getMutableString(R.string.feedback_sending);

                        } else if (reply.status.equals("not_sent")) {
                            upload_status = YMTApp.getApp().getMutableString(R.string.feedback_not_sent);

                        }

                        viewHolder.uploadStatusView.setText(upload_status);
                    }

                }

            }

        }

        /**
         * Caches the child views of one list_item_feedback row; bindViews runs once after
         * inflation, before fillView reads the fields.
         */
        private class ViewHolder {//listView的ViewHolder
            public TextView dateView;
            public TextView sysReplyView;
            public TextView userFeedbackView;
            public  TextView uploadStatusView;
            ImageView screenshotsView;
            View contentSectionView;

            public void bindViews(View view) {
                contentSectionView = view.findViewById(R.id.rl_feedback_content_section);
                screenshotsView = (ImageView) view.findViewById(R.id.iv_feedback_screenshots);
                dateView = (TextView) view.findViewById(R.id.tv_feedback_date);
                sysReplyView = (TextView) view.findViewById(R.id.tv_sys_reply);
                userFeedbackView = (TextView) view.findViewById(R.id.tv_user_feedback);
                uploadStatusView = (TextView) view.findViewById(R.id.tv_feedback_upload_status);
            }
        }
    }


    /**
     * Returns the display date only for the first reply seen on its day and marks that day in
     * displayedDates as a side effect; later replies on the same day get null. Example: the first
     * call for a given day yields the formatted date, a second call for that day yields null. Null
     * input returns null without touching the set.
     */
    private String dateOfFirstRecordGroupedByDays(final Date originalDate) {
        if (originalDate == null) {
            return null;
        }
        String date = DATE_FORMAT_DATE_ONLY.format(originalDate);
        String firstRecordPerDay;
        if (!displayedDates.contains(date)) {
            displayedDates.add(date);
            firstRecordPerDay = DATE_FORMAT.format(originalDate);
        } else {
            firstRecordPerDay = null;
        }
        return firstRecordPerDay;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Submits only when request code 1215 returns RESULT_OK with key_has_verified true;
        // otherwise nothing is sent and the typed text stays in the box.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1215) {
            if(data.getBooleanExtra("key_has_verified", false)){
                submitFeedback();
            }
        }
    }
}
