/*
 * Groups the live-streaming calls as pairs of nested static classes. Each request extends
 * YmtRequest typed by its response class, carries a @Post path, and holds the call's values in
 * private fields set by its constructor. Each response extends YmtResponse and exposes public
 * fields for the result. Some responses declare a data field for the nested payload, while eight
 * others override populateUsingJSONObject to lift the keys of a nested "data" object to the top
 * level before handing the JSON to the superclass. The classes share no state, and each request
 * instance is built once with its values.
 */
package com.cyrotec.app.mass.live.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.live.apiEntity.GiftHistoryEntity;
import com.cyrotec.app.mass.live.apiEntity.GiftSkuInfo;
import com.cyrotec.app.mass.live.apiEntity.GiftStatEntity;
import com.cyrotec.app.mass.live.apiEntity.GiftStatTotal;
import com.cyrotec.app.mass.live.apiEntity.LIveCheckScreen;
import com.cyrotec.app.mass.live.apiEntity.LiveEntity;
import com.cyrotec.app.mass.live.apiEntity.LiveScreen;
import com.cyrotec.app.mass.live.apiEntity.LiveScreenRoomInfo;
import com.cyrotec.app.mass.live.apiEntity.RankInfoEntity;
import com.cyrotec.app.mass.live.apiEntity.SimpleCard;
import com.cyrotec.app.mass.live.apiEntity.Sticker;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.mass.live.apiEntity.UserAccount;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LiveApi declares no fields or methods of its own and only serves as the enclosing namespace for
 * the request and response classes below.
 */
public class LiveApi {

    /**
     * 直播间初始化信息
     */
    @Post("app-channel-core/display/screen/play/room/info")
    public static class LiveScreenRoomInfoRequest extends YmtRequest<LiveScreenRoomInfoResponse> {
        /**
         * roomId
         */
        private String roomId;

        /**
         * The room id is stored exactly as given; a null or empty id is not rejected on the
         * client.
         */
        public LiveScreenRoomInfoRequest(String roomId) {
            this.roomId = roomId;
        }
    }

    public static class LiveScreenRoomInfoResponse extends YmtResponse implements IAPIResponse {
        @Nullable
        public LiveScreenRoomInfo data;
    }

    /**
     * 创建屏幕
     */
    @Post("app-channel-core/display/screen/create")
    public static class LiveScreenCreateRequest extends YmtRequest<LiveScreenCreateResponse> {

        private String playUserId;

        /**
         * playUserId is a String here, unlike the long ids used by the live/v2 calls, and it is
         * stored without any check.
         */
        public LiveScreenCreateRequest(String playUserId) {
            this.playUserId = playUserId;
        }
    }

    public static class LiveScreenCreateResponse extends YmtResponse implements IAPIResponse {
        @Nullable
        public LiveScreen data;
    }

    /**
     * 检查主播直播状态
     */
    @Post("app-channel-core/display/screen/anchor/check/living")
    public static class LiveCheckScreenRequest extends YmtRequest<LiveCheckScreenResponse> {
    }

    public static class LiveCheckScreenResponse extends YmtResponse implements IAPIResponse {
        @Nullable
        public LIveCheckScreen data;
    }

    /**
     * Sends the live id to start; the matching response lifts its data payload to top-level fields
     * instead of keeping a data member.
     */
    @Post("live/v2/api/live_start.json")
    public static class LiveStartRequest extends YmtRequest<LiveStartResponse> {
        private long id;

        public LiveStartRequest(long id) {
            this.id = id;
        }
    }

    /**
     * 开始直播
     */
    public static class LiveStartResponse extends YmtResponse {

        /**
         * 公告
         */
        public String announcement;
        /**
         * 美颜级别
         */
        public int beauty_level;

        public Sticker sticker;
        public int score;
        public int order;

        /**
         * The override mutates the JSONObject it is handed, in place, before delegating. Trace:
         * {"code":0,"data":{"announcement":"hi","score":3}} gains top-level "announcement" and
         * "score" beside the untouched "data" entry, so the superclass then sees four keys. A
         * nested key with the same name as a top-level one overwrites it, so a nested "code" would
         * replace the outer one.
         */
        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            // 将 data 中的字段提升到顶层再解析
            if (dataObj != null && dataObj.has("data")) {
                // optJSONObject returns null when "data" is absent, is JSON null, or is not an
                // object (an array, for example). In those cases the flattening is skipped and
                // dataObj is passed on unchanged.
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // put replaces any existing top-level value. If the nested object itself
                        // has a "data" key, the outer "data" entry is replaced by that inner value
                        // at this step.
                        dataObj.put(key, obj.opt(key));
                    }
                    // This runs only after the loop, so every key has already been copied out.
                    // Removing the key inside the loop would modify obj while its keys iterator is
                    // still in use.
                    obj.remove("data");
                }
            }
            // Delegation comes last so the superclass reads the already flattened object. Calling
            // it first would parse before the nested keys exist at the top level.
            super.populateUsingJSONObject(dataObj);
        }
    }


    /**
     * Sends the live id to close. Unlike LiveStartResponse, the close response declares its result
     * as a single LiveEntity under data.
     */
    @Post("live/v2/api/live_close.json")
    public static class LiveCloseRequest extends YmtRequest<LiveCloseResponse> {
        private long id;

        public LiveCloseRequest(long id) {
            this.id = id;
        }
    }

    /**
     * 关闭直播
     */
    public static class LiveCloseResponse extends YmtResponse {

        public LiveEntity data;
    }

    @Post("live/v2/api/live_detail.json")
    public static class LiveStartWatchRequest extends YmtRequest<LiveStartWatchResponse> {
        private long id;
        private long customer_id;

        /**
         * id and customer_id are both long, so passing them in swapped order compiles silently.
         * The constructor takes the live id first.
         */
        public LiveStartWatchRequest(long id, long customer_id) {
            this.id = id;
            this.customer_id = customer_id;
        }
    }

    /**
     * 观看直播
     */
    public static class LiveStartWatchResponse extends YmtResponse {

        public LiveEntity data;
    }

    @Post("live/v2/api/live_create.json")
    public static class LiveCreateRequest extends YmtRequest<LiveCreateResponse> {
        private String title;

        /**
         * The title is stored as given; null or empty titles are not checked here.
         */
        public LiveCreateRequest(String title) {
            this.title = title;
        }
    }

    /**
     * 创建直播间
     */
    public static class LiveCreateResponse extends YmtResponse {

        public LiveEntity data;
    }

    @Post("live/v2/api/live_quit.json")
    public static class LiveWatchStopRequest extends YmtRequest<LiveWatchStopResponse> {
        private long id;

        public LiveWatchStopRequest(long id) {
            this.id = id;
        }
    }

    /**
     * LiveWatchStopResponse declares no fields, so only what YmtResponse itself holds is available
     * to the caller.
     */
    public static class LiveWatchStopResponse extends YmtResponse {
    }

    @Post("live/v2/api/live_praise_add.json")
    public static class LivePraiseRequest extends YmtRequest<LivePraiseResponse> {
        private long object_id;
        private long object_customer_id;
        private int num;//赞次数

        /**
         * The constructor does not check num, so zero or negative counts pass through unchanged.
         */
        public LivePraiseRequest(long object_id, long object_customer_id, int num) {
            this.object_id = object_id;
            this.object_customer_id = object_customer_id;
            this.num = num;
        }
    }

    public static class LivePraiseResponse extends YmtResponse implements IAPIResponse {
    }

    @Post("live/v2/api/live_comment_add.json")
    public static class LiveCommentRequest extends YmtRequest<LiveCommentResponse> {
        private long object_id;//直播id
        private long object_customer_id;//房主id
        private long to_customer_id;//给谁评论的
        private String content;//评论内容

        /**
         * All three ids are long and follow the field order object_id, object_customer_id,
         * to_customer_id, so a swap between them compiles without warning.
         */
        public LiveCommentRequest(long object_id, long object_customer_id, long to_customer_id, String content) {
            this.object_id = object_id;
            this.object_customer_id = object_customer_id;
            this.to_customer_id = to_customer_id;
            this.content = content;
        }
    }

    public static class LiveCommentResponse extends YmtResponse {
    }

    /**
     * SimpleCardRequest uses a path outside the live/v2 prefix and declares its result as a
     * SimpleCard under data.
     */
    @Post("uc/ucenter/userinfo/SimpleCard.json")
    public static class SimpleCardRequest extends YmtRequest<SimpleCardResponse> {
        private long customer_id;//要查询的用户id

        public SimpleCardRequest(long customer_id) {
            this.customer_id = customer_id;
        }
    }

    public static class SimpleCardResponse extends YmtResponse {
        public SimpleCard data;
    }

    @Post("live/v2/api/live/add_blacklist.json")
    public static class ManagerAddBlackListRequest extends YmtRequest<ManagerAddBlackListResponse> {
        private long live_customer_id;       /** 直播供应商id */
        private long audience_customer_id;  /** 被禁言人id */

        /**
         * Both arguments are long: the room owner's id comes first and the target's id second, and
         * a swap compiles silently.
         */
        public ManagerAddBlackListRequest(long live_customer_id, long audience_customer_id) {
            this.live_customer_id = live_customer_id;
            this.audience_customer_id = audience_customer_id;
        }
    }

    public static class ManagerAddBlackListResponse extends YmtResponse {
    }

    @Post("permission/api/Add_blacklist.json")
    public static class AddBlackListRequest extends YmtRequest<AddBlackListResponse> {

        private String type; /** 类型 "session/livesession"   */
        private String related_id;//	多个id用逗号","隔开          不可空

        /**
         * The parameters arrive as (related_id, type), the reverse of the field declaration order.
         * Both are String, so swapped arguments compile without error. related_id may hold several
         * ids joined by commas, for example "12,34".
         */
        public AddBlackListRequest(String related_id, String type) {
            this.related_id = related_id;
            this.type = type;
        }
    }

    public static class AddBlackListResponse extends YmtResponse {
    }

    /**
     * 直播货源列表
     */
    @Post("/live/v2/api/live_supplies.json")
    public static class LiveSuppliesListRequest extends YmtRequest<LiveSuppliesListResponse> {
        private long id;

        /**
         * Sends the live id whose supply list is wanted; the list comes back under data.
         */
        public LiveSuppliesListRequest(long id) {
            this.id = id;
        }
    }

    public static class LiveSuppliesListResponse extends YmtResponse {
        public List<SupplyInfoEntity> data;
    }

    /**
     * 收到的礼物列表
     */
    @Post("live/v2/api/receive_gift_list.json")
    public static class GiftHistoryListRequest extends YmtRequest<GiftHistoryListResponse> {
        private int start;
        private int size;
        private long id;

        /**
         * start, size and id are stored as passed. No check rejects a negative start or a zero
         * size.
         */
        public GiftHistoryListRequest(int start, int size, long id) {
            this.start = start;
            this.size = size;
            this.id = id;
        }
    }

    /**
     * info_list sits at the top level of the response rather than under a data field. The override
     * below lifts the nested keys so they appear beside it.
     */
    public static class GiftHistoryListResponse extends YmtResponse {
        public List<GiftHistoryEntity> info_list;

        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            // These are the same flattening steps as in LiveStartResponse, repeated in eight
            // responses. A change to one copy needs the same change in every other copy.
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    /**
     * 收到的礼物统计
     */
    @Post("live/v2/api/receive_gift_statistics.json")
    public static class GiftStatListRequest extends YmtRequest<GiftStatListResponse> {
        private long id;

        public GiftStatListRequest(long id) {
            this.id = id;
        }
    }

    /**
     * Holds two results from one call, a per-item list and a totals object, and both sit at the
     * top level after the lift.
     */
    public static class GiftStatListResponse extends YmtResponse {
        public List<GiftStatEntity> info_list;
        public GiftStatTotal statistics_info;

        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            // Example: {"data":{"info_list":[...],"statistics_info":{...}}} yields top-level
            // "info_list" and "statistics_info" beside "data" before the superclass call.
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    /**
     * 礼物排行列表
     */
    @Post("live/v2/api/receive_gift_top.json")
    public static class GiftRankListRequest extends YmtRequest<GiftRankListResponse> {
        private long id;

        public GiftRankListRequest(long id) {
            this.id = id;
        }
    }

    /**
     * Uses the same lift as the other gift responses, so info_list is a top-level field rather
     * than a member of a data object.
     */
    public static class GiftRankListResponse extends YmtResponse {
        public List<RankInfoEntity> info_list; // 表演礼物排行列表

        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    /**
     * 直播通知
     */
    @Post("/live/v2/api/live_notice.json")
    public static class PromoteSendRequest extends YmtRequest<YmtResponse> {
    }

    /**
     * 礼物发送
     */
    @Post("uc/store/buy/live_gift.json")
    public static class GiftSendRequest extends YmtRequest<GiftSendResponse> {
        private long live_id;
        private long sku_id;//专营店sku id
        private long spu_id;//专营店spu_id

        /**
         * The constructor takes three longs in the order live_id, sku_id, spu_id. Passing spu
         * before sku compiles silently.
         */
        public GiftSendRequest(long live_id, long sku_id, long spu_id) {
            this.live_id = live_id;
            this.sku_id = sku_id;
            this.spu_id = spu_id;
        }
    }

    /**
     * jump_url is read from the top level, so it only lines up with the payload after the nested
     * data keys have been lifted.
     */
    public static class GiftSendResponse extends YmtResponse {
        public String jump_url; // 礼物转向url
        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    /**
     * 礼物列表
     */
    @Post("live/v2/api/live_gift_list.json")
    public static class GiftListRequest extends YmtRequest<GiftListResponse> {
        private long id;
        public GiftListRequest(long id) {
            this.id = id;
        }
    }

    /**
     * GiftListResponse has no override. gift_list and user_account are plain top-level fields,
     * unlike the gift responses above that lift data first.
     */
    public static class GiftListResponse extends YmtResponse {

        public List<GiftSkuInfo> gift_list; // 表演礼物列表
        public UserAccount user_account; // 用户账户
    }

    @Post("/live/v2/api/live/edit_sticker.json")
    public static class LiveStickerRequest extends YmtRequest<LLiveStickerResponse> {
        private long id;
        private String image;
        private String target_url;

        /**
         * The live id, image and target_url are stored as given. Either string may be null, since
         * the constructor checks nothing.
         */
        public LiveStickerRequest(long id, String image, String target_url) {
            this.id = id;
            this.image = image;
            this.target_url = target_url;
        }
    }

    public static class LLiveStickerResponse extends YmtResponse {
    }

    @Post("/live/v2/api/live/restore.json")
    public static class LiveRestoreRequest extends YmtRequest<LiveRestoreResponse> {
        private int restore_type;//	恢复类型

        /**
         * restore_type is stored without a range check; any int is accepted.
         */
        public LiveRestoreRequest(int restore_type) {
            this.restore_type = restore_type;
        }
    }

    public static class LiveRestoreResponse extends YmtResponse {
        @Nullable
        public LiveEntity data;
    }

    @Post("/live/v2/api/live_upload_log.json")
    public static class LiveLogRequest extends YmtRequest<LiveLogResponse> {
        private String level; //日志等级
        private int type;           //类型(1.普通 2.异常）
        private int role;          //角色（1.访客 2.主播）
        private int opt;//操作（1.小窗口 2.拉流 3.后台 4.竖屏5.横屏 6.聊天消息  7.赞 8.自己购买商品 9.查看商品列表 10.分享 11.开始推流 12.结束推流 13开始聊天 14查询用户列表 15结束通话 16.查看聊天tab,12 - 16 为 观众上麦过程记录）
        private String event;//事件（日志描述）
        private String msg; //异常信息
        private long ts;
        private long live_id;  //直播ID
        private long lianmai_id;    //连麦会话ID

        /**
         * type, role and opt are all int and sit next to each other in the parameter list, so a
         * swap among them compiles silently. The same holds for the two trailing longs, live_id
         * and lianmai_id.
         */
        public LiveLogRequest(String level, int type, int role, int opt, String event, String msg, long live_id, long lianmai_id) {
            this.level = level;
            this.type = type;
            this.role = role;
            this.opt = opt;
            this.event = event;
            this.msg = msg;
            // ts is taken when the request object is built, not when it is sent. A request built
            // early and sent later records the earlier time.
            this.ts = System.currentTimeMillis();
            this.live_id = live_id;
            this.lianmai_id = lianmai_id;
        }
    }

    public static class LiveLogResponse extends YmtResponse {
    }

    /**
     * 直播置顶货源
     */
    @Post("/live/v2/api/live_supply_stick.json")
    public static class SupplyStickRequest extends YmtRequest<SupplyStickResponse> {
        private long id;//	直播id

        /**
         * The constructor takes (id, supply_id). supply_id is declared after the constructor,
         * which Java allows because field declarations may appear anywhere in the class body.
         */
        public SupplyStickRequest(long id, long supply_id) {
            this.id = id;
            this.supply_id = supply_id;
        }

        private long supply_id;//货源id
    }

    public static class SupplyStickResponse extends YmtResponse {
    }

    /**
     * 连麦 响应
     */
    @Post("/live/v2/api/response_lianmai.json")
    public static class ReponseInviteLinkRequest extends YmtRequest<ReponseInviteLinkResponse> {

        private long lianmai_id;// 连麦id 不可空
        private int behavior_code; //行为代码（0拒绝1同意）     不可空

        public ReponseInviteLinkRequest(long lianmai_id, boolean behavior_code) {
            this.lianmai_id = lianmai_id;
            // The boolean is stored as the int code: true becomes 1 and false becomes 0. Taking a
            // boolean means callers cannot pass any other value.
            this.behavior_code = behavior_code ? 1 : 0;
        }
    }

    public static class ReponseInviteLinkResponse extends YmtResponse {
        /**
         * lianmai_id, push_url and is_auth are top-level fields, filled from the data payload only
         * after the override below lifts its keys.
         */
        public long lianmai_id;// 连麦id 不可空
        public String push_url;// 推流地址
        public boolean is_auth; // 是否校验身份;

        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    @Post("/live/v2/api/lianmai_cancel.json")
    public static class LinkCancelRequest extends YmtRequest<YmtResponse> {
        private long lianmai_id; // 连麦id
        private int cancel_type; //0直播者主动拒绝，1点击取消, 2点击关闭,3后台给定时器,4对方关闭 //撤销类型

        /**
         * cancel_type is stored without a range check, so a value outside the codes listed on the
         * field still passes through.
         */
        public LinkCancelRequest(long lianmai_id, int cancel_type) {
            this.lianmai_id = lianmai_id;
            this.cancel_type = cancel_type;
        }
    }

    /**
     * 连麦 确认
     */
    @Post("/live/v2/api/lianmai_ok.json")
    public static class LinkOkRequest extends YmtRequest<LinkOkResponse> {
        private long lianmai_id;//连麦id         不可空
        private long audience_customer_id;//观众id        不可为空

        /**
         * Both arguments are long: lianmai_id comes first and audience_customer_id second.
         */
        public LinkOkRequest(long lianmai_id, long audience_customer_id) {
            this.lianmai_id = lianmai_id;
            this.audience_customer_id = audience_customer_id;
        }
    }

    public static class LinkOkResponse extends YmtResponse {
    }

    /**
     * 邀请连麦
     */
    @Post("/live/v2/api/invite_lianmai.json")
    public static class InviteLinkRequest extends YmtRequest<InviteLinkResponse> {
        private long live_id;// //直播ID        不可空
        private long audience_customer_id;// 连麦观众id        不可空

        /**
         * Both arguments are long: live_id comes first and audience_customer_id second.
         */
        public InviteLinkRequest(long live_id, long audience_customer_id) {
            this.live_id = live_id;
            this.audience_customer_id = audience_customer_id;
        }
    }

    public static class InviteLinkResponse extends YmtResponse {
        /**
         * This lianmai_id has the same name and type as the lianmai_id fields of the cancel,
         * confirm, accept, end and switch requests.
         */
        public long lianmai_id;

        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    /**
     * 申请连麦
     */
    @Post("/live/v2/api/apply_lianmai.json")
    public static class ApplyLinkRequest extends YmtRequest<ApplyLinkResponse> {
        private long live_id;

        public ApplyLinkRequest(long live_id) {
            this.live_id = live_id;
        }
    }

    public static class ApplyLinkResponse extends YmtResponse{
        /**
         * Like InviteLinkResponse, this response exposes lianmai_id at the top level after lifting
         * the nested data keys.
         */
        public long lianmai_id;

        @Override
        public void populateUsingJSONObject(JSONObject dataObj) throws JSONException {
            if (dataObj != null && dataObj.has("data")) {
                JSONObject obj = dataObj.optJSONObject("data");
                if (obj != null) {
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        dataObj.put(key, obj.opt(key));
                    }
                    obj.remove("data");
                }
            }
            super.populateUsingJSONObject(dataObj);
        }
    }

    /**
     * 连麦 接听
     */
    @Post("/live/v2/api/accept_lianmai.json")
    public static class AcceptApplyLinkRequest extends YmtRequest<AcceptApplyLinkResponse> {
        private long lianmai_id; //连麦id        不可空

        /**
         * The connection id is stored as given; zero or negative ids are not rejected here.
         */
        public AcceptApplyLinkRequest(long lianmai_id) {
            this.lianmai_id = lianmai_id;
        }
    }

    public static class AcceptApplyLinkResponse extends YmtResponse {
    }

    /**
     * 连麦 结束
     */
    @Post("/live/v2/api/lianmai_disconnect.json")
    public static class CloseLinkRequest extends YmtRequest<CloseLinkResponse> {
        private long lianmai_id; //连麦id        不可空

        /**
         * The connection id is stored as given, with no client-side check.
         */
        public CloseLinkRequest(long lianmai_id) {
            this.lianmai_id = lianmai_id;
        }
    }

    public static class CloseLinkResponse extends YmtResponse {
    }

    /**
     * 连麦切换
     */
    @Post("/live/v2/api/lianmai_switch.json")
    public static class SwithLinkRequest extends YmtRequest<SwithLinkResponse> {
        private long lianmai_id; //连麦id        不可空
        private int main_screen_id; //主屏        0表示视频,1表示观众主屏

        /**
         * main_screen_id is stored without a range check, so values other than the 0 and 1 listed
         * on the field are not blocked.
         */
        public SwithLinkRequest(long lianmai_id, int main_screen_id) {
            this.lianmai_id = lianmai_id;
            this.main_screen_id = main_screen_id;
        }
    }

    public static class SwithLinkResponse extends YmtResponse {

    }

    @Post(value = "uc/collect/appinfo/Checkcollect.json", background = false)
    /**
     * 查询用户是否已经收藏标签
     */
    public static class CheckCollectSupplyShopRequest extends YmtRequest<CheckCollectSupplyShopResponse> {
        /**
         * key and value have package-private access, unlike the private fields of every other
         * request in this group.
         */
        long key;//需要查询的供应商id
        @Nullable
        String value; // 用户id
        /**
         * type is initialized at its declaration and never set by the constructor, so every
         * instance carries "gzuser".
         */
        String type="gzuser"; // 固定值type=gzuser


        /**
         * key is a required long, while value may be null, as its annotation allows.
         */
        public CheckCollectSupplyShopRequest(long key, @Nullable String value) {
            this.key = key;
            this.value = value;
        }
    }


    /**
     * CheckCollectSupplyShopResponse declares no result fields of its own. Its nested
     * CollectResultEntity has no members either.
     */
    public static class CheckCollectSupplyShopResponse extends YmtResponse {


        public static class CollectResultEntity{
        }

    }
}
