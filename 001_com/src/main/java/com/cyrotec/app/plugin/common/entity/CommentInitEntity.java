/*
 * Plain holder for comment-screen data: title, cover image, price unit, order id and supply id.
 */
package com.cyrotec.app.plugin.common.entity;

public class CommentInitEntity {
    public String title;
    public String fullCoverImage;
    public String priceUnit;
    public long orderId;
    public long supplyId;

}
