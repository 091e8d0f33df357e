/*
 * Publish action data; unlike the nullable fields, auth_url starts empty and is_show starts true.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class PublishActionEntity {
    @Nullable
    public String tip;
    @Nullable
    public String icon;
    @Nullable
    public String action_url;
    public String auth_url = "";
    public boolean is_show = true;
}
