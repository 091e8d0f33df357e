/*
 * Holds one quote or post in a list: name, comment, location and weather text, distance, hits,
 * time, poster credit, picture flag, type, geo, price, poster and ids. It feeds map code through
 * IMapEntity: geo gives the position, comment gives the spec text, comment_id gives the id and
 * name gives the overlay label. name, location and weather start as "", while the other strings
 * start as null. There are no setters.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.interfaces.IMapEntity;

public class MarketInfoItemEntity implements IMapEntity {

    private String name = "";// 品种名称：辣椒
    private String comment;// 评论
    private String location = "";//行情展示所需的地理位置描述，其实和distance不同时有比较优雅，app3可以不处理
    private String weather = "";//行情对应的天气描述，如：晴 ，9-15°C ，app3可以不处理
    private String distance;//距离中心点的距离描述，返回0时表示在圆心，app3可以不处理
    private String hits;//行情的点击量展示，app3可以不处理
    private String time;//行情的发布时间，精确到分钟
    private float credit_level;//发布者的信誉度
    private int has_pic;//是否有图片也随帖子发过来
    private int comment_type;//行情的类型，1-行情，2-供求，3-车源，
    private Geo geo;//行情的地理位置对象，
    private String source_type;//app3无用
    private String anchor;//增加与我相关的评论
    private String price;//价格
    private String pub_name;//发布人
    private String comment_id;//评论id


    public String getPrice() {
        return price;
    }

    public String getPub_name() {
        return pub_name;
    }

    /**
     * Prepends "#", so "abc" gives "#abc". A null anchor gives "#null" through string
     * concatenation.
     */
    public String getAnchor() {
		return "#" + anchor;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getLocation() {
        return location;
    }

    public String getWeather() {
        return weather;
    }

    public String getDistance() {
        return distance;
    }

    public String getHits() {
        return hits;
    }

    public String getTime() {
        return time;
    }

    public float getCredit_level() {
        return credit_level;
    }

    public int getHas_pic() {
        return has_pic;
    }

    public int getComment_type() {
        return comment_type;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getComment_id() {
        return comment_id;
    }


    @Override
    public Geo getGeo() {
        return geo;
    }

    @Override
    public String getSpecification4Map() {
        return comment;
    }

    /**
     * Map items are identified by comment_id, which is null if it was never filled.
     */
    @Override
    public String getId() {
        return comment_id;
    }

    @Override
    public String getOverlayItemText() {
        return name;
    }


}
