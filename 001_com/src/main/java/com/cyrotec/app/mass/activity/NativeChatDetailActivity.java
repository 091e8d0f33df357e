/*
 * Chat detail screen for one dialog. It works out the dialog and peer from the launching Intent,
 * asks YmtChatManager for twenty cached messages, and shows the shared messages list in a
 * RecyclerView, redrawing the adapter whenever that list changes. Text, product, picture and voice
 * messages are each built as a YmtMessage marked as mine, stamped one past the newest cached
 * action time, and saved with a matching YmtConversation summary before sending. Pictures and
 * recordings are uploaded first, their meta is swapped to the remote form for sending, and the
 * local meta is put back after a successful send. A bottom panel sized to the keyboard gap holds
 * send functions and quick replies kept in app prefs. onResume registers the fetch callback and
 * marks this dialog current; onPause undoes both.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.mass.adapter.QuickMessageAdapter;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntityV5.QuickMessageEntity;
import com.cyrotec.app.mass.user.activity.RemarkAndGroupActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.mass.api.PublishPictureUploadApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.apiEntityV5.MySupplyProductItemEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.manager.StorageManager;
import com.cyrotec.app.mass.manager.TakePhotoManager;
import com.cyrotec.app.mass.manager.UploadAudioManager;
import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialogNewStyle;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.mass.view.VoiceSearchRecordingDialog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.util.MultimediaUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 原生聊天详情页面
 */
@PageName("聊天|聊天详情页面")
public class NativeChatDetailActivity extends YMTActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Number of messages requested from YmtChatManager.loadMessages when the screen is created.
     */
    private static final int DEFAULT_MSG_LOAD_SIZE = 20;
    /**
     * Largest number of pictures the gallery picker may return in a single pick.
     */
    private static final int SELECT_IMG_MAX_SIZE = 15;
    /**
     * Request code that routes the remark editor's result to the alias branch of onActivityResult.
     */
    private static final int REQUEST_CODE_SET_ALIAS = 10;
    /**
     * Request code that routes the product picker's result to the product-message branch of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PRODUCT = 9;

    /**
     * Dialog id from the Intent. When the Intent carries none it reads as 0, and initData replaces
     * it with the id IFriendDao.createDialog returns. It is the key for every YmtChatManager
     * lookup on this screen.
     */
    int dialog_id;
    /**
     * Read from the Intent only when no dialog id was passed; otherwise queried from IFriendDao by
     * dialog id.
     */
    int peer_uid;
    int peer_type;
    /**
     * Passed to the adapter and to every send call, together with service_source.
     */
    String object_id;
    String peer_name;
    String peer_icon_url;
    String service_source;

    /**
     * List the adapter shows. The fetch callback replaces the whole reference and the text send
     * button appends to it, so refreshDataSet always hands the current reference to the adapter.
     */
    ArrayList<YmtMessage> messages;

    /**
     * Registered with YmtChatManager in onResume and removed in onPause, so fetched messages
     * update this screen only while it is in the foreground.
     */
    private YmtChatManager.FetchNewMessageCallBack messageCallBack;

    /**
     * 消息列表控件
     */
    RecyclerView rv_chat_message;

    /**
     * Its pull listener methods are all empty. Only onRefreshComplete and onBackPressed end its
     * refreshing state.
     */
    SwipeRefreshLayoutWithHeaderView swipe_refresh_layout_chat_messages;

    /**
     * Shared with the adapter, which receives it in its constructor.
     */
    private LinearLayoutManager mLayoutManager;

    NativeChatMessageListAdapter adapter;

    QuickMessageAdapter quickMessageAdapter;

    ImageView iv_contact;

    private TextView btn_remark;
    /**
     * 文字输入区域
     */
    EditText et_msg;
    EditText et_quick_message;

    ImageButton btn_sent_img;

    ImageButton btn_sent_msg;
    /**
     * 语音输入控件
     */
    private LinearLayout ll_audio_input_section;
    private TextView tv_audio_mic;//点击说话的开关

    /**
     * Shown in text mode and hidden in voice mode by refreshInputTypeView.
     */
    private LinearLayout ll_text_input_section;
    private ImageView iv_text_audio_switch;
    /**
     * True while the text input row is shown. The switch icon flips it, and refreshInputTypeView
     * reads it.
     */
    private boolean isTextType = true;
    /**
     * Created again for each successful recording start. Readers null-check it because a press may
     * end without any recording having started.
     */
    private VoiceSearchRecordingDialog recordingDialog;

    /**
     * Message DAO, used to write messages straight to storage in the picture and product paths.
     */
    IMessageOp mMessageDao;

    /**
     * Main-thread handler. MyTimerTask posts its UI work here because Timer tasks run on the
     * Timer's own thread.
     */
    private Handler handler = new Handler();

    //start ---------------------录音界面控件变量
    private long startRecordingTime;
    /**
     * Set on ACTION_UP. Its difference from startRecordingTime is compared with
     * MIN_RECORDING_INTERVAL_TIME.
     */
    private long endRecordingTime;
    /**
     * Minimum press length in milliseconds. stopRecordAndUpload reuses the same 1000 ms as the
     * minimum length of the recorded file.
     */
    private static final int MIN_RECORDING_INTERVAL_TIME = 1000;
    /**
     * Upward finger travel in pixels beyond which release cancels instead of sending. E.g. down at
     * y=500 and up at y=380 gives 120, which is more than 100, so the recording is discarded.
     */
    private static final int DISTANCE_CANCEL_RECORDING = 100;
    /**
     * Y of the last ACTION_DOWN on the audio section, the reference point for the cancel distance.
     */
    private float posClickDown = 0;
    /**
     * File being recorded. stopRecording sets it to null, so a later cancelRecording no longer
     * deletes the finished file.
     */
    private File audioFile;
    /**
     * Recorder for the current attempt, created anew in startRecording.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Set to null after a failed start. stopRecordAndUpload sends only when it is non-null.
     */
    private String recordFilePath;//录音文件存放路径
    //end ----------------------录音界面控件变量

    //start-----------------------录音计时相关参数
    private Timer timer;
    /**
     * Reset to -1 on each press, so the first timer run raises it to 0.
     */
    private int tick = 0;
    /**
     * Count at which recording stops and is sent automatically. Starting from -1, that is the 61st
     * one-second run, about 61 s after the press.
     */
    private static final int COUNT_MAX = 60;
    /**
     * Count from which the dialog shows a countdown: 50 shows 10 left, 59 shows 1.
     */
    private final static int COUNT_START_SHOW = 50;
    /**
     * Set by MyTimerTask when it stops at the limit, so a later ACTION_UP returns early and does
     * not stop or send twice. Cleared on each ACTION_DOWN.
     */
    private boolean timerBlockTouch = false;
    //end-------------------------录音计时相关参数

    //录音时间戳
    private String currentTimestampStr;
    /**
     * Height in pixels given to rl_function. Seeded from the stored soft-input height, then
     * replaced by the global layout listener whenever the gap below the message list changes.
     */
    int heightDiff;

    /**
     * 聊天消息发送回调接口
     */
    YmtChatManager.SendMessageCallBack sendMessageCallBack = new YmtChatManager.SendMessageCallBack() {

        @Override
        public void onMessageSendSuccess() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onMessageSendError() {
            adapter.notifyDataSetChanged();
        }

    };

    private ChooseTakePictureMethodDialogNewStyle picDialog;

    /**
     * Built on the first tap of iv_more_func and reused afterwards. It holds the remark and
     * complaint entries.
     */
    private PopupWindow complainPopupWindow;
    View view_remark_pop_down;
    /**
     * Cleared by hideRemarkWindow at once, even though the panel stays visible until its slide-out
     * animation ends.
     */
    private boolean isRemarkWindowShowing = false;
    TextView tv_alias;
    TextView tv_description;
    /**
     * remarks is the alias used as title and written into saved conversations. discription is set
     * only from the remark editor's result and is read by showRemarkWindow when no stored
     * conversation exists.
     */
    String remarks, discription;
    /**
     * Measured height of the remark panel, used as the slide distance of its show and hide
     * animations.
     */
    private int remark_window_height;
    /**
     * Follow state of the peer. checkIsFoucs can set it; doAddFoucs reads it to choose the add or
     * remove request and toggles it on success.
     */
    boolean isFoucesed;
    /**
     * True while rl_function is visible. Only showFunctionView and hideFunctionView change it, and
     * the back button and plus buttons branch on it.
     */
    boolean isFunctionViewShowing = false;
    boolean isSoftInputShowing = false;
    private RelativeLayout rl_chat_layout;
    RelativeLayout rl_function;
    private ImageView iv_choose_quick_message;
    private TextView tv_take_photo;
    private TextView tv_choose_photo;
    private TextView tv_choose_product;
    private TextView tv_edit_alias;
    private TextView tv_cancel_edit_alias;
    private RelativeLayout rl_send_function;
    RelativeLayout rl_quick_message;
    RelativeLayout rl_add_quick_message;
    private ListView lv_quick_message;
    private ImageView iv_more_func;
    private TextView tv_cancel_edit_quick_message;
    private TextView tv_confirm_edit_quick_message;
    private TextView tv_add_quick_message;
    private TextView tv_edit_quick_message;

    /**
     * Order matters here. initData must run before the adapter is built, because setParams takes
     * the Intent values. initFunctionView runs near the end, so listeners set earlier must cope
     * with rl_function still being null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_chat_detail);

        //判断是否需要验证手机号, 跳转至手机号验证页面
        PhoneNumberManager.getInstance().goes2SmsVerification("", this);

        // Fills dialog_id, peer_uid, peer_type and the string extras. Everything below depends on
        // them.
        initData();

        setTitleText(getString(R.string.say_and_say));
        initRemarkFunction();
        btn_remark = (TextView) findViewById(R.id.btn_remark);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        iv_more_func = (ImageView) findViewById(R.id.iv_more_func);

        mMessageDao = ImplFactory.getImpl(IMessageOp.class);

        swipe_refresh_layout_chat_messages = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.swipe_refresh_layout_chat_messages);
        // All three pull callbacks are empty, so pulling only moves the header. Nothing here loads
        // older messages.
        swipe_refresh_layout_chat_messages.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {

            @Override
            public void onPulling(View headerView) {

            }

            @Override
            public void onCanRefreshing(View headerView) {

            }

            @Override
            public void onRefreshing(View headerView) {

            }

        });

        rv_chat_message = (RecyclerView) findViewById(R.id.rv_chat_message);
        rv_chat_message.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rv_chat_message.setLayoutManager(mLayoutManager);
        rv_chat_message.setItemAnimator(new DefaultItemAnimator());
        // Touching the list hides the keyboard. Returning false leaves the event to the list, so
        // scrolling still works.
        rv_chat_message.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput();
                }
                return false;
            }
        });

        adapter = new NativeChatMessageListAdapter(this, mLayoutManager);
        adapter.setParams(peer_icon_url, service_source, dialog_id, object_id);
        // Shown by the adapter when the message list has no items.
        adapter.setEmptyView(initEmptyView());
        adapter.setFooterViewEnabled(false);
        rv_chat_message.setAdapter(adapter);

        et_msg = (EditText) findViewById(R.id.et_msg);
        // rl_function is null until initFunctionView runs at the end of onCreate, so this listener
        // and the focus listener skip events before then. A tap switches to resize mode, closes
        // the bottom panel, opens the keyboard and scrolls to the last row.
        et_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_function != null) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    hideFunctionView();
                    showSoftInput();
                    go2Bottom();
                }
            }
        });
        // Does the same as a tap, but only on gaining focus. Losing focus does nothing.
        et_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (rl_function != null) {

                    if (hasFocus) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        hideFunctionView();
                        showSoftInput();
                        go2Bottom();
                    }

                }
            }
        });
        et_msg.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start,
                                          int count, int after) {
            }

            // Shows the send button instead of the plus button as soon as the box has any
            // character, even spaces that the send handler later trims and rejects.
            public void afterTextChanged(Editable c) {
                if (c.length() > 0) {
                    btn_sent_img.setVisibility(View.GONE);
                    btn_sent_msg.setVisibility(View.VISIBLE);
                } else {
                    btn_sent_img.setVisibility(View.VISIBLE);
                    btn_sent_msg.setVisibility(View.GONE);
                }
            }
        });
        iv_more_func.setOnClickListener(this);
        // On a successful fetch the shared list reference is replaced by the manager's cached list
        // for this dialog, then the screen scrolls and redraws. A null cache leaves the shown list
        // as it was. Fetch errors are ignored.
        messageCallBack = new YmtChatManager.FetchNewMessageCallBack() {
            @Override
            public void onFetchSucc() {
                ArrayList<YmtMessage> msgs = YmtChatManager.getInstance().getCachedMessages(dialog_id);
                if (msgs != null) {
                    messages = msgs;
                    go2Bottom();
                    refreshDataSet();

                }
            }

            @Override
            public void onFetchErr() {

            }
        };
        // The returned list becomes the shared messages reference. The callback passed here is
        // what the manager calls when a fetch finishes.
        messages = YmtChatManager.getInstance().loadMessages(dialog_id, DEFAULT_MSG_LOAD_SIZE, messageCallBack);
        adapter.updateData(messages);

        // The title prefers a non-empty stored remark, which also seeds remarks. Otherwise it uses
        // the peer name passed in the Intent.
        if (YmtChatManager.getInstance().getConversation(dialog_id) != null && !TextUtils.isEmpty(YmtChatManager.getInstance().getConversation(dialog_id).getRemark())) {
            remarks = YmtChatManager.getInstance().getConversation(dialog_id).getRemark();
            setTitleText(remarks);
        } else {
            setTitleText(peer_name);
        }


        picDialog = new ChooseTakePictureMethodDialogNewStyle(this, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, 6, false, true, true);
        picDialog.setMultiSelect(true);

        btn_sent_img = (ImageButton) findViewById(R.id.btn_sent_img);
        btn_sent_img.setOnClickListener(this);

        ll_audio_input_section = (LinearLayout) findViewById(R.id.ll_audio_input_section);
        tv_audio_mic = (TextView) findViewById(R.id.tv_audio_mic);
        tv_audio_mic.setTypeface(Typeface.DEFAULT_BOLD);

        ll_text_input_section = (LinearLayout) findViewById(R.id.ll_text_input_section);
        iv_text_audio_switch = (ImageView) findViewById(R.id.iv_text_audio_switch);
        iv_text_audio_switch.setOnClickListener(this);

        ll_audio_input_section.setOnLongClickListener(this);
        ll_audio_input_section.setOnTouchListener(this);

        //将当前聊天框的消息设为已读
        YmtChatManager.getInstance().clearUnread(dialog_id);

        // For this one peer id, the unread count is also set to zero on the matching conversation
        // in the loaded list. The loop stops at the first match.
        if (peer_uid == 815347) {
            //找到对应的会话，将其未读消息数置为0
            for (YmtConversation conversation : YmtChatManager.getInstance().loadConversations()) {
                if (conversation.getPeer_uid() == peer_uid) {
                    conversation.setNot_read_cnt(0);
                    break;
                }
            }
        }

        btn_sent_msg = (ImageButton) findViewById(R.id.btn_sent_msg);
        btn_sent_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                StatServiceUtil.trackEventV5("native_chat_page", "click", "send_message", "", "");

                // Trimmed first, so whitespace-only input is rejected with a toast and nothing is
                // sent.
                String msgContent = et_msg.getText().toString().trim();

                if (TextUtils.isEmpty(msgContent)) {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.message_can_not_empty));
                    return;
                }

                YmtMessage message = new YmtMessage();
                message.setContent(msgContent);
                message.setNative_id(dialog_id);
                message.setPeer_uid(peer_uid);
                message.setPeer_type(peer_type);
                // One past the newest cached message, so the new row sorts after everything
                // already shown.
                message.setAction_time(getFakeAction_time());
                message.setIs_mine(true);
                message.setMsg_type(YmtMessage.MSG_TYPE_TEXT);
                message.setStatus(0);

                // The conversation copies the message's time and type and uses the text as
                // summary. Saving and then sorting keeps the conversation list ordered by the new
                // time.
                YmtConversation conversation = new YmtConversation();
                conversation.setAction_time(message.getAction_time());
                conversation.setMsg_type(YmtMessage.MSG_TYPE_TEXT);
                conversation.setPeer_name(peer_name);
                conversation.setNative_id(dialog_id);
                conversation.setRemark(remarks);
                conversation.setSummary(msgContent);
                conversation.setPeer_uid(peer_uid);
                conversation.setPeer_type(peer_type);
                // YmtChatManager chooses the icon from the dialog id, with the Intent's icon URL
                // passed as a candidate.
                conversation.setPeer_icon_url(YmtChatManager.getInstance().getPeerIconUrl(dialog_id, peer_icon_url));

                // The message appears in the list before it is saved and sent. The send callback
                // later redraws the list with its final status.
                messages.add(message);
                adapter.updateData(messages);
                go2Bottom();
                et_msg.setText("");//发送消息后，清空输入框的文字
                // Saved to the chat manager first, then sent. sendMessageCallBack redraws the list
                // when the send finishes.
                YmtChatManager.getInstance().saveMessage(message);
                YmtChatManager.getInstance().saveConversation(conversation);
                YmtChatManager.getInstance().sortConversations();
                YmtChatManager.getInstance().sendMessage(message, service_source, object_id, sendMessageCallBack);
            }
        });

        // Assigns rl_function and the panel views. This is why the input listeners above
        // null-check rl_function.
        initFunctionView();
        // The callback is taken off here. onResume registers it again, so it is only active while
        // the screen is resumed.
        YmtChatManager.getInstance().removeFetchCallback(messageCallBack);
        refreshInputTypeView();
        go2Bottom();

        // Starts as the add-follow label. checkIsFoucs in onResume switches it to remove-follow
        // when the server reports the peer as followed.
        getRightBtn().setText(R.string.add_foucs);
    }

    /**
     * Measures the remark panel with unspecified specs before hiding it, so remark_window_height
     * is known before the panel is ever shown. Then it pre-fills alias and description from the
     * stored conversation and wires the edit and cancel buttons.
     */
    private void initRemarkFunction() {
        View view = findViewById(R.id.fl_parallax_header_view_header);

        view_remark_pop_down = findViewById(R.id.view_remark_pop_down);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view_remark_pop_down.measure(w, h);
        view.measure(w, h);
        remark_window_height = view_remark_pop_down.getMeasuredHeight();

        view_remark_pop_down.setVisibility(View.GONE);

        tv_alias = (TextView) findViewById(R.id.tv_alias);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_edit_alias = (TextView) findViewById(R.id.tv_edit_alias);
        tv_cancel_edit_alias = (TextView) findViewById(R.id.tv_cancel_edit_alias);
        if (YmtChatManager.getInstance().getConversation(dialog_id) != null) {
            tv_alias.setText(YmtChatManager.getInstance().getConversation(dialog_id).getRemark());
            tv_description.setText(YmtChatManager.getInstance().getConversation(dialog_id).getDescription());
        }

        // Opens the remark editor for a result. onActivityResult applies the returned alias and
        // description under REQUEST_CODE_SET_ALIAS.
        tv_edit_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(RemarkAndGroupActivity.createPeerIntent(peer_uid + "", peer_type + "", peer_name, false), REQUEST_CODE_SET_ALIAS);

            }
        });

        tv_cancel_edit_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRemarkWindow();
            }
        });
    }

    /**
     * Prefers the stored conversation; without one it falls back to the local remarks and
     * discription. If the chosen source has neither alias nor description, it opens the remark
     * editor instead of an empty panel, calls hideRemarkWindow and returns. Otherwise it fills the
     * labels and slides the panel down.
     */
    private void showRemarkWindow() {
        if (YmtChatManager.getInstance().getConversation(dialog_id) != null) {
            tv_alias.setText(YmtChatManager.getInstance().getConversation(dialog_id).getRemark());
            tv_description.setText(YmtChatManager.getInstance().getConversation(dialog_id).getDescription());
            if (TextUtils.isEmpty(YmtChatManager.getInstance().getConversation(dialog_id).getRemark()) && TextUtils.isEmpty(YmtChatManager.getInstance().getConversation(dialog_id).getDescription())) {
                startActivityForResult(RemarkAndGroupActivity.createIntentForPeer(peer_uid + "", peer_type + ""), REQUEST_CODE_SET_ALIAS);
                hideRemarkWindow();
                return;
            }
        } else {

            if (TextUtils.isEmpty(remarks) && TextUtils.isEmpty(discription)) {

                startActivityForResult(RemarkAndGroupActivity.createPeerIntent(peer_uid + "", peer_type + "", peer_name, false), REQUEST_CODE_SET_ALIAS);

                hideRemarkWindow();
                return;
            }
            if (!TextUtils.isEmpty(remarks)) {
                tv_alias.setText(remarks);
            }
            if (!TextUtils.isEmpty(discription)) {
                tv_description.setText(discription);
            }
        }

        // Starts one panel height above its place and ends in place. Fill-after keeps the panel at
        // the end position.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                -remark_window_height, 0);//从窗口上方滑入
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(350);
        view_remark_pop_down.setVisibility(View.VISIBLE);
        view_remark_pop_down.startAnimation(animation); // 开始动画
        isRemarkWindowShowing = true;
    }

    /**
     * Slides the panel up by its own height over 350 ms. The flag is cleared at once, while the
     * view is set to GONE only when the animation ends.
     */
    void hideRemarkWindow() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                -remark_window_height);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        animation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view_remark_pop_down.setVisibility(View.GONE);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        isRemarkWindowShowing = false;
        view_remark_pop_down.startAnimation(animation); // 开始动画

    }


    /**
     * Shows the bottom panel and records that in isFunctionViewShowing; hideFunctionView below
     * does the reverse.
     */
    private void showFunctionView() {

        rl_function.setVisibility(View.VISIBLE);
        isFunctionViewShowing = true;
    }

    void hideFunctionView() {
        rl_function.setVisibility(View.GONE);
        isFunctionViewShowing = false;
    }

    /**
     * Uses SHOW_FORCED, so the keyboard stays open until it is explicitly hidden.
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_msg, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns the InputMethodManager result, true when a keyboard was actually hidden. The callers
     * in this class ignore it.
     */
    boolean hideSoftInput() {
        return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_msg.getWindowToken(),
                        0);
    }


    /**
     * Looks up the panel views, registers this activity as their click listener, keeps the panel
     * height matched to the gap under the message list, and routes quick-reply taps to either
     * delete or insert.
     */
    private void initFunctionView() {
        rl_chat_layout = (RelativeLayout) findViewById(R.id.rl_chat_layout);
        rl_function = (RelativeLayout) findViewById(R.id.rl_function);
        tv_take_photo = (TextView) findViewById(R.id.tv_take_photo);
        tv_choose_photo = (TextView) findViewById(R.id.tv_choose_photo);
        tv_choose_product = (TextView) findViewById(R.id.tv_choose_product);
        iv_choose_quick_message = (ImageView) findViewById(R.id.iv_choose_quick_message);
        rl_send_function = (RelativeLayout) findViewById(R.id.rl_send_function);
        rl_quick_message = (RelativeLayout) findViewById(R.id.rl_quick_message);
        rl_add_quick_message = (RelativeLayout) findViewById(R.id.rl_add_quick_message);
        lv_quick_message = (ListView) findViewById(R.id.lv_quick_message);
        et_quick_message = (EditText) findViewById(R.id.et_quick_message);

        tv_cancel_edit_quick_message = (TextView) findViewById(R.id.tv_cancel_edit_quick_message);
        tv_confirm_edit_quick_message = (TextView) findViewById(R.id.tv_confirm_edit_quick_message);
        tv_add_quick_message = (TextView) findViewById(R.id.tv_add_quick_message);
        tv_edit_quick_message = (TextView) findViewById(R.id.tv_edit_quick_message);
        iv_choose_quick_message.setOnClickListener(this);
        tv_add_quick_message.setOnClickListener(this);
        tv_cancel_edit_quick_message.setOnClickListener(this);
        tv_confirm_edit_quick_message.setOnClickListener(this);
        tv_edit_quick_message.setOnClickListener(this);

        final View rootView = findViewById(R.id.rl_root);//整个页面的root view
        // Runs on every layout pass. The gap between the root view's height and the list's bottom
        // becomes rl_function's height. Both branches only write when the value differs from the
        // stored one. E.g. a 1920 px root and a list ending at 1200 px give a 720 px panel.
        rl_chat_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int contentBottom = rootView.getHeight();//root view的底部位置
                int blockBottom = rv_chat_message.getBottom();//消息列表的底部位置
                int heightDiffTemp = contentBottom - blockBottom;//得到这两个高度的差
                if (heightDiff == 0) {
                    heightDiff = heightDiffTemp;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_function.getLayoutParams();
                    layoutParams.height = heightDiff;
                    rl_function.setLayoutParams(layoutParams);
                } else if (heightDiff != heightDiffTemp) {
                    //高度差变化时，重新设置rl_function的高度，使其适配软键盘高度
                    heightDiff = heightDiffTemp;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_function.getLayoutParams();
                    layoutParams.height = heightDiff;
                    rl_function.setLayoutParams(layoutParams);
                }
            }
        });
        {
            // Runs right away, before any layout pass, so the panel starts at the stored
            // soft-input height. The listener above corrects it on the first layout if the
            // measured gap differs.
            heightDiff = YMTApp.getApp().getAppPrefs().getSoftInputHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_function.getLayoutParams();
            layoutParams.height = heightDiff;
            rl_function.setLayoutParams(layoutParams);
        }


        tv_take_photo.setOnClickListener(this);
        tv_choose_photo.setOnClickListener(this);
        tv_choose_product.setOnClickListener(this);

        // In edit mode a tap asks to delete the reply at that position. Otherwise the reply's text
        // replaces the message box content without sending it.
        lv_quick_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (quickMessageAdapter.isEditMode()) {

                    new AlertDialog.Builder(NativeChatDetailActivity.this).setMessage(R.string.are_u_sure_to_delete_qucik_message)
                            .setPositiveButton(R.string.confim, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressDialog();
                                    // The stored id is a string and is parsed to int for the
                                    // request, so it must be numeric or parseInt throws.
                                    String id = ((QuickMessageEntity) quickMessageAdapter.getItem(position)).getMsg_id();
                                    API.fetch(new NativeChatUserApi.DelPhraseRequest(Integer.parseInt(id)), new APICallback<NativeChatUserApi.DelPhraseResponse>() {
                                        @Override
                                        public void onSuccess(NativeChatUserApi.DelPhraseResponse response) {
                                            dismissProgressDialog();
                                            if (!response.isStatusError()) {
                                                // The row is removed by the position captured at
                                                // click time, and only after the server confirms the
                                                // delete. The adapter lists the stored quick messages.
                                                ArrayList<QuickMessageEntity> rest = YMTApp.getApp().getAppPrefs().getChatQuickMessage();
                                                rest.remove(position);
                                                YMTApp.getApp().getAppPrefs().setChatQuickMessage(rest);
                                                quickMessageAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onFailed(YmtRequest request, Exception e) {
                                            dismissProgressDialog();
                                            super.onFailed(request, e);
                                        }
                                    });
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();

                } else {
                    et_msg.setText(((QuickMessageEntity) quickMessageAdapter.getItem(position)).getContent());
                }

            }
        });
    }

    /**
     * The first call, from onResume, creates the adapter and attaches it to the list. Later calls
     * only redraw it. quickMessageAdapter stays null until then, while the add and edit handlers
     * use it directly.
     */
    void refreshQuickMessages() {
        if (quickMessageAdapter == null) {
            quickMessageAdapter = new QuickMessageAdapter(this);
            lv_quick_message.setAdapter(quickMessageAdapter);
        } else {
            quickMessageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 判断是否关注 供应商
     */
    private void checkIsFoucs(String uid) {

        showProgressDialog();
        API.fetch(new UserInfoApi.CheckCollectSupplyShopRequest(Integer.parseInt(uid), null), new APICallback<UserInfoApi.CheckCollectSupplyShopResponse>() {
            @Override
            public void onSuccess(UserInfoApi.CheckCollectSupplyShopResponse response) {
                dismissProgressDialog();
                if (null == response) {
                    return;
                }
                if (response.result != null && response.result.follow == 1) {
                    isFoucesed = true;
                    getRightBtn().setText(R.string.remove_foucs);
                }

            }

            @Override
            public void onFailed(YmtRequest request, Exception e) {
                dismissProgressDialog();
                super.onFailed(request, e);
            }
        });
    }

    /**
     * 调用关注接口
     *
     * @param uid
     */
    void doAddFoucs(int uid) {
        showProgressDialog();
        com.cyrotec.app.internet.api.YmtRequest request = isFoucesed ? new UserInfoApi.RemoveCollectSupplyShopRequest(uid, null) : new UserInfoApi.CollectSupplyShopRequest(uid, null);

        showProgressDialog();
        API.fetch(request, new APICallback<UserInfoApi.CollectSupplyShopResponse>() {
            @Override
            public void onSuccess(UserInfoApi.CollectSupplyShopResponse response) {
                dismissProgressDialog();
                if (null == response) {
                    return;
                }
                if (response.getStatus() == 0) {
                    ToastUtil.show(response.getMsg());
                    if (getString(R.string.add_foucs).equals(NativeChatDetailActivity.this.getRightBtn().getText().toString())) {
                        isFoucesed = true;
                        getRightBtn().setText(R.string.remove_foucs);
                    } else {
                        isFoucesed = false;
                        getRightBtn().setText(R.string.add_foucs);
                    }

                } else {
                    ToastUtil.show(response.getMsg());
                }

            }

            @Override
            public void onFailed(YmtRequest request, Exception e) {
                dismissProgressDialog();
                super.onFailed(request, e);
                ToastUtil.show("操作失败");
            }
        });
    }

    /**
     * 初始化空视图，消息列表为空时显示占位图
     *
     * @return
     */
    private View initEmptyView() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
        emptyView.setLayoutParams(layoutParams);

        //不显示消息页面空白的文字信息
        emptyView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        emptyView.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
        return emptyView;
    }


    /**
     * 从Intent里初始化数据并处理业务逻辑
     */
    private void initData() {

        dialog_id = getIntent().getIntExtra("dialog_id", 0);//取出聊天框id

        IFriendDao impl = ImplFactory.getImpl(IFriendDao.class);

        if (dialog_id == 0) {//未传入聊天框id时，根据对方id和类型创建聊天框
            peer_uid = getIntent().getIntExtra("peer_uid", 0);//取出对方的id
            peer_type = getIntent().getIntExtra("peer_type", 0);//取出对方的类型
            dialog_id = impl.createDialog(peer_uid, peer_type);
        } else {//已有聊天框id时，查询对方的id和类型
            peer_uid = impl.queryPeer_id(dialog_id);
            peer_type = impl.queryPeerType(dialog_id);
        }

        object_id = getIntent().getStringExtra("object_id");
        peer_name = getIntent().getStringExtra("peer_name");//对面的名字
        peer_icon_url = getIntent().getStringExtra("peer_icon_url");
        service_source = getIntent().getStringExtra("service_source");

    }

    /**
     * Refreshes follow state, registers for fetched messages and redraws quick replies. It
     * re-reads the remark title, e.g. after the remark editor changed it, clears this dialog's
     * notification, and tells the manager this dialog is open.
     */
    @Override
    public void onResume() {
        super.onResume();

        checkIsFoucs("" + peer_uid);
        YmtChatManager.getInstance().addFetchCallback(messageCallBack);//添加回调函数
        refreshQuickMessages();
        if (messages != null && messages.size() != 0) {
        }

        if (YmtChatManager.getInstance().getConversation(dialog_id) != null && !TextUtils.isEmpty(YmtChatManager.getInstance().getConversation(dialog_id).getRemark())) {
            remarks = YmtChatManager.getInstance().getConversation(dialog_id).getRemark();
            setTitleText(remarks);
        }
        YmtChatManager.getInstance().cancelNotification(dialog_id);//清除这个id的通知
        YmtChatManager.getInstance().setCurrentDialogId(dialog_id);//告诉聊天服务当前所在的页面id
    }

    /**
     * Undoes onResume: -1 tells the manager no dialog is open, and the fetch callback is removed.
     * Audio playback and the recording timer are stopped so neither runs while the screen is
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        YmtChatManager.getInstance().setCurrentDialogId(-1);
        YmtChatManager.getInstance().removeFetchCallback(messageCallBack);
        adapter.stopMediaPlayer();
        cancelTimer();
    }


    /**
     * 获取跳转至即时通讯聊天对话框的Intent,
     */
    public static Intent getIntent2Me(Context mContext, String dialog_id, String peer_name, String peer_icon_url, String service_source, String object_id) {

        StatServiceUtil.trackEventV5("message_entry", "from", service_source, object_id, null);//统计讯息入口的位置

        Intent intent = new Intent(mContext, NativeChatDetailActivity.class);
        try {
            intent.putExtra("dialog_id", Integer.parseInt(dialog_id));
        } catch (Exception e) {

        }
        intent.putExtra("object_id", object_id);
        intent.putExtra("peer_name", peer_name);
        intent.putExtra("peer_icon_url", peer_icon_url);

        // A service_source starting with one of four prefixes is cut down to the bare prefix, e.g.
        // business_seller_no_product_17 becomes business_seller_no_product. Other values and null
        // pass through unchanged. The same rule appears in the other overload.
        if (service_source != null) {
            if (service_source.startsWith("business_purchaser_have_product")) {
                service_source = "business_purchaser_have_product";
            } else if (service_source.startsWith("business_purchaser_no_product")) {
                service_source = "business_purchaser_no_product";
            } else if (service_source.startsWith("business_seller_have_product")) {
                service_source = "business_seller_have_product";
            } else if (service_source.startsWith("business_seller_no_product")) {
                service_source = "business_seller_no_product";
            }
        }

        intent.putExtra("service_source", service_source);
        return intent;
    }

    /**
     * Builds the launch Intent by peer instead of dialog. With no dialog_id extra, initData
     * creates the dialog through IFriendDao. A peer id or type that does not parse is left out and
     * reads as 0.
     */
    public static Intent getIntent2Me(Context mContext, String peer_uid, String peer_type, String peer_name, String peer_icon_url, String service_source, String object_id) {

        StatServiceUtil.trackEventV5("message_entry", "from", service_source, object_id, null);//统计讯息入口的位置

        Intent intent = new Intent(mContext, NativeChatDetailActivity.class);
        try {
            intent.putExtra("peer_uid", Integer.parseInt(peer_uid));
        } catch (Exception e) {

        }
        try {

            intent.putExtra("peer_type", Integer.parseInt(peer_type));
        } catch (Exception e) {

        }
        intent.putExtra("object_id", object_id);
        intent.putExtra("peer_name", peer_name);
        intent.putExtra("peer_icon_url", peer_icon_url);

        if (service_source != null) {
            if (service_source.startsWith("business_purchaser_have_product")) {
                service_source = "business_purchaser_have_product";
            } else if (service_source.startsWith("business_purchaser_no_product")) {
                service_source = "business_purchaser_no_product";
            } else if (service_source.startsWith("business_seller_have_product")) {
                service_source = "business_seller_have_product";
            } else if (service_source.startsWith("business_seller_no_product")) {
                service_source = "business_seller_no_product";
            }
        }

        intent.putExtra("service_source", service_source);
        return intent;
    }

    /**
     * Scrolls to the adapter's last position.
     */
    void go2Bottom() {
        rv_chat_message.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Shared click handler for every view that registered this activity, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        // The plus button toggles the panel. When the panel is open on another page, it switches
        // to the send-function page. When that page is already shown, it focuses the box, opens
        // the keyboard and hides the panel after 100 ms. When the panel is closed, it opens on the
        // send-function page in pan mode, so the keyboard does not resize the layout.
        if (v.getId() == R.id.btn_sent_img) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "more_functions", "", "");
            if (isFunctionViewShowing) {
                if (rl_send_function.getVisibility() == View.GONE) {
                    rl_send_function.setVisibility(View.VISIBLE);
                    rl_add_quick_message.setVisibility(View.GONE);
                    rl_quick_message.setVisibility(View.GONE);
                } else {
                    et_msg.requestFocus();
                    showSoftInput();
                    et_msg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            hideFunctionView();
                        }
                    }, 100);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            } else {
                if (!isFunctionViewShowing) {//如果不显示快捷操作窗口
                    if (rl_send_function.getVisibility() == View.GONE) {
                        rl_send_function.setVisibility(View.VISIBLE);
                        rl_add_quick_message.setVisibility(View.GONE);
                        rl_quick_message.setVisibility(View.GONE);
                    }
                    showFunctionView();
                    go2Bottom();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_msg, InputMethodManager.SHOW_FORCED);
                    hideSoftInput();
                }
            }
        } else if (v.getId() == R.id.iv_choose_quick_message) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "quick_reply", "", "");
            if (isFunctionViewShowing) {
                if (rl_quick_message.getVisibility() == View.GONE) {
                    rl_quick_message.setVisibility(View.VISIBLE);
                    rl_add_quick_message.setVisibility(View.GONE);
                    rl_send_function.setVisibility(View.GONE);
                } else {
                    et_msg.requestFocus();
                    showSoftInput();
                    et_msg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            hideFunctionView();
                        }
                    }, 100);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            } else {
                if (!isFunctionViewShowing) {//如果不显示快捷操作窗口
                    if (rl_quick_message.getVisibility() == View.GONE) {
                        rl_quick_message.setVisibility(View.VISIBLE);
                        rl_add_quick_message.setVisibility(View.GONE);
                        rl_send_function.setVisibility(View.GONE);
                    }
                    showFunctionView();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_msg, InputMethodManager.SHOW_FORCED);
                    hideSoftInput();
                    go2Bottom();
                }
            }
        } else if (v.getId() == R.id.tv_add_quick_message) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "add_quick_reply", "", "");
            rl_quick_message.setVisibility(View.GONE);
            rl_add_quick_message.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_cancel_edit_quick_message) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "cancle_add_quick_reply", "", "");
            rl_quick_message.setVisibility(View.VISIBLE);
            rl_add_quick_message.setVisibility(View.GONE);
            hideSoftInput();
        } else if (v.getId() == R.id.tv_confirm_edit_quick_message) {
            // Empty or whitespace-only text is rejected with a toast. On success the new reply is
            // inserted at index 0 of the stored list with the server's phrase id, so it is listed
            // first. The add form stays open afterwards.
            StatServiceUtil.trackEventV5("native_chat_page", "click", "confirm_add_quick_reply", "", "");
            final String content = et_quick_message.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请输入快捷回复");
                return;
            }
            showProgressDialog();
            API.fetch(new NativeChatUserApi.CreatePhraseRequest(content), new APICallback<NativeChatUserApi.CreatePhraseResponse>() {
                @Override
                public void onSuccess(NativeChatUserApi.CreatePhraseResponse response) {
                    dismissProgressDialog();
                    if (!response.isStatusError() && response.result != null) {
                        QuickMessageEntity bean = new QuickMessageEntity();
                        bean.setContent(content);
                        bean.setMsg_id(response.result.phrase_id + "");
                        ArrayList<QuickMessageEntity> all = YMTApp.getApp().getAppPrefs().getChatQuickMessage();
                        all.add(0, bean);
                        YMTApp.getApp().getAppPrefs().setChatQuickMessage(all);
                        quickMessageAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailed(YmtRequest request, Exception e) {
                    dismissProgressDialog();
                    super.onFailed(request, e);
                }
            });

        } else if (v.getId() == R.id.tv_edit_quick_message) {
            if (quickMessageAdapter.isEditMode()) {
                StatServiceUtil.trackEventV5("native_chat_page", "click", "cancle_edit_quick_reply", "", "");
                tv_edit_quick_message.setText("编辑");
                tv_edit_quick_message.setTextColor(getResources().getColor(R.color.color_00ac8b));
                quickMessageAdapter.setEditMode(false);
            } else {
                StatServiceUtil.trackEventV5("native_chat_page", "click", "edit_quick_reply", "", "");
                tv_edit_quick_message.setText("完成");
                tv_edit_quick_message.setTextColor(getResources().getColor(R.color.color_orange));
                quickMessageAdapter.setEditMode(true);
            }
        } else if (v.getId() == R.id.tv_take_photo) {
            // Camera and gallery results come back through onActivityResult, where
            // TakePhotoManager turns them into previews.
            StatServiceUtil.trackEventV5("native_chat_page", "click", "take_photo", "", "");
            TakePhotoManager.getInstance().startCamera(this);
        } else if (v.getId() == R.id.tv_choose_photo) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "choose_photo", "", "");
            TakePhotoManager.getInstance().startGallery(this, SELECT_IMG_MAX_SIZE, false);
        } else if (v.getId() == R.id.tv_choose_product) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "choose_product", "", "");
            startActivityForResult(ChatChooseProductListActivity.getIntent2Me(this), REQUEST_CODE_CHOOSE_PRODUCT);
        } else if (v.getId() == R.id.iv_text_audio_switch) {
            StatServiceUtil.trackEventV5("native_chat_page", "click", "audio_switch", "", "");
            isTextType = !isTextType;
            if (isTextType) {
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                et_msg.requestFocus();
                if (mImm != null) {
                    mImm.showSoftInput(et_msg, 0);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_msg.requestFocus();
                    }
                }, 200);
            }
            refreshInputTypeView();
        } else if (v.getId() == R.id.iv_more_func) {
            if (complainPopupWindow == null) {
                View contentView = getLayoutInflater().inflate(R.layout.view_chat_more_func_pop_down, null);
                TextView tv_remark = (TextView) contentView.findViewById(R.id.tv_remark);
                TextView tv_complain = (TextView) contentView.findViewById(R.id.tv_complain);
                tv_remark.setOnClickListener(this);
                tv_complain.setOnClickListener(this);
                complainPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                complainPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                complainPopupWindow.setOutsideTouchable(true);
            }
            if (complainPopupWindow.isShowing()) {
                complainPopupWindow.dismiss();
            } else {
                complainPopupWindow.showAsDropDown(iv_more_func);
            }
        } else if (v.getId() == R.id.tv_remark) {
            complainPopupWindow.dismiss();
            StatServiceUtil.trackEventV5("native_chat_page", "click", "remark_btn", "", "");
            if (isRemarkWindowShowing) {
                hideRemarkWindow();
            } else {
                showRemarkWindow();
            }
        } else if (v.getId() == R.id.tv_complain) {
            complainPopupWindow.dismiss();
            PopupViewManager.showComplainDialog(this, peer_uid, peer_type, "chat");
        }
    }

    /**
     * Closes the panel and restores resize mode, so the screen comes back with the plain keyboard
     * layout.
     */
    @Override
    public void onStop() {
        super.onStop();

        hideFunctionView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Stops the pull indicator if it is still running.
     */
    void onRefreshComplete() {
        if (swipe_refresh_layout_chat_messages != null && swipe_refresh_layout_chat_messages.isRefreshing()) {
            swipe_refresh_layout_chat_messages.setRefreshing(false);
        }
    }


    /**
     * Routes results from the remark editor, the product picker, the camera or gallery (request
     * codes 11 and 22) and request code 1215.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SET_ALIAS:
                // A non-empty alias becomes the title and the remarks used in later conversation
                // saves. An empty alias or description keeps the previous value.
                if (resultCode == RESULT_OK) {
                    String alias = data.getStringExtra("alias");
                    String discription = data.getStringExtra("discription");

                    if (!TextUtils.isEmpty(alias)) {
                        remarks = alias;
                        setTitleText(alias);
                    }

                    if (!TextUtils.isEmpty(discription)) {
                        this.discription = discription;
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE_PRODUCT:
                // Any result except cancel that carries a product becomes a product message. The
                // name prefers breed_name, falling back to product_name, with empty values turned
                // into "". The icon is the first image, else the first video preview, resized to
                // the small icon width on both sides, else "".
                if (resultCode != RESULT_CANCELED) {
                    if (data != null) {
                        MySupplyProductItemEntity itemEntity = (MySupplyProductItemEntity) data.getSerializableExtra("result_data_product");
                        if (itemEntity != null) {
                            YmtMessage message = new YmtMessage();
                            message.setNative_id(dialog_id);
                            message.setPeer_uid(peer_uid);
                            message.setPeer_type(peer_type);
                            message.setAction_time(getFakeAction_time());
                            message.setContent("[产品]");
                            message.setIs_mine(true);
                            message.setMsg_type(6);
                            message.setStatus(0);

                            YmtMessage.ProductMsgMeta meta = new YmtMessage.ProductMsgMeta();

                            if (TextUtils.isEmpty(itemEntity.product_name)) {
                                itemEntity.product_name = "";
                            }

                            if (TextUtils.isEmpty(itemEntity.breed_name)) {
                                itemEntity.breed_name = "";
                                meta.product_name = itemEntity.product_name;
                            } else {
                                meta.product_name = itemEntity.breed_name;
                            }

                            meta.product_spec = PublishProductEntity.propertyToStr(itemEntity.properties);
                            String product_icon = "";
                            if (itemEntity.product_img != null && itemEntity.product_img.size() > 0) {
                                product_icon = itemEntity.product_img.get(0);
                                product_icon = PicUtil.PicUrlParse(product_icon, getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
                            } else if (itemEntity.product_video != null && itemEntity.product_video.size() > 0) {
                                product_icon = itemEntity.product_video.get(0).getPre_url();
                                product_icon = PicUtil.PicUrlParse(product_icon, getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
                            }
                            meta.product_img = product_icon;

                            meta.supply_id = itemEntity.supply_id;
                            meta.price = itemEntity.price;
                            meta.price_type = itemEntity.price_type;
                            meta.price_unit = itemEntity.price_unit;

                            // Meta is stored as JSON so the adapter and sender can read the
                            // product fields back.
                            message.setMeta(new Gson().toJson(meta));

                            YmtConversation conversation = new YmtConversation();
                            conversation.setAction_time(message.getAction_time());
                            conversation.setMsg_type(message.getMsg_type());
                            conversation.setPeer_name(peer_name);
                            conversation.setNative_id(dialog_id);
                            conversation.setSummary(message.getContent());
                            conversation.setPeer_uid(peer_uid);
                            conversation.setPeer_type(peer_type);
                            conversation.setPeer_icon_url(YmtChatManager.getInstance().getPeerIconUrl(dialog_id, peer_icon_url));
                            // When the manager has no conversation for this dialog yet, a copy of
                            // the current list is written to the DAO on a background thread.
                            // Working on a copy keeps that thread off the list the UI goes on
                            // changing.
                            if (YmtChatManager.getInstance().getConversation(dialog_id) == null) {

                                final ArrayList<YmtMessage> list1 = (ArrayList<YmtMessage>) messages.clone();
                                new AsyncTask<Object, Object, ArrayList<YmtMessage>>() {
                                    @Override
                                    protected ArrayList<YmtMessage> doInBackground(Object... params) {
                                        for (YmtMessage msg : list1) {
                                            mMessageDao.insertMessage(msg);
                                        }
                                        return list1;
                                    }
                                }.execute();

                            }
                            YmtChatManager.getInstance().saveConversation(conversation);
                            YmtChatManager.getInstance().sortConversations();
                            YmtChatManager.getInstance().sendMessage(message, service_source, object_id, sendMessageCallBack);
                        }
                    }
                }
                break;
            case 11:
            case 22:
                // resultCode 0 is RESULT_CANCELED, so nothing is sent.
                if (resultCode == 0) {
                    break;
                }

                final List<VideoPicPreviewEntity> previews1 = TakePhotoManager.getInstance().getPreviewsFromResult(
                        requestCode, data, this, null);

                // No usable previews means the pictures could not be prepared, shown as a
                // compression-failure toast.
                if (previews1 == null || previews1.size() == 0) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(
                            R.string.pic_compress_fail));
                    break;
                }

                if (previews1 != null) {
                    // The background step only collects the non-null preview URLs. onPostExecute
                    // runs on the main thread and sends one picture message per path, in preview
                    // order, through the async upload.
                    AsyncTask<Object, Long, ArrayList<String>> picTask = new AsyncTask<Object, Long, ArrayList<String>>() {

                        @Override
                        protected void onProgressUpdate(Long... values) {
                            super.onProgressUpdate(values);
                        }

                        @Override
                        protected ArrayList<String> doInBackground(Object... params) {
                            ArrayList<String> picPathList = new ArrayList<String>();
                            for (VideoPicPreviewEntity preview : previews1) {
                                if (preview.getPre_url() == null) {
                                    continue;
                                }

                                picPathList.add(preview.getPre_url());
                            }

                            return picPathList;
                        }

                        @Override
                        protected void onPostExecute(
                                ArrayList<String> result) {
                            super.onPostExecute(result);
                            for (String picUrl : result) {
                                upFile(picUrl, false);
                            }
                        }
                    };

                    picTask.execute();
                }
                break;
            case 1215:
                // Closes the screen unless the result carries key_has_verified true. A missing
                // Intent counts as not verified.
                if (data == null || !data.getBooleanExtra("key_has_verified", false)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the screen was opened with service_source message_push, starts MainActivity through
     * createIntentWithTabs before closing.
     */
    @Override
    public void finish() {
        if ("message_push".equals(service_source)) {
            Intent intent = MainActivity.createIntentWithTabs(this, 2, 0);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Back closes one layer at a time in this order: refresh indicator, remark panel, bottom
     * panel, more menu. Only when none of them is open does the activity itself go back.
     */
    @Override
    public void onBackPressed() {
        if (swipe_refresh_layout_chat_messages != null && swipe_refresh_layout_chat_messages.isRefreshing()) {
            swipe_refresh_layout_chat_messages.setRefreshing(false);
        } else if (isRemarkWindowShowing) {
            hideRemarkWindow();
        } else if (isFunctionViewShowing) {
            hideFunctionView();
            go2Bottom();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (complainPopupWindow != null && complainPopupWindow.isShowing()) {
            complainPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取发送消息的时间
     * 为了让消息排序后处于最底部,请在发送消息之前调用
     *
     * @return
     */
    long getFakeAction_time() {
        ArrayList<YmtMessage> messages = YmtChatManager.getInstance().getCachedMessages(dialog_id);
        if (messages != null && messages.size() > 0) {
            return messages.get(messages.size() - 1).getAction_time() + 1;
        }
        return System.currentTimeMillis();
    }

    /**
     * 发送图片将图片加入到聊天框
     *
     * @param fullPicPath
     * @param isSynchronized
     */
    public void upFile(String fullPicPath, boolean isSynchronized) {

        YmtMessage message = new YmtMessage();
        message.setContent("[图片]");
        message.setNative_id(dialog_id);
        message.setPeer_uid(peer_uid);
        message.setPeer_type(peer_type);
        message.setAction_time(getFakeAction_time());
        message.setIs_mine(true);
        message.setMsg_type(2);
        message.setStatus(0);
        YmtMessage.ImgMsgMeta meta = new YmtMessage.ImgMsgMeta();
        meta.img_url = "file://" + fullPicPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fullPicPath, options);
        meta.img_height = options.outHeight;
        meta.img_width = options.outWidth;
        message.setMeta(new Gson().toJson(meta));

        YmtChatManager.getInstance().saveMessage(message);
        YmtConversation conversation = new YmtConversation();
        conversation.setAction_time(message.getAction_time());
        conversation.setMsg_type(message.getMsg_type());
        conversation.setPeer_name(peer_name);
        conversation.setNative_id(message.getNative_id());
        conversation.setPeer_type(peer_type);
        conversation.setPeer_uid(peer_uid);
        conversation.setRemark(remarks);
        conversation.setSummary(message.getContent());
        conversation.setPeer_icon_url(YmtChatManager.getInstance().getPeerIconUrl(dialog_id, peer_icon_url));
        YmtChatManager.getInstance().saveConversation(conversation);
        YmtChatManager.getInstance().sortConversations();

        // runOnUiThread lets upFile be called from any thread; on the main thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshDataSet();
            }
        });
        if (isSynchronized) {
            sentImgSynchronized(message);
        } else {
            sentImg(message);
        }

    }

    public void sentImgSynchronized(final YmtMessage message) {

        YmtMessage.ImgMsgMeta meta = (YmtMessage.ImgMsgMeta) message.getMetaObj();
        String uri = meta.img_url;

        if (uri != null && uri.startsWith("file://")){

            uri = uri.substring(7); // crop off "file://"

            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = uri;
            // Same im bucket as the async sentImg.
            request.bucket = "im";
            final String finalUri = uri;
            DataResponse<PublishPictureUploadApi.PublishPictureUploadResponse> response = YMTApp.getApiManager().fetchSynchronized(request, "");

            // A missing or unsuccessful response sets status 3 on the message and redraws on the
            // main thread.
            if (response != null && response.success) {
                onUploadPicSucc(message, finalUri, response);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setStatus(3);
                        refreshDataSet();
                    }
                });
            }
        } else {

            //uri不是本地文件时不需要上传，直接发送消息
            sentMsgOnNet(message, null);

        }
    }

    /**
     * 图片上传成功后
     *
     * @param message
     * @param uri
     * @param response
     */
    void onUploadPicSucc(final YmtMessage message, String uri, DataResponse<PublishPictureUploadApi.PublishPictureUploadResponse> response) {
        PublishPictureUploadApi.PublishPictureUploadResponse res = response.responseData;
        //照片上传成功
        if (res != null && res.getStatus() == 0) {

            String picture_url = res.getPicture();

            YmtMessage.ImgMsgMeta msgMeta = new YmtMessage.ImgMsgMeta();
            String temp = message.getMeta();

            // The uploaded picture path is appended to a fixed image host prefix.
            msgMeta.img_url = "http://img.chatapp.example/" + picture_url;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uri, options);
            msgMeta.img_height = options.outHeight;
            msgMeta.img_width = options.outWidth;
            message.setMeta(new Gson().toJson(msgMeta));//注意==>用于发送给服务器

            // When no conversation exists for this dialog yet, every message in the shared list is
            // also written to the DAO on a background thread.
            if (YmtChatManager.getInstance().getConversation(dialog_id) == null) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        for (YmtMessage msg : messages) {
                            mMessageDao.insertMessage(msg);
                        }
                        return null;
                    }
                }.execute();
            }
            mMessageDao.insertMessage(message);

            sentMsgOnNet(message, temp);

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    message.setStatus(3);
                    refreshDataSet();
                    ToastUtil.showInCenter(YMTApp.getApp().getString(R.string.network_error));
                }
            });
        }

    }


    /**
     * 发送带图片的讯息
     *
     * @param message
     */

    public void sentImg(final YmtMessage message) {

        YmtMessage.ImgMsgMeta meta = (YmtMessage.ImgMsgMeta) message.getMetaObj();
        String uri = meta.img_url;


        if (uri != null && uri.startsWith("file://")) {//判断Uri合法性
            uri = uri.substring(7); // crop off "file://"

            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = uri;
            request.bucket = "im";
            final String finalUri = uri;
            API.fetch(request, new APICallback<PublishPictureUploadApi.PublishPictureUploadResponse>() {

                @Override
                public void onSuccess(PublishPictureUploadApi.PublishPictureUploadResponse res) {
                    if (res != null) {

                        if (res != null && res.getStatus() == 0) {
                            //meta里的url改成上传后的图片地址，用于发送给服务器
                            //message.getMeta()用于保存上传之前的本地图片地址，用于本地聊天框展示
                            final String temp = message.getMeta();

                            String picture_url = res.getPicture();
                            YmtMessage.ImgMsgMeta meta = new YmtMessage.ImgMsgMeta();
                            meta.img_url = "http://img.chatapp.example/" + picture_url;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(finalUri, options);
                            meta.img_height = options.outHeight;
                            meta.img_width = options.outWidth;
                            message.setMeta(new Gson().toJson(meta));//注意==>用于发送给服务器
                            if (YmtChatManager.getInstance().getConversation(dialog_id) == null) {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        mMessageDao.insertMessage(message);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        sentMsgOnNet(message, temp);//记录到数据库之后才发送消息
                                    }
                                }.execute();
                            } else {
                                mMessageDao.insertMessage(message);
                                sentMsgOnNet(message, temp);//记录到数据库之后才发送消息
                            }

                        } else {
                            message.setStatus(3);
                        }

                    }
                }

                @Override
                public void onFailed(YmtRequest request, Exception e) {
                    super.onFailed(request, e);
                    message.setStatus(3);
                }
            });

        } else {
            sentMsgOnNet(message, null);
        }

    }

    /**
     * @param imageGalleryPath 上传之前本地保存的消息meta
     */
    private void sentMsgOnNet(final YmtMessage message, final String imageGalleryPath) {
        YmtChatManager.getInstance().sendUploadedMessage(message, service_source, object_id, new YmtChatManager.SendMessageCallBack() {
            @Override
            public void onMessageSendSuccess() {
                //发送成功后恢复本地的meta，用于本地聊天框展示
                if (imageGalleryPath != null) message.setMeta(imageGalleryPath);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMessageSendError() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 把语音消息刷到聊天框上
     *
     * @param local_path
     * @param duration
     * @param timestamp
     */
    public void upVoiceMsg(String local_path, int duration, String timestamp) {
        YmtMessage message = new YmtMessage();
        message.setContent("[语音]");
        message.setNative_id(dialog_id);
        message.setPeer_uid(peer_uid);
        message.setPeer_type(peer_type);
        message.setAction_time(getFakeAction_time());
        message.setIs_mine(true);
        message.setMsg_type(3);
        message.setStatus(0);
        YmtMessage.VoiceMsgMeta meta = new YmtMessage.VoiceMsgMeta();
        meta.timestamp = timestamp;
        meta.local_path = local_path;
        meta.voice_url = "";

        meta.duration = duration;
        message.setMeta(new Gson().toJson(meta));

        YmtChatManager.getInstance().saveMessage(message);

        YmtConversation conversation = new YmtConversation();
        conversation.setAction_time(message.getAction_time());
        conversation.setMsg_type(message.getMsg_type());
        conversation.setPeer_name(peer_name);
        conversation.setNative_id(message.getNative_id());
        conversation.setPeer_type(peer_type);
        conversation.setPeer_uid(peer_uid);
        conversation.setRemark(remarks);
        conversation.setSummary(message.getContent());
        conversation.setPeer_icon_url(YmtChatManager.getInstance().getPeerIconUrl(dialog_id, peer_icon_url));
        YmtChatManager.getInstance().saveConversation(conversation);
        YmtChatManager.getInstance().sortConversations();
        refreshDataSet();
        sentVoice(message);
    }

    /**
     * 发送语音
     */
    public void sentVoice(final YmtMessage message) {


        YmtMessage.VoiceMsgMeta meta = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        String uri = meta.local_path;

        if (TextUtils.isEmpty(meta.voice_url)) {
            //补传
            if (TextUtils.isEmpty(uri) || !(new File(uri).exists())) {
                message.setStatus(3);
                ToastUtil.showInCenter("获取录制语音失败");
                return;
            }

            UploadAudioManager.getInstance().uploadAudio(uri, meta.duration + "", meta.timestamp, new UploadAudioManager.OnUploadAudioListener() {

                @Override
                public void onUploadAudioSucc(String audioUrl) {
                    YmtMessage.VoiceMsgMeta meta = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
                    meta.voice_url = audioUrl;
                    sentVoiceMsgOnNet(message);
                }

                @Override
                public void onUploadAudioFailed() {
                    // Status is set on the upload callback's thread; the toast and redraw are
                    // posted to the main thread.
                    message.setStatus(3);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showInCenter("发送语音消息失败,请稍后重试");
                            refreshDataSet();
                        }
                    });

                }
            });

        } else {
            sentVoiceMsgOnNet(message);

        }


    }

    /**
     * Saves the current meta string, sends a copy with local_path cleared so the device path is
     * not sent, and passes the saved meta to sentMsgOnNet to be restored after success.
     */
    void sentVoiceMsgOnNet(final YmtMessage message) {
        String meta = message.getMeta();
        YmtMessage.VoiceMsgMeta imgMeta = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        imgMeta.local_path = "";
        message.setMeta(new Gson().toJson(imgMeta));
        sentMsgOnNet(message, meta);
    }

    /**
     * 刷新聊天框，更新聊天窗口
     */
    void refreshDataSet() {
        adapter.updateData(messages);
        go2Bottom();

    }

    /**
     * 在文字输入框和语音输入框之间切换
     */
    private void refreshInputTypeView() {
        if (isTextType) {
            iv_text_audio_switch.setImageResource(R.drawable.im_voice_icon);
            ll_text_input_section.setVisibility(View.VISIBLE);
            ll_audio_input_section.setVisibility(View.GONE);
        } else {
            hideImm();
            iv_text_audio_switch.setImageResource(R.drawable.im_keyboard_icon);
            ll_text_input_section.setVisibility(View.GONE);
            ll_audio_input_section.setVisibility(View.VISIBLE);
        }
    }


    //------------以下为声音录制相关代码------------------

    /**
     * 长按开始录音
     */
    @Override
    public boolean onLongClick(View v) {
        currentTimestampStr = startRecording();

        if (TextUtils.isEmpty(currentTimestampStr)) {
            recordFilePath = null;
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.record_fail));
        } else {
            adapter.stopMediaPlayer();//录音前停止正在播放的声音
            recordingDialog = new VoiceSearchRecordingDialog(this,
                    R.style.popupDialog, mediaRecorder);
            recordingDialog.show();
            recordingDialog.setCanceledOnTouchOutside(false);
            recordingDialog.updateMicStatus();
            tv_audio_mic.setText(R.string.loose_to_stop_talking);
        }
        return false;
    }

    /**
     * Resets the mic button's text and background and tells the recording dialog, if any, to stop.
     */
    void restoreDefaultUI() {
        tv_audio_mic.setText(YMTApp.getApp().getMutableString(R.string.chat_voice_hint));
        tv_audio_mic.setBackgroundResource(R.drawable.bg_im_button);
        if (recordingDialog != null) {
            recordingDialog.onStop();
        }

    }

    /**
     * 语音按钮触摸事件
     * 手指按下时记录按下位置, 如果放开手指距离按下位置垂直高差大于指定距离, 则取消录音
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_audio_input_section:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tv_audio_mic.setBackgroundResource(R.drawable.bg_im_button_p);
                        posClickDown = event.getY();
                        startRecordingTime = System.currentTimeMillis();
                        MultimediaUtil.playAudioResource(this, R.raw.voice_search_notification);
                        cancelTimer();
                        timer = new Timer();
                        // The first run, one second after the press, raises tick to 0; each run
                        // schedules the next.
                        tick = -1;
                        timer.schedule(new MyTimerTask(timer, tick), 1000);
                        timerBlockTouch = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recordingDialog != null) {
                            // Only changes the dialog's text while the finger moves. The cancel
                            // decision is made again on release.
                            recordingDialog.changeDisplayedText(posClickDown - event.getY() > DISTANCE_CANCEL_RECORDING);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelTimer();
                        restoreDefaultUI();
                        cancelRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        restoreDefaultUI();
                        cancelTimer();
                        // The timer already stopped and sent the recording at the limit, so this
                        // release does nothing more.
                        if (timerBlockTouch) {
                            return true;
                        }

                        if (posClickDown - event.getY() > DISTANCE_CANCEL_RECORDING) {
                            tv_audio_mic.setText(YMTApp.getApp().getMutableString(R.string.chat_voice_hint));
                            tv_audio_mic.setBackgroundResource(R.drawable.bg_im_button);
                            cancelRecording();
                        } else {
                            endRecordingTime = System.currentTimeMillis();
                            // Presses shorter than one second are discarded. The too-short toast
                            // appears only if the press outlasted the long-press timeout, meaning
                            // recording had started. E.g. with a 500 ms timeout, release at 800 ms
                            // shows the toast, while release at 300 ms does not.
                            if (endRecordingTime - startRecordingTime < MIN_RECORDING_INTERVAL_TIME) {//录音时间小于1秒
                                if (endRecordingTime - startRecordingTime > ViewConfiguration.getLongPressTimeout()) {
                                    showImNoticeToast(getString(R.string.too_short_time_clicking));
                                }
                                cancelRecording();
                                if (recordingDialog != null) {
                                    recordingDialog.onStop();
                                }
                            } else {//录音时间大于1秒时才停止录音并发送语音
                                stopRecordAndUpload();
                            }
                        }
                        break;
                }
                break;
        }
        // Returning false leaves the event to the view, which is what lets it detect the long
        // press that starts recording.
        return false;
    }

    /**
     * Checks the recorded file's own duration. Under 1000 ms the file is deleted and dropped.
     * Otherwise it is sent with its duration in whole seconds, e.g. 4700 ms gives 4.
     */
    void stopRecordAndUpload() {
        stopRecording();
        if (recordFilePath != null) {
            int mediaPlayerDuration = MultimediaUtil.getMediaPlayerDuration(recordFilePath);
            if (mediaPlayerDuration < 1000) {
                showImNoticeToast(getString(R.string.too_short_time_clicking));
                new File(recordFilePath).delete();
                cancelRecording();
            } else {
                int audioDuration = mediaPlayerDuration / 1000;
                String audioUrl = recordFilePath;
                //上传录音文件，发送
                upVoiceMsg(audioUrl, audioDuration, currentTimestampStr);
            }
        }
    }

    /**
     * 开始录音
     *
     * @return 录音时间戳, 录音初始化失败时返回null
     */
    private String startRecording() {
        String timestampStr = System.currentTimeMillis() + "";
        recordFilePath = getAudioFileDirStr(timestampStr);


        if (recordFilePath == null) {
            LogEntity logEntity = new LogEntity("file_error", "recordFilePath is null", null, System.currentTimeMillis() / 1000);
            UpLogManager.getInstance().pushLog(logEntity);
            return null;
        }

        audioFile = new File(recordFilePath);
        mediaRecorder = new MediaRecorder();

        try {
            MultimediaUtil.startRecording(mediaRecorder, recordFilePath);
        } catch (Exception e) {
            mediaRecorder.release();
            return null;
        }
        if (!audioFile.exists()) {
            mediaRecorder.release();
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.cannot_create_record_file));
            return null;
        }
        return timestampStr;

    }

    /**
     * Clears audioFile before cleaning up the recorder, so a later cancelRecording leaves the
     * finished file in place.
     */
    private void stopRecording() {
        if (audioFile != null && audioFile.exists()) {
            audioFile = null;
            MultimediaUtil.cleanupMediaRecorder(mediaRecorder);
        }
    }


    /**
     * Acts only while audioFile is set and the file exists, so after stopRecording it does
     * nothing.
     */
    private void cancelRecording() {
        if (audioFile != null && audioFile.exists()) {
            MultimediaUtil.cleanupMediaRecorder(mediaRecorder);
            audioFile.delete();
        }
    }

    /**
     * 设置录音音频文件的保存路径
     *
     * @param fileName 文件名
     * @return 录音文件保存路径, 缓存目录不可用时返回空字符串
     */
    public String getAudioFileDirStr(String fileName) {
        String path = "";

        if (!FileStorageUtil.isExternalStorageMounted()) {//true：有SD卡   false：无SD卡
            if (getCacheDir() == null || !getCacheDir().exists()) {
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.chat_cannot_use));
                return path;
            }
            path = getCacheDir().getAbsolutePath() + File.separator + getSubAudioDirStr(dialog_id);
        } else {
            File pathDir = StorageManager.getInstance().getExternalDir(getSubAudioDirStr(dialog_id));
            if (pathDir == null) {
                return path;
            }
            path = pathDir.getAbsolutePath();
        }

        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        path = path + File.separator + fileName + ".amr";

        return path;
    }

    /**
     * 录音文件夹目录
     *
     * @return
     */
    private String getSubAudioDirStr(int id) {
        if (id == 0) {
            return "audio";
        }
        return "audio" + File.separator + id;
    }

    /**
     * 录制语音计时
     */
    class MyTimerTask extends TimerTask {
        Timer timer;
        int tickCount = 0;

        public MyTimerTask(Timer timer, int tickCount) {
            this.timer = timer;
            this.tickCount = tickCount;
        }

        @Override
        public void run() {
            tickCount++;
            if (tickCount < COUNT_MAX) {
                // Posted through handler because run executes on the Timer thread. The posted code
                // reads this task's count, which nothing changes afterwards.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDialogCount(tickCount);
                    }
                });
                timer.schedule(new MyTimerTask(timer, tickCount), 1000);
            } else {
                // Set on the Timer thread before the stop is posted, so a release from then on
                // returns early in onTouch.
                timerBlockTouch = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        restoreDefaultUI();
                        stopRecordAndUpload();
                    }
                });
            }
        }
    }

    /**
     * 取消定时器
     */
    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 刷新录音界面
     *
     * @param count
     */
    void updateDialogCount(int count) {
        if (recordingDialog != null && count >= COUNT_START_SHOW) {
            recordingDialog.updateCount(COUNT_MAX - count);
        }
    }

    //------------以上为声音录制相关代码------------------

    View toastView;

    /**
     * 自定义toast样式
     *
     * @param s
     */
    private void showImNoticeToast(CharSequence s) {
        if (s != null) {
            if (toastView == null) {
                toastView = LayoutInflater.from(this).inflate(R.layout.toast_im_view, null);
            }
            ((TextView) toastView.findViewById(R.id.tv_toast_notice)).setText(s);
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
