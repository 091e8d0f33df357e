/*
 * Read-only user card holding name, avatar, market, join time and address; every field is a
 * String, so join_time stays unparsed text.
 */
package com.cyrotec.app.mass.shop.apiEntity;

public class UserCardEntity {

    String user_name;
    String user_avatar;
    String market;
    String join_time;
    String address;



    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getMarket() {
        return market;
    }

    public String getJoin_time() {
        return join_time;
    }

    public String getAddress() {
        return address;
    }
}
