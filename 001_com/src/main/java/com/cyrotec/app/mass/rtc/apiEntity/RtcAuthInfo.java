/*
 * Converts an RTC sign-in payload into the AliRtcAuthInfo object from com.alivc.rtc.
 * getAliRtcAuthInfo copies the fields one to one, except that channelid becomes the conference id
 * and the gslb list becomes an array. The nested type holds a peer's display name and portrait.
 */
package com.cyrotec.app.mass.rtc.apiEntity;

import com.alivc.rtc.AliRtcAuthInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RtcAuthInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appid;
    public String channelid;
    public String userid;
    public String nonce;
    public int timestamp;
    public String token;
    public String session;
    public List<String> gslb;
    public int type;
    public RtcTargetUserInfo target_user;

    public AliRtcAuthInfo getAliRtcAuthInfo() {
        // If a Robust patch is installed for this method, its result is returned and the mapping
        // below never runs.
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3559, new Class[0], AliRtcAuthInfo.class);
        if (redirect.isSupported) {
            return (AliRtcAuthInfo) redirect.result;
        }
        AliRtcAuthInfo aliRtcAuthInfo = new AliRtcAuthInfo();
        aliRtcAuthInfo.setConferenceId(channelid);
        aliRtcAuthInfo.setAppid(appid);
        aliRtcAuthInfo.setUserId(userid);
        aliRtcAuthInfo.setNonce(nonce);
        aliRtcAuthInfo.setTimestamp(timestamp);
        aliRtcAuthInfo.setToken(token);
        aliRtcAuthInfo.setSession(session);
        // gslb must be non-null, because size() is called on it, and an empty list yields a
        // zero-length array. The index-by-index copy keeps the list order, so a list of a then b
        // becomes the array {a, b}.
        String[] gslbList = new String[gslb.size()];
        for (int i = 0; i < gslb.size(); i++) {
            gslbList[i] = gslb.get(i);
        }
        aliRtcAuthInfo.setGslb(gslbList);
        return aliRtcAuthInfo;
    }

    public static class RtcTargetUserInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String display_name;
        public String portrait;

        @Override
        public String toString() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3560, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            // Both fields are printed in single quotes, and a null field prints as null, for
            // example RtcTargetUserInfo{display_name='A', portrait='null'}.
            return "RtcTargetUserInfo{" +
                    "display_name='" + display_name + '\'' +
                    ", portrait='" + portrait + '\'' +
                    '}';
        }
    }
}
