package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class GetTokenAction {
    public static class Request extends NormalActVerRequest {
        public String appCustomerId;
        public String action;

        @Override
        public String getActionUri() {
            return "face/getToken";
        }

        @Override
        public String getActionVersion() {
            return "1.0";
        }
    }

    public static class Response extends NormalBaseResponse {
        public String token;
    }
}
