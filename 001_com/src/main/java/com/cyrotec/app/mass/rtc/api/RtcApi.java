/*
 * Groups request and response pairs for real-time channel calls: creating, joining and leaving a
 * channel, and starting, entering and closing a recording channel. Each request carries a @Post
 * path and extends YmtRequest, typed by its matching response. The constructors only store their
 * arguments in private fields, with no getters. Each response extends YmtResponse, and only the
 * create response adds a field of its own.
 */
package com.cyrotec.app.mass.rtc.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.rtc.apiEntity.RtcAuthInfo;

public class RtcApi {

    /**
     * The type argument ties this request to CreateChannelResponse, the only response here that
     * exposes data.
     */
    @Post(("rtc/ali/new"))
    public static class CreateChannelRequest extends YmtRequest<CreateChannelResponse> {
        private String target_cid;

        private int type;

        public CreateChannelRequest(String target_cid, int type) {
            this.target_cid = target_cid;
            this.type = type;
        }
    }

    public static class CreateChannelResponse extends YmtResponse {
        /**
         * An RtcAuthInfo payload held by this response; getData returns it as stored.
         */
        private RtcAuthInfo data;

        public RtcAuthInfo getData() {
            return data;
        }
    }

    @Post(("rtc/ali/enter"))
    public static class JoinChannelRequest extends YmtRequest<JoinChannelResponse> {
        private String channelid;

        public JoinChannelRequest(String channelid) {
            this.channelid = channelid;
        }
    }

    public static class JoinChannelResponse extends YmtResponse {
    }

    @Post(("rtc/ali/close"))
    public static class LeaveChannelRequest extends YmtRequest<LeaveChannelResponse> {
        private String channelid;
        /**
         * Leaving also sends a code and message with the channel id, both stored unchanged.
         */
        private int code;
        private String msg;

        public LeaveChannelRequest(String channelid, int code, String msg) {
            this.channelid = channelid;
            this.code = code;
            this.msg = msg;
        }
    }

    public static class LeaveChannelResponse extends YmtResponse {
    }

    /**
     * The recording requests name their field channel_id, while the join and leave requests use
     * channelid, so keep each spelling as written.
     */
    @Post(("rtc/ali/new_record"))
    public static class RecordChannelRequest extends YmtRequest<RecordChannelResponse> {
        private String channel_id;

        public RecordChannelRequest(String channel_id) {
            this.channel_id = channel_id;
        }
    }

    public static class RecordChannelResponse extends YmtResponse {
    }


    @Post(("rtc/ali/enter_record"))
    public static class EnterRecordChannelRequest extends YmtRequest<EnterRecordChannelResponse> {
        private String channel_id;
        private int type;

        public EnterRecordChannelRequest(String channel_id, int type) {
            this.channel_id = channel_id;
            this.type = type;
        }
    }

    public static class EnterRecordChannelResponse extends YmtResponse {
    }

    @Post(("rtc/ali/close_record"))
    public static class CloseRecordChannelRequest extends YmtRequest<CloseRecordChannelResponse> {
        private String channel_id;

        public CloseRecordChannelRequest(String channel_id) {
            this.channel_id = channel_id;
        }

    }

    public static class CloseRecordChannelResponse extends YmtResponse {
    }

}
