/*
 * Holds the state kept for one remote user in a call: identity, session, which camera, screen and
 * audio streams they publish, subscription choices, render canvases and playback mute. The three
 * track setters record published-track changes as a queue of SubInfo batches. Each change is
 * merged into the newest batch while that batch's isSubscribed is false; once it is true, the next
 * change opens a new batch. Presence comes only from the session id, through isOnline.
 */
package com.alivc.rtc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 远端用户信息
 */
public class RemoteParticipant {

    private static final String SCREEN_STRING = "sophon_video_screen_share";

    private String userID = null;

    private String sessionID = null;

    private String callID = null;



    private String displayName = null;

    private String streamLabel = "";

    private String audioTrackLabel = "";

    private boolean hasCameraMaster = false;

    private boolean hasCameraSlave = false;

    private boolean hasScreenSharing = false;

    /**
     * Queue of track-change batches, oldest first. This class never sets isSubscribed and never
     * removes entries, so a new batch is added for each change made after the newest batch was
     * marked subscribed.
     */
    private LinkedList<SubInfo> linkedList = new LinkedList<>();

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStreamLabel() {
        return streamLabel;
    }

    public void setStreamLabel(String streamLabel) {
        this.streamLabel = streamLabel;
    }

    public String getAudioTrackLabel() {
        return audioTrackLabel;
    }

    public void setAudioTrackLabel(String audioTrackLabel) {
        this.audioTrackLabel = audioTrackLabel;
    }

    public boolean isHasCameraMaster() {
        return hasCameraMaster;
    }

    public void setHasCameraMaster(boolean hasCameraMaster) {
        this.hasCameraMaster = hasCameraMaster;
    }

    public boolean isHasCameraSlave() {
        return hasCameraSlave;
    }

    public void setHasCameraSlave(boolean hasCameraSlave) {
        this.hasCameraSlave = hasCameraSlave;
    }

    public boolean isHasScreenSharing() {
        return hasScreenSharing;
    }

    public void setHasScreenSharing(boolean hasScreenSharing) {
        this.hasScreenSharing = hasScreenSharing;
    }

    //>0 master, 0 slave
    private int videoToSubscribe = 1;
    /**
     * Starts as three null entries. The setter stores the given array reference as it is.
     */
    private String[] videoSubscribed = new String[3];
    private  boolean audioSubscribed = false;

    public int getVideoToSubscribe() {
        return videoToSubscribe;
    }

    public void setVideoToSubscribe(int videoToSubscribe) {
        this.videoToSubscribe = videoToSubscribe;
    }

    /**
     * With the default videoToSubscribe of 1, a new participant prefers the master camera. A
     * negative value, such as -1, makes both this check and isPreferCameraSlave return false.
     */
    public boolean isPreferCameraMaster(){
        return videoToSubscribe>0;
    }

    public boolean isPreferCameraSlave(){
        return videoToSubscribe==0;
    }

    public String[] getVideoSubscribed() {
        return videoSubscribed;
    }

    public void setVideoSubscribed(String[] videoSubscribed) {
        this.videoSubscribed = videoSubscribed;
    }

    public LinkedList<SubInfo> getLinkedList() {
        return linkedList;
    }

    public void setLinkedList(LinkedList<SubInfo> linkedList) {
        this.linkedList = linkedList;
    }

    public boolean isAudioSubscribed() {
        return audioSubscribed;
    }

    public void setAudioSubscribed(boolean audioSubscribed) {
        this.audioSubscribed = audioSubscribed;
    }

    /**
     * Starts true for a newly created participant and changes only through the setter.
     */
    private  boolean firstSubscribe = true;

    public boolean isFirstSubscribe() {
        return firstSubscribe;
    }

    public void setFirstSubscribe(boolean firstSubscribe) {
        this.firstSubscribe = firstSubscribe;
    }
    private boolean subscribeing = false;

    private volatile Boolean preferCameraMaster = null;

    public boolean isSubscribeing() {
        return subscribeing;
    }

    public void setSubscribeing(boolean subscribeing) {
        this.subscribeing = subscribeing;
    }


    //=======数据===========

    //master canvas
    private AliRtcEngine.AliVideoCanvas cameraCanvas = null;

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public void setCameraCanvas(AliRtcEngine.AliVideoCanvas cameraCanvas) {
        this.cameraCanvas = cameraCanvas;
    }

    //screencanvas
    private AliRtcEngine.AliVideoCanvas screenCanvas = null;

    public AliRtcEngine.AliVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }

    public void setScreenCanvas(AliRtcEngine.AliVideoCanvas screenCanvas) {
        this.screenCanvas = screenCanvas;
    }

    //status
    private boolean muteAudioPlaying = false;

    public boolean isMuteAudioPlaying() {
        return muteAudioPlaying;
    }

    public void setMuteAudioPlaying(boolean muteAudioPlaying) {
        this.muteAudioPlaying = muteAudioPlaying;
    }

    /**
     * A null or empty session id counts as offline. Any other string counts as online, including
     * one made only of spaces.
     */
    public boolean isOnline(){
        return sessionID != null && !"".equals(sessionID);
    }


    /**
     * Reads tracks[0] as the big stream and tracks[1] as the small one, so the array needs at
     * least two entries or an ArrayIndexOutOfBoundsException is thrown. A null or empty entry maps
     * to false; for example {"a", ""} records big=true and small=false. A null array records
     * nothing and creates no batch.
     */
    public void setCameraVideoTrack(String[] tracks){
        SubInfo info = null;
        if(linkedList.size()>0) {
            info = linkedList.getLast();
        }
        if(tracks != null){
             // Starts a new batch when none exists or the newest one is already subscribed, so a
             // batch marked subscribed is never changed. Otherwise the open batch is overwritten,
             // and the later value wins for the same track.
             if(info==null || info.isSubscribed){
                info = new SubInfo();
                info.tracks.put(Tracks.AliRtcVideoBig, !TextUtils.isEmpty(tracks[0]));
                info.tracks.put(Tracks.AliRtcVideoSmall, !TextUtils.isEmpty(tracks[1]));
                linkedList.add(info);
            } else {
                linkedList.getLast().tracks.put(Tracks.AliRtcVideoBig,  !TextUtils.isEmpty(tracks[0]));
                linkedList.getLast().tracks.put(Tracks.AliRtcVideoSmall,  !TextUtils.isEmpty(tracks[1]));
             }
        }
    }

    /**
     * Unlike the camera setter, this one always records its flag, so a false value is queued as a
     * screen-share change.
     */
    public void setScreenVideoTrack(boolean open){
        SubInfo info = null;
        if (linkedList.size()>0){
            info = linkedList.getLast();
        }
        if (info==null || info.isSubscribed){
           info = new SubInfo();
           info.tracks.put(Tracks.AliRtcVideoScreen, open);
           linkedList.add(info);
        } else {
            linkedList.getLast().tracks.put(Tracks.AliRtcVideoScreen, open);
        }
    }

    /**
     * Uses the same open-batch rule as the other setters, keyed on the audio track.
     */
    public void setAudioTrack(boolean open){
        SubInfo info = null;
        if(linkedList.size()>0) {
            info = linkedList.getLast();
        }
        if(info==null || info.isSubscribed){
            info = new SubInfo();
            info.tracks.put(Tracks.AliRtcAudio, open);
            linkedList.add(info);
        } else {
            linkedList.getLast().tracks.put(Tracks.AliRtcAudio,  open);
        }
    }


    /**
     * Keys of SubInfo.tracks: two camera stream sizes, screen share and audio.
     */
    public enum Tracks{
        AliRtcVideoBig,
        AliRtcVideoSmall,
        AliRtcVideoScreen,
        AliRtcAudio
    }


    /**
     * Inner, non-static class, so each batch holds a reference to its participant. tracks has only
     * the kinds set while the batch was open; a missing key means no change was recorded for that
     * track in this batch.
     */
    public class SubInfo{
        Map<Tracks, Boolean> tracks = new HashMap<>();
        boolean isSubscribed = false;
    }
}
