/*
 * The request form of a service section: its section id and the chosen tag ids.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceCapacityOption4RequestEntity implements Serializable {
    public int section_id;
    public ArrayList<Integer> tags;
}
