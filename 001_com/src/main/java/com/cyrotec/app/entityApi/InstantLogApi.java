package com.cyrotec.app.entityApi;

import com.cyrotec.app.entity.InstantLogEntity;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

import java.util.List;

/**
 * Request and response for the batch of instant logs (InstantLogManager). The body is the JSON of
 * the request's fields, {"logs": [...]}.
 */
public class InstantLogApi {

    @Post("log/instant")
    public static class InstantLogRequest extends YmtRequest<InstantLogResponse> {
        private List<InstantLogEntity> logs;

        public InstantLogRequest(List<InstantLogEntity> logs) {
            this.logs = logs;
        }
    }

    public static class InstantLogResponse extends YmtResponse {
    }
}
