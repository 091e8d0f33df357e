/*
 * Holds plant info as returned: id, images, scale, the business scope list and a status.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.util.List;

public class PlantInfoEntity {
    public long id;
    public List<String> imgs;
    public String scale;
    public List<BusinessScopeEntity> business_scope;
    public int status;
}
