package com.cyrotec.app.plugin.common.view.paymentChannel;

public class PaymentChannelItem {

}
