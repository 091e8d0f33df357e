/*
 * Declares the request for the discover.json endpoint, which carries no parameters, and the
 * response whose result field holds the list of FindItem entries.
 */
package com.cyrotec.app.mass.phone_book.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.phone_book.apiEntity.FindItem;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

public class FindApi {

    @Post(value = "uc/ucenter/index/discover.json")
    public static class FindItemListRequest extends YmtRequest<FindItemListResponse> {

    }

    public static class FindItemListResponse extends YmtResponse{
        public List<FindItem> result;
    }

}
