/*
 * Counts of dynamics, praises and comments, each an int defaulting to zero.
 */
package com.cyrotec.app.mass.user.apiEntity;

public class DynamicStatisticEntity {

    public int dynamic_count;
    public int praise_count;
    public int comment_count;
}
