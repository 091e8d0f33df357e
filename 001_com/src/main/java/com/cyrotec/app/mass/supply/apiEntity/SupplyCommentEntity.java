/*
 * Holds a comment section: an optional header with left and right text, a list of
 * TradingHistoryItemEntity items and a target URL.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class SupplyCommentEntity {
    @Nullable
    public CommentHeader header;
    @Nullable
    public ArrayList<TradingHistoryItemEntity> comment_item;
    @Nullable
    public String target_url;

    public static class CommentHeader {
        @Nullable
        public String right;
        @Nullable
        public String left;
    }
}
