/*
 * Serializable holder of a user name, numeric id and two avatar strings, all public mutable
 * fields.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import java.io.Serializable;

public class UserSimpleEntity implements Serializable {
    /**
     * Sets only the name and id, so both avatar fields stay null until assigned; declaring this
     * constructor removes the implicit no-argument one.
     */
    public UserSimpleEntity(String user_name, long user_id) {
        this.user_name = user_name;
        this.user_id = user_id;
    }

    public String user_name;
    public long user_id;
    public String avatar_url;
    public String avatar;
}
