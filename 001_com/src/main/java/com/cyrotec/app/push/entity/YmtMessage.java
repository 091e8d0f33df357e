/*
 * Models a single chat message: a local database id and a server id, dialog, sender and receiver,
 * content, type, status and a JSON meta string. Type-specific details live in that meta string and
 * are parsed on demand by getMetaObj into one of the nested meta classes, chosen by msg_type.
 * Identity for equals and hashCode is the server id alone, and getMsgId may rewrite that id in
 * place the first time it is read, so the order of reads matters. The MESSAGE_STATUS_ and
 * MESSAGE_TYPE_ constants are the values stored in status and msg_type.
 */
package com.cyrotec.app.push.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.util.PackageUtil;

/**
 * 消息
 */

public class YmtMessage {

    public final static int MESSAGE_STATUS_SENSITIVE_WORD_INTERCEPT = 11;

    public final static int MESSAGE_STATUS_SENDING = 0;
    public final static int MESSAGE_STATUS_SUCC = 1;
    public final static int MESSAGE_STATUS_DEL = 2;
    public final static int MESSAGE_STATUS_FAIL = 3;
    public final static int MESSAGE_STATUS_UNARRIVE = 4;
    public final static int MESSAGE_STATUS_ARRIVED = 5;
    public final static int MESSAGE_STATUS_INTERCEPT = -3;
    public final static int MESSAGE_STATUS_UNREAD = 100; // 未读消息
    public final static int MESSAGE_STATUS_READED = 101; // 已读消息


    public final static int MESSAGE_TYPE_TXT = 1;
    public final static int MESSAGE_TYPE_IMG = 2;
    public final static int MESSAGE_TYPE_VOICE = 3;
    public final static int MESSAGE_TYPE_FILE = 4;
    public final static int MESSAGE_TYPE_VIDEO = 5;
    public final static int MESSAGE_TYPE_PRODUCT = 6;
    public final static int MESSAGE_TYPE_LOCATION = 7;
    public final static int MESSAGE_TYPE_CARD = 8;
    public final static int MESSAGE_TYPE_SELLER_ORDER = 9;
    public final static int MESSAGE_TYPE_BALANCE_MSG = 10;//余额消息
    public final static int MESSAGE_TYPE_VIDIO_CHAT = 11;//视频通话消息
    public final static int MESSAGE_TYPE_AUDIO_CHAT = 12;// 语音通话消息
    public final static int MESSAGE_TYPE_VIP_HELP = 13;
    public static final int MESSAGE_TYPE_AI_TYPING = 9900;   // AI 输入中消息

    public final static int MESSAGE_TYPE_ROLLBACK = 15;  // 撤回消息

    private long action_time;
    private long customer_id;
    private String dialog_id;
    private String content;
    private int msg_type;

    private String meta; //附加信息，json形式
    private float progress;
    /**
     * Two separate ids: _id is reached through getNative_Msgid and setNative_Msgid, id through
     * getMsgId and setMsgId, and only id takes part in equals and hashCode.
     */
    private long _id = 0; //数据库主键
    private long id = 0; //服务端分配的id
    private long dialog_native_id;
    /**
     * A new message starts as MESSAGE_STATUS_UNREAD (100) until setStatus changes it.
     */
    private int status = MESSAGE_STATUS_UNREAD; //存未读消息状态
    private int ring = 1;
    private int unread_type = 1;
    private long receiver_customer_id;
    /**
     * Stored as an int, so only 1 reads back as true in isIs_mine; setIs_mine writes only 1 or 0.
     */
    private int is_mine;
    private int dialog_type;
    private String sequence;


    /**
     * Empty base type that lets getMetaObj return any of the parsed meta classes; BalanceMsgMeta
     * and OrderMsgMeta do not extend it, so getMetaObj can never return them.
     */
    public static class YmtMessageMeta {

    }

    public static class ImgMsgMeta extends YmtMessageMeta {
        public long origin_img_size;
        public String origin_img_url;
        public int img_width;
        public int img_height;
        public String img_url;
    }

    public static class VoiceMsgMeta extends YmtMessageMeta {
        public String local_path;
        public String voice_url;
        public int duration;
        public String timestamp;
    }


    public static class VideoMsgMeta extends YmtMessageMeta {
        public String preview_url_uploaded;
        public String preview_url_recorded;
        public int preview_width;
        public int preview_height;
        public boolean video_sync = true;
        public String video_url;
        public String copywriting;
        public String duration;
        public String link;
    }

    public static class LocationMsgMeta extends YmtMessageMeta {
        public String detail;
        public String address;
        public double lat;
        public double lon;
    }


    public static class CardMsgMeta extends YmtMessageMeta {
        public String url;
        public String title;
        public String sub_title;
        public String img;
        public String content;
        public String tail;
    }

    public static class BalanceMsgMeta {
        public String change;
        public String change_detail;
        public String time;
        public String title;
        public String desc;
        public String btn_text;
        public String target_url;
        public String version;
    }

    public static class ProductMsgMeta extends YmtMessageMeta {
        public long supply_id;
        public long product_id;
        public String product_img;
        public String product_name;
        public String product_spec;
        public int price_unit;
        public double price;
        public int price_type;
        /**
         * Final and set only in the no-argument constructor, so every instance built with new
         * ProductMsgMeta() carries version 1.
         */
        public final int version;

        public ProductMsgMeta() {
            version = 1;
        }
    }


    public static class OrderMsgMeta {
        public long order_id;
        public long order_cost;
        public int unit;
        public String product_name;
        public String product_spec;
        public long amount;
        private int version = 1;
    }


    public boolean isIs_mine() {
        return is_mine == 1;
    }

    public void setIs_mine(boolean is_mine) {
        if (is_mine) {
            this.is_mine = 1;
        } else {
            this.is_mine = 0;
        }
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public long getDialog_native_id() {
        return dialog_native_id;
    }

    public void setDialog_native_id(long dialog_native_id) {
        this.dialog_native_id = dialog_native_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public long getReceiver_customer_id() {
        return receiver_customer_id;
    }

    public void setReceiver_customer_id(long receiver_customer_id) {
        this.receiver_customer_id = receiver_customer_id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof YmtMessage) {
            // Two messages are equal when their id fields match, whatever their other fields; the
            // field is read directly, so a message whose id getMsgId has already shifted does not
            // equal one with the same id that has not yet been read through getMsgId.
            return this.id == ((YmtMessage) obj).id;
        }

        // Any argument that is not a YmtMessage falls through to Object.equals, which is reference
        // identity here because the class has no other superclass.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half, the same as
        // Long.hashCode, so equal ids give equal hashes.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * 获取消息ID
     *
     * @return 消息ID
     */
    public long getMsgId() {
        // 满足条件时直接使用服务端的ID
        if (PackageUtil.isTestPackage()) {
            // In a test package the stored id is returned unchanged and is never shifted.
            return this.id;
        }
        // 创建时间不早于 1660575540000L 且 ID 小于 0x40000000 的消息，ID 加上 2^31
        if (this.action_time >= 1660575540000L && this.id < 0x40000000) {
            this.id = this.id + 2147483648L;
        }
        return this.id;
    }

    public void setMsgId(long id) {
        this.id = id;
    }

    public long getNative_Msgid() {
        return _id;
    }

    public void setNative_Msgid(long _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRing() {
        return ring;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public int getUnread_type() {
        return unread_type;
    }

    public void setUnread_type(int unread_type) {
        this.unread_type = unread_type;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String seq) {
        this.sequence = seq;
    }

    /**
     * 根据msgType和meta返回对应的MsgMeta对象
     *
     * @return 返回具体的meta对象
     */
    public YmtMessageMeta getMetaObj() {
        // A new Gson instance and a fresh parse on every call; nothing is cached in the message.
        Gson gson = new Gson();
        // Only the image, voice, video, product, location and card types parse meta; text, file,
        // seller order and every unlisted type, including balance and AI typing, return null. A
        // null or empty meta also returns null, while non-empty text that is not valid JSON for
        // the target class makes Gson throw JsonSyntaxException.
        switch (msg_type) {
            case YmtMessage.MESSAGE_TYPE_TXT:
                break;
            case YmtMessage.MESSAGE_TYPE_IMG:
                if (!TextUtils.isEmpty(meta)) {
                    return gson.fromJson(meta, YmtMessage.ImgMsgMeta.class);
                }
                break;
            case YmtMessage.MESSAGE_TYPE_VOICE:
                if (!TextUtils.isEmpty(meta)) {
                    return gson.fromJson(meta, VoiceMsgMeta.class);
                }
                break;
            case YmtMessage.MESSAGE_TYPE_FILE:
                break;
            case YmtMessage.MESSAGE_TYPE_VIDEO:
                if (!TextUtils.isEmpty(meta)) {
                    return gson.fromJson(meta, VideoMsgMeta.class);
                }
                break;
            case YmtMessage.MESSAGE_TYPE_PRODUCT:
                if (!TextUtils.isEmpty(meta)) {
                    return gson.fromJson(meta, ProductMsgMeta.class);
                }
                break;
            case YmtMessage.MESSAGE_TYPE_LOCATION:
                if (!TextUtils.isEmpty(meta)) {
                    return gson.fromJson(meta, LocationMsgMeta.class);
                }
                break;
            case YmtMessage.MESSAGE_TYPE_CARD:
                if (!TextUtils.isEmpty(meta)) {
                    return gson.fromJson(meta, CardMsgMeta.class);
                }
                break;
            case YmtMessage.MESSAGE_TYPE_SELLER_ORDER:
                // Returns null explicitly; OrderMsgMeta is not a YmtMessageMeta, so this type has
                // no parsed form here.
                return null;
        }
        return null;
    }
}
