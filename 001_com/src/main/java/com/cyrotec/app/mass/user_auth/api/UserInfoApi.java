/*
 * Declares the request and response types that the app's HTTP layer exchanges with the server for
 * user profiles, business-circle posts and comments, video and treasure feeds, live lists, trade
 * levels and account actions. Each request class names its endpoint through a @Post or @Get
 * annotation and holds its parameters in fields set by its constructors. Its generic type names
 * the response class the reply is read into. Paged lists send start and a page size and read a
 * next value back. A few requests merge query pairs parsed from a URL into their extra parameters,
 * one response reads its fields from a nested data node, one response is Parcelable, and the
 * payment-password reset builds a hashed payload plus a digest token.
 */
package com.cyrotec.app.mass.user_auth.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.user_auth.UserAuthRequest;
import com.cyrotec.app.mass.user_auth.apiEntity.AddCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.AliVideoDataEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.AuthUserInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.BCForwardEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentMsgEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleQAEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessTypeConfigEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.DynamicTopicEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.ExplainEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FarmLessonDataEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.ForwardInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.GetForwardInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.MyTradeLevelItemEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.MyTradeLevelTodosEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.PswResetByOcrEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.PublicNumAddInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.PublicNumVerifyInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.QaInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.TagSuggestEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.TitleRightBtnEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.TouTiaoMenuEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.TreasureDetailEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserAuthDesc;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserDynamicListEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.VeinCircleItemEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.VideoMenuEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.VideoTagResultEntity;
import com.cyrotec.app.mass.user_auth.viewEntity.UnlikeEntity;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.entity.BusinessIconEntity;
import com.cyrotec.app.plugin.common.entity.FindItem;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.ShareEntity;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.TreasureTagItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoLiveInfoEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserInfoApi has no fields or methods of its own; it only groups nested types, and none of them
 * shares mutable state with another, so requests can be built and sent in any order.
 */
public class UserInfoApi {

    /**
     * Non-static inner class, so creating one directly with new needs an enclosing UserInfoApi
     * instance; it only carries the greeting text.
     */
    public class VideoGreetMsg {
        public String greetMsg;
    }

    /**
     * Reply for the greeting request; result is null until the reply populates it.
     */
    public static class getVideoGreetMsgResponse extends YmtResponse {
        public VideoGreetMsg result;
    }

    /**
     * Declares no parameters, so only what UserAuthRequest and its base add goes out with it.
     */
    @Post("/chat-business/guide/greetMsg")
    public static class getVideoGreetMsgRequest extends UserAuthRequest<getVideoGreetMsgResponse> {

    }

    /**
     * amountDisplayVal is a String, so it has to be parsed before any arithmetic; receiveResult is
     * the only boolean, and reMsg carries accompanying text.
     */
    public class RedPacket{
        public String amountDisplayVal;
        public boolean receiveResult;
        public String reMsg;
    }

    public static class receiveRedPacketResponse extends YmtResponse {
        public RedPacket result;
    }

    @Post("crm-square-core/moment/redPacket/receive")
    public static class receiveRedPacketRequest extends UserAuthRequest<receiveRedPacketResponse> {
        /**
         * Both ids are longs and, like busType, are fixed once by the constructor below.
         */
        public long momentId, provideCustomerId;
        public String busType;
        public receiveRedPacketRequest(long momentId, long provideCustomerId, String busType){
            this.momentId = momentId;
            this.provideCustomerId = provideCustomerId;
            this.busType = busType;
        }

    }

    /**
     * call_permission is an int, not a boolean, so callers compare it against integer codes rather
     * than testing true or false.
     */
    public class CallPermission{
        public int call_permission;
    }
    /**
     * Unlike most replies here, the payload sits in a field named data rather than result.
     */
    public static class douniuHasCallPermissionResponse extends YmtResponse {
        public CallPermission data;
    }

    @Get("/douniu-user/clue/has_call_permission")
    public static class douniuHasCallPermissionRequest extends UserAuthRequest<douniuHasCallPermissionResponse> {


    }

    /**
     * Typed by the bare YmtResponse, so only the base reply fields come back; the explicit super()
     * adds nothing over the default constructor.
     */
    @Post("/douniu-user/clue/market_video_add")
    public static class marketVideoAddRequest extends UserAuthRequest<YmtResponse> {
        public marketVideoAddRequest() {
            super();
        }
    }

    /**
     * Declares no fields, so a caller learns the outcome from the base reply fields alone.
     */
    public static class getDownLoadPopupResponse extends YmtResponse {
    }

    @Post("/moments/dynamic/get_download_popup.json")
    public static class getDownLoadPopupRequest extends UserAuthRequest<getDownLoadPopupResponse> {
        public String md5;
        public String path;
        /**
         * Arguments arrive as path and then md5, the reverse of the field order; swapping them at
         * a call site would send each value under the other name.
         */
        public getDownLoadPopupRequest(String path, String md5) {
            this.path = path;
            this.md5 = md5;
        }
    }

    public static class getAliVideoUrlResponse extends YmtResponse {
        @Nullable
        public AliVideoDataEntity data;
    }

    @Post("/crm-util/api/vod/url")
    public static class getAliVideoUrlRequest extends UserAuthRequest<getAliVideoUrlResponse> {
        @Nullable
        public String videoId;

        /**
         * Leaves videoId null; it can still be set through the public field before sending.
         */
        public getAliVideoUrlRequest() {
        }

        public getAliVideoUrlRequest(String videoId) {
            this.videoId = videoId;
        }
    }

    public static class FarmeLessonPlayCallBackResponse extends YmtResponse {
    }

    @Post("/crm-learning/api/agriculture/course/schedule")
    public static class FarmeLessonPlayCallBackRequest extends UserAuthRequest<FarmeLessonPlayCallBackResponse> {
        /**
         * courseId and detailId are longs, while percent is an int, so a fractional progress value
         * has to be rounded by the caller before construction.
         */
        public long courseId;
        public long detailId;
        public int percent;

        public FarmeLessonPlayCallBackRequest(long courseId, long detailId, int percent) {
            this.courseId = courseId;
            this.detailId = detailId;
            this.percent = percent;
        }
    }

    public static class FarmLessonDetailResponse extends YmtResponse {
        /**
         * Optional lesson data; null when the reply has none.
         */
        @Nullable
        public FarmLessonDataEntity data;
    }

    @Post("/crm-learning/api/agriculture/course/info")
    public static class FarmLessonDetailRequest extends UserAuthRequest<FarmLessonDetailResponse> {
        /**
         * id is an int here, while most other identifiers in these requests are longs.
         */
        public int id;

        public FarmLessonDetailRequest(int id) {
            this.id = id;
        }
    }


    /**
     * Shared by MyCircleListRequest and AllCircleListRequest; result is null when the reply
     * carries no list.
     */
    public static class CircleListResponse extends YmtResponse {
        @Nullable
        public List<VeinCircleItemEntity> result;
    }

    /**
     * Differs from AllCircleListRequest only in its endpoint; both page with start and page_size.
     */
    @Post("/renmai/v2/my_circle_lists")
    public static class MyCircleListRequest extends UserAuthRequest<CircleListResponse> {
        public int start;
        public int page_size;

        /**
         * Takes start first and page_size second even though it assigns them in the other order;
         * only the argument order matters to callers.
         */
        public MyCircleListRequest(int start, int page_size) {
            this.page_size = page_size;
            this.start = start;
        }
    }

    @Post("/renmai/v2/circle_lists")
    public static class AllCircleListRequest extends UserAuthRequest<CircleListResponse> {
        public int start;
        public int page_size;

        public AllCircleListRequest(int start, int page_size) {
            this.page_size = page_size;
            this.start = start;
        }
    }

    public static class JoinCircleResponse extends YmtResponse {
    }

    @Post("/renmai/v2/join_circle")
    public static class JoinCircleRequest extends UserAuthRequest<JoinCircleResponse> {
        /**
         * Private and without a setter, so the circle id is fixed for the life of the request.
         */
        private long renmaiquan_id;

        public JoinCircleRequest(long renmaiquan_id) {
            this.renmaiquan_id = renmaiquan_id;
        }
    }

    public static class GetFeedMenuResponse extends YmtResponse {
        @Nullable
        public TouTiaoMenuEntity data;
    }

    /**
     * No parameters; the reply's data holds the feed menu or is null.
     */
    @Post("/moments/dynamic/toutiao_menu.json")
    public static class GetFeedMenuRequest extends UserAuthRequest<GetFeedMenuResponse> {
    }

    public static class GetVideoMenuResponse extends YmtResponse {
        @Nullable
        public List<VideoMenuEntity> data;
    }

    /**
     * No parameters; the reply's data is an optional list of menu entries.
     */
    @Post("/moments/dynamic/app_video_menu.json")
    public static class GetVideoMenuRequest extends UserAuthRequest<GetVideoMenuResponse> {
    }

    public static class doShieldResponse extends YmtResponse {
    }

    /**
     * Sends one dynamic_id; the reply has no fields of its own, so success is judged from the base
     * reply fields.
     */
    @Post("/moments/dynamic/shield.json")
    public static class doShieldRequest extends UserAuthRequest<doShieldResponse> {
        private long dynamic_id;

        public doShieldRequest(long dynamic_id) {
            this.dynamic_id = dynamic_id;
        }
    }

    public static class GetForwardInfoResponse extends YmtResponse {
        @Nullable
        public GetForwardInfoEntity data;
    }

    @Post("/moments/dynamic/get_forward_default.json")
    public static class GetForwardInfoRequest extends UserAuthRequest<GetForwardInfoResponse> {
        /**
         * All four values are private and set only here, so an existing request cannot be
         * retargeted.
         */
        private int forward_type;//转发类型
        private long pid;
        private long forward_dynamic_id;//转发ID
        private long origin_dynamic_id;//原动态ID

        public GetForwardInfoRequest(int forward_type, long pid, long forward_dynamic_id, long origin_dynamic_id) {
            this.forward_type = forward_type;
            this.pid = pid;
            this.forward_dynamic_id = forward_dynamic_id;
            this.origin_dynamic_id = origin_dynamic_id;
        }

    }

    /**
     * next and result are public and also reachable through accessors; setList and setNext
     * overwrite them in place, so code that rewrites a page can reuse the same object.
     */
    public static class VideoChannelSearchResponse extends YmtResponse {
        public int next;
        @Nullable
        public List<TreasureListEntity> result;

        public int getNext() {
            return next;
        }

        @Nullable
        public List<TreasureListEntity> getResult() {
            return result;
        }

        /**
         * Replaces the result reference outright rather than appending, so the previous list is no
         * longer held by this object.
         */
        public void setList(List<TreasureListEntity> list) {
            this.result = list;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    /**
     * Searches by query within the start/page_size window; its reply is
     * VideoChannelSearchResponse, not VideoChannelSearchListResponse.
     */
    @Post("moments/dynamic/app_search_v2.json")
    public static class VideoChannelSearchRequest extends UserAuthRequest<VideoChannelSearchResponse> {
        private String query;
        private int start;
        private int page_size;

        public VideoChannelSearchRequest(String query, int start, int page_size) {
            this.query = query;
            this.start = start;
            this.page_size = page_size;
        }
    }

    public static class GetVideoMineListResponse extends YmtResponse {
        @Nullable
        public List<TreasureListEntity> result;
    }

    @Post("moments/dynamic/app_video_my_list.json")
    public static class GetVideoMineListRequest extends UserAuthRequest<GetVideoMineListResponse> {
        /**
         * dynamic_id is a String here, while several sibling requests use a long under the same
         * name.
         */
        private String dynamic_id;

        public GetVideoMineListRequest(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }
    }

    /**
     * next has accessors but data does not and is read directly; data is null when absent.
     */
    public static class GetVideoTagListResponse extends YmtResponse {
        @Nullable
        public VideoTagResultEntity data;
        public int next;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    /**
     * Same endpoint as GetTreasureTagListRequest, but this form fixes page_size and can add a
     * location id and a type.
     */
    @Post("moments/dynamic/app_tag_dynamic_list.json")
    public static class GetVideoTagListRequest extends UserAuthRequest<GetVideoTagListResponse> {
        private String dynamic_id;
        private String tag_name;
        /**
         * Neither constructor sets page_size, so every request of this type asks for 20 items.
         */
        private int page_size = 20;
        @Nullable
        private String location_dynamic_id;
        @Nullable
        private String type;//对应的视频 type 类型

        /**
         * Two-argument form leaves location_dynamic_id and type null.
         */
        public GetVideoTagListRequest(String dynamic_id, String tag_name) {
            this.dynamic_id = dynamic_id;
            this.tag_name = tag_name;
        }

        public GetVideoTagListRequest(String dynamic_id, String tag_name, String location_dynamic_id, String type) {
            this.dynamic_id = dynamic_id;
            this.tag_name = tag_name;
            this.location_dynamic_id = location_dynamic_id;
            this.type = type;
        }
    }

    public static class GetVideoChannelListResponse extends YmtResponse {
        /**
         * Starts as an empty list, so code that reads result from an unpopulated reply sees an
         * empty list rather than null.
         */
        public List<TreasureListEntity> result = new ArrayList<>();
        @Nullable
        public String list_notice;
    }

    /**
     * Three constructors build the same request with progressively more fields; anything not
     * passed keeps its default.
     */
    @Post("/moments/dynamic/dynamic_video_list.json")
    public static class GetVideoChannelListRequest extends UserAuthRequest<GetVideoChannelListResponse> {
        private String source;
        private int start;
        /**
         * 20 unless the three- or four-argument constructor supplies a value.
         */
        private int page_size = 20;
        /**
         * Left at 0 by the first two constructors.
         */
        private long dynamic_id;

        /**
         * For example, new GetVideoChannelListRequest(40, src) holds start 40, page_size 20 and
         * dynamic_id 0.
         */
        public GetVideoChannelListRequest(int start, String source) {
            this.source = source;
            this.start = start;
        }

        public GetVideoChannelListRequest(int start, String source, int page_size) {
            this.source = source;
            this.start = start;
            this.page_size = page_size;
        }

        public GetVideoChannelListRequest(int start, String source, int page_size, long dynamic_id) {
            this.source = source;
            this.start = start;
            this.page_size = page_size;
            this.dynamic_id = dynamic_id;
        }
    }

    public static class GetTreasureTagResponse extends YmtResponse {
        @Nullable
        public List<TreasureTagItemEntity> data;
    }

    @Post("moments/dynamic/app_tag_list.json")
    public static class GetTreasureTagRequest extends UserAuthRequest<GetTreasureTagResponse> {
        /**
         * The constructor stores the caller's list reference, so changes the caller makes to that
         * list before sending show up in the request.
         */
        public List<String> default_tag;

        public GetTreasureTagRequest(List<String> default_tag) {
            this.default_tag = default_tag;
        }
    }

    public static class VideoChannelSearchListResponse extends YmtResponse {

        @Nullable
        public List<TreasureListEntity> data;

        /**
         * Returns data under the name getResult, matching the accessor name the other search
         * replies use for their result field.
         */
        @Nullable
        public List<TreasureListEntity> getResult() {
            return data;
        }

        public void setList(List<TreasureListEntity> list) {
            this.data = list;
        }

    }

    @Post("moments/dynamic/app_video_search.json")
    public static class VideoChannelSearchListRequest extends UserAuthRequest<VideoChannelSearchListResponse> {
        private int start;
        private int page_size;

        /**
         * Pages with start and page_size only; no query is sent with this search list.
         */
        public VideoChannelSearchListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }

    public static class getDynamicTagResponse extends YmtResponse {
        @Nullable
        public TagSuggestEntity data;
    }

    /**
     * str is the only value this request adds beyond what UserAuthRequest supplies.
     */
    @Post("/uc/ucenter/dynamic/get_tag")
    public static class getDynamicTagRequest extends UserAuthRequest<getDynamicTagResponse> {
        private String str;//输入标签名

        public getDynamicTagRequest(String str) {
            this.str = str;

        }

    }

    public static class TreasureVideoPlayCallBackResponse extends YmtResponse {
    }


    @Post("xunbao/api/video_play_callback.json")
    public static class TreasureVideoPlayCallBackRequest extends UserAuthRequest<TreasureVideoPlayCallBackResponse> {


        public long object_id;
        /**
         * finish is an int flag, not a boolean; object_id is a long set with it by the
         * constructor.
         */
        public int finish;

        public TreasureVideoPlayCallBackRequest(long object_id, int finish) {
            this.object_id = object_id;
            this.finish = finish;
        }
    }

    /**
     * Same shape as the other paged replies: next with accessors, result read directly and null
     * when absent.
     */
    public static class GetTreasureTagListResponse extends YmtResponse {
        public int next;
        @Nullable
        public List<TreasureListEntity> result;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    /**
     * Shares its endpoint with GetVideoTagListRequest; here page_size comes from the caller and no
     * location id or type is sent.
     */
    @Post("moments/dynamic/app_tag_dynamic_list.json")
    public static class GetTreasureTagListRequest extends UserAuthRequest<GetTreasureTagListResponse> {
        private String dynamic_id;
        private int page_size;
        private String tag_name;

        public GetTreasureTagListRequest(String dynamic_id, int page_size, String tag_name) {
            this.dynamic_id = dynamic_id;
            this.page_size = page_size;
            this.tag_name = tag_name;
        }
    }

    public static class GetTreasureDetailListResponse extends YmtResponse {
        public int next;
        @Nullable
        public List<TreasureDetailEntity> data;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    @Post("xunbao/api/get_detail_list.json")
    public static class GetTreasureDetailListRequest extends UserAuthRequest<GetTreasureDetailListResponse> {
        /**
         * Pages with start and size, not page_size as most requests here do.
         */
        private int start;
        private int size;

        public GetTreasureDetailListRequest(int start, int size) {
            this.start = start;
            this.size = size;
        }
    }

    public static class LiveCollectResponse extends YmtResponse {
    }

    /**
     * Sends only the id; the reply type is empty, so the outcome is read from the base reply
     * fields.
     */
    @Post("live/api/live_collect.json")
    public static class LiveCollectRequest extends UserAuthRequest<LiveCollectResponse> {
        private long id;

        public LiveCollectRequest(long id) {
            this.id = id;
        }
    }

    /**
     * Empty reply type used by CommonRequest.
     */
    public static class CommonResponse extends YmtResponse {
    }

    /**
     * Declares no fixed parameters; apart from what the base adds, what it sends comes from
     * param_url through getExtraParameters.
     */
    @Post("live/api/live_list.json")
    public static class CommonRequest extends UserAuthRequest<CommonResponse> {
        /**
         * transient, so Gson and Java serialization skip it; within this class it is read only by
         * getExtraParameters.
         */
        private transient String param_url;

        public CommonRequest(@Nullable String param_url) {
            this.param_url = param_url;
        }

        /**
         * Starts from the inherited map and, when param_url is non-empty, adds every pair
         * YmtRouter.getParamsFromUrl returns for it; putAll overwrites any inherited key with the
         * same name. TextUtils.isEmpty treats null as empty, so a null or empty param_url returns
         * the inherited map unchanged.
         */
        @Override
        public Map<String, String> getExtraParameters() {
            Map<String, String> extraParameters = super.getExtraParameters();
            if (!TextUtils.isEmpty(param_url)) {
                extraParameters.putAll(YmtRouter.getParamsFromUrl(param_url));
            }
            return extraParameters;
        }
    }

    public static class LiveResponse extends YmtResponse {
        @Nullable
        public FollowInfoEntity follow_info;//	关注信息
        @Nullable
        public QaInfoEntity qa_info;//	Q&A信息
        @Nullable
        public PublishActionEntity hot_spot;
        @Nullable
        public PublishActionEntity publish_action;
        @Nullable
        public QuickBuyEntity one_key_hot;
        @Nullable
        public List<QuickBuyEntity> top_action;//营销中心入口
        public List<UserBusinessCircleEntity> result = new ArrayList<>();
        @Nullable
        public TreasureCommentEntity tips;
        public int unread_comments_num;
        public int next;
        public int refresh_count;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }


    }

    //直播列表
    @Post("live/v2/api/live_list.json")
    public static class LiveListRequest extends UserAuthRequest<LiveResponse> {
        private int start;
        private int page_size;
        @Nullable
        private String source;

        /**
         * Same pattern as CommonRequest: transient, and read only by getExtraParameters.
         */
        private transient String param_url;

        /**
         * Three-argument form leaves source null.
         */
        public LiveListRequest(int start, int page_size, @Nullable String param_url) {
            this.start = start;
            this.page_size = page_size;
            this.param_url = param_url;
        }

        /**
         * Same merge as CommonRequest: the inherited map plus the pairs parsed from a non-empty
         * param_url, with URL values winning on key clashes.
         */
        @Override
        public Map<String, String> getExtraParameters() {
            Map<String, String> extraParameters = super.getExtraParameters();
            if (!TextUtils.isEmpty(param_url)) {
                extraParameters.putAll(YmtRouter.getParamsFromUrl(param_url));
            }
            return extraParameters;
        }


        /**
         * Same as the three-argument form, but also sets source.
         */
        public LiveListRequest(int start, int page_size, String source, @Nullable String param_url) {

            this.start = start;
            this.page_size = page_size;
            this.source = source;
            this.param_url = param_url;


        }
    }

    /**
     * Treasure list reply holding both a result list and an info_list of comments; either is null
     * when the reply omits it.
     */
    public static class GetTreasureListResponse extends YmtResponse {
        @Nullable
        public List<TreasureListEntity> result;
        @Nullable
        public List<TreasureCommentEntity> info_list;

        public int next;
        public int refresh_count;
        public int unread_comments_num;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    @Post("xunbao/api/get_list.json")
    public static class GetTreasureListRequest extends UserAuthRequest<GetTreasureListResponse> {
        private long customer_id;
        private int start;
        private int page_size;
        /**
         * Set only by the four-argument constructor; with the three-argument one it stays null and
         * getExtraParameters adds nothing.
         */
        @Nullable
        private transient String param_url;

        public GetTreasureListRequest(long customer_id, int start, int page_size) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;
        }

        /**
         * Adds the pairs parsed from param_url to the inherited map; a null or empty param_url
         * returns the inherited map as is.
         */
        @Override
        public Map<String, String> getExtraParameters() {
            Map<String, String> extraParameters = super.getExtraParameters();
            if (!TextUtils.isEmpty(param_url)) {
                extraParameters.putAll(YmtRouter.getParamsFromUrl(param_url));
            }
            return extraParameters;
        }

        public GetTreasureListRequest(long customer_id, int start, int page_size, String param_url) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;

            this.param_url = param_url;
        }
    }

    /**
     * Detail reply shared by GetTreasureDetailRequestV2 and GetTreasureDetailRequest, so both
     * endpoints are read into the same fields; anything a reply omits keeps its default of null or
     * 0.
     */
    public static class GetTreasureDetailResponse extends YmtResponse {
        @Nullable
        public List<VideoPicUploadEntity> video;
        @Nullable
        public List<String> img;
        @Nullable
        public QuickBuyEntity buy_call;//视频直接沟通
        @Nullable
        public VideoLiveInfoEntity live_info;
        @Nullable
        public List<TreasureCommentEntity> info_list;//热门评论

        @Nullable
        public String title;
        @Nullable
        public String content;
        @Nullable
        public String style;
        @Nullable
        public String type;
        @Nullable
        public String from;
        @Nullable
        public List<Integer> shop_marker_tags;
        @Nullable
        public String location;
        @Nullable
        public String nick_name;
        @Nullable
        public String avatar_url;//	头像

        @Nullable
        public String id;//	动态id
        @Nullable
        public String dynamic_id;
        @Nullable
        public String customer_id;//	用户id
        @Nullable
        public String source_name;//	来源名字
        @Nullable
        public String attr;

        /**
         * Counters and flags here are plain ints, 0 when absent, while read_count below is a
         * String.
         */
        public int is_buyout;

        public int collect;
        public int support;
        public int is_praise;
        public int share_num;//分享数
        public int comment_num;//总评论数

        public int is_buy;
        public int check_time;
        public int info_user_count;//回复人数
        public int shop_level;

        @Nullable
        public String pre_target_url;
        @Nullable
        public String next_target_url;
        /**
         * A String, so it must be parsed before any numeric comparison.
         */
        @Nullable
        public String read_count;//播放次数/阅读次数

        @Nullable
        public BusinessIconEntity channel_icon;//视频渠道 icon
        @Nullable
        public BusinessIconEntity business_icon;

        @Nullable
        public String target_url;

        @Nullable
        public List<TreasureTagItemEntity> tag_list;


    }

    /**
     * Same fields and response type as GetTreasureDetailRequest; only the path differs.
     */
    @Post("supply_mgr/v1/video/detail")
    public static class GetTreasureDetailRequestV2 extends UserAuthRequest<GetTreasureDetailResponse> {

        public long dynamic_id;
        public String source_list;

        public GetTreasureDetailRequestV2(long dynamic_id, String source_list) {
            this.dynamic_id = dynamic_id;
            this.source_list = source_list;
        }
    }

    /**
     * Posts to the same path as BusinessCircleDynamicDetailRequest, but its reply is read as
     * GetTreasureDetailResponse and it sends source_list instead of source_type.
     */
    @Post("uc/ucenter/dynamic/app_dynamic_detail.json")
    public static class GetTreasureDetailRequest extends UserAuthRequest<GetTreasureDetailResponse> {

        public long dynamic_id;
        public String source_list;

        public GetTreasureDetailRequest(long dynamic_id, String source_list) {
            this.dynamic_id = dynamic_id;
            this.source_list = source_list;
        }
    }

    /**
     * id is a long, 0 when the reply carries none; buy_hot is optional.
     */
    public static class PublishTreasureResponse extends YmtResponse {
        public int dialog_type;
        @Nullable
        public QuickBuyEntity buy_hot;
        public long id;
    }

    /**
     * Same endpoint as UserPublishDynamicRequest; this class holds title, width and height and has
     * no type field.
     */
    @Post("uc/ucenter/dynamic/appapi_add.json")
    public static class PublishTreasureRequest extends UserAuthRequest<PublishTreasureResponse> {
        private long customer_id;
        private String content;

        private String location;
        private List<VideoPicUploadEntity> video_img;
        @Nullable
        private String title;
        private List<String> tags;//多标签
        private double reset_lat;
        private double reset_lng;


        /**
         * Both stay 0 unless the eight-argument constructor is used.
         */
        private int height = 0, width = 0;

        /**
         * Title form: reset_lat and reset_lng stay 0.0, and width and height stay 0.
         */
        public PublishTreasureRequest(long customer_id, String title, String content, String location, List<VideoPicUploadEntity> video_img, List<String> tags) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.video_img = video_img;
            this.title = title;
            this.tags = tags;//多标签
        }

        /**
         * Coordinate form: no title is taken, so title stays null, while reset_lat and reset_lng
         * carry the coordinates passed in.
         */
        public PublishTreasureRequest(long customer_id, String content, String location, List<VideoPicUploadEntity> video_img, List<String> tags, double reset_lat, double reset_lng) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.video_img = video_img;
            this.tags = tags;//多标签
            this.reset_lat = reset_lat;
            this.reset_lng = reset_lng;
        }


        /**
         * Same as the first form plus dimensions; the parameters come width then height, so
         * swapping them at a call site transposes the size.
         */
        public PublishTreasureRequest(long customer_id, String title, String content, String location, List<VideoPicUploadEntity> video_img, List<String> tags, int width, int height) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.video_img = video_img;
            this.title = title;
            this.tags = tags;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Both fields are private with getters; only next has a setter, so result changes only when
     * the reply is populated.
     */
    public static class BusinessCircleQAListResponse extends YmtResponse {
        private int next;
        @Nullable
        private List<BusinessCircleQAEntity> result;

        public int getNext() {
            return next;
        }

        @Nullable
        public List<BusinessCircleQAEntity> getResult() {
            return result;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    @Post("uc/ucenter/dynamic/qa_list.json")
    public static class BusinessCircleQAListRequest extends UserAuthRequest<BusinessCircleQAListResponse> {
        private long customer_id;
        private int start;
        private int page_size;

        public BusinessCircleQAListRequest(long customer_id, int start, int page_size) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;
        }
    }

    /**
     * Mirrors UserBusinessCircleListResponse for result, next and the header objects, but adds
     * total and has no hot_spot, qa_info or live_list.
     */
    public static class BusinessCircleSearchResponse extends YmtResponse {
        @Nullable
        public List<UserBusinessCircleEntity> result;
        public int next;

        @Nullable
        public FollowInfoEntity follow_info;
        @Nullable
        public PublishActionEntity publish_action;
        @Nullable
        public List<QuickBuyEntity> top_action;
        @Nullable
        public QuickBuyEntity one_key_hot;
        public int unread_comments_num;
        public int refresh_count;
        public int total;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        @Nullable
        public List<UserBusinessCircleEntity> getResult() {
            return result;
        }

        /**
         * Swaps in a new list reference; the old list is no longer held.
         */
        public void setList(List<UserBusinessCircleEntity> list) {
            this.result = list;
        }
    }

    /**
     * Query search with start and page_size; unlike VideoChannelSearchRequest, its reply carries
     * business-circle entries.
     */
    @Post("uc/ucenter/dynamic/app_search.json")
    public static class BusinessCircleSearchRequest extends UserAuthRequest<BusinessCircleSearchResponse> {
        private String query;
        private int start;
        private int page_size;

        public BusinessCircleSearchRequest(String query, int start, int page_size) {
            this.query = query;
            this.start = start;
            this.page_size = page_size;
        }
    }

    public static class DynamicChannelResponse extends YmtResponse {
        @Nullable
        public FindItem result;
    }

    /**
     * Extends YmtRequest directly rather than UserAuthRequest, as do the other requests down to
     * FindItemListRequest, so whatever UserAuthRequest adds is not part of these.
     */
    @Post("moments/dynamic/dynamic_channel_v2.json")
    public static class DynamicChannelRequest extends YmtRequest<DynamicChannelResponse> {
    }

    public static class moreTobeCollectResponse extends YmtResponse {
        @Nullable
        public List<FollowCustomerInfoEntity> recommend_follow_list;
    }

    @Post("uc/ucenter/dynamic/more_tobe_collect.json")
    public static class moreTobeCollectRequest extends YmtRequest<moreTobeCollectResponse> {
    }

    public static class insertNewCollectResponse extends YmtResponse {
    }

    @Post("uc/ucenter/dynamic/insert_new_collect.json")
    public static class insertNewCollectRequest extends YmtRequest<insertNewCollectResponse> {
        /**
         * Holds the caller's list of customer ids by reference; no null or empty check is made
         * here.
         */
        public List<Long> collect_cid;

        public insertNewCollectRequest(List<Long> collect_cid) {
            this.collect_cid = collect_cid;
        }
    }

    public static class unlikeCommitResponse extends YmtResponse {
    }

    @Post("uc/ucenter/dynamic/unlike_commit.json")
    public static class unlikeCommitRequest extends YmtRequest<unlikeCommitResponse> {
        public long customer_id;
        public long dynamic_id;
        /**
         * reason is held by reference; customer_id, dynamic_id and type are plain values fixed by
         * the constructor.
         */
        public ArrayList<String> reason;
        public int type;

        public unlikeCommitRequest(long customer_id, long dynamic_id, ArrayList<String> reason, int type) {
            this.customer_id = customer_id;
            this.dynamic_id = dynamic_id;
            this.reason = reason;
            this.type = type;
        }
    }

    public static class getUnlikeOptionResponse extends YmtResponse {
        /**
         * Null when the reply has no option list.
         */
        @Nullable
        public List<UnlikeEntity> result;
    }

    @Post("uc/ucenter/dynamic/get_unlike_option.json")
    public static class getUnlikeOptionRequest extends YmtRequest<getUnlikeOptionResponse> {
    }


    public static class FindItemListResponse extends YmtResponse {
        @Nullable
        public List<FindItem> result;
    }

    //发现
    @Post("uc/ucenter/index/discover.json")
    public static class FindItemListRequest extends YmtRequest<FindItemListResponse> {
    }

    public static class PublishEditPublicNumInfoResponse extends YmtResponse {
    }

    @Post("uc/ucenter/verify/app_add.json")
    public static class PublishEditPublicNumInfoRequest extends UserAuthRequest<PublishEditPublicNumInfoResponse> {
        public String type;
        public PublicNumAddInfoEntity verify_content;

        /**
         * Holds the type string and the PublicNumAddInfoEntity reference exactly as passed;
         * nothing is validated here.
         */
        public PublishEditPublicNumInfoRequest(String type, PublicNumAddInfoEntity verify_content) {
            this.type = type;
            this.verify_content = verify_content;
        }
    }

    /**
     * Three independent optional parts, user_info, verify_info and business_type, each null when
     * absent.
     */
    public static class PublicNumVerifyStatusResponse extends YmtResponse {
        @Nullable
        public AuthUserInfoEntity user_info;
        @Nullable
        public PublicNumVerifyInfoEntity verify_info;
        @Nullable
        public List<String> business_type;
    }

    @Post("uc/ucenter/verify/app_verify_status")
    public static class PublicNumVerifyStatusRequest extends UserAuthRequest<PublicNumVerifyStatusResponse> {
        /**
         * Sends the same kind of type string as PublishEditPublicNumInfoRequest, on its own.
         */
        public String type;

        public PublicNumVerifyStatusRequest(String type) {
            this.type = type;
        }
    }


    public static class FollowMeListResponse extends YmtResponse {
        public int total;
        @Nullable
        public List<FollowCustomerInfoEntity> result;
    }

    @Post("uc/collect/appinfo/follow_me_list.json")
    public static class FollowMeListRequest extends UserAuthRequest<FollowMeListResponse> {
        public int start;
        /**
         * Spelled pagesize, unlike the page_size used by most requests here.
         */
        public int pagesize;

        public FollowMeListRequest(int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
        }
    }

    public static class BusinessCircleUpdateDynamicResponse extends YmtResponse {
    }

    @Post("uc/ucenter/dynamic/api_update_app.json")
    public static class BusinessCircleUpdateDynamicRequest extends UserAuthRequest<BusinessCircleUpdateDynamicResponse> {
        public long dynamic_id;
        public int status;
        /**
         * content, video and img are not constructor parameters; they stay null unless set on the
         * public fields before sending.
         */
        @Nullable
        public String content;
        @Nullable
        public List<VideoPreviewEntity> video;
        @Nullable
        public List<String> img;

        public BusinessCircleUpdateDynamicRequest(long dynamic_id, int status) {
            this.dynamic_id = dynamic_id;
            this.status = status;
        }
    }

    public static class BusinessCircleDeleteCommentResponse extends YmtResponse {
    }

    @Post("uc/ucenter/comment/app_del_comment.json")
    public static class BusinessCircleDeleteCommentRequest extends UserAuthRequest<BusinessCircleDeleteCommentResponse> {
        /**
         * comment_id is the only parameter.
         */
        public long comment_id;

        public BusinessCircleDeleteCommentRequest(long comment_id) {
            this.comment_id = comment_id;
        }
    }

    public static class SetUserIdentifyResponse extends YmtResponse {
    }

    @Post("uc/ucenter/userinfo/appset_uinfos.json")
    public static class SetUserIdentifyRequest extends UserAuthRequest<SetUserIdentifyResponse> {
        public String user_name;
        public int user_type;
        public int location_id;
        public String portrait;//头像
        public List<VideoPicUploadEntity> video_img;
        public String main_product;
        public String introduce;
        public String in_a_word;

        /**
         * Parameter order is user_name, user_type, portrait, main_product, location_id, video_img,
         * introduce, in_a_word, which differs from the field order; callers must follow the
         * parameter list.
         */
        public SetUserIdentifyRequest(String user_name, int user_type, String portrait, String main_product, int location_id, List<VideoPicUploadEntity> video_img, String introduce, String in_a_word) {
            this.user_name = user_name;
            this.user_type = user_type;
            this.portrait = portrait;
            this.main_product = main_product;
            this.location_id = location_id;
            this.video_img = video_img;
            this.introduce = introduce;
            this.in_a_word = in_a_word;

        }
    }

    /**
     * Reply for GetUserIdentifyRequest; its fields are filled from the nested data node rather
     * than from the top level.
     */
    public static class GetUserIdentifyResponse extends YmtResponse {
        @Nullable
        public String user_name;//用户名称
        @Nullable
        public String portrait;//头像
        @Nullable
        public List<VideoPicUploadEntity> video_img;
        public int user_type;//用户类型

        @Nullable
        public String introduce;//用户 简介
        @Nullable
        public String main_product;//用户 主要成品
        @Nullable
        public String in_a_word;//用户 一句话介绍
        /**
         * Starts at -1, so a reply that never sets it can be told apart from location 0.
         */
        public int location_id = -1;//用户 位置

        @Nullable
        public String business_type;// 主营类型
        /**
         * Each map is one entry with String keys and values; the list is null when absent.
         */
        @Nullable
        public List<Map<String, String>> business_scope;//主营、售卖商品列表
        @Nullable
        public List<BusinessTypeConfigEntity> business_type_conf;//业务范围配置
        @Nullable
        public String business_title;//业务角色title
        @Nullable
        public List<Integer> user_tags;
        public int is_business;

        public int identity_perfect;
        public int introduce_status;
        @Nullable
        public String introduce_reason;

        // 响应内容位于 "data" 节点下
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // optJSONObject returns null when the data key is missing or not an object, and that
            // null is what super.populateUsingJSONObject receives; top-level keys beside data are
            // never read into this object.
            super.populateUsingJSONObject(jsonObject.optJSONObject("data"));
        }
    }

    @Post("uc/ucenter/userinfo/appget_uinfos.json")
    public static class GetUserIdentifyRequest extends UserAuthRequest<GetUserIdentifyResponse> {
    }

    /**
     * next, topic and result are private; topic has a getter but no setter, so it changes only
     * when the reply is populated.
     */
    public static class BusinessCircleClassifyListResponse extends YmtResponse {
        private int next;
        public int unread_comments_num;
        @Nullable
        public ExplainEntity explain;
        @Nullable
        public String head_title;//动态频道标题
        @Nullable //话题
        private DynamicTopicEntity topic;
        @Nullable
        public PublishActionEntity publish_action;
        @Nullable
        private List<UserBusinessCircleEntity> result;
        @Nullable
        public String tip_desc;// 文案

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        @Nullable
        public List<UserBusinessCircleEntity> getResult() {
            return result;
        }

        @Nullable
        public DynamicTopicEntity getTopic() {
            return topic;
        }

        /**
         * Replaces result only; next is left as it was.
         */
        public void setList(List<UserBusinessCircleEntity> list) {
            this.result = list;
        }
    }

    @Post("uc/ucenter/dynamic/app_classify_list.json")
    public static class BusinessCircleClassifyListRequest extends UserAuthRequest<BusinessCircleClassifyListResponse> {
        private int start;
        private int page_size;
        private String type;

        public BusinessCircleClassifyListRequest(int start, int page_size, String type) {
            this.start = start;
            this.page_size = page_size;
            this.type = type;
        }
    }

    /**
     * Implements Serializable, so it can be written with Java serialization; both fields may be
     * null.
     */
    public static class KeyValueUrl implements Serializable {
        @Nullable
        public String text;
        @Nullable
        public String target_url;
    }

    /**
     * score and trade_level are ints, 0 when absent; the rest are optional texts, objects and
     * lists.
     */
    public static class TradeLevelResponse extends YmtResponse {
        @Nullable
        public String desc; //得分描述
        public int score;   //得分
        public int trade_level; //交易等级
        @Nullable
        public KeyValueUrl rule_info;   //评分规则说明
        @Nullable
        public ArrayList<MyTradeLevelItemEntity> key_elements;
        @Nullable
        public String tips; //左上角tips文案
        @Nullable
        public TitleRightBtnEntity right_button;   //顶部右侧按钮
        @Nullable
        public String next_rights_text; //升级后拥有权益描述
        @Nullable
        public String todo_text;
        @Nullable
        public ArrayList<MyTradeLevelTodosEntity> todo_list;
    }

    @Post("supply_mgr/v13/supply/trade_level")
    public static class TradeLevelRequest extends YmtRequest<TradeLevelResponse> {
        /**
         * The only parameter; this request extends YmtRequest directly, not UserAuthRequest.
         */
        private long trade_customer_id;

        public TradeLevelRequest(long trade_customer_id) {
            this.trade_customer_id = trade_customer_id;
        }
    }

    public static class MyTradeLevelResponse extends YmtResponse {
        public int trade_level; //交易等级
        @Nullable
        public String read_me_url; //规则说明链接
        @Nullable
        public ArrayList<MyTradeLevelItemEntity> key_elements;
        @Nullable
        public ArrayList<MyTradeLevelItemEntity> rate_info;
        @Nullable
        public String next_rights_text; //升级后拥有权益描述
        /**
         * A plain array rather than a list, null when absent.
         */
        @Nullable
        public String[] next_rights; //升级后拥有权益数据数组
        @Nullable
        public String todo_text;
        @Nullable
        public ArrayList<MyTradeLevelTodosEntity> todo_list;
    }

    /**
     * No parameters; extends YmtRequest directly.
     */
    @Post("jy/v12/supply/my_trade_level")
    public static class MyTradeLevelRequest extends YmtRequest<MyTradeLevelResponse> {
    }


    /**
     * The history and unread message replies have identical shapes: a total plus an optional list.
     */
    public static class BusinessCircleHistoryMsgListResponse extends YmtResponse {
        public int total;
        @Nullable
        public ArrayList<BusinessCircleCommentMsgEntity> result;
    }

    @Post("uc/ucenter/dynamic/app_history_msg.json")
    public static class BusinessCircleHistoryMsgListRequest extends UserAuthRequest<BusinessCircleHistoryMsgListResponse> {
        /**
         * Pages the history list with start and page_size.
         */
        private int start;
        private int page_size;

        public BusinessCircleHistoryMsgListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }


    public static class BusinessCircleUnreadMsgListResponse extends YmtResponse {
        public int total;
        @Nullable
        public ArrayList<BusinessCircleCommentMsgEntity> result;
    }

    @Post("uc/ucenter/dynamic/app_unread_msg.json")
    public static class BusinessCircleUnreadMsgListRequest extends UserAuthRequest<BusinessCircleUnreadMsgListResponse> {
        /**
         * Same paging as the history request, sent to the unread endpoint.
         */
        private int start;
        private int page_size;

        public BusinessCircleUnreadMsgListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }

    //动态
    public static class DynamicCommentListResponse extends YmtResponse {
        /**
         * total and dynamic_customer_id are public; result is private and exposed only through
         * getResult.
         */
        public int total;
        @Nullable
        private ArrayList<BusinessCircleCommentEntity> result;
        @Nullable
        public String dynamic_customer_id;

        @Nullable
        public ArrayList<BusinessCircleCommentEntity> getResult() {
            return result;
        }

    }

    /**
     * Comment list on the biz-net path; BusinessCirlceDynamicListRequest sends the same fields to
     * the ucenter path.
     */
    @Post("/biz-net/comment/app_comment_list")
    public static class DynamicCommentListRequest extends UserAuthRequest<DynamicCommentListResponse> {
        public long dynamic_id;
        public int start;
        public int size;
        @Nullable
        public String order;//排序

        /**
         * Leaves order null.
         */
        public DynamicCommentListRequest(long dynamic_id, int start, int size) {
            this.dynamic_id = dynamic_id;
            this.start = start;
            this.size = size;
        }

        /**
         * Same as the three-argument form plus order.
         */
        public DynamicCommentListRequest(long dynamic_id, int start, int size, String order) {
            this.dynamic_id = dynamic_id;
            this.start = start;
            this.size = size;
            this.order = order;

        }
    }

    //动态
    public static class BusinessCircleDynamicListResponse extends YmtResponse {
        /**
         * Same fields as DynamicCommentListResponse, declared in a different order.
         */
        public int total;
        @Nullable
        public String dynamic_customer_id;
        @Nullable
        private ArrayList<BusinessCircleCommentEntity> result;

        @Nullable
        public ArrayList<BusinessCircleCommentEntity> getResult() {
            return result;
        }
    }

    //动态列表
    @Post("uc/ucenter/comment/app_comment_list.json")
    public static class BusinessCirlceDynamicListRequest extends UserAuthRequest<BusinessCircleDynamicListResponse> {
        /**
         * Fields match DynamicCommentListRequest exactly; only the endpoint and the reply class
         * differ.
         */
        public long dynamic_id;
        public int start;
        public int size;
        @Nullable
        public String order;//排序

        /**
         * Leaves order null.
         */
        public BusinessCirlceDynamicListRequest(long dynamic_id, int start, int size) {
            this.dynamic_id = dynamic_id;
            this.start = start;
            this.size = size;
        }

        public BusinessCirlceDynamicListRequest(long dynamic_id, int start, int size, String order) {
            this.dynamic_id = dynamic_id;
            this.start = start;
            this.size = size;
            this.order = order;

        }
    }

    //动态详情
    public static class BusinessCircleDynamicDetailResponse extends YmtResponse {
        /**
         * Post detail whose flags are ints (0 when absent) and whose tag groups are optional lists
         * of integer codes.
         */
        public int ad_id;
        @Nullable
        public String attr;
        @Nullable
        public String avatar_url;
        public int can_call;
        public int check_time;
        public int collect;
        public int comment_num;
        @Nullable
        public String content;
        @Nullable
        public String customer_id;
        @Nullable
        public ArrayList<Integer> dynamic_ad_tags;
        @Nullable
        public String dynamic_id;
        public int forward_default;
        @Nullable
        public ForwardInfoEntity forward_info;
        @Nullable
        public String from;
        @Nullable
        public String id;
        @Nullable
        public String identity;
        @Nullable
        public List<String> img;
        public int is_forward;
        @Nullable
        public String location;
        @Nullable
        public String nick_name;
        @Nullable
        public String share_content;
        @Nullable
        public String source_name;
        @Nullable
        public String source_url;
        @Nullable
        public String style;
        public int support;
        @Nullable
        public String tag_url;
        @Nullable
        public String target_url;
        @Nullable
        public String time;
        @Nullable
        public String title;
        public int track;
        @Nullable
        public String type;
        @Nullable
        public ArrayList<Integer> user_cert_tags;
        @Nullable
        public ArrayList<Integer> user_medal_tags;
        @Nullable
        public ArrayList<Integer> user_news_tags;
        @Nullable
        public ArrayList<Integer> user_privilege_tags;
        @Nullable
        public ArrayList<Integer> user_title_tags;
        @Nullable
        public List<VideoPicPreviewEntity> video;
        /**
         * Explicitly 0, the same value an int field holds by default.
         */
        public int is_virtual = 0;
    }

    /**
     * Shares its path with GetTreasureDetailRequest but sends source_type instead of source_list.
     */
    @Post("uc/ucenter/dynamic/app_dynamic_detail.json")
    public static class BusinessCircleDynamicDetailRequest extends UserAuthRequest<BusinessCircleDynamicDetailResponse> {
        public String source_type;
        public long dynamic_id;

        public BusinessCircleDynamicDetailRequest(long dynamic_id) {
            // The single-argument form always sends source_type "dynamic".
            this.source_type = "dynamic";
            this.dynamic_id = dynamic_id;
        }

        /**
         * A null source_type passed here replaces the "dynamic" default with null.
         */
        public BusinessCircleDynamicDetailRequest(long dynamic_id, String source_type) {
            this.dynamic_id = dynamic_id;
            this.source_type = source_type;
        }
    }

    //点赞
    public static class MomentClapResponse extends YmtResponse {
        /**
         * data is optional and null when absent.
         */
        @Nullable
        public AddCommentEntity data;
    }

    /**
     * Typed by AddCommentResponse, so the reply is read into that class and its clap_total is what
     * callers get back.
     */
    @Post("/biz-net/v1/moment_clap")
    public static class MomentClapRequest extends UserAuthRequest<AddCommentResponse> {
        public long moment_id;
        /**
         * clap_count is a long sent together with the moment id.
         */
        public long clap_count;

        public MomentClapRequest(long moment_id, long clap_count) {
            this.moment_id = moment_id;
            this.clap_count = clap_count;
        }
    }

    public static class AddCommentResponse extends YmtResponse {
        /**
         * Starts at -1, so a reply that leaves it unset reads as -1 rather than 0.
         */
        public long clap_total = -1;
    }

    @Post("/biz-net/comment/app_add_comment")
    public static class AddCommentRequest extends UserAuthRequest<AddCommentResponse> {
        public long dynamic_id;
        public String content;//内容
        public long receiver_id;//接受用户ID
        public long dynamic_customer_id;//动态接受者的用户ID
        public long comment_id;//回复评论ID
        /**
         * The only constructor sets add_unread; is_forward is not among its parameters and stays 0
         * unless assigned on the public field.
         */
        public int add_unread;
        public int is_forward;//转发评论 is_forward

        /**
         * Takes no sender id, unlike AddBusinessCircleCommentRequest.
         */
        public AddCommentRequest(long dynamic_id, String content, long receiver_id, long dynamic_customer_id, long comment_id, int add_unread) {
            this.dynamic_id = dynamic_id;
            this.content = content;
            this.receiver_id = receiver_id;
            this.dynamic_customer_id = dynamic_customer_id;
            this.comment_id = comment_id;
            this.add_unread = add_unread;
        }
    }

    public static class AddBusinessCircleCommentResponse extends YmtResponse {
        /**
         * comment_id is 0 when absent; display_name is optional.
         */
        public long comment_id;
        @Nullable
        public String display_name;
    }

    @Post("uc/ucenter/comment/app_add_comment.json")
    public static class AddBusinessCircleCommentRequest extends UserAuthRequest<AddBusinessCircleCommentResponse> {
        public long dynamic_id;
        public String content;
        public long sender_id;
        public long receiver_id;
        public long dynamic_customer_id;
        public long comment_id;
        /**
         * Defaults to 1, which the six-argument constructor keeps.
         */
        public int add_unread = 1;
        public int is_forward;//转发评论 is_forward


        /**
         * Six-argument form: add_unread stays 1 and is_forward stays 0.
         */
        public AddBusinessCircleCommentRequest(long dynamic_id, String content, long sender_id, long receiver_id, long dynamic_customer_id, long comment_id) {
            this.dynamic_id = dynamic_id;
            this.content = content;
            this.sender_id = sender_id;
            this.receiver_id = receiver_id;
            this.dynamic_customer_id = dynamic_customer_id;
            this.comment_id = comment_id;
        }

        /**
         * Eight-argument form sets both add_unread and is_forward.
         */
        public AddBusinessCircleCommentRequest(long dynamic_id, String content, long sender_id, long receiver_id, long dynamic_customer_id, long comment_id, int add_unread, int is_forward) {
            this.dynamic_id = dynamic_id;
            this.content = content;
            this.sender_id = sender_id;
            this.receiver_id = receiver_id;
            this.dynamic_customer_id = dynamic_customer_id;
            this.comment_id = comment_id;
            this.add_unread = add_unread;
            this.is_forward = is_forward;
        }

        /**
         * Seven-argument form sets add_unread; is_forward stays 0.
         */
        public AddBusinessCircleCommentRequest(long dynamic_id, String content, long sender_id, long receiver_id, long dynamic_customer_id, long comment_id, int add_unread) {
            this.dynamic_id = dynamic_id;
            this.content = content;
            this.sender_id = sender_id;
            this.receiver_id = receiver_id;
            this.dynamic_customer_id = dynamic_customer_id;
            this.comment_id = comment_id;
            this.add_unread = add_unread;
        }
    }


    public static class AppShareGetScoreResponse extends YmtResponse {
    }

    @Post("uc/score/appmall/shared.json")
    public static class AppShareGetScoreRequest extends YmtRequest<AppShareGetScoreResponse> {
        public int share_type;
        public int share_target;

        /**
         * Two int codes are the only parameters; this request extends YmtRequest directly.
         */
        public AppShareGetScoreRequest(int share_type, int share_target) {
            this.share_type = share_type;
            this.share_target = share_target;
        }
    }

    public static class AppShareResponse extends YmtResponse {
        @Nullable
        public ShareEntity share;
    }

    @Post("uc/ucenter/index/appshare.json")
    public static class AppShareRequest extends YmtRequest<AppShareResponse> {
        public int share_type;
        public int share_target;
        public String share_param;

        public AppShareRequest(int share_type, int share_target, String param) {
            this.share_type = share_type;
            this.share_target = share_target;
            // A null param becomes "", so share_param is never null right after construction,
            // though the public field can be reassigned later.
            this.share_param = param == null ? "" : param;
        }
    }

    /**
     * Fields are set through setters after construction, and toJSONObject below builds the JSON
     * form from them.
     */
    @Post(value = "uc/ucenter/userinfo/del_introduce_video.json", background = false)
    public static class DeleteUserIntroduceVideoRequest extends YmtRequest<PublishVideoUploadApi.VideoDelResponse> {
        @Nullable
        private String related_id;//	 图片关联对象ID
        @Nullable
        private String data_type;//	图片类型 视频：video 图片：picture
        @Nullable
        private String v_url;//	data_type 对应的地址
        /**
         * Always returns null, whatever fields are set.
         */
        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        /**
         * Stores into related_id; no setter named after related_id exists.
         */
        public void setSupply_id(String related_id) {
            this.related_id = related_id;
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }

        /**
         * Serializes this object with a new Gson instance and parses the string back into a
         * JSONObject. Gson omits null fields by default, so whichever of related_id, data_type and
         * v_url were never set are absent, and non-transient fields inherited from YmtRequest are
         * included too.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

    }


    /**
     * id is 0 when absent; target_url and buy_target_url are optional.
     */
    public static class UserPublishDynamicResponse extends YmtResponse {
        @Nullable
        public String target_url;//跳转链接
        public int dialog_type;
        @Nullable
        public String buy_target_url;
        @Nullable
        public QuickBuyEntity buy_hot;
        public long id;
    }

    /**
     * Same path as PublishTreasureRequest; which fields hold values depends on the constructor
     * used.
     */
    @Post("uc/ucenter/dynamic/appapi_add.json")
    public static class UserPublishDynamicRequest extends UserAuthRequest<UserPublishDynamicResponse> {
        private long customer_id;
        private String content;

        private String location;
        private String type;
        @Nullable
        private List<VideoPicUploadEntity> video_img;
        @Nullable
        private List<String> tags;//多标签
        @Nullable
        private List<BCForwardEntity> forward_list;

        private double reset_lat;
        private double reset_lng;
        @Nullable
        private String pid;
        @Nullable
        private String origin_dynamic_id;//原创id
        @Nullable
        private String forward_dynamic_id;//	转发动态id

        private int forward_type;//		转发类型
        private int comment;//            评论选项

        /**
         * circle_id stays 0 and circle_name null unless the ten-argument constructor supplies
         * them.
         */
        private int circle_id;
        @Nullable
        private String circle_name;

        /**
         * Minimal form: tags, forward data, coordinates and circle fields keep their defaults of
         * null, 0.0 or 0.
         */
        public UserPublishDynamicRequest(long customer_id, String content, String location, List<VideoPicUploadEntity> video_img, String type) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.video_img = video_img;
            this.type = type;
        }

        /**
         * Tagged post form with coordinates and a circle; the forward fields stay unset.
         */
        public UserPublishDynamicRequest(long customer_id, String content, String location, List<VideoPicUploadEntity> video_img, String type, List<String> tags, double reset_lat, double reset_lng, int circle_id, String circle_name) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.video_img = video_img;
            this.type = type;
            this.tags = tags;//多标签
            this.reset_lat = reset_lat;
            this.reset_lng = reset_lng;
            this.circle_id = circle_id;
            this.circle_name = circle_name;
        }

        /**
         * Forward form: sets pid, the origin and forwarded ids, forward_type, comment and
         * forward_list, and leaves video_img and tags null.
         */
        public UserPublishDynamicRequest(long customer_id, String content, String location, String type, double reset_lat, double reset_lng, String pid, String origin_dynamic_id, String forward_dynamic_id, int forward_type, int comment, List<BCForwardEntity> forward_list) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.type = type;
            this.reset_lat = reset_lat;
            this.reset_lng = reset_lng;
            this.pid = pid;
            this.origin_dynamic_id = origin_dynamic_id;
            this.forward_dynamic_id = forward_dynamic_id;
            this.forward_type = forward_type;
            this.comment = comment;
            this.forward_list = forward_list;
        }
    }

    /**
     * Hot list for one customer, read into UserBusinessCircleListResponse, the same reply class
     * UserBusinessCircleListRequest uses.
     */
    @Post("uc/ucenter/dynamic/app_hot.json")
    public static class UserHotDynamicListRequest extends UserAuthRequest<UserBusinessCircleListResponse> {
        private long customer_id;
        private int start;
        private int page_size;

        public UserHotDynamicListRequest(long customer_id, int start, int page_size) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;
        }
    }

    /**
     * Paged circle feed: next has accessors, and the header objects and live_list are optional.
     */
    public static class UserBusinessCircleListResponse extends YmtResponse {
        public int next;
        public int unread_comments_num;
        @Nullable
        public FollowInfoEntity follow_info;
        @Nullable
        public PublishActionEntity hot_spot;
        @Nullable
        public QaInfoEntity qa_info;
        @Nullable
        public PublishActionEntity publish_action;
        @Nullable
        public List<QuickBuyEntity> top_action;
        @Nullable
        public QuickBuyEntity one_key_hot;
        @Nullable
        public List<UserBusinessCircleEntity> result;
        public int refresh_count;
        @Nullable
        public List<LiveInfoEntity> live_list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        @Nullable
        public List<UserBusinessCircleEntity> getResult() {
            return result;
        }

        /**
         * Replaces the result reference; next is not changed.
         */
        public void setList(List<UserBusinessCircleEntity> list) {
            this.result = list;
        }
    }

    @Post("uc/ucenter/dynamic/app_circle.json")
    public static class UserBusinessCircleListRequest extends UserAuthRequest<UserBusinessCircleListResponse> {
        private long customer_id;
        private int start;
        private int page_size;
        /**
         * A normal field set only by the five-argument constructor, unlike param_url below, which
         * is transient and is expanded into extra parameters instead.
         */
        @Nullable
        private String parameter;

        private transient String param_url;

        /**
         * Four-argument form leaves parameter null.
         */
        public UserBusinessCircleListRequest(long customer_id, int start, int page_size, @Nullable String param_url) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;
            this.param_url = param_url;
        }

        /**
         * Merges the pairs parsed from a non-empty param_url into the inherited map, with URL
         * values replacing inherited keys of the same name; a null or empty param_url returns the
         * inherited map untouched.
         */
        @Override
        public Map<String, String> getExtraParameters() {
            Map<String, String> extraParameters = super.getExtraParameters();
            if (!TextUtils.isEmpty(param_url)) {
                extraParameters.putAll(YmtRouter.getParamsFromUrl(param_url));
            }
            return extraParameters;
        }

        public UserBusinessCircleListRequest(long customer_id, int start, int page_size, @Nullable String parameter, @Nullable String param_url) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;
            this.parameter = parameter;
            this.param_url = param_url;
        }
    }

    public static class UserDynamicInfoResponse extends YmtResponse {
        /**
         * username and result are private with getters only; tip_desc is public.
         */
        @Nullable
        private String username;// 当前用户的名称
        @Nullable
        public String tip_desc;// 文案描述
        @Nullable
        private List<UserDynamicListEntity> result;

        @Nullable
        public List<UserDynamicListEntity> getResult() {
            return result;
        }

        @Nullable
        public String getUsername() {
            return username;
        }
    }

    @Post("uc/ucenter/dynamic/app_dynamic_v2.json")
    public static class UserDynamicInfoRequest extends UserAuthRequest<UserDynamicInfoResponse> {
        private long customer_id;
        private int start;
        private int page_size;

        /**
         * All three values are private and fixed by this constructor.
         */
        public UserDynamicInfoRequest(long customer_id, int start, int page_size) {
            this.customer_id = customer_id;
            this.start = start;
            this.page_size = page_size;
        }
    }

    /**
     * Parcelable so it can be passed between Android components; see writeToParcel.
     */
    public static class GetBusinessAuthInfoResponse extends YmtResponse implements Parcelable {
        /**
         * No setters exist, so within this class only the Parcel constructor assigns these fields.
         */
        @Nullable
        private String auth_msg;
        private int auth_status;
        @Nullable
        private String auth_help;
        @Nullable
        private List<UserAuthDesc> auth_result;

        private int refuse_type;//拒绝的原因类型
        @Nullable
        private Map<String, String> refuse_reason;//拒绝的原因
        @Nullable
        private String auth_reason;//拒绝原因

        /**
         * 0 declares that the flattened form holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Nullable
        public List<UserAuthDesc> getAuth_result() {
            return auth_result;
        }

        public int getAuth_status() {
            return auth_status;
        }

        @Nullable
        public String getAuth_msg() {
            return auth_msg;
        }

        @Nullable
        public String getAuth_help() {
            return auth_help;
        }

        public int getRefuse_type() {
            return refuse_type;
        }

        @Nullable
        public Map<String, String> getRefuse_reason() {
            return refuse_reason;
        }

        @Nullable
        public String getAuth_reason() {
            return auth_reason;
        }

        /**
         * Leaves every field at its default of null or 0.
         */
        public GetBusinessAuthInfoResponse() {
        }

        /**
         * Writes, in order, auth_msg, auth_status, auth_help, auth_result, refuse_type,
         * refuse_reason and auth_reason.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor field for field; a new field has
            // to be written and read at the same position, or every later value is read from the
            // wrong slot.
            dest.writeString(this.auth_msg);
            dest.writeInt(this.auth_status);
            dest.writeString(this.auth_help);
            dest.writeList(this.auth_result);
            dest.writeInt(this.refuse_type);
            dest.writeMap(this.refuse_reason);
            dest.writeString(this.auth_reason);
        }

        /**
         * Reads the values back in exactly the order writeToParcel wrote them.
         */
        protected GetBusinessAuthInfoResponse(Parcel in) {
            this.auth_msg = in.readString();
            this.auth_status = in.readInt();
            this.auth_help = in.readString();
            // readList fills an existing list instead of returning one, so a fresh list is created
            // first and auth_result is never null after unparceling.
            this.auth_result = new ArrayList<UserAuthDesc>();
            // The class's own loader resolves the UserAuthDesc items that writeList stored.
            in.readList(this.auth_result, getClass().getClassLoader());
            this.refuse_type = in.readInt();
            // readHashMap returns a raw HashMap, which is assigned to Map<String, String> without
            // checking its elements.
            this.refuse_reason = in.readHashMap(getClass().getClassLoader());
            this.auth_reason = in.readString();
        }

        /**
         * CREATOR is the static factory Android looks up to rebuild the object from a Parcel and
         * to allocate arrays of it.
         */
        public static final Parcelable.Creator<GetBusinessAuthInfoResponse> CREATOR = new Parcelable.Creator<GetBusinessAuthInfoResponse>() {
            @Override
            public GetBusinessAuthInfoResponse createFromParcel(Parcel source) {
                return new GetBusinessAuthInfoResponse(source);
            }

            @Override
            public GetBusinessAuthInfoResponse[] newArray(int size) {
                return new GetBusinessAuthInfoResponse[size];
            }
        };
    }

    /**
     * No parameters; its reply is the Parcelable GetBusinessAuthInfoResponse.
     */
    @Post("uc/identity/auth/appget_status.json")
    public static class GetBusinessAuthInfoRequest extends UserAuthRequest<GetBusinessAuthInfoResponse> {
    }

    public static class PswResetByOcrResponse extends YmtResponse {
    }

    @Post(value = "ymtpay_account/reset_password_ocr", xEncode = 3, useHttps = true)
    public static class PswResetByOcrRequest extends YmtRequest<PswResetByOcrResponse> {
        /**
         * Both fields are public and set once by the constructor below.
         */
        public String access_token;
        public PswResetByOcrEntity data;

        /**
         * Builds the whole payload at construction: the hashed password and pay_no go into data,
         * and access_token is a SHA-1 digest of a string built from push_id, the raw password,
         * pay_no and the current user id.
         */
        public PswResetByOcrRequest(String oldPsw, String pay_no, String push_id) {
            final PswResetByOcrEntity pswResetByOcrEntity = new PswResetByOcrEntity();
            // Only the hashed form of the password is placed in data.
            pswResetByOcrEntity.password = StringUtil.hashPsw(oldPsw);
            pswResetByOcrEntity.pay_no = pay_no;
            data = pswResetByOcrEntity;
            // Joins the raw password and pay_no as a query-style string; for example, oldPsw "abc"
            // and pay_no "P1" give "password=abc&pay_no=P1".
            String params = "password=" + oldPsw + "&pay_no=" + pay_no;
            // The order is "0", push_id, params, then the user id; with push_id "X", the params
            // above and user id 7, the digest input is "0Xpassword=abc&pay_no=P17", and any change
            // in order or separators gives a different digest.
            access_token = StringUtil.sha_1("0" + push_id + params + BaseYMTApp.getInstance().getUserInfoProvider().getUserId()); //用户id

        }

    }
}
