/*
 * Serializable link record for one customer: push and play URLs, its lianmai_id, an is_auth flag
 * and a main_screen_id.
 */
package com.cyrotec.app.mass.live.apiEntity;

import java.io.Serializable;

public class LiveLinkInfo implements Serializable {
    public long customer_id;
    public String push_url;
    public String play_url;
    public long lianmai_id;
    public boolean is_auth;
    public int main_screen_id;
}
