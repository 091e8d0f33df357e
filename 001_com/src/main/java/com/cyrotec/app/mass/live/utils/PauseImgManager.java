/*
 * Makes sure the leave image exists as a file under the app's push directory, copying it once from
 * a bundled raw resource; getLeaveImagePath builds the same path that the check and the copy use.
 */
package com.cyrotec.app.mass.live.utils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.ImageConstants;

import java.io.File;

public class PauseImgManager {

    public static final String PUSH_DIR = ImageConstants.APP_DIRECTORY + File.separator + "push";
    public static final String LIVE_OWNER_LEAVE_IMAGE_NAME = "live_owner_leave.png";

    public static void ensureLeaveImage(){
        File file = new File(getLeaveImagePath());

        if( file.exists()){
            return;
        }
        // raw resource live_owner_leave
        RawFileUtil.copyRawResource(BaseYMTApp.getInstance(), 2131623967, LIVE_OWNER_LEAVE_IMAGE_NAME, PUSH_DIR);
    }

    public static String getLeaveImagePath(){
        return PUSH_DIR + File.separator + LIVE_OWNER_LEAVE_IMAGE_NAME;
    }
}
