/*
 * Order tab descriptor holding type, count, label, icon and link. The constructor sets only the
 * label and icon, leaving tab_type and order_num at 0 and target_url null until assigned.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class OrderTabEntity{
    public int tab_type; //tab 状态类型，同 MyOrderView.OrderType
    public int order_num; //订单数量
    public String tab_text; //tab 文本
    @Nullable
    public String target_url; //tab图标跳转链接
    public String icon_url; //tab图标url

    public OrderTabEntity(String tab_text, String icon_url) {
        this.tab_text = tab_text;
        this.icon_url = icon_url;
    }

    @Override
    public String toString() {
        // Prints every field and wraps the string values in quotes.
        return "OrderTabEntity{" +
                "tab_type=" + tab_type +
                ", order_num=" + order_num +
                ", tab_text='" + tab_text + '\'' +
                ", target_url='" + target_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                '}';
    }
}
