/*
 * Purchase and visitor counts, each with its URL, plus background, icon list and message.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class DeskTopInfoEntity{

    public String purchaseUrl;
    public int purchaseNum;
    public String visitorUrl;
    public int visitorNum;
    public String background;
    public List<String> iconList;
    public String msg;
}
