/*
 * Groups the fields of a public account application, each a titled string value. It is
 * Serializable, and so is each KeyValueInfo of String it holds, so it can be passed whole between
 * screens or stored.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PublicNumAddInfoEntity implements Serializable {

    @Nullable
    public KeyValueInfo<String> public_num_name;
    @Nullable
    public KeyValueInfo<String> short_name;
    @Nullable
    public KeyValueInfo<String> full_name;
    @Nullable
    public KeyValueInfo<String> business_license;
    @Nullable
    public KeyValueInfo<String> business_type;
    @Nullable
    public KeyValueInfo<String> authorization;
    @Nullable
    public KeyValueInfo<String> public_num_introduce;

}
