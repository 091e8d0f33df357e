/*
 * Adds a seller as a customer or as a goods source through a two-step server exchange. addHer
 * first requires a bound phone number, then asks the server for the current relation with
 * AddUserBetweenRequest and, from the returned relation value, either shows a TopDialog for the
 * user to confirm or directly sends AddUserRequest. Results reach the caller through
 * ResultCallback as a numeric code after the user taps the confirmation dialog. addUser2Goods
 * skips the relation step and sends the goods-source request at once.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BetweenEntity;
import com.cyrotec.app.plugin.common.fragment.TopDialog;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;

import org.apache.http.Header;

public class AddHerUtil {
    /**
     * CUSTOMER is also the request type that marks the customer case in the dialog text and result
     * codes below.
     */
    public static final int CUSTOMER = 1;//客户
    public static final int SOURCE_GOODS = 2;//货源
    public static final int SOURCE_VIDEO_DETSIL = 3;

    private AddHerUtil() {
    }


    /**
     * The holder class creates the single instance when getInstance is first called.
     */
    private static class SingletonHolder {
        private static final AddHerUtil instance = new AddHerUtil();
    }

    public static AddHerUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 加他为客户或货源
     */
    public void addHer(long sellerId, int saveType, String verify_id, final ResultCallback callBack) {
        // Without a bound phone number no request is made; the user is sent to SMS verification
        // with an empty number after a login-way label is set.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().setLoginWay("动态详情评论");
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
            return;
        }
        int type = 0;
        // type becomes CUSTOMER (1) only when verify_id is null or empty; any other verify_id
        // leaves it 0.
        if (verify_id == null || TextUtils.isEmpty(verify_id))
            type = CUSTOMER;
        // The progress dialog is dismissed in both the success and the failure callback.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        // type is reassigned above, so a final copy is needed for use inside the anonymous
        // callback.
        final int finalType = type;
        API.fetchInPage(new UserInfoApi.AddUserBetweenRequest(sellerId, type), new APICallback<UserInfoApi.AddUserBetweenResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final UserInfoApi.AddUserBetweenResponse entity) {
                DialogHelper.dismissDialog();
                // On a status error or missing data nothing more happens; the progress dialog is
                // already gone.
                if (entity.isStatusError() || entity.data == null)
                    return;
                Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                final BetweenEntity between = entity.data;
                // Relation 0 opens a TopDialog, but only when the current activity is a
                // FragmentActivity. Its text is the target display name when type is CUSTOMER,
                // otherwise verify_id; for example, an empty verify_id shows the target name.
                if (between.relation == 0 && activity instanceof FragmentActivity) {
                    String content;
                    if (finalType == CUSTOMER)
                        content = between.target_display_name;
                    else content = verify_id;
                    TopDialog topDialog = TopDialog.newInstance(content, sellerId, saveType);
                    topDialog.setCallBack(callBack);
                    topDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "topDialog");
                } else if (between.relation == 10) {
                    sendAddHerRequest(sellerId, 2, saveType, callBack);
                } else if (between.relation == 20) {
                    sendAddHerRequest(sellerId, 1, saveType, callBack);
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // A failure only dismisses the progress dialog; the caller's callback is not
                // called.
                super.failedResponse(statusCode, content, headers);
                DialogHelper.dismissDialog();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 发请求加为客户或是货源
     */
    private void sendAddHerRequest(long sellerId, final int type, final int saveType, final ResultCallback callBack) {
        API.fetchInPage(new UserInfoApi.AddUserRequest(sellerId, type, saveType), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse entity) {
                if (entity.isStatusError())
                    return;
                Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                YMTDialogUtil.showDialog_204(activity, type == CUSTOMER ? "已加他为客户" : "已加他为货源", "好的", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null)
                            callBack.addCustomerResult(type == CUSTOMER ? 3 : 4);
                    }
                });
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }

    /**
     * 加入货源
     */
    public void addUser2Goods(long sellerId, int typeId, final ResultCallback callBack) {
        // Always sends request type 2 with typeId in the saveType position, with no phone check,
        // relation check or dialog; success reports 4 straight away.
        API.fetchInPage(new UserInfoApi.AddUserRequest(sellerId, 2, typeId), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final YmtResponse entity) {
                if (entity.isStatusError())
                    return;
                if (callBack != null)
                    callBack.addCustomerResult(4);
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }


    /**
     * The codes passed in this file are 3 (added as customer) and 4 (added as goods source).
     */
    public interface ResultCallback {
        void addCustomerResult(int addType);
    }
}
