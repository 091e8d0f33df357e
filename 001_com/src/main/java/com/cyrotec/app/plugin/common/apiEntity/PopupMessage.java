/*
 * Parcelable popup message data: a local display count, a time string, two lead texts, an approval
 * text, a show flag and a target URL. The protected constructor reads a Parcel, and writeToParcel
 * writes one in the same order, carrying the boolean as a byte.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class PopupMessage implements Parcelable{
    public int localPopupCount;      //显示个数，本地记录
    public String currentTime;         //时间
    public String leadMessage1;       //提示文案(top)
    public String leadMessage2;       //提示文案(bottom)
    public String approveMessage;    //认证提示文案
    public boolean popup;               //是否弹出
    public String targetUrl;           //跳转链接

    protected PopupMessage(Parcel in) {
        localPopupCount = in.readInt();
        currentTime = in.readString();
        leadMessage1 = in.readString();
        leadMessage2 = in.readString();
        approveMessage=in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        popup = in.readByte() != 0;
        targetUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PopupMessage> CREATOR = new Creator<PopupMessage>() {
        @Override
        public PopupMessage createFromParcel(Parcel in) {
            return new PopupMessage(in);
        }

        @Override
        public PopupMessage[] newArray(int size) {
            return new PopupMessage[size];
        }
    };

    /**
     * Field order must match the Parcel constructor exactly, or every later field is read into the
     * wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localPopupCount);
        dest.writeString(currentTime);
        dest.writeString(leadMessage1);
        dest.writeString(leadMessage2);
        dest.writeString(approveMessage);
        dest.writeByte((byte) (popup ? 1 : 0));
        dest.writeString(targetUrl);
    }
}
