/*
 * Holds a video item's URL, two separate preview URLs, duration, progress, draft, target link,
 * type and display labels, all public and unvalidated.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

public class MarketVideoMeta {
    public String video_url;
    public String preview_url_recorded;
    public String preview_url_uploaded;
    public String duration;
    /**
     * The only field that is not a string, a float that defaults to 0 when never set.
     */
    public float progress;
    public String content;
    public String draft;
    public String target_url;
    public String bus_type;
    public String topTag;
    public String topTagIcon;
    public String latestPrice;
    public String categoryName;
    public String locationName;
    public String showCountIcon;
    public String showCount;

    /**
     * Lists every field in declaration order and wraps each string in single quotes, so an unset
     * field prints as 'null', while progress prints bare, as in progress=0.5.
     */
    @Override
    public String toString() {
        return "MarketVideoMeta{" +
                "video_url='" + video_url + '\'' +
                ", preview_url_recorded='" + preview_url_recorded + '\'' +
                ", preview_url_uploaded='" + preview_url_uploaded + '\'' +
                ", duration='" + duration + '\'' +
                ", progress=" + progress +
                ", content='" + content + '\'' +
                ", draft='" + draft + '\'' +
                ", target_url='" + target_url + '\'' +
                ", bus_type='" + bus_type + '\'' +
                ", topTag='" + topTag + '\'' +
                ", topTagIcon='" + topTagIcon + '\'' +
                ", latestPrice='" + latestPrice + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", locationName='" + locationName + '\'' +
                ", showCountIcon='" + showCountIcon + '\'' +
                ", showCount='" + showCount + '\'' +
                '}';
    }
}
