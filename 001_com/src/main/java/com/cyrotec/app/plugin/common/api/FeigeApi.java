/*
 * Request and response types for fetching a paged video list, getting the first recommended agent
 * and reporting a video play, each keyed by a product scene id. The responses here place their
 * payload in a field named data rather than result.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.RecmdAgentEntity;
import com.cyrotec.app.plugin.common.entity.VideoListEntity;

public class FeigeApi {

    @Post(value = "/feige-main/video/videos_list")
    public static class VideoListRequest extends YmtRequest<VideoListResponse> {
        private int ps_id; //	int	产品场景id
        /**
         * page_num and page_size are passed through as given; nothing here checks that they are
         * positive.
         */
        private int page_num; //int	页号
        private int page_size;   //int	每页包含条数

        public VideoListRequest(int ps_id, int page_num, int page_size) {
            this.ps_id = ps_id;
            this.page_num = page_num;
            this.page_size = page_size;
        }
    }

    public static class VideoListResponse extends YmtResponse {

        @Nullable
        public VideoListEntity data;
    }

    @Post(value = "/feige-main/agent/first_recommend")
    public static class RecAgentRequest extends YmtRequest<RecAgentResponse> {
        private int ps_id;

        public RecAgentRequest(int ps_id) {
            this.ps_id = ps_id;
        }
    }

    public static class RecAgentResponse extends YmtResponse {

        @Nullable
        public RecmdAgentEntity data;
    }

    @Post(value = "/feige-main/intro/play")
    public static class PlayVideoRequest extends YmtRequest<YmtResponse> {
        /**
         * ps_id is a String here but an int in the other two requests, so callers must convert it.
         */
        private String ps_id;//	string	产品场景id
        private String pt_id;//	string	视频id

        public PlayVideoRequest(String ps_id, String pt_id) {
            this.ps_id = ps_id;
            this.pt_id = pt_id;
        }
    }
}
