package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

/**
 * sellerMainPage New style interface entity
 */
public class NewSellerMainPageEntity {

    /**
     * Root of the page node tree. It has no default and no setter, so getImgs may return null.
     */
    private Node imgs;

    public Node getImgs() {
        return imgs;
    }

}
