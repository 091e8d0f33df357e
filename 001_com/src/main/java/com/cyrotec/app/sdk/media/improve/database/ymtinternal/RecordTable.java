/*
 * Maps draft records to and from rows of the draft_record table in the WCDB database. CREATE
 * defines the schema, insert flattens a Draft into ContentValues, and read rebuilds a Draft from
 * the cursor's current row or returns null when Check rejects it. The remaining helpers build
 * partial ContentValues for updates that touch only a few columns. Three of these helpers also set
 * the step column to a Step constant, and read uses that column when it decides whether a row is
 * usable.
 */
package com.cyrotec.app.sdk.media.improve.database.ymtinternal;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.Step;
import com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.utils.Check;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;

/**
 * Holds only static members: column-name constants shared by the schema, insert, read and the
 * update helpers, so renaming a constant changes all of them together.
 */
class RecordTable {
    /**
     * 版本信息
     */
    static final int DB_VERSION = 4;

    /**
     * 表名
     */
    static final String TABLE_NAME = "draft_record";

    /**
     * 列信息
     */
    static final String COLUMN_ID = "id";

    /**
     * Not taken from the Draft on insert but from the app's current user provider; read loads it
     * back as a long through setCid.
     */
    static final String COLUMN_CUSTOMER_ID = "customer_id";
    static final String COLUMN_VIDEO_PATH = "video_path";
    /**
     * insert writes "" rather than null when the draft has no input path; updateVideo later
     * overwrites it with its input argument.
     */
    static final String COLUMN_VIDEO_IN = "video_in";
    static final String COLUMN_THUMB_PATH = "thumb_path";
    static final String COLUMN_BGM_PATH = "bgm_path";
    static final String COLUMN_BUSINESS = "business";
    static final String COLUMN_DESC = "desc";
    /**
     * Defaults to 0 when omitted; read checks it together with video_path to decide whether the
     * row becomes a Draft at all.
     */
    static final String COLUMN_STEP = "step";
    static final String COLUMN_CLIP_START_TIME = "clip_start_time";
    static final String COLUMN_CLIP_END_TIME = "clip_end_time";
    static final String COLUMN_VIDEO_WIDTH = "video_width";
    static final String COLUMN_VIDEO_HEIGHT = "video_height";
    static final String COLUMN_TAGS = "tags";
    /**
     * Stored as an integer; insert writes 1 or 0, and read treats only exactly 1 as true.
     */
    static final String COLUMN_IS_SHARED = "isShared";
    static final String COLUMN_TAG_TYPE = "tagType";
    static final String COLUMN_LOCATION = "location";
    static final String COLUMN_LAT = "lat";
    static final String COLUMN_LNG = "lng";
    static final String COLUMN_TARGET_URL = "target_url";
    static final String COLUMN_TARGET_ACTION = "target_action";
    static final String COLUMN_SUCCESS_URL = "target_success_url";
    static final String COLUMN_ROTATION = "rotation";
    static final String COLUMN_DURATION = "duration";
    static final String COLUMN_SEND_TARGET_URL = "send_target_url";
    /**
     * insert stores 1 or 0 here; update(boolean) writes the flag alone, and read counts only the
     * value 1 as publishing.
     */
    static final String COLUMN_PUBLISHING = "publishing";//是否在发布
    /**
     * insert copies the draft's remind count here, and updateCount overwrites it with 1.
     */
    static final String COLUMN_REMAIN_COUNT = "remain_count";
    static final String COLUMN_VIDEO_FROM = "video_from"; //视频来源
    static final String COLUMN_BUCTET = "bucket"; //bucket名字

    /**
     * 创建表信息
     */
    static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0)," +
            COLUMN_VIDEO_PATH + " TEXT NOT NULL," +
            COLUMN_THUMB_PATH + " TEXT," +
            COLUMN_BUSINESS + " TEXT NOT NULL," +
            COLUMN_VIDEO_WIDTH + " INTEGER," +
            COLUMN_VIDEO_HEIGHT + " INTEGER," +
            COLUMN_TAGS + " TEXT," +
            COLUMN_LOCATION + " TEXT," +
            COLUMN_TAG_TYPE + " TEXT," +
            COLUMN_IS_SHARED + " INTEGER," +
            COLUMN_DURATION + " INTEGER," +
            COLUMN_BGM_PATH + " TEXT," +
            COLUMN_CUSTOMER_ID + " INTEGER," +
            COLUMN_LAT + " DOUBLE," +
            COLUMN_LNG + " DOUBLE," +
            COLUMN_DESC + " TEXT NOT NULL," +
            COLUMN_TARGET_URL + " TEXT NOT NULL," +
            COLUMN_SEND_TARGET_URL + " TEXT NOT NULL," +
            COLUMN_SUCCESS_URL + " TEXT," +
            COLUMN_VIDEO_FROM + " TEXT," +
            COLUMN_BUCTET + " TEXT," +
            COLUMN_VIDEO_IN + " TEXT," +
            COLUMN_TARGET_ACTION + " TEXT NOT NULL," +
            COLUMN_STEP + " INTEGER DEFAULT(0)," +
            COLUMN_ROTATION + " INTEGER DEFAULT(0)," +
            COLUMN_REMAIN_COUNT + " INTEGER DEFAULT(0)," +
            COLUMN_CLIP_START_TIME + " INTEGER DEFAULT(0)," +
            COLUMN_PUBLISHING + " INTEGER DEFAULT(0)," +
            COLUMN_CLIP_END_TIME + " INTEGER DEFAULT(0)" +
            "  )";

    /**
     * Leaves id unset so the AUTOINCREMENT key assigns it. The draft is logged under the tag
     * "UploaderTask" before conversion. Every other column comes from the Draft except
     * customer_id, which is bound to whichever user is current at insert time.
     */
    static ContentValues insert(Draft record) {
        YMTMediaLogger.getInstance().d("UploaderTask", record.toString());
        ContentValues values = new ContentValues();
        values.put(COLUMN_VIDEO_PATH, record.getVideoPath());
        // Normalizes both null and empty input paths to "", so this column never receives null
        // from insert.
        values.put(COLUMN_VIDEO_IN, TextUtils.isEmpty(record.getVideoInPath()) ? "" : record.getVideoInPath());
        values.put(COLUMN_THUMB_PATH, record.getThumbPath());
        values.put(COLUMN_BUSINESS, record.getBusiness());
        values.put(COLUMN_BGM_PATH, record.getBgmPath());
        values.put(COLUMN_CUSTOMER_ID, BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId());
        values.put(COLUMN_DESC, record.getDesc());
        values.put(COLUMN_STEP, record.getStep());
        values.put(COLUMN_CLIP_START_TIME, record.getClipStartTime());
        values.put(COLUMN_CLIP_END_TIME, record.getClipEndTime());

        values.put(COLUMN_VIDEO_WIDTH, record.getVideoWidth());
        values.put(COLUMN_VIDEO_HEIGHT, record.getVideoHeight());
        values.put(COLUMN_TAGS, record.getTags());
        // Booleans are stored as 1/0 integers to match the reads in read, which compare against 1.
        values.put(COLUMN_IS_SHARED, record.isShared() ? 1 : 0);
        values.put(COLUMN_LOCATION, record.getLocation());
        values.put(COLUMN_TAG_TYPE, record.getTagType());
        values.put(COLUMN_LAT, record.getLat());
        values.put(COLUMN_LNG, record.getLng());

        values.put(COLUMN_TARGET_ACTION, record.getTargetAction());
        values.put(COLUMN_TARGET_URL, record.getTargetUrl());
        values.put(COLUMN_SUCCESS_URL, record.getTargetSuccessUrl());
        values.put(COLUMN_ROTATION, record.getRotation());
        values.put(COLUMN_DURATION, record.getDuration());
        values.put(COLUMN_SEND_TARGET_URL, record.getSendTargetUrl());
        values.put(COLUMN_PUBLISHING, record.isPublishing() ? 1 : 0);
        values.put(COLUMN_REMAIN_COUNT, record.getRemindCount());
        values.put(COLUMN_VIDEO_FROM, record.getVideo_from());
        values.put(COLUMN_BUCTET, record.getBucket());

        return values;
    }

    /**
     * Reads video_path and step first so a rejected row skips every other column lookup.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
     * cursor, so the query must select every column used here. Callers must handle a null result
     * for rejected rows.
     */
    static Draft read(Cursor cursor) {

        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_VIDEO_PATH));
        int step = cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_STEP));

        // Returns null instead of a partially filled Draft when Check.isDraftEnable refuses this
        // path and step pair.
        if (!Check.isDraftEnable(videoPath, step)) return null;

        Draft mRecord = new Draft();
        mRecord.setId(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_ID)));
        mRecord.setVideoPath(videoPath);
        mRecord.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_THUMB_PATH)));
        mRecord.setBusiness(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_BUSINESS)));
        mRecord.setBgmPath(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_BGM_PATH)));
        // The customer id is read as a long even though the schema declares INTEGER; SQLite
        // integers fit a long.
        mRecord.setCid(cursor.getLong(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_CUSTOMER_ID)));
        mRecord.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_DESC)));

        mRecord.setStep(step);
        mRecord.setClipStartTime(cursor.getLong(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_CLIP_START_TIME)));
        mRecord.setRotation(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_ROTATION)));
        mRecord.setClipEndTime(cursor.getLong(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_CLIP_END_TIME)));

        mRecord.setVideoWidth(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_VIDEO_WIDTH)));
        mRecord.setVideoHeight(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_VIDEO_HEIGHT)));
        mRecord.setTags(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_TAGS)));

        // Any stored value other than 1, including 0 or a NULL read as 0, yields false.
        boolean isShared = (cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_IS_SHARED)) == 1);
        mRecord.setShared(isShared);

        mRecord.setTagType(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_TAG_TYPE)));
        mRecord.setLocation(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_LOCATION)));
        mRecord.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_LAT)));
        mRecord.setLng(cursor.getDouble(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_LNG)));

        mRecord.setTargetUrl(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_TARGET_URL)));
        mRecord.setTargetAction(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_TARGET_ACTION)));
        mRecord.setTargetSuccessUrl(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_SUCCESS_URL)));

        mRecord.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_DURATION)));
        mRecord.setSendTargetUrl(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_SEND_TARGET_URL)));
        mRecord.setPublishing(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_PUBLISHING)) == 1);
        mRecord.setRemindCount(cursor.getInt(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_REMAIN_COUNT)));
        mRecord.setVideo_from(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_VIDEO_FROM)));
        mRecord.setBucket(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_BUCTET)));
        mRecord.setVideoInPath(cursor.getString(cursor.getColumnIndexOrThrow(RecordTable.COLUMN_VIDEO_IN)));

        return mRecord;
    }

    /**
     * Writes output into video_path and inputPath into thumb_path, and sets step to the
     * BUSINESS_UPLOADER value; all other columns keep their stored values.
     */
    static ContentValues update(String output, String inputPath) {
        ContentValues value = new ContentValues();
        value.put(RecordTable.COLUMN_VIDEO_PATH, output);
        value.put(RecordTable.COLUMN_THUMB_PATH, inputPath);
        value.put(RecordTable.COLUMN_STEP, Step.BUSINESS_UPLOADER.getStep());
        return value;
    }

    /**
     * Sets remain_count to the constant 1 rather than incrementing it, so repeated calls leave the
     * same value.
     */
    static ContentValues updateCount() {
        ContentValues value = new ContentValues();
        value.put(RecordTable.COLUMN_REMAIN_COUNT, 1);
        return value;
    }

    /**
     * Records the thumbnail path with its pixel width and height, and sets step to the
     * VIDEO_UPLOADER value in the same update.
     */
    static ContentValues updateThumb(String output, int width, int height) {
        ContentValues value = new ContentValues();
        value.put(RecordTable.COLUMN_THUMB_PATH, output);
        value.put(RecordTable.COLUMN_VIDEO_WIDTH, width);
        value.put(RecordTable.COLUMN_VIDEO_HEIGHT, height);
        value.put(RecordTable.COLUMN_STEP, Step.VIDEO_UPLOADER.getStep());
        return value;
    }

    /**
     * Replaces video_path with output, keeps the source path in video_in, and sets step to the
     * VIDEO_THUMB value, all in one update.
     */
    static ContentValues updateVideo(String output, String input) {
        ContentValues value = new ContentValues();
        value.put(RecordTable.COLUMN_VIDEO_PATH, output);
        value.put(RecordTable.COLUMN_STEP, Step.VIDEO_THUMB.getStep());
        value.put(RecordTable.COLUMN_VIDEO_IN, input);
        return value;
    }

    /**
     * Only the publishing column changes. ContentValues holds the value as a Boolean, unlike
     * insert, which writes 1 or 0.
     */
    static ContentValues update(boolean publishing) {
        ContentValues value = new ContentValues();
        value.put(RecordTable.COLUMN_PUBLISHING, publishing);
        return value;
    }
}
