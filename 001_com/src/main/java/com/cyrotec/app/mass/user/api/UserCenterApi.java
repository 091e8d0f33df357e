/*
 * Declares request and response pairs for user-center calls: identity status, IM entry settings,
 * quick questions, collecting and removing users, phone-book contacts and tags, online checks,
 * remarks and a popup query. Each request class is tied to an endpoint by a @Post or @Get
 * annotation and to its reply class by its generic argument. Request fields hold the call's
 * parameters, while response fields are marked nullable and are read directly or through getters.
 * Some requests extend UserAuthRequest instead of YmtRequest, and several collect requests share
 * the default type "gzuser" unless a constructor replaces it.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user.UserAuthRequest;
import com.cyrotec.app.mass.user.apiEntity.AskQuickMsgMeta;
import com.cyrotec.app.mass.user.apiEntity.LoginUserEntity;
import com.cyrotec.app.mass.user.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UserCenterApi {
    /**
     * 获取用户认证信息
     */
    @Post("uc/identity/auth/userinfo_status.json")
    public static class GetUserAuthInfoRequest extends YmtRequest<GetUserAuthInfoResponse> {
    }

    public static class GetUserAuthInfoResponse extends YmtResponse {

        @Nullable
        public LoginUserEntity data;
    }

    /**
     * 获取IM配置新事件控制
     */
    @Post("pub/v10/appim/default/Entry.json")
    public static class IMentryRequest extends YmtRequest<IMentryResponse> {
        /**
         * os_version is filled only in the constructor.
         */
        private String os_version;

        public IMentryRequest() {
            os_version = "";
            // If OSUtil.getInstance() returns null or getRomDisplayName throws, os_version keeps
            // the empty string set just above; the exception is only logged, so building the
            // request never fails on this lookup.
            try {
                os_version = OSUtil.getInstance() != null ? OSUtil.getInstance().getRomDisplayName() : "";
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user/api/UserCenterApi$IMentryRequest");
            }
        }
    }

    public static class IMentryResponse extends YmtResponse {

        @Nullable
        public IMentryResponseEntity data;

        public static class IMentryResponseEntity implements Serializable {
            public boolean reset = false;
            public boolean tip = false;
        }
    }

    @Post("supply_mgr/v1/quick_question/question/list")
    public static class QuickQuestionRequest extends YmtRequest<QuickQuestionResponse> {
        public QuickQuestionRequest(long supply_id) {
            this.supply_id = supply_id;
            // The number of questions requested is fixed at 4; callers choose only the supply_id.
            num = 4;
        }

        long supply_id;
        int num;
    }

    public static class QuickQuestionResponse extends YmtResponse {

        @Nullable
        public AskQuickMsgMeta data;
    }

    /**
     * This request posts to the same path as CollectSupplyShopRequest; it differs in its reply
     * type, which carries the collected user's result details and call info.
     */
    @Post(value = "uc/collect/appinfo/create.json", background = false)
    public static class CheckCollectSupplyShopRequest extends YmtRequest<CheckCollectSupplyShopResponse> {
        /**
         * No constructor here changes type, so it is always "gzuser" for this request.
         */
        String type = "gzuser";
        int key;
        String value;

        public CheckCollectSupplyShopRequest(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class CheckCollectSupplyShopResponse extends YmtResponse {

        @Nullable
        public CollectResultEntity result;

        @Nullable
        public CallInfoEntity call_info;


        public static class CollectResultEntity {
            @Nullable
            public String avatar_img;

            @Nullable
            public String depiction;

            @Nullable
            public String remark;
        }

    }

    @Post(value = "uc/collect/appinfo/remove.json", background = false)
    public static class RemoveCollectSupplyShopRequest extends YmtRequest<RemoveCollectSupplyShopResponse> {
        String type = "gzuser";
        long key;
        String value;

        public RemoveCollectSupplyShopRequest(int id, String value) {
            // The int id widens to the long key field, so both constructors fill the same field.
            this.key = id;
            this.value = value;
        }

        /**
         * This form also replaces the default "gzuser" type with the given one.
         */
        public RemoveCollectSupplyShopRequest(long key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

    }

    public static class RemoveCollectSupplyShopResponse extends YmtResponse {
    }

    @Post(value = "uc/collect/appinfo/create.json", background = false)
    public static class CollectSupplyShopRequest extends YmtRequest<CollectSupplyShopResponse> {
        String type = "gzuser";
        int key;
        String value;

        public CollectSupplyShopRequest(int key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * This form replaces the default type; the key stays an int here, unlike the long key of
         * the remove requests.
         */
        public CollectSupplyShopRequest(int key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

    }

    public static class CollectSupplyShopResponse extends YmtResponse {
    }

    @Get("uc/ucenter/phonebook/recommendusers")
    public static class DailyRecommendUserListRequest extends UserAuthRequest<DailyRecommendUserListResponse> {
    }

    public static class DailyRecommendUserListResponse extends YmtResponse {

        @Nullable
        private String title;

        @Nullable
        private String desc;

        /**
         * The list and the two texts are read only through the getters below, and any of them may
         * be null.
         */
        @Nullable
        private ArrayList<PhoneBookUserEntity> result;

        @Nullable
        public String getDesc() {
            return desc;
        }

        @Nullable
        public ArrayList<PhoneBookUserEntity> getResult() {
            return result;
        }

        @Nullable
        public String getTitle() {
            return title;
        }
    }

    @Get("uc/ucenter/phonebook/getphonetag.json")
    public static class GetDefTagRequest extends UserAuthRequest<GetDefTagRequestResponse> {
    }

    public static class GetDefTagRequestResponse extends YmtResponse {

        @Nullable
        public String result;
    }

    @Post("uc/ucenter/phonebook/editphone.json")
    public static class EditContactRequest extends UserAuthRequest<EditContactResponse> {

        private int action;

        private String name;
        private String phone_tag;
        private String desc;
        @Nullable
        private String id;

        @Nullable
        private String customer_id;

        /**
         * @param customer_id 其他用户customer_id
         * @param name        用户姓名
         * @param phone_tag   角色标签
         * @param desc        备注
         */
        public EditContactRequest(String customer_id, String name, String phone_tag, String desc, String sourceFormRefer) {
            // Appending "" leaves a non-null string unchanged, but a null customer_id becomes the
            // text "null" rather than null.
            this.customer_id = customer_id + "";
            // Action 2 goes with a customer_id and a null id; the other constructor uses action 1
            // with an id and a null customer_id, so each request sets exactly one of the two
            // identifiers.
            this.action = 2;
            this.name = name;
            this.phone_tag = phone_tag;
            this.desc = desc;
            id = null;
        }

        public EditContactRequest(String id, String name, String phone_tag, String desc) {
            this.id = id;
            this.name = name;
            this.action = 1;
            this.phone_tag = phone_tag;
            this.desc = desc;
            customer_id = null;
        }

    }

    public static class EditContactResponse extends YmtResponse {

        @Nullable
        public YmtContacts result;
    }

    @Post("uc/ucenter/phonebook/modifyphonetag.json")
    public static class EditTagRequest extends UserAuthRequest<EditTagResponse> {

        private int action;

        private String phone_tag;

        @Nullable
        private String phone_tag_old;

        private List<String> ids;

        public EditTagRequest(int action, String phone_tag, String phoneTagOld, List<String> ids) {
            this.action = action;
            this.phone_tag = phone_tag;
            // The old tag is kept only when action is 3; for any other action phone_tag_old is
            // null whatever the caller passed.
            if (action == 3) {
                phone_tag_old = phoneTagOld;
            } else {
                phone_tag_old = null;
            }
            this.ids = ids;

        }

    }

    public static class EditTagResponse extends YmtResponse {

    }

    @Post("uc/ucenter/phonebook/getlistbyid")
    public static class UpdateYmtContactRequest extends UserAuthRequest<UpdateYmtContactResponse> {
        private List<Long> customer_ids;

        public UpdateYmtContactRequest(List<Long> customer_ids) {
            this.customer_ids = customer_ids;
        }
    }

    public static class UpdateYmtContactResponse extends YmtResponse {

        @Nullable
        public List<YmtContacts> result;
    }

    @Post("uc/collect/appinfo/collect_user")
    public static class DownloadYmtContactRequest extends UserAuthRequest<DownloadYmtContactResponse> {
        private int size;

        private int start;

        public DownloadYmtContactRequest(int start, int size) {
            this.size = size;
            this.start = start;
        }
    }

    public static class DownloadYmtContactResponse extends YmtResponse {

        @Nullable
        public List<YmtContacts> result;

        @Nullable
        public String imei;

        public int all;

        @Nullable
        public CallInfoEntity call_info;
    }

    @Post("uc/ucenter/phonebook/uploadsys")
    public static class UploadSysContactRequest extends UserAuthRequest<DownloadYmtContactResponse> {
        private int size;

        private int start;

        private String content;
        private int update = 0; //是否更新 0新增，1更新

        public UploadSysContactRequest(int start, int size, String content) {
            this.size = size;
            this.start = start;
            this.content = content;
        }

        public UploadSysContactRequest(boolean update, int start, int size, String content) {
            this.size = size;
            this.start = start;
            this.content = content;
            // The boolean maps onto the numeric flag, true giving 1 and false 0; the
            // three-argument constructor leaves the default 0.
            if (update) {
                this.update = 1;
            } else {
                this.update = 0;
            }
        }
    }

    @Post("uc/collect/appinfo/add_user.json")
    public static class AddContactsRequest extends YmtRequest<AddContactsResponse> {
        String type = "gzuser";
        long key;
        @Nullable
        String extra;

        public AddContactsRequest(long key) {
            this.key = key;
            // The single-argument form carries no extra text, so extra stays null.
            this.extra = null;
        }

        public AddContactsRequest(long key, String extra) {
            this.key = key;
            this.extra = extra;
        }
    }

    public static class AddContactsResponse extends YmtResponse {

        @Nullable
        public YmtContacts result;
    }

    @Post("uc/collect/appinfo/remove.json")
    public static class RemoveContactsRequest extends YmtRequest<RemoveContactsResponse> {
        String type = "gzuser";
        long key;
        String value;

        public RemoveContactsRequest(long key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class RemoveContactsResponse extends YmtResponse {
    }

    @Post("uc/collect/appinfo/batch_add_user.json")
    public static class AddBatchContactsRequest extends YmtRequest<AddBatchContactsResponse> {

        String type = "gzuser";
        List<Long> customer_ids;
        String extra;

        public AddBatchContactsRequest(List<Long> customer_ids, String sourceFormRefer) {
            this.customer_ids = customer_ids;
            // The caller's source value is stored in extra; there is no separate field for it.
            this.extra = sourceFormRefer;
        }
    }

    public static class AddBatchContactsResponse extends YmtResponse {

        @Nullable
        public List<YmtContacts> result;
    }

    @Post(value = "uc/ucenter/phonebook/remove.json")
    public static class DeleteContactRequest extends UserAuthRequest<DeleteContactResponse> {
        private String id;

        public DeleteContactRequest(String id) {
            this.id = id;
        }

    }

    public static class DeleteContactResponse extends YmtResponse {

    }

    @Post("uc/ucenter/userinfo/checkonline")
    public static class CheckUserOnlineRequest extends YmtRequest<CheckUserOnlineResponse> {
        public ArrayList<Long> check_customer_ids;

        public CheckUserOnlineRequest(ArrayList<Long> checkOnlineUserListCopy) {
            // The request keeps the caller's list itself, not a copy, so changes the caller later
            // makes to that list are visible through check_customer_ids.
            this.check_customer_ids = checkOnlineUserListCopy;
        }
    }

    public static class CheckUserOnlineResponse extends YmtResponse {
        /**
         * The online customer ids are held as a HashSet, so a caller can test any id with
         * contains.
         */
        @Nullable
        public HashSet<Long> result;
    }

    @Post(value = "uc/collect/appinfo/addremark.json")
    public static class SetAliasRequest extends YmtRequest<SetAliasResponse> {
        public long remark_customer_id;
        public String remarks;
        public String depiction;
        public String type = "gzuser";

        public SetAliasRequest(long remark_customer_id, String remarks, String depiction) {
            this.remark_customer_id = remark_customer_id;
            this.remarks = remarks;
            // type is not a constructor argument and stays "gzuser".
            this.depiction = depiction;

        }

    }

    public static class SetAliasResponse extends YmtResponse {

    }

    @Post("/ebiz-seller/seller/sellerMainPage/noLoginPopup")
    public static class GetNoLoginPopupRequest extends YmtRequest<GetNoLoginPopupResponse> {
        public GetNoLoginPopupRequest(String eventName) {
            // eventName is the only parameter this request carries.
            this.eventName = eventName;
        }

        String eventName;
    }

    /**
     * The reply declares no fields beyond what YmtResponse holds.
     */
    public static class GetNoLoginPopupResponse extends YmtResponse {

    }
}
