// Stand-in for the ICBC pay SDK's success result: its result code.
package com.icbc.nucc.paysdk.b;

public class a_2 {
    private final String code;

    public a_2(String code) {
        this.code = code;
    }

    public String a() {
        return code;
    }
}
