package com.cyrotec.app.mass.weex.util;

import com.cyrotec.app.mass.manager.UserAccountManager;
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
     * For a main account, receiverId is compared numerically with the customer id. For a sub
     * account, its decimal text is compared with the main account's cid, e.g. 123 becomes "123".
     */
    public static boolean isCurrentUser(long receiverId) {
        return (!UserInfoManager.getInstance().needsPhoneBind() && (receiverId == UserInfoManager.getInstance().getCustomerId()))
                || (UserInfoManager.getInstance().needsPhoneBind() && (receiverId + "").equals(UserAccountManager.getInstance().getUserAccount().getMain_cid()));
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
