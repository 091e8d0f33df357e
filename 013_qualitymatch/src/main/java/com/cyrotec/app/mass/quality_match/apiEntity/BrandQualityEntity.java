/*
 * Holds one trademark: its id, name and picture list, which starts empty rather than null.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.util.ArrayList;
import java.util.List;

public class BrandQualityEntity {
    public long id;
    public String trademark_name;
    public List<String> trademark_pic = new ArrayList<>();
}
