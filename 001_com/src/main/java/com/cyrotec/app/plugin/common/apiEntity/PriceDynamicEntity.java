/*
 * A title, a price and a unit, all strings, for one price display.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class PriceDynamicEntity {
    public String title;
    public String price;
    public String unit;
}
