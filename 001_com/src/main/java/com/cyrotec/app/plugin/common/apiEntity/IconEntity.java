/*
 * Pairs a seller and a buyer IconStrEntity and compares them by value.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.Objects;

public class IconEntity {
    public IconStrEntity seller;
    public IconStrEntity buyer;

    public IconEntity() {}

    /**
     * The Self pair becomes seller and the Else pair becomes buyer, each passed dynamic first.
     */
    public IconEntity(String dynamicImageSelf,String staticImageSelf,String dynamicImageElse,String staticImageElse){
        seller = new IconStrEntity(dynamicImageSelf,staticImageSelf);
        buyer = new IconStrEntity(dynamicImageElse,staticImageElse);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IconEntity that = (IconEntity) o;
        return Objects.equals(seller, that.seller) &&
                Objects.equals(buyer, that.buyer);
    }

    @Override
    public int hashCode() {

        // Built from the same two fields that equals compares, so equal objects hash alike.
        return Objects.hash(seller, buyer);
    }
}
