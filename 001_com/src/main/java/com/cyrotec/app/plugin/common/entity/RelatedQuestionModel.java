/*
 * Serializable holder of a question's id, prefix, text, portrait and customer id; all fields are
 * package-private.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class RelatedQuestionModel implements Serializable {
    long question_id;
    @Nullable
    String question_prefix;
    @Nullable
    String portrait;
    @Nullable
    String question_text;
    long customer_id;
}
