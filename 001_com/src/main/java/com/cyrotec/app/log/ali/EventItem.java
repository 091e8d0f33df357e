/*
 * Contract for items that report a name and a raw, unparameterized Class.
 */
package com.cyrotec.app.log.ali;

public interface EventItem {
    String getName();
    Class getType();
}
