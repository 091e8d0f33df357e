/*
 * Fills a caller-supplied map with route keys for the user plugin, each mapped to the fully
 * qualified class name of the activity that key opens, so a router can turn a string key into a
 * screen.
 */
package com.cyrotec.app.mass.user.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * Holds no state, so every call writes the same 26 entries.
 */
public class Ymt_Route_Creator_pluginuser implements IRouterCreator {
    /**
     * Uses put, so a key already in the map is overwritten by the value below. Targets are plain
     * strings, so renaming or moving an activity class is not caught at compile time and the
     * matching string here must be changed by hand.
     */
    @Override
    public void loadRouter(Map<String, String> routers) {
        routers.put("contacts_permission_guide","com.cyrotec.app.mass.user.activity.ContactsPermissionGuideActivity");
        routers.put("page_face_result","com.cyrotec.app.mass.user.activity.FaceOcrResultActivity");
        // id_verify_result, advance_user_auth and liveness_auth_bridge all resolve to the same
        // Old2NewBridgeActivity class.
        routers.put("id_verify_result","com.cyrotec.app.mass.user.activity.Old2NewBridgeActivity");
        routers.put("call_sms_login","com.cyrotec.app.mass.user.activity.CallSmsVerifyActivity");
        routers.put("public_account_publish","com.cyrotec.app.mass.user.activity.PublicNumPublishActivity");
        routers.put("public_account_apply","com.cyrotec.app.mass.user.activity.PublicNumApplyActivity");
        routers.put("face_auth_input","com.cyrotec.app.mass.user.activity.FaceAuthInputActivity");
        routers.put("customer_notification_detail","com.cyrotec.app.mass.user.activity.CustomerNotificationDetailActivity");
        routers.put("sms_login","com.cyrotec.app.mass.user.activity.OneKeyLoginActivity");
        routers.put("edit_profile_info","com.cyrotec.app.mass.user.activity.PersonCompanyProfileActivity");
        routers.put("text_message","com.cyrotec.app.mass.user.activity.TextMessageActivity");
        routers.put("user_received_comments","com.cyrotec.app.mass.user.activity.UserReceivedCommentListActivity");
        // register_and_login and phone_login both open SmsVerifyActivity, while sms_login and
        // call_sms_login open other activities.
        routers.put("register_and_login","com.cyrotec.app.mass.user.activity.SmsVerifyActivity");
        routers.put("bank_card_auth","com.cyrotec.app.mass.user.activity.BankCardAuthActivity");
        routers.put("public_account_status","com.cyrotec.app.mass.user.activity.PublicNumAuthStatusActivity");
        routers.put("video_auth","com.cyrotec.app.mass.user.activity.VideoAuthActivity");
        routers.put("my_follow_list","com.cyrotec.app.mass.user.activity.MyFocusListActivity");
        routers.put("advance_user_auth","com.cyrotec.app.mass.user.activity.Old2NewBridgeActivity");
        routers.put("liveness_auth_bridge","com.cyrotec.app.mass.user.activity.Old2NewBridgeActivity");
        routers.put("remark_and_group","com.cyrotec.app.mass.user.activity.RemarkAndGroupActivity");
        routers.put("phone_login","com.cyrotec.app.mass.user.activity.SmsVerifyActivity");
        routers.put("bind_sub_account","com.cyrotec.app.mass.user.activity.BindSubAccountActivity");
        routers.put("daily_recommend_users","com.cyrotec.app.mass.user.activity.DailyRecommendUserListActivity");
        routers.put("follow_me_list","com.cyrotec.app.mass.user.activity.FollowMeListActivity");
        routers.put("notification_list","com.cyrotec.app.mass.user.activity.PushNotificationListActivity");
        routers.put("business_auth1","com.cyrotec.app.mass.user.activity.CompanyAuthActivity");
      }
}
