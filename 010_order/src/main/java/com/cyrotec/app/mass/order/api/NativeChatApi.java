/*
 * Request and response types for fetching report tags and submitting a report, bound to their
 * endpoint paths by @Post. Each request class names its response type through the YmtRequest type
 * parameter. The tag list comes back in result, while the submit response adds no fields.
 */
package com.cyrotec.app.mass.order.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;

public class NativeChatApi {


    // 通用举报标签
    @Post("uc/ucenter/tool/getreporttags.json")
    public static class CommonComplainListRequest extends YmtRequest<CommonComplainListResponse> {

    }

    public static class CommonComplainListResponse extends YmtResponse {

        /**
         * Report reasons returned by the tag request.
         */
        public ArrayList<CommonComplainReasonEntity> result;
    }

    @Post("uc/ucenter/tool/report.json")
    public static class CommonComplainRequest extends YmtRequest<CommonComplainResponse> {

        private String type;
        private int tag_id;
        private String content;
        private int object_id;
        private int object_type;
        private long to_customer_id;

        /**
         * Shorthand that sets object_type to 0 and leaves to_customer_id at its default of 0.
         */
        public CommonComplainRequest(int object_id, String type, int tag_id, String content) {
            this(object_id, 0, type, tag_id, content);
        }

        /**
         * The tag_name argument is stored in content, so one field carries the report text.
         */
        public CommonComplainRequest(int object_id, int object_type, String type, int tag_id, String tag_name) {
            this.object_id = object_id;
            this.type = type;
            this.tag_id = tag_id;
            this.content = tag_name;
            this.object_type = object_type;
        }

        /**
         * Same as the five-argument form, but it also sets the target customer id.
         */
        public CommonComplainRequest(int object_id, int object_type, String type, int tag_id, String tag_name, long to_customer_id) {
            this.object_id = object_id;
            this.type = type;
            this.tag_id = tag_id;
            this.content = tag_name;
            this.object_type = object_type;
            this.to_customer_id = to_customer_id;
        }

    }

    public static class CommonComplainResponse extends YmtResponse {
    }

}
