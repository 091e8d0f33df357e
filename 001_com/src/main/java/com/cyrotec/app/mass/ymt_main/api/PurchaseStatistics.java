/*
 * Holds one side's pending-purchase counters and their link targets. The counts are strings, and
 * the text, title and URL fields may be null. StatisticsEntity uses this type for both its
 * purchase and supplier blocks.
 */
package com.cyrotec.app.mass.ymt_main.api;

import androidx.annotation.Nullable;

public class PurchaseStatistics {

    public String total_cnt;
    public String pending_cnt;
    public @Nullable
    String pending_text;
    public @Nullable
    String pending_target_url;
    public @Nullable
    String title;
    public @Nullable
    String target_url;
    public String new_pending_cnt;
}
