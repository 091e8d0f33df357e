/*
 * Decides whether a session id belongs to the customer service channel named in the class comment.
 * A session matches when it starts with the prefix from the app's config provider, or when it
 * contains any of a fixed set of domain substrings; a null id never matches.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.Arrays;
import java.util.List;

/**
 * 判断是否是七鱼客服工单
 */
public class QiyuServiceUtil {

    private final List<String> qiyuDomains;

    public static QiyuServiceUtil getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isQiyuCustomerService(String sessionId) {
        if (sessionId == null) {
            return false;
        }
        if (sessionId.startsWith(BaseYMTApp.getInstance().getConfigProvider().getQiyuSessionPrefix())) {
            return true;
        }
        for (String qiyuDomain : qiyuDomains) {
            if (sessionId.contains(qiyuDomain)) {
                return true;
            }
        }
        return false;
    }

    private QiyuServiceUtil() {
        // Matched with contains, not by host, so a substring anywhere in the session id counts.
        qiyuDomains = Arrays.asList("netease.im", "ipservice.163.com", "netease.com", "qiyukf", "nosdn.127.net", "chatnos.com");
    }

    private static class SingletonHolder {
        private static final QiyuServiceUtil instance = new QiyuServiceUtil();
    }
}
