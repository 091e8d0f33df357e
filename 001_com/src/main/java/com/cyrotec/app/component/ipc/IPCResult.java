/*
 * Carries an IPC call's outcome (status code, error message and an optional data map) across
 * processes as a Parcelable, and renders all three as a JSON string in toString.
 */
package com.cyrotec.app.component.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.ymtinternel.InternalUtils;

import java.util.Map;

import org.json.JSONObject;

public class IPCResult implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances on the receiving side; createFromParcel hands the
     * Parcel to the protected constructor below.
     */
    public static final Creator<IPCResult> CREATOR = new Creator<IPCResult>() {
        @Override
        public IPCResult createFromParcel(Parcel in) {
            return new IPCResult(in);
        }

        @Override
        public IPCResult[] newArray(int size) {
            return new IPCResult[size];
        }
    };

    private int status;
    private String errorMsg;
    private Map<String, Object> data;

    /**
     * Copies only status and errorMsg, so data stays null for results built this way.
     */
    public IPCResult(YmtResult result) {
        setErrorMsg(result.errorMsg);
        setStatus(result.status);
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        InternalUtils.putJson(jsonObject, "status", status);
        InternalUtils.putJson(jsonObject, "errorMsg", errorMsg);
        InternalUtils.putJson(jsonObject, "data", InternalUtils.mapToJson(data));
        return jsonObject.toString();
    }

    /**
     * Writes status, errorMsg and data in that order; the Parcel constructor must read them in the
     * same order, or each field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(errorMsg);
        dest.writeMap(data);
    }

    protected IPCResult(Parcel in) {
        status = in.readInt();
        errorMsg = in.readString();
        // The class loader passed here is used to load any Parcelable or Serializable values
        // stored in the map.
        data = in.readHashMap(getClass().getClassLoader());
    }
}
