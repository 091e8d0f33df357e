/*
 * Gift display data made of a pic string plus right and left strings.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class GiftInfoEntity {
    public String pic;
    public String right;
    public String left;
}
