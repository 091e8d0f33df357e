/*
 * Groups four lists of form items from the view entity package, one list per kind: selections,
 * free text inputs, intervals and numbers.
 */
package com.cyrotec.app.mass.market.apiEntity;

import com.cyrotec.app.mass.market.viewEntity.EssayInputIntervalItem;
import com.cyrotec.app.mass.market.viewEntity.EssayInputItem;
import com.cyrotec.app.mass.market.viewEntity.EssayInputNumberItem;
import com.cyrotec.app.mass.market.viewEntity.EssaySelectItem;

import java.util.List;

public class EssayStructuredTemplatesEntity {
    /**
     * Each list stays null until something assigns it, so check before iterating.
     */
    public List<EssaySelectItem> select;
    public List<EssayInputItem> input;
    public List<EssayInputIntervalItem> input_interval;
    public List<EssayInputNumberItem> input_number;
}
