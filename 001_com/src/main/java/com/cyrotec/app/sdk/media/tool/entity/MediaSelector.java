/*
 * Holds one shared, mutable list of photo items in a static field.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class MediaSelector {
    public static List<PhotoItem> photoItems = new ArrayList<>();
}
