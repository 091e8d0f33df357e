/*
 * A single chat message holds its content, type code, sender, owning dialog (server id and local
 * id), server and local message ids, a status code and a meta JSON string. getMetaObj parses meta
 * into the YmtMessageMeta subclass that matches msg_type, using Gson through
 * NBSGsonInstrumentation. equals and hashCode both rest on the server id alone. The alias
 * constants and methods at the end give other names for the same fields. getId and getMsgId both
 * read id, while getNative_id and setNative_id touch dialog_native_id, not the local message id
 * _id.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 聊天消息体
 *
 */

@NBSInstrumented
public class YmtMessage {

    public static  ChangeQuickRedirect changeQuickRedirect;
    private String content;
    private long action_time;
    public static final int MESSAGE_TYPE_TXT = 1;//文字类型
    public static final int MESSAGE_TYPE_IMG = 2;//图片
    public static final int MESSAGE_TYPE_VOICE = 3;//语音
    public static final int MESSAGE_TYPE_FILE = 4;//文件
    public static final int MESSAGE_TYPE_VIDEO = 5;//视频
    public static final int MESSAGE_TYPE_PRODUCT = 6;//产品
    public static final int MESSAGE_TYPE_LOCATION = 7;//地理位置信息
    public static final int MESSAGE_TYPE_CARD = 8;//卡片
    public static final int MESSAGE_TYPE_SELLER_ORDER = 9;//卖家实收信息
    public static final int MESSAGE_TYPE_BALANCE_MSG = 10;//余额变动
    public static final int MESSAGE_TYPE_VIDIO_CHAT = 11; //视频
    public static final int MESSAGE_TYPE_AUDIO_CHAT = 12; //音频
    public static final int MESSAGE_TYPE_VIP_HELP = 13; //开通会员
    public static final int MESSAGE_TYPE_ROLLBACK = 15; //撤回

    private String meta;
    /**
     * Stored as int for the 1/0 form; setIs_mine only ever writes 1 or 0, and isIs_mine treats any
     * value other than 1 as false.
     */
    private int is_mine;
    private int msg_type;

    private long customer_id;//消息的发送方，可能是当前用户
    private String dialog_id;
    private long dialog_native_id; //当前这条消息所属的会话
    private int dialog_type;

    /**
     * An int, so setId narrows its long argument into it.
     */
    private int id = 0; // 服务端的消息Id
    private long _id = 0;//这个id指向本地数据库Id
    private String sequence;

    /**
     * A new message starts as UNREAD (100), not SENDING (0). The codes fall into two ranges, 0 to
     * 5 and 100 to 101.
     */
    private int status = MESSAGE_STATUS_UNREAD;//消息状态，取值见 MESSAGE_STATUS_*
    public static final int MESSAGE_STATUS_SUCC = 1;
    public static final int MESSAGE_STATUS_DEL = 2;
    public static final int MESSAGE_STATUS_SENDING = 0;
    public static final int MESSAGE_STATUS_FAIL = 3;
    public static final int MESSAGE_STATUS_UNARRIVE = 4;
    public static final int MESSAGE_STATUS_ARRIVED = 5;
    public static final int MESSAGE_STATUS_UNREAD = 100;
    public static final int MESSAGE_STATUS_READED = 101;

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public boolean isIs_mine() {
        //服务器和本地需要用1和0判断数据
        return is_mine == 1;
    }

    public void setIs_mine(boolean is_mine) {
        if (is_mine) {
            //服务器和本地需要用1和0判断数据
            this.is_mine = 1;
        } else {
            this.is_mine = 0;
        }
    }

    /**
     * Returns null for every msg_type without a case, such as TXT, FILE, SELLER_ORDER or
     * BALANCE_MSG, and for a null or empty meta. For example, msg_type 2 with a non-empty meta
     * yields an ImgMsgMeta whose fields come from the JSON keys of the same names. When PatchProxy
     * reports isSupported, its result is returned instead.
     */
    public YmtMessageMeta getMetaObj() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1593, new Class[0], YmtMessageMeta.class);
        if (result.isSupported) {
            return (YmtMessageMeta) result.result;
        }
        // A fresh Gson is built on every call, so parsing the same message twice yields two
        // separate objects.
        Gson gson = new Gson();
        switch (msg_type) {
            case MESSAGE_TYPE_IMG:
                // TextUtils.isEmpty is true for both null and "", so either case falls to break
                // and then to the final null. Malformed JSON is not caught here, so Gson's
                // exception reaches the caller.
                if (!TextUtils.isEmpty(meta))
                    return (ImgMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, ImgMsgMeta.class);
                break;
            case MESSAGE_TYPE_VOICE:
                if (!TextUtils.isEmpty(meta))
                    return (VoiceMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, VoiceMsgMeta.class);
                break;
            case MESSAGE_TYPE_VIDEO:
                if (!TextUtils.isEmpty(meta))
                    return (VideoMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, VideoMsgMeta.class);
                break;
            case MESSAGE_TYPE_PRODUCT:
                if (!TextUtils.isEmpty(meta))
                    return (ProductMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, ProductMsgMeta.class);
                break;
            case MESSAGE_TYPE_LOCATION:
                if (!TextUtils.isEmpty(meta))
                    return (LocationMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, LocationMsgMeta.class);
                break;
            case MESSAGE_TYPE_CARD:
                if (!TextUtils.isEmpty(meta))
                    return (CardMsgMeta) NBSGsonInstrumentation.fromJson(gson, meta, CardMsgMeta.class);
                break;
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getMsgId() {
        return id;
    }

    public void setMsgId(int id) {
        this.id = id;
    }

    public long getNative_Msgid() {
        return _id;
    }

    public void setNative_Msgid(long id) {
        this._id = id;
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

    public long getDialog_native_id() {
        return dialog_native_id;
    }

    public void setDialog_native_id(long dialog_native_id) {
        this.dialog_native_id = dialog_native_id;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public static class YmtMessageMeta {
    }

    //消息类型扩充时，需要在下面添加对应的 xx Message Meta
    public static class ProductMsgMeta extends YmtMessageMeta {
        public String product_name;
        public String product_img;
        public double price;
        public long supply_id;
        public long product_id;
        public String product_spec;
        public int price_unit;
        public int price_type;
        public final int version = 1;//数据结构版本号
    }

    public static class ImgMsgMeta extends YmtMessageMeta {
        public String img_url, origin_img_url;
        public int img_height, img_width;
        public long origin_img_size;
    }

    public static class VoiceMsgMeta extends YmtMessageMeta {
        public String voice_url, local_path;
        public int duration;
        public String timestamp;
    }

    public static class CardMsgMeta extends YmtMessageMeta {
        public String img, url, title, content, sub_title, tail;
    }

    public static class VideoMsgMeta extends YmtMessageMeta {
        public String video_url, preview_url_uploaded, preview_url_recorded, duration;
        public int preview_height, preview_width;
    }

    /**
     * 卖家的订单消息
     */
    public static class OrderMsgMeta {
        public String product_name, product_spec;//产品名称，产品规格
        public long amount;//重量
        public int unit;//重量的单位
        public long order_cost;//订单总价格
        public long order_id;//订单Id
        private int version = 1;//数据版本号
    }

    public static class BalanceMsgMeta {
        public String title, version, desc, change, time, change_detail, target_url, btn_text;
    }

    public static class LocationMsgMeta extends YmtMessageMeta {
        public String address, detail;
        public double lon, lat;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1594, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (obj == null) {
            return false;
        }
        // obj is not a YmtMessage, so it cannot be this object, and Object's identity check
        // returns false.
        if (!(obj instanceof YmtMessage)) {
            return super.equals(obj);
        }
        YmtMessage tmp = (YmtMessage) obj;
        // Only the server id is compared. Two messages both still at the default id 0 are equal
        // even when their content, local _id or dialog differ.
        if (this.id == tmp.id)
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Keeps hashCode consistent with equals by hashing the same single field. Messages sharing
        // an id collide into the same hash bucket.
        return id;
    }

    // Names the older chat stack (mass.manager.YmtChatManager, MessageOp) uses for these fields.
    public static final int MSG_TYPE_TEXT = MESSAGE_TYPE_TXT;
    public static final int MSG_TYPE_VOICE = MESSAGE_TYPE_VOICE;
    public static final int STATUS_SEND_READ = MESSAGE_STATUS_READED;
    /**
     * Equals MESSAGE_STATUS_UNREAD (100), the status every new message starts with.
     */
    public static final int STATUS_SEND_HAS_LOAD_PIC = MESSAGE_STATUS_UNREAD;
    /**
     * Not part of equals or hashCode; two messages with the same id are equal whatever peer they
     * name.
     */
    private long peer_uid;//会话对方的用户id
    private int peer_type;

    public int getId() {
        return id;
    }

    /**
     * Narrows to int; for example, 4294967297L is stored as 1.
     */
    public void setId(long id) {
        this.id = (int) id;
    }

    /**
     * Reads the owning dialog's local id, narrowed to int; the message's own local id is read by
     * getNative_Msgid.
     */
    public int getNative_id() {
        return (int) dialog_native_id;
    }

    public void setNative_id(long native_id) {
        this.dialog_native_id = native_id;
    }

    public long getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }
}
