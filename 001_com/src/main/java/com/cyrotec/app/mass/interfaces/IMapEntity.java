/*
 * A serializable map item that supplies its id, geo position, overlay text and map specification.
 */
package com.cyrotec.app.mass.interfaces;

import com.cyrotec.app.plugin.common.entity.Geo;

import java.io.Serializable;

public interface IMapEntity extends Serializable{
    String getOverlayItemText();
    String getSpecification4Map();
    String getId();
    Geo getGeo();
}
