/*
 * Splash ad payload holding materials keyed by string, available ad ids and the ids to show.
 */
package com.cyrotec.app.mass.apiEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SplashAd {

    public HashMap<String, SplashData> ad_materials;

    public HashSet<Long> avai_ads;

    public List<Long> show_ad_ids; //展示的广告ids
}
