/*
 * Two ad calls. SplashFetchRequest asks for a splash ad, sending the set of ad ids already held on
 * the device, and in one form an ad position id, with a token signed over that payload.
 * AdTrackRequest posts a list of tracking records as a raw JSON array. SplashFetchResponse carries
 * the SplashAd in data; AdTrackResponse adds nothing to YmtResponse.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.AccessTokenUtil;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.apiEntity.SplashAd;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashClientApi {
    @Post(value = "ad/advertising")
    public static class SplashFetchRequest extends YmtRequest<SplashFetchResponse> {
        /**
         * Replaced in both constructors by the signature of data; the payload is filled before
         * signing, so changing data afterwards leaves a token computed over the old values.
         */
        public String access_token = "xx";
        public PayLoad data;

        /**
         * Takes a raw Set; ad_pos_id stays 0 in this form.
         */
        public SplashFetchRequest(Set localAds) {
            data = new PayLoad();
            data.local_ads = localAds;
            access_token = AccessTokenUtil.signRequest(data);
        }

        public SplashFetchRequest(long ad_pos_id,Set localAds) {
            data = new PayLoad();
            data.local_ads = localAds;
            data.ad_pos_id = ad_pos_id;
            access_token = AccessTokenUtil.signRequest(data);
        }
    }

    public static class PayLoad implements Serializable {
        public Set<Long> local_ads;
        public long ad_pos_id;
    }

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

        /**
         * Each record becomes one array element; if a record's toJSONObject throws, the loop stops
         * and only the records converted before it are sent, so 3 records failing at the second
         * send just the first.
         */
        @Override
        public byte[] getPostBlob() {
            JSONArray trackDataJsonArray = new JSONArray();
            try {
                for (AdTrackData trackData : trackDatas) {
                    JSONObject jsonObject = trackData.toJSONObject();
                    trackDataJsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                LocalLog.log(e,"com/cyrotec/app/mass/api/SplashClientApi$AdTrackRequest");
                e.printStackTrace();
            }
            return trackDataJsonArray.toString().getBytes();
        }
    }

    public static class SplashFetchResponse extends YmtResponse {
        public SplashAd data;
    }

    public static class AdTrackResponse extends YmtResponse {

    }
}
