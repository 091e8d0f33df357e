/*
 * Combines a forward type code, a comment, the list of forwarders and the source post.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class GetForwardInfoEntity {
    public int forword_type;
    @Nullable
    public BusinessCircleCommentEntity comment_info;
    /**
     * Compared by display name only, as BCForwardEntity.equals defines.
     */
    @Nullable
    public List<BCForwardEntity> forward_list;
    @Nullable
    public UserBusinessCircleEntity origin_info;
}
