/*
 * Holds a tip text and the direct_url paired with it, with no logic.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import java.io.Serializable;

public class SupplyTopTipEntity implements Serializable {
    public String text;
    public String direct_url;
}
