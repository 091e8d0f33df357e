/*
 * Binds a list of chat messages to a RecyclerView, giving each row a layout by message kind (text,
 * image, voice, product or unknown) and by sender (own or peer). getDataViewType turns each
 * message into a view type. initViewHolder inflates the sender's row layout plus the one ViewStub
 * for that kind, and configViewHolder fills the timestamp, avatar, system tips, send state and
 * message body. Voice playback keeps its state in mediaPlayer, currentPlayingPath and
 * currentPlayingPos, which are shared by the worker PlayAudioRecordThread, stopMediaPlayer and
 * binding; binding reads currentPlayingPos to decide which row shows the playing animation.
 * setParams supplies dialog_id, service_source and object_id, which system tips, peer avatars and
 * text resend all read.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BigPicActivity;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.activity.SupplyDetailActivityV5;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.mass.controllers.YmtpageTagHandler;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.ChattingManager;
import com.cyrotec.app.mass.manager.SysTipsManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.YMTDownloadManager;
import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.NativeChatSystemHintItemView;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.util.MultimediaUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天记录列表Adapter
 */
public class NativeChatMessageListAdapter extends BaseRecyclerViewAdapter {
    // 对方的消息类型为自己的消息类型加1000
    private final int MESSAGE_TYPE_ME_TEXT = 1001, MESSAGE_TYPE_ME_IMG = 1002, MESSAGE_TYPE_ME_VOICE = 1003, MESSAGE_TYPE_ME_PRODUCT = 1004,
            MESSAGE_TYPE_ME_UNKNOWN = 1100;
    /**
     * Peer types are the own types plus 1000, so own types fall in 1001–1100 and peer types in
     * 2001–2100. For example, a peer image message is 1002 + 1000 = 2002. initViewHolder and
     * configViewHolder rely on this split and test "> 2000" for peer rows and "> 1000" for own
     * rows.
     */
    private final int MESSAGE_TYPE_PEER_TEXT = MESSAGE_TYPE_ME_TEXT + 1000, MESSAGE_TYPE_PEER_IMG = MESSAGE_TYPE_ME_IMG + 1000,
            MESSAGE_TYPE_PEER_VOICE = MESSAGE_TYPE_ME_VOICE + 1000, MESSAGE_TYPE_PEER_PRODUCT = MESSAGE_TYPE_ME_PRODUCT + 1000,
            MESSAGE_TYPE_PEER_UNKNOWN = MESSAGE_TYPE_ME_UNKNOWN + 1000;
    /**
     * Key into YmtChatManager for this conversation's system tips and peer avatar; the success
     * path of a text resend also passes it to sortDialogMessages.
     */
    int dialog_id;//对话ID
    /**
     * Forwarded unchanged to YmtChatManager.scheduleSend when a failed text message is resent.
     */
    String object_id, service_source;
    /**
     * Fallback avatar URL passed to getPeerIconUrl together with dialog_id; when the resolved URL
     * is empty, the default drawable is shown instead.
     */
    private String peer_icon_url;
    /**
     * Voice clips longer than this many seconds are drawn at the width of a clip of exactly this
     * length.
     */
    private static final int VOICE_VIEW_MAX_SECOND = 15;
    /**
     * Bounds of the voice bubble width in dp; calculateWidth converts them to pixels before
     * interpolating between them.
     */
    private static final int VOICE_VIEW_MIN_LENGTH = 60, VOICE_VIEW_MAX_LENGTH = 180;//语音视图长度范围，单位dp
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter. PlayAudioRecordThread and stopMediaPlayer use it to run
     * notifyDataSetChanged there instead of on the playback thread.
     */
    private Handler handler = new Handler();
    //语音播放
    private MediaPlayer mediaPlayer;
    /**
     * Path of the clip most recently handed to the player; PlayAudioRecordThread compares it with
     * the tapped clip so that tapping a playing clip stops it without restarting.
     */
    private String currentPlayingPath = "";
    /**
     * Adapter position of the clip now playing, or -1 when nothing plays. It is set after start,
     * reset on stop or completion, and compared with the bound position to pick the animated icon.
     */
    int currentPlayingPos = -1; //正在播放语音的位置
    /**
     * Voice URLs with a download in progress. onStart adds a URL and onComplete or onFail removes
     * it, so click2Play skips starting a second download of the same URL.
     */
    Set<String> downloadingVoiceUrls = new HashSet<>();//正在下载中的语音url
    //图片
    private DisplayImageOptions iconOptions;
    /**
     * Options for image-message bodies and product pictures; unlike iconOptions they also cache on
     * disk and show a placeholder for an empty URI.
     */
    private DisplayImageOptions msgImgOptions;//消息图片
    /**
     * Rebuilt by cacheImageUrlsInMessageList each time an image is tapped, then handed to
     * BigPicActivity so it can page through every image in the chat.
     */
    String[] imgUrlsInMessageList;//消息列表中图片url数组
    //管理类
    private ChattingManager messageNumberPromptManager;
    /**
     * Used for image and voice resend, for the voice download directory and to launch the
     * big-picture viewer for a result.
     */
    NativeChatDetailActivity activity;

    public NativeChatMessageListAdapter(Activity activity, LinearLayoutManager linearLayoutManager) {
        super(activity, linearLayoutManager);
        //图片配置
        iconOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.aben)
                .showImageOnFail(R.drawable.aben)
                .build();
        msgImgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.img_vpreview_loading)
                .showImageOnFail(R.drawable.img_vpreview_loading)
                .showImageForEmptyUri(R.drawable.img_vpreview_loading)
                .build();
        // The cast throws ClassCastException unless the given activity is a
        // NativeChatDetailActivity, so this adapter can only live in that screen.
        this.activity = (NativeChatDetailActivity) activity;
        messageNumberPromptManager = new ChattingManager(activity);
    }

    //初始化聊天对话界面信息
    public void setParams(String peer_icon_url, String service_source, int dialog_id, String object_id) {
        this.peer_icon_url = peer_icon_url;
        this.service_source = service_source;
        this.dialog_id = dialog_id;
        this.object_id = object_id;
    }

    /**
     * One holder class serves all ten view types. Every lookup runs for every row, and lookups for
     * views that are absent from the inflated stub yield null, so binding only touches the fields
     * that belong to the message's kind.
     */
    private class NativeChatMessageViewHolder extends RecyclerView.ViewHolder {

        //--文本信息
        public ImageView iv_icon;
        public TextView tv_msg_body_txt;

        //--图片信息
        public ImageView iv_msg_body_img;

        //--语音信息
        public TextView tv_time;//消息时间
        public RelativeLayout rl_msg_voice;//普通语音试图
        public RelativeLayout rl_msg_voice_extra;//自适应长度语音试图
        public ImageView iv_msg_voice_play; //播放图标
        public TextView tv_msg_voice_duration; //语音时间
        public ImageView iv_msg_voice_unread; //语音未读图标

        //--产品信息
        public RelativeLayout rl_msg_product; //产品产品试图
        public ImageView iv_msg_product;//产品图片
        public TextView tv_product_name;//产品名称
        public TextView tv_product_spec;//产品品种
        public TextView tv_price;//产品价格
        public TextView tv_price_unit;//产品单位
        public TextView tv_price_type;//产品价格类别

        //--自己发送信息发送状态
        public ImageView iv_status;
        public ProgressBar pb_sending;

        //--进出店信息
        public NativeChatSystemHintItemView view_sys_hint;

        public LinearLayout ll_bottom_tips;
        public LinearLayout ll_top_tips;

        public NativeChatMessageViewHolder(View itemView) {
            super(itemView);
            //--初始化文本消息view
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_msg_body_txt = (TextView) itemView.findViewById(R.id.tv_msg_body_txt);
            //--初始化图片消息view
            iv_msg_body_img = (ImageView) itemView.findViewById(R.id.iv_msg_body_img);
            //--初始化语音view
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            rl_msg_voice = (RelativeLayout) itemView.findViewById(R.id.rl_msg_voice);
            iv_msg_voice_play = (ImageView) itemView.findViewById(R.id.iv_msg_voice_play);
            rl_msg_voice_extra = (RelativeLayout) itemView.findViewById(R.id.rl_msg_voice_extra);
            tv_msg_voice_duration = (TextView) itemView.findViewById(R.id.tv_msg_voice_duration);
            iv_msg_voice_unread = (ImageView) itemView.findViewById(R.id.iv_msg_voice_unread);
            //--初始化进出店viw
            view_sys_hint = (NativeChatSystemHintItemView) itemView.findViewById(R.id.view_sys_hint);
            //--初始化自己消息发送状态view
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status_me);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending_me);
            //--初始化产品信息view
            iv_msg_product = (ImageView) itemView.findViewById(R.id.iv_msg_product);
            rl_msg_product = (RelativeLayout) itemView.findViewById(R.id.rl_msg_product);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_spec = (TextView) itemView.findViewById(R.id.tv_product_spec);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_type = (TextView) itemView.findViewById(R.id.tv_price_type);
            tv_price_unit = (TextView) itemView.findViewById(R.id.tv_price_unit);
            //--初始化系统提示view
            ll_bottom_tips = (LinearLayout) itemView.findViewById(R.id.ll_bottom_tips);
            ll_top_tips = (LinearLayout) itemView.findViewById(R.id.ll_top_tips);
        }
    }


    /**
     * Five message kinds times two senders; the type values themselves are the 1001–2100 constants
     * rather than 0–9.
     */
    @Override
    public int getDataViewTypeCount() {
        return 10;//5种item * 2 (自己，对方)
    }

    @Override
    public int getDataViewType(int position) {
        // Maps msg_type 1 to text, 2 to image, 3 to voice and 6 to product; any other value
        // becomes the unknown type, which is shown as text.
        YmtMessage YmtMessage = (YmtMessage) dataItemList.get(position);
        int viewType;
        switch (YmtMessage.getMsg_type()) {
            case 1:
                viewType = MESSAGE_TYPE_ME_TEXT;
                break;
            case 2:
                viewType = MESSAGE_TYPE_ME_IMG;
                break;
            case 3:
                viewType = MESSAGE_TYPE_ME_VOICE;
                break;
            case 6:
                viewType = MESSAGE_TYPE_ME_PRODUCT;
                break;
            default:
                viewType = MESSAGE_TYPE_ME_UNKNOWN;
                break;
        }
        // Messages not sent by the current user shift into the peer range; for example, a peer
        // voice message with type 3 becomes 1003 + 1000 = 2003.
        if (!YmtMessage.isIs_mine()) {//用户信息
            viewType += 1000;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Every value getDataViewType can return has a case below, so a holder is always created
        // for those types.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        //区分是用户信息还是自己信息
        if (viewType > 2000) {
            // Inflated with a null parent, so no layout params come from XML; setting them here
            // makes the row fill the list width and wrap its height.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_native_chat_peer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_native_chat_me, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each case inflates exactly one ViewStub before building the holder, so the holder's
        // lookups find that stub's views. Stubs that are never inflated keep their views out of
        // the row.
        switch (viewType) {
            case MESSAGE_TYPE_ME_TEXT:
            case MESSAGE_TYPE_PEER_TEXT:
                /**
                 * 通过ViewStub延迟加载view
                 */
                ViewStub text_message = (ViewStub) view.findViewById(R.id.vs_text_msg);
                text_message.inflate();
                //--ViewHolder
                viewHolder = new NativeChatMessageViewHolder(view);
                break;
            // Unknown types reuse the text stub so that the default branch of configViewHolder has
            // tv_msg_body_txt to write the upgrade hint into.
            case MESSAGE_TYPE_PEER_UNKNOWN:
            case MESSAGE_TYPE_ME_UNKNOWN:
                ViewStub unkonw_message = (ViewStub) view.findViewById(R.id.vs_text_msg);
                unkonw_message.inflate();
                //--ViewHolder
                viewHolder = new NativeChatMessageViewHolder(view);
                break;
            case MESSAGE_TYPE_ME_IMG:
            case MESSAGE_TYPE_PEER_IMG:
                ViewStub img_message = (ViewStub) view.findViewById(R.id.vs_img_msg);
                img_message.inflate();
                //--ViewHolder
                viewHolder = new NativeChatMessageViewHolder(view);
                break;
            case MESSAGE_TYPE_ME_VOICE:
            case MESSAGE_TYPE_PEER_VOICE:
                ViewStub voice_message = (ViewStub) view.findViewById(R.id.vs_voice_msg);
                voice_message.inflate();
                //--ViewHolder
                viewHolder = new NativeChatMessageViewHolder(view);
                break;
            case MESSAGE_TYPE_ME_PRODUCT:
            case MESSAGE_TYPE_PEER_PRODUCT:
                ViewStub product_message = (ViewStub) view.findViewById(R.id.vs_product_msg);
                product_message.inflate();
                //--ViewHolder
                viewHolder = new NativeChatMessageViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final YmtMessage message = (YmtMessage) dataItemList.get(position);
        // Recomputed from the message rather than taken from the holder; the own/peer range check
        // below depends on it.
        int viewType = getDataViewType(position);
        NativeChatMessageViewHolder NativeChatMessageViewHolder = (NativeChatMessageViewHolder) holder;
        // The time label appears on the first row and on any row sent more than five minutes after
        // the one before it.
        if (showTime(position)) {
            NativeChatMessageViewHolder.tv_time.setText(format(message.getAction_time()));
            NativeChatMessageViewHolder.tv_time.setVisibility(View.VISIBLE);
        } else {
            NativeChatMessageViewHolder.tv_time.setVisibility(View.GONE);
        }
        //--设置头像或名片点击事件
        NativeChatMessageViewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatServiceUtil.trackEventV5("chatting_room", "type", "", "to_homepage", "" + UserInfoManager.getInstance().getUserId());
                if (!message.isIs_mine() && message.getPeer_uid() == 815347) {//该用户发送的消息，不跳转到名片
                    return;
                }
                if (context instanceof NativeChatDetailActivity) {
                    ((NativeChatDetailActivity) context).hideImm();
                }

                //--跳转名片
                Intent intent = new Intent("com.cyrotec.app.mass.shop.show_user_card");
                if (message.isIs_mine()) {
                    intent.putExtra("customer_id", "" + UserInfoManager.getInstance().getUserId());
                } else {
                    intent.putExtra("customer_id", "" + message.getPeer_uid());
                }
                EventsManager.getInstance().post(intent);
            }
        });
        //系统提示，需要每次都先清空所用view，否则与原位置view相同的view无法移除
        NativeChatMessageViewHolder.ll_bottom_tips.removeAllViews();
        NativeChatMessageViewHolder.ll_top_tips.removeAllViews();
        //--设置系统提示
        if (YmtChatManager.getInstance().getSysTips(dialog_id) != null) {
            ArrayList<ChatSysTipsEntity> sysTipsEntityArrayList = YmtChatManager.getInstance().getSysTips(dialog_id).get(message.getId());
            if (sysTipsEntityArrayList != null) {
                for (ChatSysTipsEntity chatSysTipsEntity : sysTipsEntityArrayList) {
                    View sysTipsView = SysTipsManager.createSysTipView(context, chatSysTipsEntity);
                    if (sysTipsView != null) {
                        if ("up".equals(chatSysTipsEntity.getPosition())) {
                            NativeChatMessageViewHolder.ll_top_tips.addView(sysTipsView);
                        } else if ("down".equals(chatSysTipsEntity.getPosition())) {
                            NativeChatMessageViewHolder.ll_bottom_tips.addView(sysTipsView);
                        }
                    }
                }
            }
        }
        // Peer rows load the peer avatar; own rows (1001–1100) load the current user's avatar and
        // then reflect the send state. An empty URL falls back to the default drawable.
        if (viewType > 2000) {
            //--设置对方头像
            if (TextUtils.isEmpty(YmtChatManager.getInstance().getPeerIconUrl(dialog_id, peer_icon_url))) {
                NativeChatMessageViewHolder.iv_icon.setImageResource(R.drawable.aben);
            } else {
                ImageLoader.getInstance().displayImage(YmtChatManager.getInstance().getPeerIconUrl(dialog_id, peer_icon_url), NativeChatMessageViewHolder.iv_icon, iconOptions);
            }
        } else if (viewType > 1000) {
            //--设置自己头像
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getAvatarUrl())) {
                NativeChatMessageViewHolder.iv_icon.setImageResource(R.drawable.aben);
            } else {
                ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getAvatarUrl(), NativeChatMessageViewHolder.iv_icon, iconOptions);
            }
            //根据消息发送状态刷新界面
            if (message.getStatus() == 1) {//发送成功
                //显示自己头像下语音时长试图
                if (message.getMsg_type() == 3) {
                    NativeChatMessageViewHolder.tv_msg_voice_duration.setVisibility(View.VISIBLE);
                }
                NativeChatMessageViewHolder.iv_status.setVisibility(View.GONE);
                NativeChatMessageViewHolder.pb_sending.setVisibility(View.GONE);
            } else if (message.getStatus() == 3) {//发送失败
                //隐藏自己头像下语音时长试图
                if (message.getMsg_type() == 3) {
                    NativeChatMessageViewHolder.tv_msg_voice_duration.setVisibility(View.GONE);
                }
                NativeChatMessageViewHolder.iv_status.setVisibility(View.VISIBLE);
                NativeChatMessageViewHolder.pb_sending.setVisibility(View.GONE);
                NativeChatMessageViewHolder.iv_status.setImageResource(R.drawable.native_chat_resend);
                // Resend first sets the status to 0 and refreshes so the spinner appears. Text
                // goes through scheduleSend, while images and voice are handed back to the
                // activity to upload again. Other types only change status.
                NativeChatMessageViewHolder.iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        message.setStatus(0);
                        notifyDataSetChanged();
                        if (message.getMsg_type() == 1) {
                            YmtChatManager.getInstance().scheduleSend(message, service_source, object_id, new YmtChatManager.SendMessageCallBack() {
                                @Override
                                public void onMessageSendSuccess() {
                                    // A successful resend gets the current time, is stored again
                                    // and the dialog's messages are re-sorted, because its send
                                    // time changed.
                                    message.setAction_time(System.currentTimeMillis());
                                    ImplFactory.getImpl(IMessageOp.class).insertMessage(message);
                                    YmtChatManager.getInstance().sortDialogMessages(dialog_id);
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onMessageSendError() {
                                    notifyDataSetChanged();
                                    ToastUtil.show("发送失败，请重试");
                                }
                            });
                        } else if (message.getMsg_type() == 2) {
                            activity.sentImg(message);
                        } else if (message.getMsg_type() == 3) {
                            activity.sentVoice(message);
                        }
                    }
                });


            } else if (message.getStatus() == 0) {//发送中
                //隐藏自己头像下语音时长试图
                if (message.getMsg_type() == 3) {
                    NativeChatMessageViewHolder.tv_msg_voice_duration.setVisibility(View.GONE);
                }
                NativeChatMessageViewHolder.iv_status.setVisibility(View.GONE);
                NativeChatMessageViewHolder.pb_sending.setVisibility(View.VISIBLE);
            }

        }

        // Fills the body by msg_type. Each branch assumes the view set its stub created, which
        // matches because the view type was derived from the same msg_type.
        switch (message.getMsg_type()) {
            case 1:
                NativeChatMessageViewHolder.tv_msg_body_txt.setText(message.getContent());
                // Only peer text gets link handling. handlePageJumpInText replaces the text just
                // set, and linkifyPhoneNumbers then works on that result.
                if (!message.isIs_mine()) {//是对方
                    handlePageJumpInText(NativeChatMessageViewHolder.tv_msg_body_txt, message.getContent());//处理跳转
                    messageNumberPromptManager.linkifyPhoneNumbers(NativeChatMessageViewHolder.tv_msg_body_txt);//处理文字中的联系方式！
                }
                NativeChatMessageViewHolder.tv_msg_body_txt.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        createMessageOperationDialog(message);
                        // Returning false leaves the long press unconsumed after the copy dialog
                        // is shown.
                        return false;
                    }
                });
                break;
            case 2:
                //显示图片url
                final YmtMessage.ImgMsgMeta imgMsgMeta = (YmtMessage.ImgMsgMeta) message.getMetaObj();
                if (imgMsgMeta != null) {
                    YmtChatManager.getInstance().displayImageMessage(imgMsgMeta, NativeChatMessageViewHolder.iv_msg_body_img, msgImgOptions);
                    NativeChatMessageViewHolder.iv_msg_body_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 非自己发的消息点击图片上报
                            if (message.isIs_mine() == false && message.getPeer_uid() == 815347 && message.getPeer_type() == 0) {
                                StatServiceUtil.trackEventV5("market_info_helper_message_click", "", "", "" + message.getPeer_uid(), imgMsgMeta.img_url);
                            }
                            // The URL array is rebuilt first so that the viewer receives the
                            // current list. The tapped URL is passed with index -1, and request
                            // code 1 returns the result to the activity.
                            cacheImageUrlsInMessageList();
                            activity.startActivityForResult(BigPicActivity.getIntent2Me(activity, imgUrlsInMessageList,
                                    -1, imgMsgMeta.img_url, YMTApp.getApp().getMutableString(R.string.browse_chat_images), true), 1);
                        }
                    });
                }
                break;
            case 3:
                // The unread dot shows only for a peer voice message whose status is 100; own
                // clips and every other status hide it.
                if (!message.isIs_mine() && message.getStatus() == 100) {
                    NativeChatMessageViewHolder.iv_msg_voice_unread.setVisibility(View.VISIBLE);
                } else {
                    NativeChatMessageViewHolder.iv_msg_voice_unread.setVisibility(View.GONE);
                }
                //播放
                if (currentPlayingPos == position) {
                    NativeChatMessageViewHolder.iv_msg_voice_play.setImageResource(R.drawable.im_voice_playing_gif);
                    Drawable animationDrawable = NativeChatMessageViewHolder.iv_msg_voice_play.getDrawable();
                    if (animationDrawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) animationDrawable).start();
                    }
                } else {
                    NativeChatMessageViewHolder.iv_msg_voice_play.setImageResource(R.drawable.im_voice_to_play);
                }
                //自适应长度
                final YmtMessage.VoiceMsgMeta voiceMsgMeta = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
                if (voiceMsgMeta != null) {
                    // Duration is shown in seconds with a double-quote mark, for example 8".
                    NativeChatMessageViewHolder.tv_msg_voice_duration.setText(voiceMsgMeta.duration + "\"");
                    ViewGroup.LayoutParams voiceParams = NativeChatMessageViewHolder.rl_msg_voice.getLayoutParams();
                    voiceParams.width = calculateWidth(voiceMsgMeta.duration);
                    NativeChatMessageViewHolder.rl_msg_voice.setLayoutParams(voiceParams);
                    //消除未读
                    NativeChatMessageViewHolder.rl_msg_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //消除未读语音icon
                            message.setStatus(1);
                            click2Play(message, position);
                        }
                    });
                }
                break;
            case 6:
                //产品信息
                final YmtMessage.ProductMsgMeta ProductMsgMeta = (YmtMessage.ProductMsgMeta) message.getMetaObj();
                if (ProductMsgMeta != null) {
                    NativeChatMessageViewHolder.tv_product_name.setText(ProductMsgMeta.product_name);
                    NativeChatMessageViewHolder.tv_product_spec.setText(ProductMsgMeta.product_spec);
                    NativeChatMessageViewHolder.tv_price.setText("" + StringUtil.formatPrice(ProductMsgMeta.price));
                    NativeChatMessageViewHolder.tv_price_unit.setText("" + StringUtil.getPriceUnit(ProductMsgMeta.price_unit));
                    //设置价格标签
                    if (ProductMsgMeta.price_type == 1) {
                        NativeChatMessageViewHolder.tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.supply_price_type_1));
                        NativeChatMessageViewHolder.tv_price_type.setTextColor(context.getResources().getColor(R.color.color_999999));
                        NativeChatMessageViewHolder.tv_price_type.setBackgroundResource(R.drawable.bg_edittext_grey_border_round_corner);
                    } else if (ProductMsgMeta.price_type == 2) {
                        NativeChatMessageViewHolder.tv_price_type.setText(YMTApp.getApp().getMutableString(R.string.supply_price_type_2));
                        NativeChatMessageViewHolder.tv_price_type.setTextColor(context.getResources().getColor(R.color.color_blue));
                        NativeChatMessageViewHolder.tv_price_type.setBackgroundResource(R.drawable.bg_blank_with_green_corners);
                    }
                    ImageLoader.getInstance().displayImage(ProductMsgMeta.product_img, NativeChatMessageViewHolder.iv_msg_product, msgImgOptions);
                    //试图点击事件
                    NativeChatMessageViewHolder.rl_msg_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the product detail screen, passing supply_id as a string.
                            context.startActivity(SupplyDetailActivityV5.getIntent2Me(context, ProductMsgMeta.supply_id + ""));
                        }
                    });
                }
                break;
            default:
                // Message kinds this adapter does not render show a fixed hint text in place of
                // their content.
                NativeChatMessageViewHolder.tv_msg_body_txt.setText(YMTApp.getApp().getMutableString(R.string.native_chat_low_version_tips));
                break;
        }
    }

    @Override
    public void updateData(List dataList) {
        // System tips for the dialog are loaded before the base class swaps in the new list, so
        // that rows bound after the swap can find them.
        YmtChatManager.getInstance().loadSysTips(dialog_id);
        super.updateData(dataList);
        // On a worker thread, peer voice messages with STATUS_SEND_READ are switched to
        // STATUS_SEND_HAS_LOAD_PIC. No refresh follows, so rows show the change the next time they
        // are bound.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                //好友语音播放默认为未读状态
                for (int i = 0; i < dataItemList.size(); i++) {
                    YmtMessage message = (YmtMessage) dataItemList.get(i);
                    if (!message.isIs_mine() && message.getMsg_type() == YmtMessage.MSG_TYPE_VOICE && message.getStatus() == YmtMessage.STATUS_SEND_READ)
                        message.setStatus(YmtMessage.STATUS_SEND_HAS_LOAD_PIC);//STATUS_SEND_HAS_LOAD_PIC设置语音播放未读
                }
                return null;
            }
        }.execute();
    }

    /**
     * 缓存消息列表中的图片
     */
    final void cacheImageUrlsInMessageList() {
        // Collects image URLs of type-2 messages in list order, skipping empty URLs and
        // duplicates. For example, URLs a, b, a, c produce [a, b, c].
        List<String> returnList = new ArrayList<>();
        for (int i = 0; i < dataItemList.size(); i++) {
            YmtMessage item = (YmtMessage) dataItemList.get(i);

            if (item.getMsg_type() == 2) {
                String img_url = null;

                YmtMessage.YmtMessageMeta meta = item.getMetaObj();
                if (meta != null && meta instanceof YmtMessage.ImgMsgMeta) {
                    img_url = ((YmtMessage.ImgMsgMeta) item.getMetaObj()).img_url;
                }
                if (!TextUtils.isEmpty(img_url) && !returnList.contains(img_url)) {
                    returnList.add(img_url);
                }
            }
        }
        imgUrlsInMessageList = returnList.toArray(new String[returnList.size()]);
    }

    /**
     * 是否显示消息时间
     *
     * @param position 消息位置
     * @return true ： 显示， false：不显示
     */
    private boolean showTime(int position) {
        // The gap threshold is 300000 ms, which is five minutes. For example, 10:00:00 followed by
        // 10:04:59 hides the label, while 10:00:00 followed by 10:05:01 shows it.
        if (position != 0) {
            YmtMessage item = (YmtMessage) dataItemList.get(position);
            YmtMessage itemBefore = (YmtMessage) dataItemList.get(position - 1);
            return (item.getAction_time() - itemBefore.getAction_time()) > 300000;
        } else {
            return true;
        }
    }

    /**
     * 时间格式化
     *
     * @return 今天——08:10
     * 昨天——昨天 08:10
     * 其他——11月22日 08:10
     */
    private static String format(long arrivedTime) {
        // Same year and day gives "HH:mm". Same year with the day of year one less gives the
        // yesterday string plus the time. A different year with less than 24 hours elapsed also
        // counts as yesterday; for example, 31 Dec 23:30 viewed at 1 Jan 08:00 gives "yesterday
        // 23:30". Everything else gives "MM月dd日 HH:mm" in the default time zone.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar arrived = Calendar.getInstance();
        arrived.setTimeInMillis(arrivedTime);

        DateFormat dateFormat = new SimpleDateFormat("HH:mm");


        if (arrived.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (arrived.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return dateFormat.format(new Date(arrivedTime));
            } else if (now.get(Calendar.DAY_OF_YEAR) - arrived.get(Calendar.DAY_OF_YEAR) == 1) {
                return YMTApp.getApp().getMutableString(R.string.message_dialogs_yesterday) + " " + dateFormat.format(new Date(arrivedTime));
            }

        } else if ((System.currentTimeMillis() - arrivedTime) / (24 * 60 * 60 * 1000) == 0) {
            return YMTApp.getApp().getMutableString(R.string.message_dialogs_yesterday) + " " + dateFormat.format(new Date(arrivedTime));
        }
        String format = "MM月dd日 HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(arrivedTime));
    }

    /**
     * 弹出框：复制文本信息消息
     */
    protected void createMessageOperationDialog(final YmtMessage chatMessage) {
        // Shows a dialog titled with the sender's name: the user's nickname for own messages,
        // otherwise the peer name with "对方" as fallback. Its copy item puts the message content on
        // the clipboard, shows a toast and closes the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.view_native_chat_operation_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        TextView itemTitle = (TextView) view.findViewById(R.id.tv_name);
        itemTitle.setText(chatMessage.isIs_mine() ? UserInfoManager.getInstance().getNickName() : YmtChatManager.getInstance().getPeerName(chatMessage.getNative_id(), "对方"));

        TextView itemCopy = (TextView) view.findViewById(R.id.tv_copy);
        itemCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(chatMessage.getContent());
                ToastUtil.show("消息已复制");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 语音视图长度自适应算法
     * 1--15秒均匀分布
     *
     * @param seconds 时间
     * @return 长度
     */
    private int calculateWidth(int seconds) {
        // Width is minimum + (seconds - 1) × range / 15, in pixels. At a density of 1: 1 s gives
        // 60, 8 s gives 7 × 120 / 15 + 60 = 116, and 15 s or more gives 14 × 120 / 15 + 60 = 172.
        // The integer division drops any fraction.
        if (seconds > VOICE_VIEW_MAX_SECOND) {//超过15秒当做15秒处理
            seconds = VOICE_VIEW_MAX_SECOND;
        }
        int minLength = DisplayUtil.dpToPx(VOICE_VIEW_MIN_LENGTH);
        return (seconds - 1) * DisplayUtil.dpToPx(VOICE_VIEW_MAX_LENGTH - VOICE_VIEW_MIN_LENGTH) / VOICE_VIEW_MAX_SECOND + minLength;
    }

    /**
     * 播放语音
     *
     * @param message         消息
     * @param messagePosition 消息在数据dataItemList中的位置
     */
    final void click2Play(final YmtMessage message, final int messagePosition) {
        // A local file that exists is played on a new thread. Otherwise, if both voice_url and
        // timestamp are set, the clip is downloaded into the directory named by the activity
        // unless that URL is already downloading. If neither applies, the tap does nothing.
        final YmtMessage.VoiceMsgMeta metaObj = (YmtMessage.VoiceMsgMeta) message.getMetaObj();
        String local_path = metaObj.local_path;
        if (!TextUtils.isEmpty(local_path) && new File(local_path).exists()) {
            new PlayAudioRecordThread(local_path, messagePosition).start();
        } else if (!TextUtils.isEmpty(metaObj.voice_url) && !TextUtils.isEmpty(metaObj.timestamp)) {
            final String audioFileDirStr = activity.getAudioFileDirStr(metaObj.timestamp);
            if (!downloadingVoiceUrls.contains(metaObj.voice_url)) {
                YMTDownloadManager.getInstance().download(metaObj.voice_url, new File(audioFileDirStr), new YMTDownloadManager.OnDownloadListener() {
                    @Override
                    public void onStart() {
                        downloadingVoiceUrls.add(metaObj.voice_url);
                    }

                    @Override
                    public void onReceiving(int total, int current) {
                    }

                    @Override
                    public void onComplete() {
                        // On success the new local path is written into the meta and the message
                        // is stored again. Calling click2Play once more then finds the file and
                        // starts playback.
                        metaObj.local_path = audioFileDirStr;
                        message.setMeta(new Gson().toJson(metaObj));
                        ImplFactory.getImpl(IMessageOp.class).insertMessage(message);
                        downloadingVoiceUrls.remove(metaObj.voice_url);
                        click2Play(message, messagePosition);
                    }

                    @Override
                    public void onFail() {
                        // On failure the local path is cleared in the meta JSON but the message is
                        // not stored again, so a later tap tries the download again.
                        metaObj.local_path = null;
                        message.setMeta(new Gson().toJson(metaObj));
                        downloadingVoiceUrls.remove(metaObj.voice_url);
                    }
                });
            }
        }
    }

    /**
     * 播放语音记录，独立线程
     */
    class PlayAudioRecordThread extends Thread {

        private String audioPath;

        private int messagePosition;

        public PlayAudioRecordThread(String audioPath, int messagePosition) {
            this.audioPath = audioPath;
            this.messagePosition = messagePosition;
        }

        @Override
        public void run() {
            // Locks the adapter, the same monitor stopMediaPlayer uses, so overlapping taps cannot
            // start or release the shared player at the same time.
            synchronized (NativeChatMessageListAdapter.this) {
            /**
             * 播放情况有以下几种
             * 1. 如果正在播放同一条
             *    停止播放，不尝试播放
             * 2. 如果没有播放
             *    直接播放
             * 3. 如果播放正在进行，但是进行的不是同一条
             *    停止播放，尝试播放
             */
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPlayingPos = -1;
                stopMediaPlayer();
                if (currentPlayingPath.equals(audioPath)) {
                    return;
                }
            }
            // A fresh player is created for each clip, because stopMediaPlayer releases and
            // discards the previous one.
            mediaPlayer = new MediaPlayer();
            currentPlayingPath = audioPath;
            try {
                // With external storage mounted, the path is given directly; otherwise the file is
                // opened and its descriptor passed. The stream is closed once setDataSource
                // returns.
                if (FileStorageUtil.isExternalStorageMounted()) {
                    mediaPlayer.setDataSource(currentPlayingPath);
                } else {
                    FileInputStream fis = new FileInputStream(new File(currentPlayingPath));
                    try {
                        mediaPlayer.setDataSource(fis.getFD());
                    } finally {
                        fis.close();
                    }
                }
                // prepare blocks until the source is ready, which is acceptable because this runs
                // on the playback thread, not the UI thread.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure while setting up releases the half-built player and gives up without
                // changing currentPlayingPos.
                stopMediaPlayer();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                stopMediaPlayer();
                return;
            }
            mediaPlayer.start();
            // The position is set only after start succeeds, and the posted refresh redraws rows
            // so the playing row shows its animation.
            currentPlayingPos = messagePosition;
            //播放动画
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
            //播放监听事件
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentPlayingPos = -1;
                    stopMediaPlayer();
                    //播放完成提示音
                    MultimediaUtil.playAudioResource(context, R.raw.voice_search_notification);
                }
            });
            }
        }
    }

    /**
     * Releases and drops the current player, then posts a refresh so that no row keeps showing the
     * playing animation; it does nothing when no player exists.
     */
    public synchronized void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 文本消息跳转操作
     */
    private void handlePageJumpInText(TextView tv_msg_body_txt2, String content) {
        if (content.contains("ymtpage://")) {
            boolean noImageTag = false;
            YmtpageTagHandler YmtpageTagHandler = new YmtpageTagHandler(context);
            content = content.replace("<a ", "<yp ");
            content = content.replaceAll("</a>", "</yp>");
            // When the content opens with the tag, a leading &nbsp; places one character before
            // it, and subSequence(1, …) below removes that character from what is shown. For
            // example, "<yp …>Go</yp>" is displayed as "Go".
            if (content.startsWith("<yp")) {
                noImageTag = true;
                content = "&nbsp;" + content;
            }
            Spanned htmlSpan = Html.fromHtml(content, null, YmtpageTagHandler);
            if (noImageTag) {
                tv_msg_body_txt2.setText(htmlSpan.subSequence(1, htmlSpan.length()));
            } else {
                tv_msg_body_txt2.setText(htmlSpan);
            }
            // LinkMovementMethod lets the TextView deliver taps to the clickable spans created
            // during parsing.
            tv_msg_body_txt2.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv_msg_body_txt2.setText(content);
        }
    }
}
