/*
 * Declares the request and response pairs for three POST calls: reading the status of a list of
 * channels, closing a channel with a result code and message, and asking the server to push a
 * templated message to an openid. Each request names its endpoint path in @Post and its response
 * class through the YmtRequest type argument. Parameters are private fields set only by the
 * constructors, with no setters, so a request's parameters are fixed once it is built.
 */
package com.cyrotec.app.mass.preload.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.preload.apiEntity.RtcChannelStatusEntity;

import java.util.ArrayList;

public class RtcApi {

    @Post("rtc/ali/get_channel_status")
    public static class GetChannelStatusRequest extends YmtRequest<GetChannelStatusResponse> {
        /**
         * The list reference is kept as given, so later changes to that list are seen by this
         * request.
         */
        private ArrayList<String> channelids;

        public GetChannelStatusRequest(ArrayList<String> channelids) {
            this.channelids = channelids;
        }
    }

    public static class GetChannelStatusResponse extends YmtResponse {

        /**
         * Null when the server sends no data, so callers must check before iterating.
         */
        @Nullable
        private ArrayList<RtcChannelStatusEntity> data;


        @Nullable
        public ArrayList<RtcChannelStatusEntity> getData() {
            return data;
        }
    }

    @Post("rtc/ali/close")
    public static class LeaveChannelRequest extends YmtRequest<LeaveChannelResponse> {
        private String channelid;
        private int code; // 0 正常 1 异常
        private String msg;

        public LeaveChannelRequest(String channelid, int code, String msg) {
            this.channelid = channelid;
            this.code = code;
            this.msg = msg;
        }
    }

    public static class LeaveChannelResponse extends YmtResponse {

    }

    @Post("uc/ucenter/wechat/app_pushmpmsg.json")
    public static class SendMessageRequest extends YmtRequest<SendMessageResponse> {
        /**
         * 微信给的两个模板,用一个就行
         */
        private String template_id;
        private String openid;
        /**
         * 给谁发用户1还是商户2
         */
        private int scene;
        private String role;

        /**
         * Leaves role null; use the four-argument form when a role is needed.
         */
        public SendMessageRequest(String template_id, int scene, String openid) {
            this.template_id = template_id;
            this.openid = openid;
            this.scene = scene;
        }

        public SendMessageRequest(String template_id, int scene, String openid, String role) {
            this.template_id = template_id;
            this.openid = openid;
            this.scene = scene;
            this.role = role;
        }
    }

    public static class SendMessageResponse extends YmtResponse {

    }

}
