package com.chinaums.opensdk.net.action.model;

public class OpenNetActionCode {
    public static class ActionVersion {
        public static final String V1 = "1.0";
    }
}
