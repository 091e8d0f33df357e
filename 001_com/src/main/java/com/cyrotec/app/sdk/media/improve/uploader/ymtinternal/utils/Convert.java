/*
 * Copies an Uploader's fields one by one into a new Draft, so that an upload's settings can be
 * stored as a draft record. Each value is passed through exactly as its getter returns it, with no
 * checks or defaults, so a null field stays null. A field added to both types is not carried over
 * unless a matching line is added here.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Uploader;

public class Convert {
    /**
     * Builds a fresh Draft on every call and only reads the uploader; a null uploader throws a
     * NullPointerException at the first getter.
     */
    public static Draft toDraft(Uploader uploader){
        Draft draft = new Draft();
        draft.setVideoPath(uploader.getVideoPath());
        draft.setBgmPath(uploader.getBgmPath());
        draft.setBusiness(uploader.getBusiness());
        draft.setDesc(uploader.getDesc());
        draft.setClipStartTime(uploader.getClipStartTime());
        draft.setClipEndTime(uploader.getClipEndTime());
        draft.setLocation(uploader.getLocation());
        draft.setTags(uploader.getTags());
        draft.setTagType(uploader.getTagType());
        draft.setShared(uploader.isShared());
        draft.setLng(uploader.getLng());
        draft.setLat(uploader.getLat());
        draft.setThumbPath(uploader.getThumbPath());
        draft.setTargetUrl(uploader.getTargetUrl());
        draft.setRotation(uploader.getRotation());
        draft.setDuration(uploader.getDuration());
        draft.setTargetAction(uploader.getTargetAction());
        draft.setTargetSuccessUrl(uploader.getTargetSuccessUrl());
        draft.setSendTargetUrl(uploader.getSendTargetUrl());
        draft.setVideo_from(uploader.getVideo_from());
        draft.setBucket(uploader.getBucket());
        draft.setVideoWidth(uploader.getVideoWidth());
        draft.setVideoHeight(uploader.getVideoHeight());
        draft.setIdentityId(uploader.getIdentityId());
        draft.setSource(uploader.getSource());
        return draft;
    }
}
