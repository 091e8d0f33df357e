/*
 * Holds a purchase-tip prompt: a title, a list of icon strings with icon text, the product name
 * split into a leading part and the name, a supply id, unit text, an int moq and button text.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.util.ArrayList;

public class SendPurchaseTipsEntity {
    public String title;
    public ArrayList<String> icon;
    public String iconContent;
    public String productNameBefore;
    public String productName;
    public long supplyId;
    public String unitContent;
    public int moq;
    public String buttonContent;
}
