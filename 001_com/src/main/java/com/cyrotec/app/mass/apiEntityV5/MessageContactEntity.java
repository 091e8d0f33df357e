/*
 * Holds a chat contact's customer id, location, portrait and nickname.
 */
package com.cyrotec.app.mass.apiEntityV5;

/**
 * 新版供源会话
 */
public class MessageContactEntity {
    public long customer_id;
    public long location_id;
    public String location_name;
	public String portrait;
    public String nickname;
}
