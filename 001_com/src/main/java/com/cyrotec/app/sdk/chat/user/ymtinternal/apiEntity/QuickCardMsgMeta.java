/*
 * Holds a card's text, a list of supply image strings and a showImg flag that starts false.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.util.ArrayList;

public class QuickCardMsgMeta {
    public String content;
    public ArrayList<String> supplyImgs;
    public boolean showImg;
}
