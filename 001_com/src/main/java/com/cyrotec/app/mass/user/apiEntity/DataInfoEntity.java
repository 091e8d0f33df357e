/*
 * TestableEntity subclass holding a nullable list of data items, each with number text,
 * description and target URL.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class DataInfoEntity extends TestableEntity {

    @Nullable
    public List<DataEntity> data;

    public class DataEntity {

        @Nullable
        public String num;
        @Nullable
        public String desc;
        @Nullable
        public String target_url;
    }
}
