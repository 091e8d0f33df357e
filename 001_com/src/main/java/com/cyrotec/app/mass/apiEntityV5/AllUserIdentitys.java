/*
 * Holds two lists of UserIdentity objects, one of buyer identities and one of supply identities,
 * set together through the constructor or one at a time through the setters.
 */
package com.cyrotec.app.mass.apiEntityV5;

import java.util.List;

public class AllUserIdentitys {
    List<UserIdentity> buyer_identities;
    List<UserIdentity> supply_identities;

    /**
     * Stores the given list references as they are, without copying, and keeps a null list as
     * null.
     */
    public AllUserIdentitys(List<UserIdentity> buyer_indentities, List<UserIdentity> supply_indentities) {
        this.buyer_identities = buyer_indentities;
        this.supply_identities = supply_indentities;
    }

    public List<UserIdentity> getBuyer_indentities() {
        return buyer_identities;
    }

    public void setBuyer_indentities(List<UserIdentity> buyer_indentities) {
        this.buyer_identities = buyer_indentities;
    }

    public List<UserIdentity> getSupply_identities() {
        return supply_identities;
    }

    public void setSupply_identities(List<UserIdentity> supply_identities) {
        this.supply_identities = supply_identities;
    }

}
