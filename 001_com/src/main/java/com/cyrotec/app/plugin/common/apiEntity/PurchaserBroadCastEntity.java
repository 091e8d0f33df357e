/*
 * Broadcast card data: a title, several content lines, a button label and a target URL.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.ArrayList;

public class PurchaserBroadCastEntity {
    public String title;
    public ArrayList<String> content;
    public String button;
    public String target_url;
}
