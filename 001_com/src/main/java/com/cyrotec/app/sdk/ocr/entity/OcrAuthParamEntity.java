/*
 * Holds the credentials returned before identification: a degrade flag, the channel supplier, user
 * name and ID number, auth_no, callback and certify fields, and a nested ExtBean of key and
 * signature strings. Both classes are Parcelable, so they can be passed between Android
 * components. Each writeToParcel and its matching Parcel constructor must list the fields in the
 * same order and with the same types.
 */
package com.cyrotec.app.sdk.ocr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 识别前获取认证所需凭证
 */
public class OcrAuthParamEntity implements Parcelable {

    private int is_degrade;// "是否降级(大于0：降级；0：正常)",
    @Nullable
    private String channel_supplier; //"认证通道",
    @Nullable
    private String realname; // "用户真实姓名",
    @Nullable
    private String id_no; // "用户明文身份证",
    @Nullable
    private String auth_no; // "认证编号",
    @Nullable
    private String notify_url; // "回调地址",
    @Nullable
    private ExtBean ext; // "初始化参数",
    @Nullable
    private String zim_id;
    @Nullable
    private String certify_id;
    @Nullable
    private String certify_url;
    @Nullable
    private String call_back;

    /**
     * Any positive value counts as degraded; for example 2 gives true, while 0 and negatives give
     * false.
     */
    public boolean isDegrade() {
        return is_degrade > 0;
    }

    public int getIs_degrade() {
        return is_degrade;
    }

    @Nullable
    public String getChannel_supplier() {
        return channel_supplier;
    }

    public void setChannel_supplier(String channel_supplier) {
        this.channel_supplier = channel_supplier;
    }

    /**
     * getReal_name and getRealname both return the same realname field; setReal_name is its only
     * setter.
     */
    @Nullable
    public String getReal_name() {
        return realname;
    }

    @Nullable
    public String getRealname() {
        return realname;
    }

    public void setReal_name(String realname) {
        this.realname = realname;
    }

    @Nullable
    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    @Nullable
    public String getAuth_no() {
        return auth_no;
    }

    public void setAuth_no(String auth_no) {
        this.auth_no = auth_no;
    }

    @Nullable
    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    @Nullable
    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    @Nullable
    public String getZim_id() {
        return zim_id;
    }

    public void setZim_id(String zim_id) {
        this.zim_id = zim_id;
    }

    /**
     * certify_id, certify_url and is_degrade have no setters; within this class they are assigned
     * only by the Parcel constructor.
     */
    @Nullable
    public String getCertify_id() {
        return certify_id;
    }

    @Nullable
    public String getCertify_url() {
        return certify_url;
    }

    @Nullable
    public String getCall_back() {
        return call_back;
    }

    public void setCall_back(String call_back) {
        this.call_back = call_back;
    }


    /**
     * Writes and reads auth_key, safe_mode, sign and sign_time as four strings in that order;
     * reordering one side without the other swaps values on unparcel.
     */
    public static class ExtBean implements Parcelable {
        @Nullable
        private String auth_key; //": "认证秘钥",
        @Nullable
        private String safe_mode; //": "安全模式",
        @Nullable
        private String sign; //": "签名",
        @Nullable
        private String sign_time; //": "签名时间"

        @Nullable
        public String getAuth_key() {
            return auth_key;
        }

        public void setAuth_key(String auth_key) {
            this.auth_key = auth_key;
        }

        @Nullable
        public String getSafe_mode() {
            return safe_mode;
        }

        public void setSafe_mode(String safe_mode) {
            this.safe_mode = safe_mode;
        }

        @Nullable
        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Nullable
        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.auth_key);
            dest.writeString(this.safe_mode);
            dest.writeString(this.sign);
            dest.writeString(this.sign_time);
        }

        /**
         * This protected constructor is the only one, so code outside the package that is not a
         * subclass gets instances through CREATOR.
         */
        protected ExtBean(Parcel in) {
            this.auth_key = in.readString();
            this.safe_mode = in.readString();
            this.sign = in.readString();
            this.sign_time = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR field, which rebuilds an ExtBean through the
         * Parcel constructor.
         */
        public static final Creator<ExtBean> CREATOR = new Creator<ExtBean>() {
            @Override
            public ExtBean createFromParcel(Parcel source) {
                return new ExtBean(source);
            }

            @Override
            public ExtBean[] newArray(int size) {
                return new ExtBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // is_degrade goes first as an int, then the strings; the constructor below must read them
        // back in exactly this order.
        dest.writeInt(this.is_degrade);
        dest.writeString(this.channel_supplier);
        dest.writeString(this.realname);
        dest.writeString(this.id_no);
        dest.writeString(this.auth_no);
        dest.writeString(this.notify_url);
        // writeParcelable records the class name before the contents and also accepts a null ext,
        // which readParcelable later turns back into null.
        dest.writeParcelable(this.ext, flags);
        dest.writeString(this.zim_id);
        dest.writeString(this.certify_id);
        dest.writeString(this.certify_url);
        dest.writeString(this.call_back);
    }

    protected OcrAuthParamEntity(Parcel in) {
        this.is_degrade = in.readInt();
        this.channel_supplier = in.readString();
        this.realname = in.readString();
        this.id_no = in.readString();
        this.auth_no = in.readString();
        this.notify_url = in.readString();
        // ExtBean's class loader is passed so readParcelable can resolve the nested class name
        // written above.
        this.ext = in.readParcelable(ExtBean.class.getClassLoader());
        this.zim_id = in.readString();
        this.certify_id = in.readString();
        this.certify_url = in.readString();
        this.call_back = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<OcrAuthParamEntity> CREATOR = new Creator<OcrAuthParamEntity>() {
        @Override
        public OcrAuthParamEntity createFromParcel(Parcel source) {
            return new OcrAuthParamEntity(source);
        }

        @Override
        public OcrAuthParamEntity[] newArray(int size) {
            return new OcrAuthParamEntity[size];
        }
    };
}
