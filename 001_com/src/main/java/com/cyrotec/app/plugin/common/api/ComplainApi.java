/*
 * Loads the list of report reasons and submits a report against an object. CommonComplainRequest
 * has three constructors that fill the same fields with different defaults.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;

import java.util.ArrayList;

public class ComplainApi {
    @Post("uc/ucenter/tool/getreporttags.json")
    public static class CommonComplainListRequest extends YmtRequest<CommonComplainListResponse> {

    }

    public static class CommonComplainListResponse extends YmtResponse {

        @Nullable
        public ArrayList<CommonComplainReasonEntity> result;
    }

    @Post("uc/ucenter/tool/report.json")
    public static class CommonComplainRequest extends YmtRequest<CommonComplainResponse> {
        private int object_id;
        private int object_type;
        private String type;
        private int tag_id;
        private String content;
        private long to_customer_id;

        public CommonComplainRequest(int object_id, String type, int tag_id, String content) {
            // Delegates with object_type 0. For example, (5, "x", 2, "text") is stored as object
            // 5, type 0, tag 2.
            this(object_id, 0, type, tag_id, content);
        }

        public CommonComplainRequest(int object_id, int object_type, String type, int tag_id, String content) {
            this.object_id = object_id;
            this.type = type;
            this.tag_id = tag_id;
            this.content = content;
            this.object_type = object_type;
        }

        /**
         * This is the only constructor that sets to_customer_id; the other two leave it at 0.
         */
        public CommonComplainRequest(int object_id, int object_type, String type, int tag_id, String content, long toCustomerId) {
            this.object_id = object_id;
            this.type = type;
            this.tag_id = tag_id;
            this.content = content;
            this.object_type = object_type;
            this.to_customer_id = toCustomerId;
        }
    }

    public static class CommonComplainResponse extends YmtResponse {


    }
}
