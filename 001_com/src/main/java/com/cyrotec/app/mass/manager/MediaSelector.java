/*
 * Keeps one static, publicly replaceable PhotoItem list that any code can read or modify.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class MediaSelector {

    public static List<PhotoItem> photos = new ArrayList<>();

}
