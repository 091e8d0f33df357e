/*
 * A message contact: nickname, portrait, customer id, and location id with its name.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class MessageContractEntity {

    @Nullable
    public String nickname;
    @Nullable
    public String portrait;
    public long customer_id;
    public long location_id;
    @Nullable
    public String location_name;
}
