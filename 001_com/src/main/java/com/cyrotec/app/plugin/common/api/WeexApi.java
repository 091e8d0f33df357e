/*
 * Builds the Weex page update request from a list of page versions plus app identity values read
 * from the application singleton. The response returns a nullable list of page configurations.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.entity.WeexPageVersionEntity;

import java.util.ArrayList;

public class WeexApi {

    @Post(value = "dist/weex/update")
    public static class WeexConfigRequest extends YmtRequest<WeexConfigResponse> {
        private String platform = "android";
        public int fcode;
        public ArrayList<WeexPageVersionEntity> pages;
        /**
         * A field initializer runs before the constructor body, so app_id is read from the config
         * provider as soon as the request is created.
         */
        public int app_id = BaseYMTApp.getInstance().getConfigProvider().getAppId();

        public WeexConfigRequest(ArrayList<WeexPageVersionEntity> pages) {
            this.pages = pages;
            // Integer.parseInt throws NumberFormatException when the fcode string is null, empty
            // or not a plain integer, so construction fails in those cases.
            this.fcode = Integer.parseInt(BaseYMTApp.getInstance().getAppInfoProvider().getFcode());
        }
    }

    public static class WeexConfigResponse extends YmtResponse {
        @Nullable
        public ArrayList<WeexConfigEntity> pages;
    }
}
