package com.cyrotec.app.mass.pay.apiEntity;

/**
 * Where the corporate account binding stands: 0 or 1 none yet, 2 waiting for the amount check, 3
 * bound, 4 failed (fail_info tells why); with the texts and the account the page shows.
 */
public class CorporateAccountStatusEntity {
    public int corporate_account_status;
    public String top_tips;
    public String fail_info;
    public String result_icon;
    public String result_text;
    public VerifyNumberTips verify_number_tips;
    public CorporateAccountDetailEntity account_info;

    /** The texts above and below the amount entry of the amount check. */
    public static class VerifyNumberTips {
        public String top_tip;
        public String bottom_tip;
    }
}
