/*
 * Holds public int message-type codes. Each constant's name repeats its own value, so no two
 * constants share a value, since Java forbids duplicate field names. The codes sit in
 * blank-line-separated groups that mostly combine a 1000-range code with a 2000-range code.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.constant;

public class ChatMsgType {
    /**
     * Codes are paired by position, not by a fixed offset. 1039 sits with 2026 and 1040 with 2027,
     * both 987 apart, but 1043 sits with 2028, only 985 apart. A 2000-range code therefore cannot
     * be computed from its 1000-range neighbour.
     */
    public static final int TYPE_1039 = 1039;
    public static final int TYPE_2026 = 2026;

    public static final int TYPE_1040 = 1040;
    public static final int TYPE_2027 = 2027;

    public static final int TYPE_1043 = 1043;
    public static final int TYPE_2028 = 2028;

    public static final int TYPE_1044 = 1044;
    public static final int TYPE_2029 = 2029;

    public static final int TYPE_1045 = 1045;
    public static final int TYPE_2031 = 2031;

    public static final int TYPE_1046 = 1046;
    public static final int TYPE_2032 = 2032;

    public static final int TYPE_1048 = 1048;
    public static final int TYPE_2033 = 2033;

    public static final int TYPE_1049 = 1049;
    public static final int TYPE_2034 = 2034;

    public static final int TYPE_1050 = 1050;
    public static final int TYPE_2035 = 2035;

    public static final int TYPE_1051 = 1051;
    public static final int TYPE_2036 = 2036;

    public static final int TYPE_1052 = 1052;
    public static final int TYPE_2037 = 2037;

    public static final int TYPE_1053 = 1053;
    public static final int TYPE_2038 = 2038;

    public static final int TYPE_1054 = 1054;
    public static final int TYPE_2039 = 2039;

    public static final int TYPE_1055 = 1055;
    public static final int TYPE_2040 = 2040;

    public static final int TYPE_1056 = 1056;
    public static final int TYPE_2043 = 2043;

    public static final int TYPE_1057 = 1057;
    public static final int TYPE_2044 = 2044;

    public static final int TYPE_1058 = 1058;
    public static final int TYPE_2045 = 2045;

    public static final int TYPE_1059 = 1059;
    public static final int TYPE_2046 = 2046;

    public static final int TYPE_1060 = 1060;
    public static final int TYPE_2048 = 2048;

    public static final int TYPE_1061 = 1061;
    public static final int TYPE_2049 = 2049;

    public static final int TYPE_1062 = 1062;
    public static final int TYPE_2050 = 2050;

    public static final int TYPE_1063 = 1063;
    public static final int TYPE_2051 = 2051;

    public static final int TYPE_1064 = 1064;
    public static final int TYPE_2052 = 2052;

    public static final int TYPE_1065 = 1065;
    public static final int TYPE_2053 = 2053;

    /**
     * The layout does not follow numeric order. 1069 is grouped before 1066 here, so a code must
     * be found by name rather than by scanning for position.
     */
    public static final int TYPE_1069 = 1069;
    public static final int TYPE_2054 = 2054;

    public static final int TYPE_1066 = 1066;
    public static final int TYPE_2055 = 2055;

    /**
     * From here down to 2064, each group holds three codes: two from the 1000 range and one from
     * the 2000 range.
     */
    public static final int TYPE_1001 = 1001;
    public static final int TYPE_1067 = 1067;
    public static final int TYPE_2056 = 2056;

    public static final int TYPE_1004 = 1004;
    public static final int TYPE_1068 = 1068;
    public static final int TYPE_2057= 2057;

    public static final int TYPE_1007 = 1007;
    public static final int TYPE_1070 = 1070;
    public static final int TYPE_2058 = 2058;

    public static final int TYPE_1008 = 1008;
    public static final int TYPE_1071 = 1071;
    public static final int TYPE_2059 = 2059;

    public static final int TYPE_1009 = 1009;
    public static final int TYPE_1072 = 1072;
    public static final int TYPE_2060 = 2060;

    public static final int TYPE_1012 = 1012;
    public static final int TYPE_1074 = 1074;
    public static final int TYPE_2061 = 2061;

    public static final int TYPE_1013 = 1013;
    public static final int TYPE_1075 = 1075;
    public static final int TYPE_2062 = 2062;

    public static final int TYPE_1016 = 1016;
    public static final int TYPE_1076 = 1076;
    public static final int TYPE_2063 = 2063;

    public static final int TYPE_1018 = 1018;
    public static final int TYPE_1080 = 1080;
    public static final int TYPE_2064 = 2064;

    /**
     * The grouping breaks up here. 1999 and 2999 are the highest codes in their ranges, 2065
     * stands alone, and 1100 sits beside 1029.
     */
    public static final int TYPE_1019 = 1019;
    public static final int TYPE_1999 = 1999;

    public static final int TYPE_2065 = 2065;

    public static final int TYPE_1100 = 1100;
    public static final int TYPE_1029 = 1029;

    public static final int TYPE_2069 = 2069;

    /**
     * From here to the end, single 1000-range codes alternate with groups of 2000-range codes.
     * Blank lines are only visual and carry no meaning in the code.
     */
    public static final int TYPE_1020 = 1020;

    public static final int TYPE_2001 = 2001;
    public static final int TYPE_2066 = 2066;

    public static final int TYPE_1021 = 1021;

    public static final int TYPE_2004 = 2004;
    public static final int TYPE_2067 = 2067;

    public static final int TYPE_1022 = 1022;

    public static final int TYPE_2007 = 2007;
    public static final int TYPE_2068 = 2068;

    public static final int TYPE_1024 = 1024;

    public static final int TYPE_2008 = 2008;
    public static final int TYPE_2070 = 2070;

    public static final int TYPE_1026 = 1026;

    public static final int TYPE_2009 = 2009;
    public static final int TYPE_2071 = 2071;

    public static final int TYPE_1027 = 1027;

    public static final int TYPE_2012 = 2012;
    public static final int TYPE_2072 = 2072;

    public static final int TYPE_1028 = 1028;

    public static final int TYPE_2013 = 2013;
    public static final int TYPE_2074 = 2074;

    public static final int TYPE_1031 = 1031;

    public static final int TYPE_2016 = 2016;
    public static final int TYPE_2075 = 2075;

    public static final int TYPE_1032 = 1032;

    public static final int TYPE_2018 = 2018;
    public static final int TYPE_2076 = 2076;

    public static final int TYPE_1033 = 1033;

    public static final int TYPE_2019 = 2019;
    public static final int TYPE_2080 = 2080;

    public static final int TYPE_1034 = 1034;

    /**
     * 2100 and 2999 sit in one group even though their values are far apart. Like every constant
     * here, each is a compile-time constant, so its value is inlined into code that uses it.
     */
    public static final int TYPE_2100 = 2100;
    public static final int TYPE_2999 = 2999;

    public static final int TYPE_1035 = 1035;

    public static final int TYPE_2020 = 2020;

    public static final int TYPE_1036 = 1036;

    public static final int TYPE_2021 = 2021;

    public static final int TYPE_1037 = 1037;

    public static final int TYPE_2022 = 2022;

    public static final int TYPE_1038 = 1038;

    public static final int TYPE_2024 = 2024;
}
