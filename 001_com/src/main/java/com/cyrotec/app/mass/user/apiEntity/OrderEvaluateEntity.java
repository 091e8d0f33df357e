/*
 * Public-field holder for an order evaluation; the ids and the score default to 0, and the strings
 * default to null.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class OrderEvaluateEntity {
    @Nullable
    public String type;
    public long customer_id_0;
    public long customer_id_1;
    public long related_id;
    @Nullable
    public String content;
    public int id;
    public int score;
}
