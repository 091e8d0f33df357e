/*
 * Defines the HTTPS POST to "ya/track" that uploads ad tracking records, together with its empty
 * response type. The request body is a JSON array with one element per AdTrackData, produced by
 * that record's toJSONObject and sent as raw bytes.
 */
package com.cyrotec.app.stat.ymtinternal.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatApi {

    @Post(value = "ya/track", useHttps = true)
    public static class AdTrackRequest extends YmtRequest<AdTrackResponse> {

        public List<AdTrackData> trackDatas;

        public AdTrackRequest(List<AdTrackData> trackDatas) {
            this.trackDatas = trackDatas;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            return null;
        }

        @Override
        public byte[] getPostBlob() {
            JSONArray jsonArray = new JSONArray();
            // A JSONException stops the loop, but the records converted before it stay in the
            // array and are still sent. For example, a failure on the third of five records sends
            // the first two.
            try {
                for (AdTrackData adTrackData : trackDatas) {
                    jsonArray.put(adTrackData.toJSONObject());
                }
            } catch (JSONException e) {
                LocalLog.log(e, "com/cyrotec/app/stat/ymtinternal/api/StatApi$AdTrackRequest");
                e.printStackTrace();
            }
            // String.getBytes() with no argument encodes with the platform default charset.
            return jsonArray.toString().getBytes();
        }
    }

    public static class AdTrackResponse extends YmtResponse {

    }
}
