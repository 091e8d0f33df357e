/*
 * Declares one paged POST request and its reply for a phone-book user list. The request holds a
 * fixed source value, start and pagesize numbers and a Filters object; the reply holds call info
 * and a list of PhoneBookUserEntity items, either of which may be null.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.PhoneBookUserEntity;

import java.util.List;

public class UserGuideApi {
    @Post(value = "uc/identity/phone_book/appget_user_list.json", background = false)
    public static class GuideCallphoneListRequest extends YmtRequest<GuideCallphoneListResponse> {

        String source = "guide_call_phone";
        int start;
        int pagesize;
        /**
         * Filters is created once per request, and every filter field stays at zero since no code
         * here assigns them.
         */
        Filters filters = new Filters();

        public GuideCallphoneListRequest(int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
        }

        class Filters {
            public long category_id;
            public long breed_id;
            public long product_id;
            public int location_id;
            public int phone_book_user_type;
            public int filter_id;
        }
    }

    public static class GuideCallphoneListResponse extends YmtResponse {

        @Nullable
        public CallInfoEntity call_info;

        @Nullable
        public List<PhoneBookUserEntity> result;
    }
}
