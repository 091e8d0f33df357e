package com.cyrotec.app.mass.apiEntity;

/**
 * One account the login answer lists for the phone number: type 0 is the main account, any other
 * value a sub account.
 */
public class AccountInfo {
    public String avatar;
    public String title_name;
    public String sub_name;
    public int type;
    public long customer_id;
}
