/*
 * Holds a buyer's saved service options: free text in user_define and the chosen sections in
 * user_default.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetServiceCapacityEntity implements Serializable {
    public String user_define;
    public ArrayList<ServiceCapacityOptionEntity> user_default;
}
