package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class ValidateAction {
    public static class Request extends NormalActVerRequest {
        public String name;
        public String queryId;
        public String certNo;

        @Override
        public String getActionUri() {
            return "face/validate";
        }

        @Override
        public String getActionVersion() {
            return "1.0";
        }
    }

    public static class Response extends NormalBaseResponse {
    }
}
