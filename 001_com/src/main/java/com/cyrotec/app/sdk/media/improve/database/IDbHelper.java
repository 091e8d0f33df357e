/*
 * Declares the storage operations for Draft records: insert-or-update, delete by id or by a list
 * of ids, single and bulk queries, per-field updates, and two queries whose results are delivered
 * as RxJava Observables.
 */
package com.cyrotec.app.sdk.media.improve.database;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;

import java.util.List;

import rx.Observable;

public interface IDbHelper {

    long insertOrUpdate(Draft record);

    void deleteAll(List<Integer> ids);

    int delete(int id);

    Draft query(int id);

    List<Draft> queryAll();

    Observable<List<Draft>> queryPublishingDraft();

    int updateStatus(int id);

    int updateStatus(int id, boolean mSuccess);

    int updateVideo(int id, String videoPath, String videoIn);

    int updateThumb(int id, String thumbPath, int thumbWidth, int thumbHeight);

    int updateRemainCount(int id);

    int update(int id, String mTags, String location);

    Observable<Draft> queryRecentlyDraft();
}
