/*
 * Carries the list filter values: each numeric field defaults to -1, and filter_id defaults to the
 * string "0".
 */
package com.cyrotec.app.mass.phone_book.apiEntity;

import java.io.Serializable;

/**
 * 筛选参数
 */

public class PhoneBookUserListFiltersEntity implements Serializable {

    public int phone_book_user_type = -1;
    public int location_id = -1;
    public long category_id = -1;
    public long product_id = -1;
    public long breed_id = -1;
    public String filter_id = "0";
}
