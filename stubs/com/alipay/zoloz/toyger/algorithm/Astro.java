// Stand-in for the zoloz toyger engine's native channel checks. Without the engine the channel
// never initialises, so results always take the asynchronous upload path.
package com.alipay.zoloz.toyger.algorithm;

public class Astro {
    public static void sub_message_channel_ack(byte[] data, int length) {
    }

    public static boolean sub_message_channel_init() {
        return false;
    }
}
