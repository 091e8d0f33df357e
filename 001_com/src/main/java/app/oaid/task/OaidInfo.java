package app.oaid.task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The oaid read from the device, with the time it was read and the message of the last failure.
 */
public class OaidInfo {
    public String oaid;
    public long time;
    public String errorMessage;

    public OaidInfo(String oaid, long time) {
        this.oaid = oaid;
        this.time = time;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("oaid", oaid);
        json.put("time", time);
        return json;
    }

    public static OaidInfo fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        return new OaidInfo(json.optString("oaid", null), json.optLong("time"));
    }
}
