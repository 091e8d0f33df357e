/*
 * Gives Android view ids as plain public static ints of the kind View.setId and findViewById take,
 * most of them named after their own value, such as viewId100122 holding 100122. The values are
 * written out here, not taken from generated resources, so nothing checks that they are unique.
 * Two fields with one value, such as backButtonId and viewId100000, name the same view. The fields
 * are not final, so each use reads the current value, and @IdRes only lets lint check that each
 * one is passed where an id is expected.
 */
package com.garlevel.securepay.token.model;

import androidx.annotation.IdRes;

public final class ViewIds {
    /**
     * This run, 100122 to 100136, continues below in the seven-digit fields and then at
     * viewId100141. Declaration order has no effect on the values, so ids of one run may be
     * declared far apart.
     */
    @IdRes
    public static int viewId100122 = 100122;
    @IdRes
    public static int viewId100123 = 100123;
    @IdRes
    public static int viewId100124 = 100124;
    @IdRes
    public static int viewId100125 = 100125;
    @IdRes
    public static int viewId100126 = 100126;
    @IdRes
    public static int viewId100127 = 100127;
    @IdRes
    public static int viewId100128 = 100128;
    @IdRes
    public static int viewId100129 = 100129;
    @IdRes
    public static int viewId100130 = 100130;
    @IdRes
    public static int viewId100131 = 100131;
    @IdRes
    public static int viewId100132 = 100132;
    @IdRes
    public static int viewId100133 = 100133;
    @IdRes
    public static int viewId100134 = 100134;
    @IdRes
    public static int viewId100135 = 100135;
    @IdRes
    public static int viewId100136 = 100136;
    /**
     * These four hold seven-digit values, 1001037 to 1001040, matching their names. They fall
     * outside the 100xxx and 101xxx ranges used by the rest of the file. Code that needs these
     * views must use these fields, not a value worked out from the neighbouring ids.
     */
    @IdRes
    public static int viewId1001037 = 1001037;
    @IdRes
    public static int viewId1001038 = 1001038;
    @IdRes
    public static int viewId1001039 = 1001039;
    @IdRes
    public static int viewId1001040 = 1001040;
    @IdRes
    public static int viewId100141 = 100141;
    @IdRes
    public static int viewId100142 = 100142;
    @IdRes
    public static int viewId100143 = 100143;
    @IdRes
    public static int viewId100144 = 100144;
    @IdRes
    public static int viewId100145 = 100145;
    @IdRes
    public static int viewId100146 = 100146;
    @IdRes
    public static int viewId100147 = 100147;
    /**
     * Shares its value with backButtonId below, so either name finds the same view.
     */
    @IdRes
    public static int viewId100000 = 100000;
    @IdRes
    public static int viewId100802 = 100802;
    @IdRes
    public static int viewId100803 = 100803;
    @IdRes
    public static int viewId100900 = 100900;

    /**
     * The 101xxx ids are grouped by hundreds, from 1010xx up to 1019xx. Each group counts up from
     * 00 or 01; for example, 101000 to 101004 and 101100 to 101103.
     */
    @IdRes
    public static int viewId101000 = 101000;
    @IdRes
    public static int viewId101001 = 101001;
    @IdRes
    public static int viewId101002 = 101002;
    @IdRes
    public static int viewId101003 = 101003;
    @IdRes
    public static int viewId101004 = 101004;
    @IdRes
    public static int viewId101100 = 101100;
    @IdRes
    public static int viewId101101 = 101101;
    @IdRes
    public static int viewId101102 = 101102;
    @IdRes
    public static int viewId101103 = 101103;
    @IdRes
    public static int viewId101200 = 101200;
    @IdRes
    public static int viewId101201 = 101201;
    @IdRes
    public static int viewId101202 = 101202;
    @IdRes
    public static int viewId101203 = 101203;
    @IdRes
    public static int viewId101204 = 101204;
    @IdRes
    public static int viewId101205 = 101205;
    @IdRes
    public static int viewId101300 = 101300;
    @IdRes
    public static int viewId101400 = 101400;
    @IdRes
    public static int viewId101401 = 101401;
    @IdRes
    public static int viewId101402 = 101402;
    @IdRes
    public static int viewId101403 = 101403;
    @IdRes
    public static int viewId101404 = 101404;

    @IdRes
    public static int viewId101500 = 101500;
    @IdRes
    public static int viewId101501 = 101501;
    /**
     * 100148 to 100151 carry on the 1001xx run after viewId100147, though they are declared after
     * the 101xxx block.
     */
    @IdRes
    public static int viewId100148 = 100148;
    @IdRes
    public static int viewId100149 = 100149;
    @IdRes
    public static int viewId100150 = 100150;
    @IdRes
    public static int viewId100151 = 100151;
    /**
     * From here to viewId100801 the ids step by hundreds, one small group per hundred from 100200
     * to 100800. The last digits count within each group.
     */
    @IdRes
    public static int viewId100200 = 100200;
    @IdRes
    public static int viewId100300 = 100300;
    @IdRes
    public static int viewId100301 = 100301;
    @IdRes
    public static int viewId100302 = 100302;
    @IdRes
    public static int viewId100303 = 100303;
    @IdRes
    public static int viewId100304 = 100304;
    @IdRes
    public static int viewId100305 = 100305;
    @IdRes
    public static int viewId100400 = 100400;
    @IdRes
    public static int viewId100501 = 100501;
    @IdRes
    public static int viewId100502 = 100502;
    @IdRes
    public static int viewId100503 = 100503;
    @IdRes
    public static int viewId100504 = 100504;
    @IdRes
    public static int viewId100505 = 100505;
    @IdRes
    public static int viewId100506 = 100506;
    @IdRes
    public static int viewId100601 = 100601;
    @IdRes
    public static int viewId100602 = 100602;
    @IdRes
    public static int viewId100603 = 100603;
    @IdRes
    public static int viewId100604 = 100604;
    @IdRes
    public static int viewId100701 = 100701;
    @IdRes
    public static int viewId100702 = 100702;
    @IdRes
    public static int viewId100800 = 100800;
    @IdRes
    public static int viewId100801 = 100801;
    @IdRes
    public static int viewId100001 = 100001;
    @IdRes
    public static int viewId101600 = 101600;
    @IdRes
    public static int viewId101601 = 101601;
    @IdRes
    public static int viewId101602 = 101602;
    @IdRes
    public static int viewId101603 = 101603;
    @IdRes
    public static int viewId101604 = 101604;
    @IdRes
    public static int viewId101605 = 101605;
    @IdRes
    public static int viewId101606 = 101606;
    /**
     * Copies viewId101606 once, when the class is initialized. Because neither field is final,
     * reassigning viewId101606 later leaves this alias at 101606.
     */
    @IdRes
    public static int viewId101606Alt = viewId101606;
    @IdRes
    public static int viewId101607 = 101607;
    @IdRes
    public static int viewId101608 = 101608;
    @IdRes
    public static int viewId101609 = 101609;
    @IdRes
    public static int viewId101700 = 101700;
    @IdRes
    public static int viewId101701 = 101701;
    @IdRes
    public static int viewId101800 = 101800;
    @IdRes
    public static int viewId101801 = 101801;
    @IdRes
    public static int viewId101802 = 101802;
    @IdRes
    public static int viewId101901 = 101901;
    @IdRes
    public static int viewId101900 = 101900;
    @IdRes
    public static int viewId101902 = 101902;
    /**
     * Shares its value with secondaryButtonId below.
     */
    @IdRes
    public static int viewId100002 = 100002;
    /**
     * 100100 to 100121 open the 1001xx run that the fields at the top carry on. Together they
     * cover 100100 to 100151 except 100137 to 100140, which no field here holds.
     */
    @IdRes
    public static int viewId100100 = 100100;
    @IdRes
    public static int viewId100101 = 100101;
    @IdRes
    public static int viewId100102 = 100102;
    @IdRes
    public static int viewId100103 = 100103;
    @IdRes
    public static int viewId100104 = 100104;
    @IdRes
    public static int viewId100105 = 100105;
    @IdRes
    public static int viewId100106 = 100106;
    @IdRes
    public static int viewId100107 = 100107;
    @IdRes
    public static int viewId100108 = 100108;
    @IdRes
    public static int viewId100109 = 100109;
    @IdRes
    public static int viewId100110 = 100110;

    @IdRes
    public static int viewId100111 = 100111;
    @IdRes
    public static int viewId100112 = 100112;
    @IdRes
    public static int viewId100113 = 100113;
    @IdRes
    public static int viewId100114 = 100114;
    @IdRes
    public static int viewId100115 = 100115;
    /**
     * Declared among the 1001xx ids, but its value, 100222, is in the 1002xx range next to
     * viewId100200.
     */
    @IdRes
    public static int viewId100222 = 100222;
    @IdRes
    public static int viewId100116 = 100116;
    @IdRes
    public static int viewId100117 = 100117;
    @IdRes
    public static int viewId100118 = 100118;
    @IdRes
    public static int viewId100119 = 100119;
    @IdRes
    public static int viewId100120 = 100120;
    @IdRes
    public static int viewId100121 = 100121;

    /**
     * Views of the card signing form (SignCardView), the shared title bar buttons under their
     * other names, the list rows and the web pages.
     */
    @IdRes
    public static int AGREEMENT_TEXT = 102000;
    @IdRes
    public static int AGREE_CHECKBOX = 102001;
    @IdRes
    public static int BANK_CODE_TEXT = 102002;
    @IdRes
    public static int BANK_NAME_TEXT = 102003;
    @IdRes
    public static int BANK_SELECTOR = 102004;
    @IdRes
    public static int CARD_HOLDER_TEXT = 102005;
    @IdRes
    public static int CARD_NO_INPUT = 102006;
    @IdRes
    public static int CARD_TYPE_TEXT = 102007;
    @IdRes
    public static int CODE_INPUT = 102008;
    @IdRes
    public static int CVV2_INPUT = 102009;
    @IdRes
    public static int CVV2_LAYOUT = 102010;
    @IdRes
    public static int EXPIRY_INPUT = 102011;
    @IdRes
    public static int EXPIRY_LAYOUT = 102012;
    @IdRes
    public static int HEADER_LAYOUT = 102013;
    @IdRes
    public static int NEXT_BUTTON = 102014;
    @IdRes
    public static int PHONE_TEXT = 102015;
    @IdRes
    public static int VERIFY_BUTTON = 102016;
    /**
     * Reuses 100000, and secondaryButtonId reuses 100002, the values of viewId100000 and
     * viewId100002. Both are set from literals rather than from those fields, so reassigning one
     * name does not move the other.
     */
    @IdRes
    public static int backButtonId = 100000;
    @IdRes
    public static int secondaryButtonId = 100002;
    /**
     * From cardTitle on, values continue the 102xxx run one by one after VERIFY_BUTTON at 102016,
     * ending with loadingViewId at 102028. A new id added here can take 102029 and stay clear of
     * every value declared in this file.
     */
    @IdRes
    public static int cardTitle = 102017;
    @IdRes
    public static int cardNumber = 102018;
    @IdRes
    public static int cardExtra = 102019;
    @IdRes
    public static int headerTitle = 102020;
    @IdRes
    public static int simpleCardTitle = 102021;
    @IdRes
    public static int simpleCardDetail = 102022;
    @IdRes
    public static int swipeFront = 102023;
    @IdRes
    public static int swipeBack = 102024;
    @IdRes
    public static int swipeDelete = 102025;
    @IdRes
    public static int swipeScroller = 102026;
    /**
     * webViewId and loadingViewId close the run at 102027 and 102028. Like the rest, they are only
     * unique as long as no other field is given the same value.
     */
    @IdRes
    public static int webViewId = 102027;
    @IdRes
    public static int loadingViewId = 102028;
}
