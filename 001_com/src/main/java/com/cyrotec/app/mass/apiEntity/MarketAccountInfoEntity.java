/*
 * Data holder for a market account: its bound dialog, its non-market dialogs, all its
 * conversations, its name and its avatar.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.push.entity.YmtConversation;

import java.util.ArrayList;

public class MarketAccountInfoEntity {

    public String dialogId;//可用，绑定的对话

    public ArrayList<String> noMarketDialogs;//非市场账户对话

    public ArrayList<YmtConversation> list;//市场所有对话

    public String name;//市场名称

    public String avatar;//市场头像

}
