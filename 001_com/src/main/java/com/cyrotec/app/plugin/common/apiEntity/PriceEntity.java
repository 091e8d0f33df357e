/*
 * One spec's price range, with min and max as doubles, plus its spec id and option.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class PriceEntity {
    public int spec_id;// sku  id
    public String spec_option;
    public double max;
    public double min;
    public long unit;
}
