/*
 * Groups a list of experts with left and right names and a target URL for the right side; the
 * hall-top and topic responses return it as farming_expert.
 */
package com.cyrotec.app.mass.farming.entity;

import java.util.ArrayList;

public class FarmExpertsEntity {
    public String left_name;
    public String right_name;
    public String right_target_url;
    public ArrayList<FarmExpertEntity> expert;

}
