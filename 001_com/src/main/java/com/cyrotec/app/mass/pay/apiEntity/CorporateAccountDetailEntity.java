package com.cyrotec.app.mass.pay.apiEntity;

/**
 * A corporate bank account as entered: bank, branch, account name and number, and where it is
 * (province and city ids, or the location text when the ids are unknown).
 */
public class CorporateAccountDetailEntity {
    public int bank_id;
    public String bank_name;
    public String branch_bank_name;
    public String account_name;
    public String account_no;
    public long province_id;
    public long city_id;
    public String location_info;
}
