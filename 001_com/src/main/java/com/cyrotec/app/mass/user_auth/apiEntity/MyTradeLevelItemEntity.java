/*
 * Holds one level item: a name, a value, a backup text and a link.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class MyTradeLevelItemEntity {

    @Nullable
    public String name;
    @Nullable
    public String value;
    @Nullable
    public String bak;
    @Nullable
    public String target_url;

}
