/*
 * User profile basics as strings, plus an is_auth flag held as an int that is 0 by default.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class UserBasicInfoEntity {
    public String user_name;
    public String user_type;
    public String address;
    public String real_name;
    public String buss_title;
    public String linense_url;
    public String user_avatar;
    public String  user_type_img;
    public int is_auth;
}
