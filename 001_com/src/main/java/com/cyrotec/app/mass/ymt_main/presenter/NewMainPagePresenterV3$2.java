/*
 * Receives the bottom rocket API result and, when it carries a usable guide, hands the presenter's
 * view a one-element list so it can refresh its slide view. completedResponse casts the generic
 * response to UserInfoApi.BottomRocketResponse and forwards it, so the request must produce that
 * type or the cast fails.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BottowWheelGuideEntity;

import java.util.ArrayList;
import java.util.List;

public class NewMainPagePresenterV3$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPagePresenterV3 presenter;

    NewMainPagePresenterV3$2(NewMainPagePresenterV3 newMainPagePresenterV3) {
        this.presenter = newMainPagePresenterV3;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        onBottomRocketResponse(iAPIRequest, (UserInfoApi.BottomRocketResponse) iAPIResponse);
    }

    public void onBottomRocketResponse(IAPIRequest iAPIRequest, UserInfoApi.BottomRocketResponse bottomRocketResponse) {
        // Returns early if a patch handled the call or the response reports a status error.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, bottomRocketResponse}, this, changeQuickRedirect, false, 15296, new Class[]{IAPIRequest.class, UserInfoApi.BottomRocketResponse.class}, Void.TYPE).isSupported || bottomRocketResponse.isStatusError()) {
            return;
        }
        List<BottowWheelGuideEntity> arrayList = new ArrayList<>();
        // A guide counts only if it is non-null and both desc and image are non-empty. Lacking
        // either, the method returns and the slide view is left as it was, not cleared.
        if (bottomRocketResponse.bottom_wheel_guide == null || TextUtils.isEmpty(bottomRocketResponse.bottom_wheel_guide.desc) || TextUtils.isEmpty(bottomRocketResponse.bottom_wheel_guide.image)) {
            return;
        }
        arrayList.add(bottomRocketResponse.bottom_wheel_guide);
        // The view takes a list, but this path adds at most one guide.
        this.presenter.view.refreshSlideView(arrayList);
    }
}
