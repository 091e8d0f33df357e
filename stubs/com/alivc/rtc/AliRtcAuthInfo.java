// Stand-in for the AliRTC SDK (com.alivc.rtc; the tree keeps only its listener interfaces): the credentials
// a call joins a channel with.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    private String conferenceId;
    private String appid;
    private String userId;
    private String nonce;
    private long timestamp;
    private String token;
    private String session;
    private String[] gslb;

    public String getConferenceId() { return conferenceId; }

    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getNonce() { return nonce; }

    public void setNonce(String nonce) { this.nonce = nonce; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getSession() { return session; }

    public void setSession(String session) { this.session = session; }

    public String[] getGslb() { return gslb; }

    public void setGslb(String[] gslb) { this.gslb = gslb; }
}
