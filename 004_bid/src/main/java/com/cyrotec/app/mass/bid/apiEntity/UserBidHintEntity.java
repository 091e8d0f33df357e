/*
 * Hint rendered by MyBidForSellerFragment.showTopHint: text, target URL and highlight color.
 */
package com.cyrotec.app.mass.bid.apiEntity;

/**
 * 列表置顶的提示
 */
public class UserBidHintEntity {
    public String hint_text = "";
    public String direct_url = "";
    public String highlight_color = "";
}
