package com.cyrotec.app.mass.phone_book.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.phone_book.api.UserGuideApi;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.internet.api.APICallback;

import java.util.List;

/**
 * Callback for one page of guide users. On a non-error response with a non-null list, it advances
 * loadedCount by the number of users received, appends them to the shared list and refreshes the
 * adapter with the new rows and call info. Error responses and null lists leave the screen
 * unchanged.
 */
class GuideCallPhoneActivity$1 extends APICallback {
    final GuideCallPhoneActivity activity;

    GuideCallPhoneActivity$1(GuideCallPhoneActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest req, IAPIResponse res) {
        if (!res.isStatusError()) {
            List<PhoneBookUserEntity> list = ((UserGuideApi.GuideCallphoneListResponse)res).result;
            if (list != null) {
                this.activity.loadedCount = this.activity.loadedCount + list.size();
                this.activity.users.addAll(list);
                this.activity.adapter.setCallInfo(((UserGuideApi.GuideCallphoneListResponse)res).call_info);
                this.activity.adapter.notifyDataSetChanged();
                // A full page keeps load-more switched on. For example, a first page of 10 gives
                // loadedCount 10 and leaves it on, while a following page of 4 gives 14 and
                // switches it off.
                this.activity.listView.setLoadMoreEnable((list.size() >= 10));
            }
        }
    }
}
