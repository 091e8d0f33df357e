/*
 * Wraps a nullable status result object for a reply.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class ReplyInfoEntity {
    @Nullable
    public ResultEntity status;
}
