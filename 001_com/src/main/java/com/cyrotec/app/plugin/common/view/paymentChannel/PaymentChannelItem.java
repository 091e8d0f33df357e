package com.cyrotec.app.plugin.common.view.paymentChannel;

/**
 * One way to pay shown in the payment channel list: its icon and name, the pay way and alias the
 * server knows it by, and whether it is the one picked.
 */
public class PaymentChannelItem {
    private boolean check;
    private final int icon;
    private final String payWay;
    private final String alias;
    private final String channelName;

    public PaymentChannelItem(boolean check, int icon, String payWay, String alias, String channelName) {
        this.check = check;
        this.icon = icon;
        this.payWay = payWay;
        this.alias = alias;
        this.channelName = channelName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getIcon() {
        return icon;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getAlias() {
        return alias;
    }

    public String getChannelName() {
        return channelName;
    }
}
