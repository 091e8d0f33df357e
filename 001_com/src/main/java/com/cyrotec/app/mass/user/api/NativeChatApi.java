/*
 * Declares the interaction message calls: two paged list requests to different endpoints that both
 * return NewsInteractEntity items, and one request that sends a message id. The first response
 * reads the list from data and the second from result, so callers must read the field matching the
 * request they sent.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;

import java.util.List;

public class NativeChatApi {
    @Post(value = "imc/api/get")
    public static class GetNewsInteractRequest extends YmtRequest<GetNewsInteractReponse> {
        int page;
        int page_size;
        public GetNewsInteractRequest(int page, int page_size) {
            this.page = page;
            this.page_size = page_size;
        }
    }

    public static class GetNewsInteractReponse extends YmtResponse {
        @Nullable
        public List<NewsInteractEntity> data;
    }


    @Post(value = "chat-business/interact/msg")
    public static class GetNewNewsInteractRequest extends YmtRequest<GetNewNewsInteractReponse> {
        int page;
        int page_size;
        public GetNewNewsInteractRequest(int page, int page_size) {
            this.page = page;
            this.page_size = page_size;
        }
    }

    public static class GetNewNewsInteractReponse extends YmtResponse {
        @Nullable
        public List<NewsInteractEntity> result;
    }

    /**
     * No payload type beyond YmtResponse is declared for this call, so only the common fields are
     * parsed.
     */
    @Post(value = "scrm/v1/calc_interest")
    public static class CalInterestRequest extends YmtRequest<YmtResponse> {
        long msg_id;
        public CalInterestRequest(long msg_id) {
            this.msg_id = msg_id;
        }
    }

}
