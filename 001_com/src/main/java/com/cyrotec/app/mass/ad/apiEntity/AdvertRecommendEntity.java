package com.cyrotec.app.mass.ad.apiEntity;

/**
 * One advert level offered for choice: its name on the button and its level number.
 */
public class AdvertRecommendEntity {
    public String name;
    public int level;
}
