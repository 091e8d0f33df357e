// Stand-in for the ICBC pay SDK entry: no ICBC app is reachable, so a pay request starts nothing
// and the channel reports the order as not paid.
package com.icbc.nucc.paysdk;

import android.content.Context;

import java.util.Map;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public void d(Context context, Map<String, String> params) {
    }
}
