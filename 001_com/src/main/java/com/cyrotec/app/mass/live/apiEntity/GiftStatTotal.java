/*
 * Gift statistics totals: a long user count, a double total price and an int total score.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class GiftStatTotal {
    public long total_user_count;
    public double total_price;
    public int total_score;
}
