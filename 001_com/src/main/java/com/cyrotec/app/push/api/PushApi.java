/*
 * Declares request and response types for binding a push registration id to the user,
 * acknowledging messages by id, and fetching notification banner data. MessageAckRequest
 * serializes itself through Gson, and MessageAckResponse reads its status the same way, treating
 * any nonzero value as an error.
 */
package com.cyrotec.app.push.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi {
    @Post("uc/common/user/UploadRegistrationId")
    public static class BindPushRegIdRequest extends YmtRequest<BindPushRegIdResponse> {
        private String registration_id;
        private String type;

        public BindPushRegIdRequest(String registration_id, String type) {
            this.registration_id = registration_id;
            this.type = type;
        }
    }

    public static class BindPushRegIdResponse extends YmtResponse {
    }

    @Post("pub/v10/appim/msg_ack/AckById")
    public static class MessageAckRequest extends YmtRequest<MessageAckResponse> {
        /**
         * A set, so each message id appears at most once. It starts empty unless the constructor
         * taking a set replaces it.
         */
        private HashSet<Long> message_ids=new HashSet<>();

        public MessageAckRequest(HashSet<Long> message_ids) {
            this.message_ids = message_ids;
        }

        public MessageAckRequest(long messageId, int ackType, int ackCount) {
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Serializing with the explicit class gives, for ids 1 and 2, {"message_ids":[1,2]} in
            // set order; a null set is left out entirely.
            return new JSONObject(gson.toJson(this, MessageAckRequest.class));
        }

    }

    public static class MessageAckResponse implements IAPIResponse {
        private int status;

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject data) throws JSONException {
            // Parses the whole body with Gson into a temporary object and keeps only status. An
            // absent status reads as 0 and counts as success.
            MessageAckResponse tmp = new Gson().fromJson(data.toString(), MessageAckResponse.class);
            if (tmp != null) {
                this.status = tmp.status;
            }
        }

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }
    }
    @Post("/app-channel-core/banner/notifyBanner")
    public static class NotifyBannerRequest extends YmtRequest<NotifyBannerResponse> {
        public String userType;

        public NotifyBannerRequest(String userType) {
            this.userType = userType;
        }
    }

    public static class NotifyBannerResponse extends YmtResponse{
        public BannerResult result;
    }

    /**
     * Banner slots returned by the notify-banner call, one right and one middle, each carrying a
     * num string and a name string.
     */
    public class BannerResult {
        public Banner rightBanner;
        public Banner middleBanner;

        public class Banner {
            public String num;
            public String name;
        }
    }
}
