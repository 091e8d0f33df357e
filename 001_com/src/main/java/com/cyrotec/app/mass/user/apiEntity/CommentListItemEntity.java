/*
 * One comment-list row bundling comment details with purchase, seller, bid and uncomment info, any
 * of which may be null, plus an int type.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;

public class CommentListItemEntity {

    @Nullable
    public CommentDetailEntity comment_detail;
    @Nullable
    public PurchaseInfoEntity purchase_info;
    @Nullable
    public SellerInfoEntity seller_info;
    @Nullable
    public BidInfoEntity bid_info;
    @Nullable
    public UncommentInfoEntity uncomment_info;
    public int type;
}
