/*
 * Serializable form data for adding a public num, with each field a nullable KeyValueInfo<String>.
 * Because Java serialization writes these fields too, every KeyValueInfo instance held must itself
 * be serializable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PublicNumAddInfoEntity implements Serializable {
    @Nullable
    public KeyValueInfo<String> full_name;
    @Nullable
    public KeyValueInfo<String> short_name;
    @Nullable
    public KeyValueInfo<String> business_type;
    @Nullable
    public KeyValueInfo<String> business_license;
    @Nullable
    public KeyValueInfo<String> authorization;
    @Nullable
    public KeyValueInfo<String> public_num_name;
    @Nullable
    public KeyValueInfo<String> public_num_introduce;
}
