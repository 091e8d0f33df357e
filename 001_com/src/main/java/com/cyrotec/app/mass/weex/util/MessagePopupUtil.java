package com.cyrotec.app.mass.weex.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;

/**
 * A single shared instance holds one title/subtitle pair, and setTexts overwrites both at once.
 */
public class MessagePopupUtil {
    private static final MessagePopupUtil instance = new MessagePopupUtil();

    private String title;
    private String subtitle;

    public static MessagePopupUtil getInstance() {
        return instance;
    }

    /**
     * When W() is false, receiverId is compared numerically with l(). When W() is true, its
     * decimal text is compared with C().F(), e.g. 123 becomes "123".
     */
    public static boolean isCurrentUser(long receiverId) {
        return (!UserInfoManager.q().W() && (receiverId == UserInfoManager.q().l()))
                || (UserInfoManager.q().W() && (receiverId + "").equals(BaseYMTApp.f().C().F())); 
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTexts(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
