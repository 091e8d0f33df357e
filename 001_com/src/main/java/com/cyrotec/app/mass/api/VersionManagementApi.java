/*
 * Defines a forced-update check whose request sends an empty JSON object and whose response reads
 * two optional integer flags, status and is_forced, straight from the reply.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManagementApi {

    /**
     * API: obtain whether the version be forced to update or not
     */

    public static class IsVersionForcedUpdateNeededRequest implements IAPIRequest {
        @Override
        public JSONObject toJSONObject() throws JSONException {

            return new JSONObject();
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }


    }

    public static class IsVersionForcedUpdateNeededResponse implements IAPIResponse {
        private int status; // has update: 1 else 0
        private int isForced; // force update: 1 else 0

        public int getStatus() {
            return status;
        }

        public boolean isForcedUpdateNeeded() {
            return isForced == 1;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {

            // Each key is read only when present, so a missing key leaves its field at 0; getInt
            // throws JSONException when the value cannot be turned into an int.
            if (json.has("status")) {
                status = json.getInt("status");
            }
            if (json.has("is_forced")) {
                isForced = json.getInt("is_forced");
            }
        }

        @Override
        public boolean isStatusError() {
            // Never reports an error, whatever status holds.
            return false;
        }

    }

}
