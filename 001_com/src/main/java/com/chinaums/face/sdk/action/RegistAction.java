package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

public class RegistAction {
    public static class Request extends NormalActVerRequest {
        public String timestamp;
        public String nonce;
        public String signature;

        @Override
        public String getActionUri() {
            return "sdk/regist";
        }

        @Override
        public String getActionVersion() {
            return "1.0";
        }
    }

    public static class Response extends NormalBaseResponse {
    }
}
