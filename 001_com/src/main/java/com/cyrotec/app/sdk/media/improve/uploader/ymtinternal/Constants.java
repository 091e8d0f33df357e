/*
 * Shared constants for the draft upload pipeline: intent extra keys sent to the editing tool and
 * to the publish target, a database failure sentinel, the scheme and package prefixes used to
 * route actions, and numbered error codes, each paired with a message. The tasks compare database
 * results with DB_ERROR, build their intents from these keys, and report failures by passing one
 * code and message pair to Error.error.
 */
package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal;

public class Constants {
    /**
     * Compared with the results of the draft database helper's insertOrUpdate, updateVideo and
     * delete calls. A result equal to -1 counts as failure and is reported with an Error code.
     */
    public static final int DB_ERROR = -1;
    public static final String NOTIFY_STATE = "notify_upload_state";


    /**
     * Extra keys of the editing intent built by VideoEditorTask.createIntent. Each is added only
     * under its own condition there, such as rotation only when it is positive.
     */
    public static final String ROTATION = "rotation";
    public static final String CLIP_START_TIME = "clipStartTime";
    public static final String CLIP_END_TIME = "clipEndTime";
    public static final String AUDIO_IN = "audioin";
    public static final String VIDEO_VOLUME = "videoVolume";
    public static final String AUDIO_VOLUME = "audioVolume";

    public static final boolean COMPRESS_SUCCESS = true;

    public static final long DELAY_TIME = 1000;
    /**
     * VideoServerTask splits the routed action at the first slash into a package label and an
     * action target.
     */
    public static final String SEPARATOR = "/";
    /**
     * A draft's target action must start with this scheme, and VideoServerTask strips it before
     * routing. The rest must then start with PACKAGE_NAME_PREFIX.
     */
    public static final String YMT_ACTION = "ymtaction://";
    //组件包名前缀
    public static final String PACKAGE_NAME_PREFIX = "com.cyrotec.app.mass.";

    /**
     * plugin action
     */
    public static final String VIDEO_EDITOR = "video_editor";


    /**
     * plugin intent params out
     */

    public static final String VIDEO_EDITOR_OUTPUT = "output";

    /**
     * plugin rxbus tag
     */
    public static final String VIDEO_EDITOR_PROGRESS = VIDEO_EDITOR + "_progress";


    //编辑视频
    public static final float DEFAULT_AUDIO_VOLUME = 0.5F;
    /**
     * Both volumes go into the editing intent only when the draft has background music: the
     * original track at full level (1) and the music at half (0.5).
     */
    public static final float DEFAULT_VIDEO_VOLUME = 1F;
    /**
     * Used in two places: for the source path in the editing intent, and in the publish intent for
     * the pre-edit path that the editing step stored on the draft.
     */
    public static final String VIDEO_IN = "videoin";
    /**
     * Sent in the publish intent. The editing step recalculates this value from its output file.
     */
    public static final String VIDEO_BITRATE = "bitrate";


    //传递给Publish插件的参数
    public static final String PUBLISH_BUSINESS = "business";
    /**
     * Extra keys of the intent that VideoServerTask sends to the publish target. Each value is
     * read from the draft as the earlier steps left it.
     */
    public static final String PUBLISH_VIDEO_URL = "video_url";
    public static final String PUBLISH_VIDEO_THUMB = "video_thumb";
    public static final String PUBLISH_VIDEO_WIDTH = "video_width";
    public static final String PUBLISH_VIDEO_HEIGHT = "video_height";
    public static final String PUBLISH_VIDEO_DURATION = "duration";
    public static final String PUBLISH_CONTENT = "content";
    public static final String PUBLISH_TAGS = "tags";
    public static final String PUBLISH_TAG_TYPE = "tagType";
    public static final String PUBLISH_IS_SHARED = "isShared";
    public static final String PUBLISH_LOCATION = "location";
    public static final String PUBLISH_LAT = "lat";
    public static final String PUBLISH_LNG = "lng";
    public static final String PUBLISH_VIDEO_FROM = "video_from";
    public static final String PUBLISH_IDENTITY_ID = "identity_id";
    public static final String PUBLISH_SOURCE = "source";
    public static final String PUBLISH_MUSIC_PATH = "musicPath";

    /**
     * Code and message pairs passed to Error.error when a step fails. The codes run from 1 to 9,
     * and each is used with its own message.
     */
    public static class Error {
        public static final int INSERT_OR_UPDATE_DB_ERROR_CODE = 1;
        public static final String INSERT_OR_UPDATE_DB_ERROR_MESSAGE = "数据库插入或者更新失败";

        public static final int VIDEO_THUMB_GENERATE_ERROR_CODE = 2;
        public static final String VIDEO_THUMB_GENERATE_ERROR_MESSAGE = "视频缩略图生成失败";

        public static final int VIDEO_THUMB_FILE_NOT_FOUND_CODE = 3;
        public static final String VIDEO_THUMB_FILE_NOT_FOUND_MESSAGE = "视频缩略图保存文件未找到";

        public static final int VIDEO_THUMB_COMPRESS_ERROR_CODE = 4;
        public static final String VIDEO_THUMB_COMPRESS_ERROR_MESSAGE = "视频缩略图压缩失败";

        public static final int VIDEO_EDITOR_ERROR_CODE = 5;
        public static final String VIDEO_EDITOR_ERROR_MESSAGE = "视频编辑失败";

        public static final int PUBLISH_SERVER_ERROR_CODE = 6;
        public static final String PUBLISH_SERVER_ERROR_MESSAGE = "上传服务器失败";

        public static final int REQUEST_SIGNATURE_ERROR_CODE = 7;
        public static final String REQUEST_SIGNATURE_ERROR_MESSAGE = "获取上传签名失败";

        /**
         * VideoServerTask reports this code in two cases: when the target action lacks the scheme,
         * and when the rest lacks the package prefix or a slash.
         */
        public static final int TARGET_ACTION_PROTOCOL_ERROR_CODE = 8;
        public static final String TARGET_ACTION_PROTOCOL_ERROR_MESSAGE = "ymtaction://协议错误";

        public static final int QUERY_DB_ERROR_CODE = 9;
        public static final String QUERY_DB_ERROR_MESSAGE = "查询草稿失败";
    }
}
