/*
 * A list of number, description and link items, compared and ordered by the index inherited from
 * TestableEntity.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class DataInfoEntity extends TestableEntity {
    @Nullable
    public List<DataEntity> data;

    /**
     * Not static, so each instance is tied to an enclosing DataInfoEntity.
     */
    public class DataEntity {

        @Nullable
        public String num;
        @Nullable
        public String desc;
        @Nullable
        public String target_url;
    }
}
