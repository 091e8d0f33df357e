package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class QueryAction {
    public static class Request extends NormalActVerRequest {
        public String queryId;
        public String queryItem;

        @Override
        public String getActionUri() {
            return "face/query";
        }

        @Override
        public String getActionVersion() {
            return "1.0";
        }
    }

    public static class Response extends NormalBaseResponse {
    }
}
