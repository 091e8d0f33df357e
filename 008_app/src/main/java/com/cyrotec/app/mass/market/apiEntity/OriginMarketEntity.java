package com.cyrotec.app.mass.market.apiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One origin in the location market list: where it is, whether it is a main origin, who published
 * it and when, and its breeds.
 */
public class OriginMarketEntity implements Serializable {
    private int location_id;
    private int main_loc_id;
    private String location_name;
    private boolean is_main_origin;
    private String publish_time;
    private PublisherEntity publisher;
    private List<BreedMarketEntity> breed_market_list;

    public int getLocation_id() {
        return location_id;
    }

    public int getMain_loc_id() {
        return main_loc_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public boolean is_main_origin() {
        return is_main_origin;
    }

    public String getPublish_time() {
        return publish_time == null ? "" : publish_time;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    public List<BreedMarketEntity> getBreed_market_list() {
        return breed_market_list;
    }
}
