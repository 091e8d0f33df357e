/*
 * Presenter for the customer notification detail screen. It turns a push message into jumps to
 * chat, supply-detail and photo-album pages. On the first tap of a message, showNotification
 * records interest, fires a sendMessage action and stores a pending chat URL. That URL is opened
 * once, by whichever comes first: the "sendMsgOnNet" event, which is only received after
 * loadNotifications binds this presenter, or a one-second timer. The shared hasJumped flag guards
 * that single jump, and onResume clears it. onDestroy releases the binding and the timer.
 */
package com.cyrotec.app.mass.user.presenter;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user.activity.CustomerNotificationDetailActivity;
import com.cyrotec.app.mass.user.api.NativeChatApi;
import com.cyrotec.app.mass.user.contract.CustomerNotificationContract;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.user.apiEntity.CustomerManagerBusinessPushMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CustomerManagerOrderMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

public class CustomerNotificationPresenter implements CustomerNotificationContract.Presenter {
    private CustomerNotificationDetailActivity activity;

    /**
     * Chat URL stored by showNotification and opened by jumpToPendingUrl. It is never cleared, so
     * a later jump reopens the last stored chat.
     */
    private String pendingJumpUrl;
    private UnBinder unBinder;
    /**
     * Prefix of the per-message key in MMKV. For example, customer 12 and message 34 give
     * "IS_INTEREST_MSG_IDcid_12_34".
     */
    private final String interestMsgKeyPrefix = "IS_INTEREST_MSG_ID";
    private final String sourceName = "customer_notification_detail";
    MMKV mmkvStorage = MMKV.defaultMMKV(2, null);
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so delayed runnables run on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set only after a successful pending jump. It stops the timer and the event from both opening
     * chat.
     */
    private boolean hasJumped = false;

    public CustomerNotificationPresenter(CustomerNotificationDetailActivity customerNotificationDetailActivity) {
        this.activity = customerNotificationDetailActivity;
    }

    // 记录用户点击了兴趣按钮
    private void requestCalInterest(long scrm_message_id) {
        if (activity != null) {
            // Request and callbacks run on io threads, and every callback is empty. The result and
            // any failure are ignored.
            activity.rxAPI.fetch(new NativeChatApi.CalInterestRequest(scrm_message_id)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<YmtResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(YmtResponse ymtResponse) {

                }
            });
        }
    }

    /**
     * Returns the index of the first entry whose pre_url equals curUrl. It returns -1 for an empty
     * url, a null list or no match.
     */
    private int indexOfMedia(List<CustomerManagerBusinessPushMeta.MediaEntity> mediaEntities, String curUrl) {
        if (!TextUtils.isEmpty(curUrl) && mediaEntities != null) {
            for (int i = 0; i < mediaEntities.size(); i++) {
                String url = mediaEntities.get(i).pre_url;
                if (!TextUtils.isEmpty(url) && url.equals(curUrl)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null value encodes as an empty string. If encoding fails, the raw text is returned
     * unencoded.
     */
    private static String encodeParam(String value) {
        String text = value == null ? "" : value;
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
            return text;
        }
    }

    /**
     * 跳转到待跳转的聊天页面
     */
    private void jumpToPendingUrl() {
        // hasJumped is set only when the jump does not throw, so a failed attempt can be retried
        // by the timer or the event.
        if (!TextUtils.isEmpty(pendingJumpUrl)) {
            try {
                PluginWorkHelper.jump(pendingJumpUrl);
                hasJumped = true;
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadNotifications() {
        // Without this binding, onSendMsgOnNet never fires, and only the one-second timer opens
        // the pending chat.
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void clearNotifications() {

    }

    @Override
    public void showNotification(CustomerManagerBusinessPushMeta customerManagerBusinessPushMeta) {
        if (customerManagerBusinessPushMeta == null) {
            return;
        }
        // The same key is read here and written at the end, which makes the auto-send path run
        // once per customer and message pair.
        String urlKey = interestMsgKeyPrefix + "cid_" + customerManagerBusinessPushMeta.customer_id + "_" + customerManagerBusinessPushMeta.scrm_message_id;
        boolean isInterest = mmkvStorage.decodeBool(urlKey, false);// 判断用户是否点击过这个消息

        long customerId = customerManagerBusinessPushMeta.customer_id;
        String name = customerManagerBusinessPushMeta.realname;
        String portrait = TextUtils.isEmpty(customerManagerBusinessPushMeta.portrait) ? "" : customerManagerBusinessPushMeta.portrait;
        String jumpUrl = "ymtpage://com.cyrotec.app.mass/native_chat?peer_uid=" + customerId + "&peer_type=0&peer_name=" + encodeParam(name) + "&peer_icon_url=" + encodeParam(portrait) + "&service_source=" + sourceName;
        // 如果点击过，则直接跳转聊天界面，否则自动发送这条消息
        if (isInterest) {
            PluginWorkHelper.jump(jumpUrl);
            return;
        }
        // 1. 计算点击率
        requestCalInterest(customerManagerBusinessPushMeta.scrm_message_id);

        // 2. 发送消息
        CustomerManagerOrderMeta customerManagerOrderMeta = new CustomerManagerOrderMeta();
        customerManagerOrderMeta.product_title = customerManagerBusinessPushMeta.content;
        customerManagerOrderMeta.price_unit = customerManagerBusinessPushMeta.unit_name;
        customerManagerOrderMeta.product_img = customerManagerBusinessPushMeta.product_img;
        customerManagerOrderMeta.product_name = customerManagerBusinessPushMeta.title;
        customerManagerOrderMeta.product_price = customerManagerBusinessPushMeta.price;
        customerManagerOrderMeta.supply_id = customerManagerBusinessPushMeta.supply_id;
        customerManagerOrderMeta.scrm_message_id = customerManagerBusinessPushMeta.scrm_message_id;
        customerManagerOrderMeta.business_peer_id = customerManagerBusinessPushMeta.customer_id;
        // Copies price_unit, so it must follow the assignment of price_unit above.
        customerManagerOrderMeta.price_unit_name = customerManagerOrderMeta.price_unit;
        // The push meta JSON goes into this URL unencoded here; it is encoded later as part of
        // metaStr.
        customerManagerOrderMeta.url = "ymtpage://com.cyrotec.app.mass/customer_notification_detail?datas=" + JsonHelper.toJson3(customerManagerBusinessPushMeta);
        String metaStr = JsonHelper.toJson3(customerManagerOrderMeta);
        // 3. 发送消息，并跳转页面
        // 3.1跳转
        pendingJumpUrl = (jumpUrl + "&auto_send_text=" + "对你发的内容很感兴趣，可以详细聊一下" + "&source_from=" + sourceName);
        // If any encoding here throws, no sendMessage action is fired, but the pending chat still
        // opens through the timer or event.
        try {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage"
                    + "?customer_id=" + customerId
                    + "&message_content=" + URLEncoder.encode("[内容]", "utf-8")
                    + "&message_type=26"
                    + "&meta=" + URLEncoder.encode(metaStr, "utf-8")
                    + "&peer_name=" + URLEncoder.encode(name == null ? "" : name, "utf-8")
                    + "&peer_avatar=" + URLEncoder.encode(portrait, "utf-8")
                    + "&service_source=customer_notification_interest"
                    + "&object_id=0");
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
            e.printStackTrace();
        }

        // 1秒后如果还没有跳转，则直接跳转
        if (handler != null) {
            // Fallback path: if no sendMsgOnNet event has caused a jump within 1000 ms, the
            // pending chat is opened here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasJumped) {
                        jumpToPendingUrl();
                    }
                }
            }, 1000);
        }
        // Written after the send attempt whatever its outcome, so the next tap on this message
        // takes the direct-jump path.
        mmkvStorage.encode(urlKey, true);
    }

    @Override
    public void sendMedia(List<CustomerManagerBusinessPushMeta.MediaEntity> mediaEntities, String url) {
        int index = indexOfMedia(mediaEntities, url);
        // Media that is not found in the list opens nothing.
        if (index > -1) {
            try {
                // currentPage is the matched position. For example, a url matching the second
                // entry gives currentPage=1, and the album starts on that item.
                PluginWorkHelper.jump("common_library/photo_album?pages=" + URLEncoder.encode(JsonHelper.toJson3(mediaEntities), "utf-8") + "&content=" + URLEncoder.encode("", "utf-8") + "&isAutoPlay=true&currentPage=" + index);
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void markAsRead(long id) {
        String jumpUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=supply_detail&supply_id=" + id;

        // Ids of zero or below are ignored. The URL is built first but only used for positive ids.
        if (id > 0) {
            PluginWorkHelper.jump(jumpUrl);
        }
    }

    /**
     * Reads a file relative to the external storage root into a String using the platform default
     * charset. It returns an empty string when storage is not mounted or the file cannot be
     * opened. If reading fails midway, it returns the bytes read so far.
     */
    public String readExternalFile(String jsTemplateFile) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        File file = new File(Environment.getExternalStorageDirectory(), jsTemplateFile);
        // 如果SD卡有效的话，从外部读取
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                byte buffer[] = new byte[1024];
                int length;
                while ((length = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (java.io.FileNotFoundException e) {
                LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
                e.printStackTrace();
            } catch (java.io.IOException e) {
                LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
                e.printStackTrace();
            } finally {
                // The stream is null if opening failed, so close is only attempted on a stream
                // that was opened.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LocalLog.log(e,"com/ymt360/app/mass/user/presenter/CustomerNotificationPresenter");
                        e.printStackTrace();
                    }
                }
            }
        }
        return new String(outputStream.toByteArray());
    }

    /**
     * Delivered on the main thread through the event binder.
     */
    @Receive(tag = "sendMsgOnNet", thread = 1)
    public void onSendMsgOnNet(Boolean integerMessage) {
        // If the jump has not happened yet, it is done now and the timer is cancelled.
        // removeCallbacksAndMessages(null) drops every pending post on this handler.
        if (hasJumped == false) {
            jumpToPendingUrl();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Checks isUnbind so an already released binding is not unbound twice.
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler cleared, later showNotification calls skip the fallback timer, and
            // onSendMsgOnNet skips cancelling it.
            handler = null;
        }
    }

    @Override
    public void onResume() {
        // Resets the guard on every resume, so the next notification can open chat again.
        hasJumped = false;
    }

}
