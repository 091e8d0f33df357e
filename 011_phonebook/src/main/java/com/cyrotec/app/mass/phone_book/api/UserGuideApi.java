/*
 * Requests a page of phone book users for the guide-to-call flow, using the same path as the phone
 * book filter request but with background false, a fixed source tag and its own Filters object;
 * the response adds call information to the user list.
 */
package com.cyrotec.app.mass.phone_book.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

import java.util.List;

/**
 * 引导拨打电话  API
 *
 */

public class UserGuideApi {


    @Post(value = "uc/identity/phone_book/appget_user_list.json",background = false)
    public static class GuideCallphoneListRequest extends YmtRequest<GuideCallphoneListResponse> {


        int pagesize;

        int start;

        String source="guide_call_phone";

        /**
         * The constructor sets no filter values, so each field keeps Java's default of 0, unlike
         * the -1 defaults of PhoneBookUserListFiltersEntity.
         */
        Filters filters=new Filters();


        public GuideCallphoneListRequest(int start, int pagesize) {
            this.start = start;

            this.pagesize = pagesize;
        }

        class Filters{
            public int phone_book_user_type;
            public int location_id;
            public long category_id;
            public long product_id;
            public long breed_id;
            public int filter_id;

        }
    }

    public static class GuideCallphoneListResponse extends YmtResponse{

            public List<PhoneBookUserEntity> result;

            public CallInfoEntity call_info;//通话信息结构体

    }
}
