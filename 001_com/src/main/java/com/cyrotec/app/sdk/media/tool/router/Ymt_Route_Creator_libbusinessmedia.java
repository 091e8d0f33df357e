/*
 * Registers this module's route names by adding each one to the map passed to loadRouter, with the
 * fully qualified class name of the activity it opens as the value. Callers look up a route key in
 * that map to find the class to launch.
 */
package com.cyrotec.app.sdk.media.tool.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_libbusinessmedia implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> routerMap) {
        routerMap.put("video_check_cover", "com.cyrotec.app.sdk.media.tool.activity.VideoCheckCoverActivity");
        routerMap.put("media_pick", "com.cyrotec.app.sdk.media.tool.activity.MediaRecordActivity");
        routerMap.put("ali_video_play", "com.cyrotec.app.sdk.media.tool.activity.AliVideoPlayerActivity");
        routerMap.put("video_play", "com.cyrotec.app.sdk.media.tool.activity.VideoPlayerActivity");
        routerMap.put("shoot_media", "com.cyrotec.app.sdk.media.tool.activity.ShootMediaActivity");
        // The keys gallery_v2 and gallery both point to GalleryActivity. Map.put replaces any
        // value already stored under the same key in routerMap.
        routerMap.put("gallery_v2", "com.cyrotec.app.sdk.media.tool.activity.GalleryActivity");
        routerMap.put("video_review", "com.cyrotec.app.sdk.media.tool.activity.VideoReviewV2Activity");
        routerMap.put("video_ali_review", "com.cyrotec.app.sdk.media.tool.activity.VideoReviewAliActivity");
        routerMap.put("gallery", "com.cyrotec.app.sdk.media.tool.activity.GalleryActivity");
        routerMap.put("video_cover_edit", "com.cyrotec.app.sdk.media.tool.activity.VideoCoverAddTextActivity");
        routerMap.put("video_draft", "com.cyrotec.app.sdk.media.tool.activity.VideoDraftActivity");
        routerMap.put("video_editor", "com.cyrotec.app.sdk.media.tool.activity.VideoEditActivity");
    }
}
