// Stand-in for the ICBC pay SDK's result receiver: holds the last success (b) or failure (c)
// result; nothing comes back here, so both stay null until a caller sets them.
package com.icbc.pay;

public class PayResultHandler {
    public static com.icbc.nucc.paysdk.b.a_2 b;
    public static com.icbc.nucc.paysdk.b.b_2 c;
}
