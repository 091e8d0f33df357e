/*
 * Static entry point over the shared PRUploaderHolder. Draft storage and queries go to its
 * database helper, publishing goes to its uploader, and state or video calls go to Utils. Uploader
 * objects are turned into Draft records by Convert before they are stored or uploaded. The class
 * itself keeps only a publish timestamp, written by labelPublishTime and read by getPublishTime.
 */
package com.cyrotec.app.sdk.media.improve;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.listener.PRUploaderListener;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Uploader;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Convert;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Utils;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.VideoUploaderCallBack;
import com.cyrotec.app.sdk.media.improve.ymtinternal.PRUploaderHolder;

import java.util.List;

import rx.Observable;

public class PRUploaderManager {
    /**
     * Milliseconds since the epoch as stored by labelPublishTime; it stays 0 until the first call
     * and, being public, can also be written directly.
     */
    public static long uploadDataTime;

    public static void init() {
        // The helper returned here is discarded; the call is made only for its effect inside the
        // holder.
        PRUploaderHolder.getInstance().getDbHelper();
    }

    /**
     * sync insert uploader
     *
     * @param uploader
     */
    public static long insert(Uploader uploader) {
        // Delegates to update, so insert and update both end in insertOrUpdate and return its
        // result.
        return update(Convert.toDraft(uploader));
    }

    public static long update(Draft draft) {
        return PRUploaderHolder.getInstance().getDbHelper().insertOrUpdate(draft);
    }

    public static Draft query(int publishingId) {
        return PRUploaderHolder.getInstance().getDbHelper().query(publishingId);
    }

    public static List<Draft> queryAll() {
        return PRUploaderHolder.getInstance().getDbHelper().queryAll();
    }

    public static Observable<List<Draft>> queryPublishingDraft() {
        return PRUploaderHolder.getInstance().getDbHelper().queryPublishingDraft();
    }

    public static boolean isPublishing() {
        return PRUploaderHolder.getInstance().getUploader().isPublishing();
    }

    public static int updateRemainCount(int remainCount) {
        return PRUploaderHolder.getInstance().getDbHelper().updateRemainCount(remainCount);
    }

    public static int delete(int publishingId) {
        return PRUploaderHolder.getInstance().getDbHelper().delete(publishingId);
    }

    public static void deleteAll(List<Integer>  integers) {
         PRUploaderHolder.getInstance().getDbHelper().deleteAll(integers);
    }

    public static void upload(Uploader uploader) {
        // Converts the Uploader to a Draft and then publishes it the same way as the Draft
        // overload.
        upload(Convert.toDraft(uploader));
    }

    public static void upload(Draft draft) {
        PRUploaderHolder.getInstance().getUploader().uploader(draft);
    }

    public static void addListeners(PRUploaderListener listener) {
        PRUploaderHolder.getInstance().addListener(listener);
    }

    public static int getLastPublishState() {
        return Utils.lastStateValue();
    }

    /**
     * Unlike the other update, this overload leaves the database alone and passes the image string
     * and callback to Utils.uploadVideotoTXService.
     */
    public static void update(String publishFirstImage, VideoUploaderCallBack pulishCallBack) {
        Utils.uploadVideotoTXService(publishFirstImage, pulishCallBack);
    }

    public static void labelPublishTime() {
        uploadDataTime = System.currentTimeMillis();
    }

    /**
     * @return the time recorded by labelPublishTime
     */
    public static long getPublishTime() {
        return uploadDataTime;
    }
}
