/*
 * Describes one search channel: its icon, its name and the filters it applies.
 */
package com.cyrotec.app.mass.phone_book.apiEntity;

/**
 * 筛选参数渠道  实体属性
 *
 */

public class NationalCustomerChannelEntity {

    public String channel_icon;
    public String channel_name;
    public PhoneBookUserListFiltersEntity channel_filters;

}
