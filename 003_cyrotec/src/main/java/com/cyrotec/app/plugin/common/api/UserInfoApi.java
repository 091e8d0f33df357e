/*
 * Defines the request and response types the plugin API layer sends for sharing. One request tells
 * the server that a share finished so it can add points. The other asks the server for share
 * content, which comes back as a ShareEntity. Requests carry their data in public fields set by
 * their constructors.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.mass.apiEntityV5.ShareEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

public class UserInfoApi {
    //通知服务器，累计获取 积分
    public static class AppShareGetScoreRequest extends YmtRequest {

        public int share_type;
        public int share_target;

        public AppShareGetScoreRequest(int share_type, int share_target) {
            this.share_target = share_target;
            this.share_type = share_type;
        }

    }

    public static class AppShareGetScoreResponse extends YmtResponse {

    }


    //获取分享内容
    public static class AppShareRequest extends YmtRequest {

        public int share_type;
        public String share_param;
        public int share_target;

        public AppShareRequest(int share_type, int share_target, String share_param) {
            this.share_type = share_type;
            this.share_target = share_target;
            // A null share_param is stored as an empty string, so the field is never null.
            this.share_param = (share_param == null ? "" : share_param);
        }
    }

    public static class AppShareResponse extends YmtResponse {
        public ShareEntity share;
    }

}
