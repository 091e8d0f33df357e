/*
 * Declares the discover-tab list call: an empty request bound to the discover endpoint and a
 * response whose nullable result holds the list of FindItem entries.
 */
package com.cyrotec.app.mass.ymt_main.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindItem;

import java.util.List;

/**
 * 功能描述：发现TAB接口
 */
public class FindApi {

    @Post("uc/ucenter/index/discover.json")
    public static class FindItemListRequest extends YmtRequest<FindItemListResponse> {
    }

    public static class FindItemListResponse extends YmtResponse {
        public @Nullable
        List<FindItem> result;
    }


}
