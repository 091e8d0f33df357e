package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

/**
 * One entry of a publish draft's price_items list. The draft only holds and serializes the list;
 * no caller reads an entry's fields.
 */
public class PriceItem implements Serializable {
}
