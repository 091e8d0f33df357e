/*
 * One comment-list row that bundles a type code with comment, seller, purchase, bid and
 * uncommented details.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class CommentListItemEntity  {
    public int type;
    public CommentDetailEntity comment_detail;
    public SellerInfoEntity seller_info;
    public PurchaseInfoEntity purchase_info;
    public BidInfoEntity bid_info;
    public UncommentInfoEntity uncomment_info;
}
