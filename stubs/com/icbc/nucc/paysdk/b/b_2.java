// Stand-in for the ICBC pay SDK's failure result.
package com.icbc.nucc.paysdk.b;

public class b_2 {
}
