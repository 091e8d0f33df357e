/*
 * One ranked person, with portrait, name, customer id, thumb-up and record counts, and a list of
 * tags; the rank and hall-of-fame responses both return lists of these.
 */
package com.cyrotec.app.mass.farming.entity;

import com.cyrotec.app.plugin.common.entity.YmtTagEntity;

import java.util.ArrayList;

public class FarmingTopicRankEntity {
    public String portrait;
    public String name;
    public int customer_id;
    public int thumb_up_num;
    public int record_num;
    public ArrayList<YmtTagEntity> tags;


}
