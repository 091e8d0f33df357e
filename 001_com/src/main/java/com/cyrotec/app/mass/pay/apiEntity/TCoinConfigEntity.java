/*
 * Configuration holding an ad text and link plus a nullable list of action entries.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class TCoinConfigEntity {
    @Nullable
    public String ad_content;
    @Nullable
    public ArrayList<TCoinConfigActionEntity> actions;
    @Nullable
    public String ad_url;
}
