/*
 * Parses a polling reply that carries pushed messages and defines the request and response used to
 * acknowledge one of them. PollingResponse reads a top-level status and a "result" array, and
 * turns each array element into an InsertMsgEntity, keeping only those with a nonzero action.
 * HasPulledSuccessRequest builds its JSON body by hand from an id and an action, both set through
 * setters before sending. HasPulledSuccessResponse reads back only a status, and any nonzero value
 * counts as an error.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.push.entity.InsertMsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatApi {
    /**
     * The list stays null when "result" is missing, is not an array or is empty, so callers must
     * null-check getList before iterating.
     */
    public static class PollingResponse implements IAPIResponse {
        public static String PURCHASEID_SUPPLYID_SEPARATOR = "++";
        @Nullable
        private List<InsertMsgEntity> list;
        private int status;

        @Nullable
        public List<InsertMsgEntity> getList() {
            return list;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public boolean isStatusError() {
            // Always returns false, so the polling status never marks this response as failed
            // here; callers that care must read getStatus themselves.
            return false;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {
                // The has check leaves status at its previous value (0 for a new object) when the
                // key is absent.
                if (jsonObject.has("status")) {
                    status = jsonObject.optInt("status");
                }

                if (jsonObject.has("result")) {
                    JSONArray array = jsonObject.optJSONArray("result");
                    if (array != null && array.length() > 0) {
                        // The list is created only for a non-empty array, so it can still end up
                        // empty and non-null when every element has action 0.
                        list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            InsertMsgEntity insertMsgEntity = new InsertMsgEntity();
                            // Starts at 0, so an element with no "action" key, or one that optInt
                            // cannot read as a number, is dropped by the check at the end of the
                            // loop.
                            int action = 0;
                            // Throws JSONException when an element is not an object, which aborts
                            // the whole parse and leaves list holding only the earlier entries.
                            JSONObject json = array.getJSONObject(i);

                            if (json.has("message_id")) {
                                insertMsgEntity.setMessage_id(json.optString("message_id"));
                            }

                            if (json.has("action")) {
                                action = json.optInt("action");
                                insertMsgEntity.setAction(action);
                            }

                            if (json.has("action_time")) {
                                insertMsgEntity.setAction_time(json.optLong("action_time"));
                            }

                            if (json.has("content")) {
                                insertMsgEntity.setText(json.optString("content", ""));
                            }

                            if (json.has("payload")) {
                                // optJSONObject returns null when "payload" is not an object (for
                                // example a plain string), and then neither arg1 nor the payload
                                // text is set.
                                JSONObject payload = json.optJSONObject("payload");
                                if (payload != null) {
                                    if (payload.has("arg1")) {
                                        insertMsgEntity.setArg1(payload.optString("arg1"));
                                    }
                                    // The whole payload is kept as serialized JSON text, while
                                    // arg1 is also copied out on its own.
                                    insertMsgEntity.setPayload(payload.toString());
                                }
                            }

                            if (json.has("topic")) {
                                insertMsgEntity.setTopic("" + json.optString("topic", ""));
                            }

                            if (json.has("title")) {
                                insertMsgEntity.setTitle("" + json.optString("title", ""));
                            }

                            // Messages without an action are skipped
                            if (action != 0) {
                                list.add(insertMsgEntity);
                            }
                        }
                    }
                }
            }
        }


        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    @Post(value = "push/msg/ack_msg")
    public static class HasPulledSuccessRequest extends YmtRequest<HasPulledSuccessResponse> {
        @Nullable
        private String id;
        @Nullable
        private String action;


        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject json = new JSONObject();
            if (id != null) {
                json.put("id", id);
            }
            if (action != null) {
                json.put("action", action);
            }
            return json;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

    }

    /**
     * status starts at 0 and keeps that value when the reply has no "status" key, so a reply
     * without one counts as success.
     */
    public static class HasPulledSuccessResponse implements IAPIResponse {

        private int status = 0;

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {
                if (jsonObject.has("status")) {
                    status = jsonObject.optInt("status");
                }
            }
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }
}
