/*
 * Holds storage path strings for pictures and videos, built from the app key and the inherited
 * base directory when the class is first loaded.
 */
package com.cyrotec.app.image;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;

public class ImageConstants extends BaseAppConstants {
    /**
     * Read from the application instance during class initialisation, so that instance must exist
     * before any constant here is first used.
     */
    public static final String APP_DIRECTORY = BaseYMTApp.getInstance().getAppKey();

    public static final String PICTURES_DIRECTORY = APP_DIRECTORY + File.separator + "pictures";
    public static final String COMPRESSED_PICTURES_DIRECTORY = PICTURES_DIRECTORY + File.separator + "CompressedPictures";
    public static final String SAVED_PICTURES_DIRECTORY = PICTURES_DIRECTORY + File.separator + "SavedPictures";
    /**
     * Video paths end with a separator but picture paths do not, so callers join file names
     * differently.
     */
    public static final String CACHED_VIDEOS_DIRECTORY = YMT_DIRECTORY + "mass" + File.separator + "cachedVideos" + File.separator;
    public static final String RECORDED_VIDEOS_DIRECTORY = YMT_DIRECTORY + "mass" + File.separator + "recordedVideos" + File.separator;

    public static String imageCachePath = "cache/img";
}
