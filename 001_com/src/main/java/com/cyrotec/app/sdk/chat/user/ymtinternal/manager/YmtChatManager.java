/*
 * Acts as a process-wide singleton for the user chat module: it reacts to push events, renders
 * system tip messages as Android views, and offers display helpers. Push handlers bound through
 * RxEvents query the do-not-disturb state on an io thread. They play a message or order sound only
 * when a stored double-ringtone flag, the push status and the system notification permission all
 * allow it. buildTipsView parses a tip's JSON, switches on its type string to inflate and fill one
 * layout, and wires taps to page jumps, API calls or chat sends. It records each view in a static
 * map keyed by the raw JSON, which several branches read so that a show is reported only once. The
 * instance must exist, through init or getInstance, before push events arrive, because its
 * handlers are registered in its constructor.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FiveStarsView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.dao.SysTipsDao;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserAppProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyLeadEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.BaoZhengJinTipsEntity;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderDetailEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SendPurchaseTipsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WechatTipsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.controller.YmtpageTagHandler;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.SoundPlayer;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The official id set and the key-value store are per-instance fields, while the tip view map, the
 * purchase quantity watcher and the page tag set are static and shared by every caller. The only
 * instance is created lazily by InstanceHolder and handed out by getInstance.
 */
@NBSInstrumented
public class YmtChatManager {

    /**
     * Holds the watcher most recently built by the purchases_card branch of buildTipsView. It is
     * static so that afterTextChanged can remove and re-add the watcher by reference while it
     * rewrites the field's text. Each later purchases_card build replaces the value.
     */
    static TextWatcher moqTextWatcher;

    /**
     * Maps the raw tip JSON string to a weak reference to the view last built from it. Some
     * branches check get(json) == null before their own put, so a show is reported only the first
     * time a given JSON string is rendered. The check looks at the map entry, not the referent, so
     * it stays non-null after the view is collected. No code here removes entries.
     */
    private static HashMap<String, WeakReference<View>> viewCache = new HashMap<>();
    /**
     * Filled once in the constructor and read by containsOfficialId; it is never changed
     * afterwards.
     */
    private HashSet<Long> officialIds = new HashSet<>();
    private IChatUserAppProvider chatUserAppProvider;
    /**
     * Opens MMKV's default instance in mode 2, MMKV's multi-process mode, with no crypt key. The
     * push handlers read the double_ringtone_on_new_message flag from it, defaulting to false.
     */
    private MMKV mmkv = MMKV.defaultMMKV(2, null);

    /**
     * Copies the configured official ids into the set. Any exception from the config lookup falls
     * back to PushConstants.USER_ID plus one fixed id. A null result from the config leaves the
     * set empty with no fallback, so containsOfficialId then returns false for every peer.
     */
    private YmtChatManager() {
        try {
            HashSet<Long> set = ClientConfigManager.getOfficalIds();
            if (set != null) {
                for (Long id : set) {
                    officialIds.add(id);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
            e.printStackTrace();
            officialIds.add(PushConstants.USER_ID);
            officialIds.add(1607255L);
        }
        chatUserAppProvider = YmtUserChatHolder.getInstance().getAppProvider();
        // Registers this object's @Receive methods. It runs last, after mmkv and officialIds are
        // set, because the handlers read those fields as soon as an event is delivered.
        RxEvents.getInstance().binding(this);
    }

    /**
     * Page and source tags that callers pass along with a chat request. Every one of these
     * constants is added to allowedPageTypes in the static block below, and membership is tested
     * by string value.
     */
    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_PUSH = "message_push";
    public static final String SUPPLY = "supply";
    public static final String PURCHASE = "purchase";
    public static final String SUPPLY_FROM_FAV = "supply_from_fav";
    public static final String PURCHASE_FROM_FAV = "purchase_from_fav";
    public static final String DAINGDAN_PURCHASE = "daingdan_purchase";
    public static final String DAINGDAN_SUPPLY = "daingdan_supply";
    public static final String SELLER_CONFIRM_PURCHASE_INTENTION = "seller_comfirm_purchase_intention";
    public static final String BUSINESS_PURCHASER_NO_PRODUCT = "business_purchaser_no_product";
    public static final String BUSINESS_PURCHASER_HAVE_PRODUCT = "business_purchaser_have_product";
    public static final String BUSINESS_SELLER_NO_PRODUCT = "business_seller_no_product";
    public static final String BUSINESS_SELLER_HAVE_PRODUCT = "business_seller_have_product";
    public static final String MARKET_MERCHANT_LIST_NO_PRODUCT = "market_merchant_list_no_product";
    public static final String MARKET_MERCHANT_LIST_HAVE_PRODUCT = "market_merchant_list_have_product";
    public static final String MERCHANT_DETAIL = "merchant_detail";
    public static final String XUNJIA = "xunjia";
    public static final String ORDER_MILEPOST = "order_milepost";
    public static final String MESSAGE_CONTACT = "message_contact";
    public static final String MESSAGE_CONTACT_CALL = "message_contact_call";
    public static final String BID_DETAIL_FOR_BUYER = "bid_detail_for_buyer";
    public static final String BID_DETAIL = "bid_detail";
    public static final String PURCHASE_DETAIL = "purchase_detail";
    public static final String MY_BID_DETAIL = "my_bid_detail";
    public static final String BID_DETAIL_FOR_SELLER = "bid_detail_for_seller";
    public static final String MARKET_INFO = "market_info";
    public static final String SHOP = "shop";
    public static final String SERVICE_SOURCE_USER_CARD_TAG = "SERVICE_SOURCE_USER_CARD";
    public static final String FEED_BACK_CIRCLE = "feed_back_circle";
    public static final String FEED_BACK_HOME = "feed_back_home";
    public static final String MY_PHONE_BOOK = "my_phone_book";
    public static final String BUSINESS_CIRCLE = "business_circle";
    public static final String NATIONAL_PHONE_BOOK = "national_phone_book";
    public static final String FEIGE_ORDER_DETAIL = "feige_order_detail";
    public static final String PRO_TAG = "pro";

    /**
     * Handles a batch of newly pushed chat messages; a null or empty batch is ignored. The disturb
     * lookup runs on the io scheduler. With no observeOn, playNewMessageSound also runs on that io
     * thread, and any error from either step ends in a warning report instead of a sound.
     */
    @Receive(tag = "push_new_chat_msgs", thread = 1)
    public void onPushNewChatMsgs(ArrayList<YmtMessage> disturbData) {
        if (disturbData != null && disturbData.size() > 0) {
            Observable.just("push_new_chat_msgs").map(obj -> {
                return queryDisturbDialogs(disturbData, obj);
            }).subscribeOn(Schedulers.io()).subscribe(disturbed -> {
                playNewMessageSound(disturbData, disturbed);
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    CodeLog.reportWarn("push_new_chat_msgs", "play sound error",
                            "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$17");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /**
     * Collects the distinct dialog ids of the batch in first-seen order and returns the conversion
     * DAO's Boolean for that id list; true suppresses the sound in playNewMessageSound. Example:
     * messages in dialogs a, b, a give the list [a, b], so the DAO is queried once per dialog.
     */
    private static Boolean queryDisturbDialogs(ArrayList<YmtMessage> disturbData, String obj) {
        List<String> disturbDialogIds = new ArrayList<>();
        for (YmtMessage disturbMessage : disturbData) {
            if (!disturbDialogIds.contains(disturbMessage.getDialog_id())) {
                disturbDialogIds.add(disturbMessage.getDialog_id());
            }
        }
        return YmtChatDbManager.getInstance().getConversionDao().queryAllDisturbByDialogIds(disturbDialogIds);
    }

    /**
     * Plays the message sound only when all six checks pass: the stored flag is on, the DAO did
     * not report disturbed, the chat detail screen is not in front, at least one message rings,
     * the push business status is on and system notifications are enabled. Example: flag true, not
     * disturbed, another screen in front and one message with ring 1 plays the sound. The same
     * batch with every ring at 0 plays nothing.
     */
    private void playNewMessageSound(ArrayList<YmtMessage> disturbData, Boolean disturbed) {
        boolean doubleRingTone = mmkv.decodeBool("double_ringtone_on_new_message", false);
        boolean isPushBizStatus = AlwaysOnNotificationUtil.isPushBizStatus();
        boolean isNotificationsEnabled = NotificationManagerCompat.from(BaseYMTApp.getAppContext()).areNotificationsEnabled();
        // Logs three of the six inputs before the decision, so a silent push can be traced to the
        // flag, the push status or the notification permission.
        Trace.infoTraceDetail("onPushNewMsg", "double_ringtone:" + doubleRingTone + " push_status:" + isPushBizStatus + " isNotificationsEnabled:" + isNotificationsEnabled,
                "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
        if (doubleRingTone && !disturbed && !isChatDetailForeground() && !allSilent(disturbData) && isPushBizStatus && isNotificationsEnabled) {
            playSound(R.raw.message_notify);
        }
    }

    /**
     * Compares the simple class name text of the current activity. Only an activity class named
     * exactly NativeChatDetailActivity counts as the chat detail screen; a subclass with another
     * name does not.
     */
    private boolean isChatDetailForeground() {
        String activityName = BaseYMTApp.getInstance().getCurrentActivity().getClass().getSimpleName();
        return activityName.equals("NativeChatDetailActivity");
    }

    /**
     * Returns true when no message in the list has ring == 1, and so also for an empty list.
     * Example: rings [0, 0, 1] return false at the third message and allow the sound.
     */
    private boolean allSilent(ArrayList<YmtMessage> disturbData) {
        for (YmtMessage ymtMessage : disturbData) {
            if (ymtMessage.getRing() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The long id is boxed to a Long for the set lookup, so it matches by value.
     */
    public boolean containsOfficialId(long peerid) {
        return officialIds.contains(peerid);
    }

    /**
     * True only for an official peer whose unread count is exactly zero. An official peer with 3
     * unread, or any non-official peer, gives false.
     */
    public boolean isOfficialAndZero(long peerId, int unread_count) {
        return containsOfficialId(peerId) && unread_count == 0;
    }

    /**
     * Writes 0 to the page counters under the keys init_dialog_page_0 and init_dialog_page_1,
     * resets the stored message sequence to 0 and marks dialogs as not inited. Each apply() is a
     * separate edit that is written asynchronously.
     */
    public void resetDialogPrefs() {
        YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().edit()
                .putInt("init_dialog_page_" + 0, 0).apply();
        YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().edit()
                .putInt("init_dialog_page_" + 1, 0).apply();
        AppPreferences.getInstance().setMessageSequence(0L);
        AppPreferences.getInstance().setDialogInited(false);
    }


    /**
     * Order push counterpart of onPushNewChatMsgs for a single dialog id. Unlike the chat path,
     * the result is observed on the main thread and there is no per-message ring check, so only
     * the flag, the disturb state, the foreground screen, the push status and the notification
     * permission decide whether the order sound plays.
     */
    @Receive(tag = "push_new_order", thread = 1)
    public void onPushNewOrder(String dialog_id) {
        Observable.just("push_new_order").map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object tag) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Runs on the io scheduler because it reads the conversation database for this one
                // dialog.
                Boolean disturbed = YmtChatDbManager.getInstance().getConversionDao().queryDisturbByDialogId(dialog_id);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return disturbed;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean disturbed) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Reads the same flag as the chat path, so turning off
                        // double_ringtone_on_new_message silences both the message sound and the
                        // order sound.
                        boolean doubleRingTone = mmkv.decodeBool("double_ringtone_on_new_message", false);
                        boolean isPushBizStatus = AlwaysOnNotificationUtil.isPushBizStatus();
                        boolean isNotificationsEnabled = NotificationManagerCompat.from(BaseYMTApp.getAppContext()).areNotificationsEnabled();
                        Trace.infoTraceDetail("onPushNewOrder", "double_ringtone:" + doubleRingTone + " push_status:" + isPushBizStatus + " isNotificationsEnabled:" + isNotificationsEnabled,
                                "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$18");
                        if (doubleRingTone && !disturbed && !isChatDetailForeground() && isPushBizStatus && isNotificationsEnabled) {
                            playSound(R.raw.order_notify);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        CodeLog.reportWarn("push_new_order", "play orderSound error",
                                "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$19");
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
    }


    /**
     * Passes the application instance rather than an activity, so a sound can start while no chat
     * screen is showing.
     */
    private void playSound(int sound_id) {
        SoundPlayer.getInstance().play(BaseYMTApp.getInstance(), sound_id);
    }

    /**
     * Lays out avatars as overlapping circles: each child is px_48 wide and left-aligned with a
     * left margin of i * px_32, so each one overlaps the previous one by px_16. Entries one
     * character long become a text badge; longer entries are treated as image URLs. Null or empty
     * entries are skipped but still advance i, which leaves a gap. A null or empty list clears and
     * hides the container.
     */
    private static void fillAvatarIcons(Context context, List<String> avatarIcons, RelativeLayout avatarIconRl) {
        if (avatarIcons != null && !ListUtil.isEmpty(avatarIcons)) {
            int avatarW = context.getResources().getDimensionPixelOffset(R.dimen.px_48);
            int strokeW = context.getResources().getDimensionPixelOffset(R.dimen.px_4);
            int avatarMargin = context.getResources().getDimensionPixelOffset(R.dimen.px_32);
            avatarIconRl.setVisibility(View.VISIBLE);
            // Clears earlier children first, so rebuilding the same container does not stack
            // duplicate avatars.
            avatarIconRl.removeAllViews();
            for (int i = 0; i < avatarIcons.size(); i++) {
                String avatarIcon = avatarIcons.get(i);
                if (avatarIcon == null || TextUtils.isEmpty(avatarIcon))
                    continue;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarW, avatarW);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(i * avatarMargin, 0, 0, 0);
                //如果字段是文字
                if (avatarIcon.length() == 1) {
                    //头像是文字
                    TextView avatarIconTv = new TextView(context);
                    avatarIconTv.setBackgroundResource(R.drawable.icon_bg);
                    avatarIconTv.setTextColor(context.getResources().getColor(R.color.white));
                    avatarIconTv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
                    avatarIconTv.setGravity(Gravity.CENTER);
                    avatarIconTv.setLayoutParams(params);
                    avatarIconTv.setText(avatarIcon);
                    avatarIconRl.addView(avatarIconTv);
                } else {
                    //头像是图片
                    CircleImageView avatarIconIv = new CircleImageView(context);
                    // Gives each image view an id taken from its identity hash plus its index.
                    avatarIconIv.setId(avatarIconIv.hashCode() + i);
                    avatarIconIv.setLayoutParams(params);
                    avatarIconIv.setBorderWidth(strokeW);
                    avatarIconIv.setBorderColor(context.getResources().getColor(R.color.white));
                    // The default avatar stays visible until the loader replaces it, and it stays
                    // if the load fails.
                    avatarIconIv.setImageResource(R.drawable.default_avatar);
                    // Requests the image sized to the avatar's square pixel size through
                    // PicUrlParse instead of the full-size URL.
                    ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(avatarIcon, avatarW, avatarW), avatarIconIv);
                    avatarIconRl.addView(avatarIconIv);
                }
            }
        } else {
            avatarIconRl.removeAllViews();
            avatarIconRl.setVisibility(View.GONE);
        }
    }

    /**
     * The tip's card as an object; null when the tip carries none (the entity hands its card out
     * as JSON text).
     */
    @Nullable
    private static CardViewEntity cardOf(ChatSysTipsEntity tipsEntity) {
        // Parses the card JSON again on every call, so each cardOf call in buildTipsView returns a
        // new object, and onQuoteClick reparses it at tap time.
        return JsonHelper.fromJson2(tipsEntity.getCard(), CardViewEntity.class);
    }

    /**
     * Parses the tip JSON and branches on its type. Six card-based types (card, evaluate,
     * service_evaluate, safty_warning, jump_url_card, take_samples, order_card) test cardOf !=
     * null in the condition itself, so a missing card falls through to the final else and shows
     * the unsupported-format text. The jump_url_card, take_samples, order_card and
     * kaidanbao_im_popup branches never store their view in viewCache, and quick_card stores its
     * view only when a card is present. The type strings must match the sender's values exactly,
     * including safty_warning.
     */
    @Nullable
    public static View buildTipsView(final Context context, String tipsJsonStr, final MessageSender sender) {
        final ChatSysTipsEntity tipsEntity = JsonHelper.fromJson2(tipsJsonStr, ChatSysTipsEntity.class);
        View rootView = null;
        if ("text".equals(tipsEntity.getType())) {
            // Inflated with a null parent, so the caller decides where the view is attached.
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_sys_tip, null);
            // The plain text tip reuses the layout that carries a call bar and hides that bar.
            rootView.findViewById(R.id.sp_call_bar).setVisibility(View.GONE);
            TextView textView = (TextView) rootView.findViewById(R.id.pay_message_tip_text);
            String content = tipsEntity.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Replaces newlines with <br> because Html.fromHtml treats a raw newline as
                // ordinary whitespace. Example: "line1\nline2" renders on two lines only after it
                // becomes "line1<br>line2".
                textView.setText(Html.fromHtml(content.replace("\n", "<br>")));
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("action_text".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_action_tip, null);
            rootView.findViewById(R.id.sp_call_bar).setVisibility(View.GONE);
            TextView textView = (TextView) rootView.findViewById(R.id.pay_message_tip_text);
            String content = tipsEntity.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Renames anchor tags to yp so that Html.fromHtml passes them to YmtpageTagHandler
                // instead of handling them as built-in links. Example: <a href="x">go</a> becomes
                // <yp href="x">go</yp>. Only the form "<a " followed by a space is rewritten, so a
                // bare <a> keeps the built-in handling.
                content = content.replace("\n", "<br>").replace("<a ", "<yp ").replaceAll("</a>", "</yp>");
                // When the text opens with the custom tag, a non-breaking space is put before it,
                // so the tag does not begin at offset 0 of the output.
                if (content.startsWith("<yp")) {
                    content = "&nbsp;" + content;

                }
                textView.setText(Html.fromHtml(content, null, new YmtpageTagHandler(context)));
                // LinkMovementMethod is what routes taps to the clickable spans made by the tag
                // handler; without it the links render but do nothing.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
            // A card attached to an action_text tip makes a tap on the whole text post chat_action
            // with the card URL; if the URL is empty the tap does nothing.
            final CardViewEntity card = cardOf(tipsEntity);
            if (null != card) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that XClickUtil reports as a fast repeat for this listener are
                        // dropped before any logging or action. The same guard opens most tap
                        // handlers in this method.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$2");
                        if (!TextUtils.isEmpty(card.url)) {
                            RxEvents.getInstance().post("chat_action", card.url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else if ("card".equals(tipsEntity.getType()) && cardOf(tipsEntity) != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_card_tip, null);
            TextView cardTitleTv = (TextView) rootView.findViewById(R.id.card_title_tv);
            TextView cardSubTitleTv = (TextView) rootView.findViewById(R.id.card_sub_title_tv);
            TextView cardContentTv = (TextView) rootView.findViewById(R.id.card_content_tv);
            TextView cardTailTv = (TextView) rootView.findViewById(R.id.card_tail_tv);
            ImageView cardImgIv = (ImageView) rootView.findViewById(R.id.card_img_iv);

            // Parsed again from the same JSON that the branch condition already found non-null;
            // each optional field below hides its view when empty and otherwise renders as HTML.
            final CardViewEntity card = cardOf(tipsEntity);
            if (card != null) {
                if (TextUtils.isEmpty(card.sub_title)) {
                    cardSubTitleTv.setVisibility(View.GONE);
                } else {
                    cardSubTitleTv.setText(Html.fromHtml(card.sub_title));
                }
                if (TextUtils.isEmpty(card.title)) {
                    cardTitleTv.setVisibility(View.GONE);
                } else {
                    cardTitleTv.setText(Html.fromHtml(card.title));
                }
                if (TextUtils.isEmpty(card.content)) {
                    cardContentTv.setVisibility(View.GONE);
                } else {
                    cardContentTv.setText(Html.fromHtml(card.content));
                }

                if (TextUtils.isEmpty(card.tail)) {
                    cardTailTv.setVisibility(View.GONE);
                } else {
                    cardTailTv.setText(Html.fromHtml(card.tail));
                }

                if (TextUtils.isEmpty(card.img)) {
                    cardImgIv.setVisibility(View.GONE);
                } else {
                    // Uses the Universal Image Loader singleton here, while the other branches
                    // load images through ImageLoadManager.
                    ImageLoader.getInstance().displayImage(card.img, cardImgIv);
                }

                // Builds the target intent through YmtRouter from the current activity and picks
                // the tracking event by the target's class name. If building or starting the
                // intent throws, only the generic sys_tip_card event is recorded and no page
                // opens.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$3");
                        Intent intent = null;
                        try {
                            intent = YmtRouter.buildIntent(BaseYMTApp.getInstance().getCurrentActivity(), card.url);
                            // The match is a substring test on the component class name. A seller
                            // bid page records two events (the click and a source event under
                            // BID_DETAIL_FOR_SELLER), a buyer bid page records one bid click, and
                            // any other target records the generic card click.
                            if (intent.getComponent().getClassName().contains("BidDetail4SellerActivity")) {
                                StatServiceUtil.trackEventDetail("native_chat_page", "click", "sys_tip_card_bid", "", card.url);
                                StatServiceUtil.trackEventDetail(BID_DETAIL_FOR_SELLER, "source", "chat_card", "", "");
                            } else if (intent.getComponent().getClassName().contains("BidDetail4BuyerActivity")) {
                                StatServiceUtil.trackEventDetail("native_chat_page", "click", "sys_tip_card_bid", "", card.url);
                            } else {
                                StatServiceUtil.trackEventDetail("native_chat_page", "click", "sys_tip_card", "", card.url);
                            }
                            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$3");
                            e.printStackTrace();
                            StatServiceUtil.trackEventDetail("native_chat_page", "click", "sys_tip_card", "", card.url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
            }
        } else if (("evaluate".equals(tipsEntity.getType()) || "service_evaluate".equals(tipsEntity.getType())) && cardOf(tipsEntity) != null) {//评价卡片
            CardViewEntity card = cardOf(tipsEntity);
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_card_evaluate, null);
            TextView cardTitleTv = (TextView) rootView.findViewById(R.id.card_title_tv);
            FiveStarsView cardRatingBar = (FiveStarsView) rootView.findViewById(R.id.chat_card_rating_bar);
            TextView cardContentTv = (TextView) rootView.findViewById(R.id.card_content_tv);

            if (card != null) {
                if (!TextUtils.isEmpty(card.title))
                    cardTitleTv.setText(Html.fromHtml(card.title));
                if (!TextUtils.isEmpty(card.content)) {
                    cardContentTv.setVisibility(View.VISIBLE);
                    cardContentTv.setText(Html.fromHtml(card.content));
                } else {
                    cardContentTv.setVisibility(View.GONE);
                }
            }
            // The stars start selectable at 0. Their size and spacing come from the current
            // activity's resources rather than from the context argument.
            cardRatingBar.setSelectable(true);
            cardRatingBar.setScroe(0);
            cardRatingBar.setStarSize(BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.px_48));
            cardRatingBar.setStarPadding(BaseYMTApp.getInstance().getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.px_32));


            final CardViewEntity finalCard = card;
            cardRatingBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$4");
                    StatServiceUtil.trackEventDetail("native_chat_page", "click", "chat_evaluate", "", finalCard.url);
                    // The score is read when the tap arrives and before the jump, so the later
                    // reset to 0 cannot change what is broadcast.
                    final int score = cardRatingBar.getScore();
                    PluginWorkHelper.jump(finalCard.url);
                    // The timer task cancels its own timer on its first run, which ends the timer
                    // thread after this single 100 ms delayed task.
                    final ShadowTimer timer = new ShadowTimer("\u200bcom.ymt360.app.sdk.chat.user.ymtinternal.manager.YmtChatManager$4");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // Sends set_evaluate_score as a local broadcast with the chosen score
                            // and the tip type, 100 ms after the jump to the card URL has been
                            // started.
                            Intent intent = new YMTIntent("set_evaluate_score");
                            intent.putExtra("score", score);
                            intent.putExtra("evaluate_type", tipsEntity.getType());
                            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(intent);
                            // TimerTask.run executes on the timer thread, so resetting the stars
                            // is posted to the view's UI thread.
                            cardRatingBar.post(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    cardRatingBar.setScroe(0);
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                        }
                    }, 100L);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("safty_warning".equals(tipsEntity.getType()) && cardOf(tipsEntity) != null) {//账户安全提醒
            final CardViewEntity card = cardOf(tipsEntity);
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_security_warning, null);
            TextView title = (TextView) rootView.findViewById(R.id.card_title_tv);
            TextView content = (TextView) rootView.findViewById(R.id.tv_content);
            TextView tip = (TextView) rootView.findViewById(R.id.tv_tip);
            if (card != null) {
                if (!TextUtils.isEmpty(card.title)) {
                    title.setText(Html.fromHtml(card.title));
                }
                if (!TextUtils.isEmpty(card.content)) {
                    content.setText(Html.fromHtml(card.content));
                }
                if (!TextUtils.isEmpty(card.tail)) {
                    // Concatenating with " >" turns the rendered HTML into a plain String, so any
                    // spans in the tail are dropped and only its text is kept. Example: a tail of
                    // <b>Check</b> becomes "Check >".
                    String tipContent = Html.fromHtml(card.tail) + " >";
                    SpannableString spannableString = new SpannableString(tipContent);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(widget);
                            LocalLog.log(widget, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$5");
                            StatServiceUtil.trackEventDetail("native_chat_page", "click", "safty_warning", "", "");
                            PluginWorkHelper.jump(card.url);
                            NBSActionInstrumentation.onClickEventExit();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // Applies a fixed opaque link color and an underline to the whole tail
                            // text, replacing the theme's link color.
                            ds.setColor(0xFF76AAD8);
                            ds.setUnderlineText(true);
                        }
                    }, 0, tipContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A transparent highlight color removes the tap highlight that
                    // LinkMovementMethod would otherwise paint over the link.
                    tip.setHighlightColor(Color.TRANSPARENT);
                    tip.setText(spannableString);
                    tip.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("jump_url_card".equals(tipsEntity.getType()) && cardOf(tipsEntity) != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_card_jump_url_tip, null);
            TextView cardTitleTv = (TextView) rootView.findViewById(R.id.card_title_tv);
            TextView cardContentTv = (TextView) rootView.findViewById(R.id.card_content_tv);
            TextView cardTailTv = (TextView) rootView.findViewById(R.id.wechat_tv);
            CardViewEntity card = cardOf(tipsEntity);
            if (card != null) {
                if (TextUtils.isEmpty(card.title)) {
                    cardTitleTv.setVisibility(View.GONE);
                } else {
                    cardTitleTv.setText(Html.fromHtml(card.title));
                }
                if (TextUtils.isEmpty(card.content)) {
                    cardContentTv.setVisibility(View.GONE);
                } else {
                    cardContentTv.setText(Html.fromHtml(card.content));
                }
                if (TextUtils.isEmpty(card.tail)) {
                    cardTailTv.setVisibility(View.GONE);
                } else {
                    cardTailTv.setText(Html.fromHtml(card.tail));
                    final CardViewEntity finalCard1 = card;
                    cardTailTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$6");
                            PluginWorkHelper.jump(finalCard1.url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } else if ("take_samples".equals(tipsEntity.getType()) && cardOf(tipsEntity) != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_card_jump_url_tip, null);
            TextView cardTitleTv = (TextView) rootView.findViewById(R.id.card_title_tv);
            TextView cardContentTv = (TextView) rootView.findViewById(R.id.card_content_tv);
            TextView cardTailTv = (TextView) rootView.findViewById(R.id.wechat_tv);
            CardViewEntity card = cardOf(tipsEntity);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$7");
                    if (!TextUtils.isEmpty(card.url)) {
                        StatServiceUtil.trackEvent("take_samples_card", "function", "click_card");
                        PluginWorkHelper.jump(card.url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (card != null) {
                if (TextUtils.isEmpty(card.title)) {
                    cardTitleTv.setVisibility(View.GONE);
                } else {
                    cardTitleTv.setText(Html.fromHtml(card.title));
                }
                if (TextUtils.isEmpty(card.content)) {
                    cardContentTv.setVisibility(View.GONE);
                } else {
                    cardContentTv.setText(Html.fromHtml(card.content));
                }
                if (TextUtils.isEmpty(card.tail)) {
                    cardTailTv.setVisibility(View.GONE);
                } else {
                    cardTailTv.setText(Html.fromHtml(card.tail));
                }
            }
        } else if ("order_card".equals(tipsEntity.getType()) && cardOf(tipsEntity) != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_card_jump_url_tip, null);
            TextView cardTitleTv = (TextView) rootView.findViewById(R.id.card_title_tv);
            TextView cardContentTv = (TextView) rootView.findViewById(R.id.card_content_tv);
            TextView cardTailTv = (TextView) rootView.findViewById(R.id.wechat_tv);
            final CardViewEntity card = cardOf(tipsEntity);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$8");
                    StatServiceUtil.trackEvent("chat_order", "function", "click_card");
                    //如果是305,就去鉴权
                    if ("305".equals(card.url)) {
                        // Checks the current user's rights before opening anything. When the
                        // rights status is true the order detail opens; when it is false a fixed
                        // landing page opens; an error status or a failed request only shows a
                        // toast.
                        API.fetchWithCallback(new UserInfoApi.checkBalanceRequest("kaidianbao"), new APICallback<UserInfoApi.checkBalanceResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.checkBalanceResponse checkBalanceResponse) {
                                if (!checkBalanceResponse.isStatusError() && checkBalanceResponse.data != null) {
                                    if (checkBalanceResponse.data.rightsStatus) {
                                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + card.sub_title);
                                    } else {
                                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DVDY74aIl%26stag%3D%7B%22st_channel%22%3A%22%E5%BC%80%E5%8D%95%E5%AE%9D_%E8%81%8A%E5%A4%A9%E8%AF%A6%E6%83%85%22%7D");
                                    }
                                } else {
                                    ToastUtil.show("查询开店宝权益失败");
                                }
                            }

                            @Override
                            public void failedResponse(int statusCode, String content, Header[] headers) {
                                super.failedResponse(statusCode, content, headers);
                                ToastUtil.show("查询开店宝权益失败");
                            }
                        }, "");
                    } else {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + card.sub_title);

                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (card != null) {
                if (TextUtils.isEmpty(card.title)) {
                    cardTitleTv.setVisibility(View.GONE);
                } else {
                    cardTitleTv.setText(Html.fromHtml(card.title));
                }
                if (TextUtils.isEmpty(card.content)) {
                    cardContentTv.setVisibility(View.GONE);
                } else {
                    cardContentTv.setText(Html.fromHtml(card.content));
                }
                if (TextUtils.isEmpty(card.tail)) {
                    cardTailTv.setVisibility(View.GONE);
                } else {
                    cardTailTv.setText(Html.fromHtml(card.tail));
                    // The tail action follows the same rights check as the card tap, but a passing
                    // check leads to openOrderAction instead of the order detail page.
                    cardTailTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$9");
                            StatServiceUtil.trackEvent("chat_order", "function", "click_card_action");
                            //如果是305,先鉴权,再openOrderAction
                            if ("305".equals(card.url)) {
                                API.fetchWithCallback(new UserInfoApi.checkBalanceRequest("kaidianbao"), new APICallback<UserInfoApi.checkBalanceResponse>() {
                                    @Override
                                    public void completedResponse(IAPIRequest iapiRequest, UserInfoApi.checkBalanceResponse checkBalanceResponse) {
                                        if (!checkBalanceResponse.isStatusError() && checkBalanceResponse.data != null) {
                                            if (checkBalanceResponse.data.rightsStatus) {
                                                openOrderAction(card);
                                            } else {
                                                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DVDY74aIl%26stag%3D%7B%22st_channel%22%3A%22%E5%BC%80%E5%8D%95%E5%AE%9D_%E8%81%8A%E5%A4%A9%E8%AF%A6%E6%83%85%22%7D");
                                            }
                                        } else {
                                            ToastUtil.show("查询开店宝权益失败");
                                        }
                                    }

                                    @Override
                                    public void failedResponse(int statusCode, String content, Header[] headers) {
                                        super.failedResponse(statusCode, content, headers);
                                        ToastUtil.show("查询开店宝权益失败");
                                    }
                                }, "");
                            } else {
                                openOrderAction(card);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } else if ("quick_card".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_quick_tip, null);
            TextView cardContentTv = (TextView) rootView.findViewById(R.id.card_content_tv);
            TextView cardHintTv = (TextView) rootView.findViewById(R.id.card_hint_tv);
            LinearLayout cardImgContainer = (LinearLayout) rootView.findViewById(R.id.card_img_container);
            FirstNameImageView cardOtherPartyAvatarIv = (FirstNameImageView) rootView.findViewById(R.id.card_other_party_avatar_iv);
            if (null != cardOf(tipsEntity)) {
                CardViewEntity card = cardOf(tipsEntity);
                String content = card.content;
                if (!TextUtils.isEmpty(content)) {
                    cardContentTv.setText(Html.fromHtml(content));
                }
                if (!TextUtils.isEmpty(card.hint)) {
                    cardHintTv.setText(Html.fromHtml(card.hint));
                }
                if (TextUtils.isEmpty(sender.getPeer_icon_url())) {
                    cardOtherPartyAvatarIv.setImageResource(R.drawable.avatar_rect_def);
                } else {
                    ImageLoadManager.loadAvatar(BaseYMTApp.getInstance().getCurrentActivity(), sender.getPeer_icon_url(), cardOtherPartyAvatarIv);
                }
                // Rebuilds the image strip from scratch, one px_128 square per URL with px_16
                // spacing on the right, and requests each image at that size.
                if (null != card.imgs && card.imgs.size() > 0) {
                    cardImgContainer.removeAllViews();
                    for (String img : card.imgs) {
                        RoundCornerImageView os = new RoundCornerImageView(BaseYMTApp.getInstance().getCurrentActivity());
                        os.setCornerRadius(SizeUtil.px(R.dimen.px_8));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_128), SizeUtil.px(R.dimen.px_128));
                        layoutParams.setMargins(0, 0, SizeUtil.px(R.dimen.px_16), 0);
                        os.setLayoutParams(layoutParams);
                        ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), PicUtil.PicUrlParse(img, SizeUtil.px(R.dimen.px_128), SizeUtil.px(R.dimen.px_128)), os);
                        cardImgContainer.addView(os);
                    }
                }
                viewCache.put(tipsJsonStr, new WeakReference<View>(rootView));
            }
        } else if ("separator_text".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_sep_text_tip, null);
            TextView textView = rootView.findViewById(R.id.pay_message_tip_text);
            String content = tipsEntity.getContent();
            if (!TextUtils.isEmpty(content)) {
                content = content.replace("\n", "<br>").replace("<a ", "<yp ").replaceAll("</a>", "</yp>");
                if (content.startsWith("<yp")) {
                    content = "&nbsp;" + content;

                }
                textView.setText(Html.fromHtml(content, null, new YmtpageTagHandler(context)));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));

        } else if ("little_helper".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_little_helper_tip, null);
            CardViewEntity card = cardOf(tipsEntity);
            if (card != null) {
                View icon = rootView.findViewById(R.id.border_tv);
                TextView tvIcon = rootView.findViewById(R.id.card_title_tv);
                TextView helperContent = rootView.findViewById(R.id.card_content_tv);
                TextView helperHint = rootView.findViewById(R.id.helper_hint_tv);
                if (tvIcon != null && !TextUtils.isEmpty(card.img)) {
                    // Loads the drawable through ImageLoadManager and then sets it as the title's
                    // left icon at a px_40 square.
                    ImageLoadManager.loadDrawable(context, card.img, drawable -> applyIconDrawable(context, tvIcon, drawable));
                }
                if (tvIcon != null && !TextUtils.isEmpty(card.title)) {
                    tvIcon.setText(card.title);
                }
                if (!TextUtils.isEmpty(card.content)) {
                    helperContent.setText(card.content);
                }
                if (!TextUtils.isEmpty(card.tail)) {
                    helperHint.setText(card.tail);
                }
                if (icon != null) {
                    // The lambda captures the tip entity, and onQuoteClick reparses its card at
                    // tap time.
                    icon.setOnClickListener(v -> onQuoteClick(tipsEntity, v));
                }
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("wechat_card".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.sys_tips_wechat_card_layout, null);
            WechatTipsEntity wechatTipsEntity = null;
            try {
                wechatTipsEntity = JsonHelper.fromJson2(tipsEntity.getMeta(), WechatTipsEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            if (wechatTipsEntity != null) {
                View sysWecharBtn = rootView.findViewById(R.id.sysWecharBtn);
                TextView title = rootView.findViewById(R.id.card_tail_tv);
                TextView btnTextView = rootView.findViewById(R.id.wechat_tv);
                if (title != null && !TextUtils.isEmpty(wechatTipsEntity.getContent())) {
                    title.setText(wechatTipsEntity.getContent());
                }
                if (!TextUtils.isEmpty(wechatTipsEntity.getButton())) {
                    btnTextView.setText(wechatTipsEntity.getButton());
                }
                if (sysWecharBtn != null) {
                    WechatTipsEntity finalWechatTipsEntity = wechatTipsEntity;
                    sysWecharBtn.setOnClickListener(v -> onWechatTipClick(finalWechatTipsEntity, v));
                }
                // Runs before the put below, so the show report fires only for the first build of
                // this JSON string; moving the put above this check would suppress every report.
                if (viewCache.get(tipsJsonStr) == null) {
                    ShowServiceUtil.reportShow("IM聊天", wechatTipsEntity.getButton() + "_" + wechatTipsEntity.getContent());
                }
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("purchases_card".equals(tipsEntity.getType())) {
            ShowServiceUtil.reportShow("purchase_order_more", "tips弹窗展示");
            rootView = LayoutInflater.from(context).inflate(R.layout.send_purchase_tips_view, null);

            SendPurchaseTipsEntity entity;
            try {
                entity = JsonHelper.fromJson2(tipsEntity.getMeta(), SendPurchaseTipsEntity.class);
                RelativeLayout avatarIconRl = rootView.findViewById(R.id.avatar_icon_rl);
                TextView sendPurchasesTitleTv = rootView.findViewById(R.id.send_purchases_title_tv);
                TextView productNameTv = rootView.findViewById(R.id.product_name_tv);
                TextView productNameAfterTv = rootView.findViewById(R.id.product_name_after_tv);
                final TextView unitTv = rootView.findViewById(R.id.unit_tv);
                TextView iconContentTv = rootView.findViewById(R.id.icon_content_tv);
                TextView sendPurchasesTv = rootView.findViewById(R.id.send_purchases_tv);

                final AppCompatEditText etPurchases = rootView.findViewById(R.id.et_purchases);

                final ImageView ivPurchasesMinus = rootView.findViewById(R.id.iv_purchases_minus);
                ImageView ivPurchasesAdd = rootView.findViewById(R.id.iv_purchases_add);
                if (entity != null) {
                    if (!ListUtil.isEmpty(entity.icon)) {
                        fillAvatarIcons(context, entity.icon, avatarIconRl);
                    }
                    sendPurchasesTitleTv.setText(entity.title);

                    // The starting quantity is the entity's moq. The steppers and the watcher
                    // below keep entity.moq in step with the field.
                    etPurchases.setText("" + entity.moq);
                    unitTv.setText(entity.unitContent);
                    productNameTv.setText(entity.productName);
                    productNameAfterTv.setText(entity.productNameBefore);
                    iconContentTv.setText(entity.iconContent);
                    sendPurchasesTv.setText(entity.buttonContent);

                    // The minus step floors at 1. Example: moq 2 becomes 1, and moq 1 stays 1.
                    // Setting the text also fires the watcher, which updates the minus icon.
                    ivPurchasesMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$10");
                            if (entity.moq <= 1) {
                                entity.moq = 1;
                            } else {
                                entity.moq -= 1;
                            }
                            etPurchases.setText("" + entity.moq);
                            // setText puts the cursor at the start, so it is moved to the end
                            // after every programmatic change.
                            etPurchases.setSelection(etPurchases.getText().length());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // The plus step caps at 99999999 and shows a toast once the cap is reached.
                    // Example: 99999998 becomes 99999999, and a further tap keeps 99999999 and
                    // shows the toast.
                    ivPurchasesAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$11");
                            if (entity.moq >= 99999999) {
                                entity.moq = 99999999;
                                ToastUtil.showInCenter("数量已达上线");
                            } else {
                                entity.moq += 1;
                            }
                            etPurchases.setText("" + entity.moq);
                            etPurchases.setSelection(etPurchases.getText().length());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Reads the typed quantity rather than entity.moq. An empty field or 0 shows a
                    // toast; otherwise the publish request goes out with the quantity and the
                    // supply id, and its response is not handled here.
                    sendPurchasesTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$12");
                            String moqStr = etPurchases.getText().toString().trim();
                            int moq = TextUtils.isEmpty(moqStr) ? 0 : Integer.parseInt(moqStr);
                            if (TextUtils.isEmpty(moqStr) || moq == 0) {
                                ToastUtil.showInCenter("采购数量不能为空");
                            } else {
                                StatServiceUtil.trackEvent("purchase_order_more", "function", "聊天页_点击立即发布");
                                API.fetchInPage(new NativeChatUserApi.showPurchasesPublishRequest(moq, entity.supplyId), new APICallback<NativeChatUserApi.showPurchasesPublishResponse>() {
                                    @Override
                                    public void completedResponse(IAPIRequest iapiRequest, NativeChatUserApi.showPurchasesPublishResponse showPurchasesPublishResponse) {
                                    }
                                }, BaseYMTApp.getInstance().getCurrentPage());

                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // context must be a NativeChatDetailActivity, because it is cast to call
                    // blockRefreshFocus. The tap makes the field focusable again, focuses it and
                    // opens the soft keyboard.
                    etPurchases.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$13");
                            LogUtil.logDevOnly("11111-click");
                            ((NativeChatDetailActivity) context).blockRefreshFocus();
                            etPurchases.setFocusable(true);
                            etPurchases.setFocusableInTouchMode(true);
                            etPurchases.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(etPurchases, InputMethodManager.SHOW_FORCED);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // On focus loss the field stops being focusable, so the next tap reaches the
                    // click listener above instead of only moving focus. A value below 1, or an
                    // empty field, is reset to 1.
                    etPurchases.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            LogUtil.logDevOnly("11111-focus" + hasFocus);
                            if (!hasFocus) {
                                ((NativeChatDetailActivity) context).blockRefreshFocus();
                                etPurchases.setFocusable(false);
                                String moqStr = etPurchases.getText().toString().trim();
                                int moq = TextUtils.isEmpty(moqStr) ? 0 : Integer.parseInt(moqStr);
                                if (moq < 1) {
                                    etPurchases.setText(String.valueOf(1));
                                    etPurchases.setSelection(etPurchases.getText().length());
                                    entity.moq = 1;
                                }
                            }
                        }
                    });
                    // Stored in the static field so that afterTextChanged can remove and re-add
                    // this watcher by reference.
                    moqTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {
                                // An empty field counts as 0. Non-digit text, or a number beyond
                                // the int range, makes parseInt throw; the catch below leaves
                                // entity.moq unchanged.
                                int moq = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(String.valueOf(s));
                                // Shows the inactive minus icon at 1 or below and the active one
                                // above 1, which matches the minus step's floor.
                                if (moq <= 1) {
                                    ivPurchasesMinus.setImageResource(R.drawable.ic_chat_sys_tip_minus);
                                } else {
                                    ivPurchasesMinus.setImageResource(R.drawable.ic_chat_sys_tip_minus_clickable);
                                }
                                // Caps typed values. Example: typing 123456789 exceeds 99999999,
                                // so the field is rewritten to 99999999, entity.moq is set to it
                                // and the toast shows.
                                if (moq > 99999999) {
                                    // The watcher is detached while the capped value is written,
                                    // so this setText does not re-enter afterTextChanged, and it
                                    // is attached again afterwards.
                                    etPurchases.removeTextChangedListener(moqTextWatcher);
                                    etPurchases.setText(String.valueOf(99999999));
                                    etPurchases.setSelection(etPurchases.getText().length());
                                    etPurchases.addTextChangedListener(moqTextWatcher);
                                    entity.moq = 99999999;
                                    ToastUtil.showInCenter("数量已达上线");
                                } else {
                                    entity.moq = moq;
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$15");
                                e.printStackTrace();
                            }
                        }
                    };
                    etPurchases.addTextChangedListener(moqTextWatcher);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("kaidanbao_im_popup".equals(tipsEntity.getType())) {
            // 开单宝的IM弹窗不显示
            rootView = new View(context);
        } else if ("autoreply_lead".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_sys_auto_login, null);
            AutoReplyLeadEntity autoReplyLeadEntity = null;
            try {
                autoReplyLeadEntity = JsonHelper.fromJson2(tipsEntity.getMeta(), AutoReplyLeadEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            if (autoReplyLeadEntity != null) {
                TextView autoReplyLeadTitle = rootView.findViewById(R.id.auto_reply_title);
                TextView autoReplyLeadMessageTv = rootView.findViewById(R.id.auto_reply_message);
                if (autoReplyLeadTitle != null && !TextUtils.isEmpty(autoReplyLeadEntity.message)) {
                    autoReplyLeadTitle.setText(Html.fromHtml(autoReplyLeadEntity.message));
                }
                if (!TextUtils.isEmpty(autoReplyLeadEntity.text)) {
                    autoReplyLeadMessageTv.setText(Html.fromHtml(autoReplyLeadEntity.text));
                }
                if (autoReplyLeadMessageTv != null) {
                    AutoReplyLeadEntity finalAutoReplyLeadEntity = autoReplyLeadEntity;
                    autoReplyLeadMessageTv.setOnClickListener(v -> onAutoReplyClick(sender, finalAutoReplyLeadEntity, tipsEntity, v));
                }
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("tips_unsubscribe".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_sys_unsubscribe_tip, null);
            AutoReplyLeadEntity autoReplyLeadEntity = null;
            try {
                autoReplyLeadEntity = JsonHelper.fromJson2(tipsEntity.getMeta(), AutoReplyLeadEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            if (autoReplyLeadEntity != null) {
                TextView autoReplyLeadMessageTv = rootView.findViewById(R.id.unsubscribe_message_tv);
                setSpannableLinks(tipsEntity, autoReplyLeadEntity, autoReplyLeadMessageTv, Html.fromHtml(autoReplyLeadEntity.message));
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("guide_call".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.sys_tips_wechat_card_layout2, null);
            WechatTipsEntity wechatTipsEntity = null;
            try {
                wechatTipsEntity = JsonHelper.fromJson2(tipsEntity.getMeta(), WechatTipsEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            if (wechatTipsEntity != null) {
                View sysCallPhoneBtn = rootView.findViewById(R.id.sysWecharBtn);
                TextView title = rootView.findViewById(R.id.card_tail_tv);
                TextView callPhoneTv = rootView.findViewById(R.id.wechat_tv);
                if (title != null && !TextUtils.isEmpty(wechatTipsEntity.getContent())) {
                    title.setText(Html.fromHtml(wechatTipsEntity.getContent()));
                }
                if (!TextUtils.isEmpty(wechatTipsEntity.getButton())) {
                    callPhoneTv.setText(wechatTipsEntity.getButton());
                }
                if (sysCallPhoneBtn != null) {
                    WechatTipsEntity finalWechatTipsEntity = wechatTipsEntity;
                    sysCallPhoneBtn.setOnClickListener(v -> onCallTipClick(finalWechatTipsEntity, v));
                }
                if (viewCache.get(tipsJsonStr) == null) {
                    ShowServiceUtil.reportShow("IM打电话", wechatTipsEntity.getButton() + "_" + wechatTipsEntity.getContent());
                }

            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));

        } else if ("wechat_card_action".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.sys_tips_wechat_card_layout_v2, null);
            WechatTipsEntity wechatTipsEntity = null;
            try {
                wechatTipsEntity = JsonHelper.fromJson2(tipsEntity.getMeta(), WechatTipsEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            if (wechatTipsEntity != null) {
                LinearLayout sysWecharBtn = rootView.findViewById(R.id.wechat_card_bg_ll);
                TextView title1 = rootView.findViewById(R.id.wechat_card_title_tv);
                TextView topRightCorner = rootView.findViewById(R.id.card_right_top_tv);
                TextView content = rootView.findViewById(R.id.wechat_card_content_tv);
                if (title1 != null && !TextUtils.isEmpty(wechatTipsEntity.getTitle())) {
                    title1.setText(Html.fromHtml(wechatTipsEntity.getTitle()));
                }
                if (content != null && !TextUtils.isEmpty(wechatTipsEntity.getContent())) {
                    content.setText(Html.fromHtml(wechatTipsEntity.getContent()));
                }
                if (topRightCorner != null && !TextUtils.isEmpty(wechatTipsEntity.getTopRightCorner())) {
                    topRightCorner.setText(Html.fromHtml(wechatTipsEntity.getTopRightCorner()));
                }
                if (sysWecharBtn != null && !TextUtils.isEmpty(wechatTipsEntity.getImg())) {
                    ImageLoadManager.loadDrawable(context, wechatTipsEntity.getImg(), drawable -> setLayoutBackground(sysWecharBtn, drawable));
                }
                if (viewCache.get(tipsJsonStr) == null) {
                    ShowServiceUtil.reportShow("IM微信名片行为", wechatTipsEntity.getType() + "_" + wechatTipsEntity.getTitle());
                }
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else if ("integrity_msg".equals(tipsEntity.getType())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_bzj_tip, null);
            BaoZhengJinTipsEntity bzjTipsEntity = null;
            try {
                bzjTipsEntity = JsonHelper.fromJson2(tipsEntity.getMeta(), BaoZhengJinTipsEntity.class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                e.printStackTrace();
            }
            if (bzjTipsEntity != null) {
                TextView bzjTitle = rootView.findViewById(R.id.bzj_title_tv);
                TextView bzjContent = rootView.findViewById(R.id.bzj_content_tv);
                ImageView bzjImg = rootView.findViewById(R.id.bzj_img_iv);

                if (bzjTitle != null && !TextUtils.isEmpty(bzjTipsEntity.title)) {
                    bzjTitle.setText(Html.fromHtml(bzjTipsEntity.title));
                }
                if (bzjContent != null && !TextUtils.isEmpty(bzjTipsEntity.msg)) {
                    bzjContent.setText(Html.fromHtml(bzjTipsEntity.msg));
                }
                if (bzjImg != null && !TextUtils.isEmpty(bzjTipsEntity.icon)) {
                    ImageLoadManager.loadImage(context, bzjTipsEntity.icon, bzjImg);
                }
                if (viewCache.get(tipsJsonStr) == null) {
                    ShowServiceUtil.reportShow("保证金tip卡片", "卡片曝光");
                }
            }
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_chat_sys_tip, null);
            rootView.findViewById(R.id.sp_call_bar).setVisibility(View.GONE);
            TextView textView = (TextView) rootView.findViewById(R.id.pay_message_tip_text);
            textView.setText(context.getString(R.string.unsupport_tips_format));
            viewCache.put(tipsJsonStr, new WeakReference<>(rootView));
        }
        return rootView;
    }

    /**
     * Callback target for the asynchronous drawable load of the contact card action tip.
     */
    private static void setLayoutBackground(LinearLayout sysWecharBtn, Drawable drawable) {
        sysWecharBtn.setBackground(drawable);
    }

    /**
     * setCompoundDrawables draws the drawable within its own bounds, so they are set to a px_40
     * square first; without bounds the icon would have zero size.
     */
    private static void applyIconDrawable(Context context, TextView tvIcon, Drawable drawable) {
        drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_40), context.getResources().getDimensionPixelSize(R.dimen.px_40));
        tvIcon.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Reparses the card at tap time and opens its URL. Unlike the other tap handlers, it has no
     * fast-repeat guard.
     */
    private static void onQuoteClick(ChatSysTipsEntity tipsEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEvent("IM聊天", "function", "给他们报价");
        PluginWorkHelper.jump(cardOf(tipsEntity).url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Records the button and content texts and opens the target URL from the tip's meta.
     */
    private static void onWechatTipClick(WechatTipsEntity wechatTipsEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEvent("IM聊天", "function", wechatTipsEntity.getButton() + "_" + wechatTipsEntity.getContent());
        PluginWorkHelper.jump(wechatTipsEntity.getTargetUrl());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Taps that OnSingleClickListenerUtil reports within its 1000 window are ignored. The message
     * is sent with type 1, and only a successful send removes the tip, using the tip's message id
     * and the sent message's dialog id. The tracking event is recorded when the send starts, not
     * when it succeeds.
     */
    private static void onAutoReplyClick(MessageSender sender, AutoReplyLeadEntity autoReplyLeadEntity, ChatSysTipsEntity tipsEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
            sender.sendMsg(sender.buildMessage(autoReplyLeadEntity.message, 1, ""), new SendMessageCallBack() {
                @Override
                public void onMessageSendSuccess(YmtMessage msg) {
                    super.onMessageSendSuccess(msg);
                    dismissAutoReplyLead(msg, tipsEntity.getMessage_id(), msg.getDialog_id());
                }
            });
            StatServiceUtil.trackEvent("IM聊天", "function", autoReplyLeadEntity.busType + ":" + autoReplyLeadEntity.text + "点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Call guide counterpart of onWechatTipClick, recorded under its own event category.
     */
    private static void onCallTipClick(WechatTipsEntity wechatTipsEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEvent("IM打电话", "function", wechatTipsEntity.getButton() + "_" + wechatTipsEntity.getContent());
        PluginWorkHelper.jump(wechatTipsEntity.getTargetUrl());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Swaps each URLSpan in rawText for a MyURLSpan over the same range and sets the result on the
     * view. When rawText is not Spannable, nothing is set and the view keeps its earlier text.
     */
    public static void setSpannableLinks(ChatSysTipsEntity tips, AutoReplyLeadEntity autoReplyLead, TextView autoReplyLeadMessageTv, Spanned rawText) {
        if (rawText instanceof Spannable) {
            int end = rawText.length();
            URLSpan[] urlSpans = ((Spannable) rawText).getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(rawText);
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan myURLSpan = new MyURLSpan(tips, autoReplyLead, urlSpan.getURL());
                // The span's start and end are read from the copy before removeSpan; after removal
                // they would be -1. The copy keeps rawText's spans, so positions match. Example: a
                // link over characters 4 to 9 keeps that range with the new span.
                style.setSpan(myURLSpan, style.getSpanStart(urlSpan), style.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.removeSpan(urlSpan);
            }
            autoReplyLeadMessageTv.setText(style);
            autoReplyLeadMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Compares against the numeric customer id when no phone binding is needed, and otherwise
     * against the provider's user id as text. Example: senderId 42 matches the user id "42". The
     * final false is reached only if needsPhoneBind changes between the two calls.
     */
    public static boolean isSelfUser(long senderId) {
        if (!UserInfoManager.getInstance().needsPhoneBind()) {
            if (senderId == UserInfoManager.getInstance().getCustomerId())
                return true;
            else return false;
        }

        if (UserInfoManager.getInstance().needsPhoneBind()) {
            if (("" + senderId).equals(BaseYMTApp.getInstance().getUserInfoProvider().getUserId()))
                return true;
            else return false;
        }
        return false;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without locks.
     */
    private static class InstanceHolder {
        private static final YmtChatManager instance = new YmtChatManager();
    }

    public static YmtChatManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Called at app start (UserApp): creates the instance, so its push event handlers are bound
     * before the first message arrives.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Public and mutable; it holds the string values of all 35 tags above. Matching is by value,
     * so SELLER_CONFIRM_PURCHASE_INTENTION must be matched by the text it holds, which is spelled
     * differently from the constant's name.
     */
    public static final HashSet<String> allowedPageTypes = new HashSet<>();

    static {
        allowedPageTypes.add(MESSAGE_LIST);
        allowedPageTypes.add(MESSAGE_PUSH);
        allowedPageTypes.add(SUPPLY);
        allowedPageTypes.add(PURCHASE);
        allowedPageTypes.add(SUPPLY_FROM_FAV);
        allowedPageTypes.add(PURCHASE_FROM_FAV);
        allowedPageTypes.add(DAINGDAN_PURCHASE);
        allowedPageTypes.add(DAINGDAN_SUPPLY);
        allowedPageTypes.add(SELLER_CONFIRM_PURCHASE_INTENTION);
        allowedPageTypes.add(BUSINESS_PURCHASER_NO_PRODUCT);
        allowedPageTypes.add(ORDER_MILEPOST);
        allowedPageTypes.add(BUSINESS_PURCHASER_HAVE_PRODUCT);
        allowedPageTypes.add(BUSINESS_SELLER_NO_PRODUCT);
        allowedPageTypes.add(BUSINESS_SELLER_HAVE_PRODUCT);
        allowedPageTypes.add(MARKET_MERCHANT_LIST_NO_PRODUCT);
        allowedPageTypes.add(MARKET_MERCHANT_LIST_HAVE_PRODUCT);
        allowedPageTypes.add(MERCHANT_DETAIL);
        allowedPageTypes.add(XUNJIA);
        allowedPageTypes.add(MESSAGE_CONTACT);
        allowedPageTypes.add(MESSAGE_CONTACT_CALL);
        allowedPageTypes.add(BID_DETAIL_FOR_BUYER);
        allowedPageTypes.add(PRO_TAG);
        allowedPageTypes.add(BID_DETAIL);
        allowedPageTypes.add(PURCHASE_DETAIL);
        allowedPageTypes.add(MY_BID_DETAIL);
        allowedPageTypes.add(BID_DETAIL_FOR_SELLER);
        allowedPageTypes.add(MARKET_INFO);
        allowedPageTypes.add(SERVICE_SOURCE_USER_CARD_TAG);
        allowedPageTypes.add(SHOP);
        allowedPageTypes.add(FEED_BACK_CIRCLE);
        allowedPageTypes.add(FEED_BACK_HOME);
        allowedPageTypes.add(MY_PHONE_BOOK);
        allowedPageTypes.add(NATIONAL_PHONE_BOOK);
        allowedPageTypes.add(BUSINESS_CIRCLE);
        allowedPageTypes.add(FEIGE_ORDER_DETAIL);
    }


    /**
     * Maps a call status code to display text, depending on whether the local user placed the
     * call. Any code not listed, such as 3, 7 or 11, returns defDesc. Example: 6 gives a busy text
     * for outgoing calls but PEER_BUSY for incoming ones. Many codes return an upper-case status
     * name rather than a sentence.
     */
    public String callStatusText(int statusCode, boolean isSender, String defDesc) {
        if (isSender) {//呼出
            switch (statusCode) {
                // Only outgoing calls have a -1 case; an incoming -1 falls through to defDesc.
                case -1:
                    return "通话失败";
                case 0:
                    return "对方已拒绝";
                case 1:
                    return "PEER_REJECT";
                case 2:
                case 20:
                    return "已取消";
                case 4:
                    return "NET_CHANGE";
                case 5:
                    return "REJECT";
                case 6:
                    return "对方正忙";
                case 8:
                    return "NET_ERROR";
                case 9:
                    return "KICKED_OUT";
                case 10:
                    return "CONFIG_ERROR";
                case 12:
                    return "PROTOCOL_INCOMPATIBLE_SELF_LOWER";
                case 13:
                    return "PROTOCOL_INCOMPATIBLE_PEER_LOWER";
                case 14:
                    return "INVALIDE_CHANNELID";
                case 15:
                    return "OPEN_DEVICE_ERROR";
                case 16:
                    return "SYNC_REJECT";
                case 17:
                    return "SYNC_ACCEPT";
                case 18:
                    return "SYNC_HANGUP";
                case 19:
                    return "对方无应答";
                case 21:
                    return "LOCAL_CALL_BUSY";
            }
        } else {//呼入
            switch (statusCode) {
                case 0:
                    return "已拒绝";
                case 1:
                    return "PEER_REJECT";
                case 2:
                // Incoming 19 counts as cancelled by the other side, while outgoing 19 gives the
                // no-answer text.
                case 19:
                case 20:
                    return "对方已取消";
                case 4:
                    return "NET_CHANGE";
                case 5:
                    return "REJECT";
                case 6:
                    return "PEER_BUSY";
                case 8:
                    return "NET_ERROR";
                case 9:
                    return "KICKED_OUT";
                case 10:
                    return "CONFIG_ERROR";
                case 12:
                    return "PROTOCOL_INCOMPATIBLE_SELF_LOWER";
                case 13:
                    return "PROTOCOL_INCOMPATIBLE_PEER_LOWER";
                case 14:
                    return "INVALIDE_CHANNELID";
                case 15:
                    return "OPEN_DEVICE_ERROR";
                case 16:
                    return "SYNC_REJECT";
                case 17:
                    return "SYNC_ACCEPT";
                case 18:
                    return "SYNC_HANGUP";
                case 21:
                    return "LOCAL_CALL_BUSY";
            }
        }
        return defDesc;
    }

    /**
     * Keeps the first message for each msgId in input order and drops nulls. A null or empty input
     * returns an empty list, never null. Example: ids [5, 7, 5] give [5, 7]. Each item is checked
     * against all kept items, so the cost grows with the square of the list size.
     */
    public List<YmtMessage> distinctMessages(List<YmtMessage> messages) {
        List<YmtMessage> result = new ArrayList<>();
        if (null != messages && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i) != null && !containsMessage(result, messages.get(i))) {
                    result.add(messages.get(i));
                }
            }
        }
        return result;
    }

    /**
     * Returns true on the first kept message with the same msgId; a null list or a null message
     * gives false.
     */
    private boolean containsMessage(List<YmtMessage> messages, YmtMessage message) {
        if (null == messages || null == message) {
            return false;
        }
        for (int i = 0; i < messages.size(); i++) {
            YmtMessage loopMessage = messages.get(i);
            if (null != loopMessage && loopMessage.getMsgId() == message.getMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消通知
     *
     * @param notificationId 通知id
     */
    public void cancelNotification(int notificationId) {
        // Uses the application context, so a notification can be cancelled with no activity open.
        NotificationManager manager = (NotificationManager) BaseYMTApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /**
     * Sizes and loads a chat image in one of three ways. A local file with both sides under 150dp
     * is decoded whole and scaled up. A local file with both sides over 150dp is decoded with
     * subsampling and scaled down. Any other local image, and every remote image, gets a 200dp box
     * and goes to an image loader. Every failure is caught and logged, so the ImageView can be
     * left unchanged.
     */
    public void loadChatImage(String imgPath, int orgWidth, int orgHeight, ImageView iv) {
        try {
            Log.e("dev", "img_url:" + imgPath);
            if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("file")) {
                // Both limits are 150dp, so an image with one side above and one side below, or
                // exactly at, 150dp takes the last local branch.
                int maxPix = DisplayUtil.dpToPx(150.0f);
                int minPix = DisplayUtil.dpToPx(150.0f);
                if (orgWidth < minPix && orgHeight < minPix) {
                    int height;
                    int width;
                    if (orgHeight == 0 || orgWidth == 0) {
                        height = 0;
                        width = 0;
                    } else if (orgWidth >= orgHeight) {
                        width = minPix;
                        // The longer side becomes 150dp and the other side keeps the ratio.
                        // Example: with 150dp at 450px, a 100x50 image becomes 450x225.
                        height = (int) (((float) orgHeight / orgWidth) * (minPix));
                    } else {
                        height = minPix;
                        width = (int) (((float) orgWidth / orgHeight) * (minPix));
                    }

                    String[] paths = imgPath.split("://");
                    if (paths.length > 1) {
                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(paths[1]);
                        // If the file cannot be decoded, the image loader gets the original path
                        // and shows the error drawable on failure.
                        if (bitmap == null) {
                            if (null != BaseYMTApp.getInstance().getCurrentActivity()) {
                                ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), imgPath, iv, R.drawable.image_loading_error
                                        , R.drawable.image_loading_error);
                            }
                            return;
                        }
                        Bitmap scalebmNew = scaleBitmap(bitmap, width, height);
                        iv.setImageBitmap(scalebmNew);
                    }
                } else if (orgWidth > maxPix && orgHeight > maxPix) {
                    int height;
                    int width;
                    if (orgHeight == 0 || orgWidth == 0) {
                        height = 0;
                        width = 0;
                    } else if (orgWidth >= orgHeight) {
                        width = maxPix;
                        height = (int) (((float) orgHeight / orgWidth) * (maxPix));
                    } else {
                        height = maxPix;
                        width = (int) (((float) orgWidth / orgHeight) * (maxPix));
                    }
                    // Divides the longer side by 150dp and truncates. Example: with 150dp at
                    // 450px, a 1200x900 image gives 2, decodes at about 600x450 and is then scaled
                    // to 450x337.
                    int inSampleSize = (int) ((((orgWidth > orgHeight) ? orgWidth : orgHeight) * 1.0f / maxPix));

                    if (inSampleSize <= 0) {
                        inSampleSize = 1;
                    }

                    BitmapFactory.Options op = new BitmapFactory.Options();

                    op.inSampleSize = inSampleSize;
                    op.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    op.inPurgeable = true;
                    op.inInputShareable = true;

                    String[] paths = imgPath.split("://");
                    if (paths.length > 1) {
                        String filePath = paths[1];
                        FileInput fileInput = FileInput.newBuilder()
                                .setFile(new File(filePath))
                                .build();
                        // The stream is closed in the finally block below, whether decoding
                        // succeeds, returns null or throws.
                        InputStream filePathCacheStream = FileManager.getInstance().openInputStream(fileInput);

                        try {
                            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(filePathCacheStream, null, op);
                            if (bitmap == null) {
                                if (null != BaseYMTApp.getInstance().getCurrentActivity()) {
                                    ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), imgPath, iv, R.drawable.image_loading_error
                                            , R.drawable.image_loading_error);
                                }
                                return;
                            }
                            Bitmap scalebmNew = scaleBitmap(bitmap, width, height);
                            iv.setImageBitmap(scalebmNew);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
                            e.printStackTrace();
                        } finally {
                            FileUtils.closeQuietly(filePathCacheStream);
                        }
                    }
                } else {
                    if (null != BaseYMTApp.getInstance().getCurrentActivity()) {
                        // This branch keeps the original local path but still sets the view box so
                        // the layout does not jump while loading; 200dp is the longer side.
                        int maxSideLen = DisplayUtil.dpToPx(200.0f);
                        int height;
                        int width;
                        if (orgHeight == 0 || orgWidth == 0) {
                            height = 0;
                            width = 0;
                        } else if (orgWidth >= orgHeight) {
                            height = (int) (((float) orgHeight / orgWidth) * maxSideLen);
                            width = maxSideLen;
                        } else {
                            width = (int) (((float) orgWidth / orgHeight) * maxSideLen);
                            height = maxSideLen;
                        }
                        // Changes the existing layout params in place, so iv must already have
                        // layout params.
                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        iv.setLayoutParams(layoutParams);


                        ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), imgPath, iv, R.drawable.image_loading_error
                                , R.drawable.image_loading_error);
                    }
                }
            } else {
                int maxSideLen = DisplayUtil.dpToPx(200.0f);
                int height;
                int width;
                if (orgHeight == 0 || orgWidth == 0) {
                    height = 0;
                    width = 0;
                } else if (orgWidth >= orgHeight) {
                    // The same 200dp fit as the local fallback. Example: with 200dp at 600px, a
                    // 400x800 image gets a 300x600 box.
                    height = (int) (((float) orgHeight / orgWidth) * maxSideLen);
                    width = maxSideLen;
                } else {
                    width = (int) (((float) orgWidth / orgHeight) * maxSideLen);
                    height = maxSideLen;
                }
                String url = PicUtil.PicUrlParse(imgPath, width, height);

                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                iv.setLayoutParams(layoutParams);

                // Below API level 23, Glide loads the original path; from API level 23 on,
                // ImageLoadManager loads the sized URL with explicit dimensions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (null != BaseYMTApp.getInstance().getCurrentActivity()) {
                        Glide.with(BaseYMTApp.getInstance().getCurrentActivity()).load(imgPath).into(iv);
                    }
                } else {
                    if (null != BaseYMTApp.getInstance().getCurrentActivity()) {
                        ImageLoadManager.loadImage(BaseYMTApp.getInstance().getCurrentActivity(), url, iv, R.drawable.image_loading_error
                                , R.drawable.image_loading_error, width, height);
                    }
                }

            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
            e.printStackTrace();
        }
    }

    /**
     * 缩放bitmap成指定尺寸
     *
     * @param bitmap 原始bitmap
     * @param newW   指定宽度
     * @param newH   指定高度
     * @return 缩放后的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newW, float newH) {
        // The output size is the source size times each factor. Example: 600x450 scaled to 450x337
        // uses factors 0.75 and about 0.749, giving roughly 450x337. Filtering is on for smoother
        // results.
        float bmW = (float) bitmap.getWidth();
        float bmH = (float) bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale(newW / bmW, newH / bmH); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, (int) bmW, (int) bmH, m, true);
    }


    private static void notifyUiData(YmtMessage msg, String s) {
        // Posts the message under notify_ui_data so the chat UI that receives that tag refreshes.
        RxEvents.getInstance().post("notify_ui_data", msg);
    }

    /**
     * 删除自动回复引导提示并刷新界面
     */
    public static void dismissAutoReplyLead(final YmtMessage msg, final long msgId, final String leadTipId) {
        // The database work runs on the io scheduler and the UI notice on the main thread. The
        // empty string only drives the chain through to notifyUiData.
        Observable.just("").subscribeOn(Schedulers.io()).map(s -> {
            return removeAutoReplyLeadTips(msg, msgId, leadTipId, s);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            notifyUiData(msg, s);
        });
    }


    private static String removeAutoReplyLeadTips(YmtMessage msg, long msgId, String leadTipId, String s) {
        // Builds a minimal message carrying the dialog, the customer and the tip's message id,
        // just enough for message_delete receivers to find the entry.
        YmtMessage message = new YmtMessage();
        message.setDialog_id(msg.getDialog_id());
        message.setCustomer_id(msg.getCustomer_id());
        message.setMsgId(msgId);
        RxEvents.getInstance().post("message_delete", message);

        SysTipsDao sysTipsDao = new SysTipsDao();
        // Deletes stored tips of type autoreply_lead whose message id matches, so the lead does
        // not come back when tips reload.
        sysTipsDao.deleteTipsByTypeAndMsgId("autoreply_lead", msgId + "");

        // Callers pass the dialog id here, and an empty one skips the reload.
        if (!TextUtils.isEmpty(leadTipId)) {
            YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(leadTipId);
        }
        return s;
    }

    /**
     * 查询订单详情并打开订单操作卡片
     */
    private static void openOrderAction(final CardViewEntity card) {
        // card.url is parsed as the action status; a non-numeric value logs the error and leaves
        // 0.
        int parsedInt = 0;
        try {
            parsedInt = Integer.parseInt(card.url);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/manager/YmtChatManager");
            e.printStackTrace();
        }
        final int finalParsedInt = parsedInt;
        // Fetches the order by the id in card.sub_title; only a successful response with a payload
        // leads to the jump. Failed requests have no handler here.
        API.fetchWithCallback(new NativeChatTransactionOrderApi.OrderDetailRequest(card.sub_title), new APICallback<NativeChatTransactionOrderApi.OrderDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, NativeChatTransactionOrderApi.OrderDetailResponse orderDetailResponse) {
                if (!orderDetailResponse.isStatusError() && orderDetailResponse.payload != null) {
                    OrderDetailEntity orderDetailEntity = orderDetailResponse.payload;
                    StatusActionParamsEntity statusActionParamsEntity = new StatusActionParamsEntity("" + orderDetailEntity.getOrder_id(), finalParsedInt);
                    statusActionParamsEntity.isFromOrderList = false;
                    statusActionParamsEntity.buy_volume = orderDetailEntity.getBuy_volume();
                    statusActionParamsEntity.sell_fees = orderDetailEntity.getSell_fees();
                    statusActionParamsEntity.sell_fees_detail = orderDetailEntity.getSell_fees_detail();
                    statusActionParamsEntity.sell_fees_imgs = orderDetailEntity.getSell_fees_imgs();
                    // Uses the sell price when it is positive, and otherwise falls back to the buy
                    // price.
                    statusActionParamsEntity.sell_price = (orderDetailEntity.getSell_price() > 0.0) ? orderDetailEntity.getSell_price() : orderDetailEntity.getBuy_price();
                    statusActionParamsEntity.price_unit = orderDetailEntity.getPrice_unit();
                    // The cost is truncated to an int, so 1999.9 becomes 1999.
                    statusActionParamsEntity.total_price = (int) orderDetailEntity.getCost();
                    statusActionParamsEntity.order_name = orderDetailEntity.getProduct_name();
                    statusActionParamsEntity.seller_id = orderDetailEntity.getSeller_id();
                    // Builds a summary of volume with its unit, then the sell price divided by 100
                    // with its price unit. Example: a sell price of 1250 is passed as 12.5.
                    statusActionParamsEntity.order_info = StringUtil.valueOf(Double.valueOf(orderDetailEntity.getBuy_volume())) + StringUtil.getUnit(orderDetailEntity.getPrice_unit())
                            + " " + StringUtil.valueOf(Double.valueOf(orderDetailEntity.getSell_price() / 100.0)) + StringUtil.getPriceUnit(orderDetailEntity.getPrice_unit());
                    // Type 1 means the current user is the buyer and 2 means otherwise; the user
                    // id is chosen the same way as in isSelfUser.
                    statusActionParamsEntity.type = (UserInfoManager.getInstance().needsPhoneBind() ? BaseYMTApp.getInstance().getUserInfoProvider().getUserId() : (UserInfoManager.getInstance().getCustomerId() + "")).equals(orderDetailEntity.getBuyer_id() + "") ? 1 : 2;
                    statusActionParamsEntity.order_created_time = orderDetailEntity.getOrder_timestamp();
                    // customer_id is always the other party: the seller when the user buys, and
                    // the buyer otherwise.
                    statusActionParamsEntity.customer_id = statusActionParamsEntity.type == 1 ? orderDetailEntity.getSeller_id() : orderDetailEntity.getBuyer_id();
                    statusActionParamsEntity.buyer_name = orderDetailEntity.getBuyer_name();
                    statusActionParamsEntity.seller_name = orderDetailEntity.getSeller_name();
                    statusActionParamsEntity.buyer_avatar = orderDetailEntity.getBuyer_avatar();
                    statusActionParamsEntity.seller_avatar = orderDetailEntity.getSeller_avatar();

                    statusActionParamsEntity.refund_id = orderDetailEntity.getRefund_id();
                    statusActionParamsEntity.oldBankId = orderDetailEntity.getOld_bank_id();
                    statusActionParamsEntity.trans_category = orderDetailEntity.getTrans_category();
                    statusActionParamsEntity.merchant_id = orderDetailEntity.getMerchant_id();
                    statusActionParamsEntity.order_status = orderDetailEntity.getOrder_status();
                    statusActionParamsEntity.activity = orderDetailEntity.getActivity();
                    statusActionParamsEntity.send = orderDetailEntity.getSend();
                    statusActionParamsEntity.product_img = orderDetailEntity.getProduct_img();
                    statusActionParamsEntity.callBack = null;

                    try {
                        // The JSON is URL-encoded so that it travels as one query value. The
                        // charset is a fixed name, but the checked exception must still be caught.
                        String entityJsonUTF8 = URLEncoder.encode(JsonHelper.toJson3(statusActionParamsEntity), "utf-8");
                        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.pay/doOrderAction?entity=" + entityJsonUTF8);
                    } catch (UnsupportedEncodingException e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$1");
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }

    /**
     * Clickable span for unsubscribe tips. A tap cancels a sent contact card identified by the
     * link URL and then rewrites the stored tip. The empty updateDrawState removes ClickableSpan's
     * default link color and underline.
     */
    @NBSInstrumented
    private static class MyURLSpan extends ClickableSpan {

        private String url;
        private AutoReplyLeadEntity autoReplyLead;
        private ChatSysTipsEntity tips;

        MyURLSpan(ChatSysTipsEntity tips, AutoReplyLeadEntity autoReplyLead, String url) {
            this.url = url;
            this.autoReplyLead = autoReplyLead;
            this.tips = tips;
        }

        /**
         * 替换这个tips为非自动回复
         */
        private String updateTipsContent(String s) {
            // Reparses the tip's meta, copies its text into message, saves the JSON under the
            // tip's _id and reloads the dialog's tips. The empty return value only feeds the Rx
            // chain.
            AutoReplyLeadEntity replyLeadEntity = JsonHelper.fromJson2(tips.getMeta(), AutoReplyLeadEntity.class);
            replyLeadEntity.message = replyLeadEntity.text;
            SysTipsDao sysTipsDao = new SysTipsDao();
            sysTipsDao.updateSysTipsContent(tips.get_id(), JsonHelper.toJson3(replyLeadEntity));
            YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(tips.getDialog_id());
            return "";
        }

        private static void notifyChatDataChanged(String s) {
            // Posts an empty payload; receivers of notify_chat_data_set_changed refresh the whole
            // chat list.
            RxEvents.getInstance().post("notify_chat_data_set_changed", "");
        }

        /**
         * The cancel request goes out only for a non-empty link URL, and its response is ignored.
         * The tip rewrite runs in every case. observeOn comes before map, so updateTipsContent
         * runs on the main thread.
         */
        private void cancelWechatCard(String s) {
            if (!TextUtils.isEmpty(s)) {
                API.fetchWithCallback(new NativeChatUserApi.cancelSendWechatCardRequest(s), new APICallback<NativeChatUserApi.cancelSendWechatCardResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, NativeChatUserApi.cancelSendWechatCardResponse cancelSendWechatCardResponse) {
                        cancelSendWechatCardResponse.isStatusError();
                    }
                }, "");
            }
            Observable.just("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(s1 -> {
                return updateTipsContent(s1);
            }).subscribe(s1 -> {
                notifyChatDataChanged(s1);
            }, Throwable::printStackTrace);

        }

        /**
         * Records the click with the lead's business type after starting the cancel and tip
         * rewrite.
         */
        @Override
        public void onClick(View widget) {
            if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(widget);
            LocalLog.log(widget, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$MyURLSpan");
            cancelWechatCard(url);
            StatServiceUtil.trackEvent("IM聊天", "function", "微信名片按钮点击_" + autoReplyLead.busType);
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Left empty on purpose of the override: the link text keeps the surrounding text style,
         * with no link color or underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
