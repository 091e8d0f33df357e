package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

/**
 * 讯飞语音：保存已上传的语音记录
 */
public class IFLYApi {
    @Post("voice/v1/save")
    public static class VoiceSaveRequest extends YmtRequest<VoiceSaveResponse> {
        public String code;
        public String voice_url;
        public String name;
        public String content;
        public String accent;

        public VoiceSaveRequest(String code, String voiceUrl, String name, String content, String accent) {
            this.code = code;
            this.voice_url = voiceUrl;
            this.name = name;
            this.content = content;
            this.accent = accent;
        }
    }

    public static class VoiceSaveResponse extends YmtResponse {
    }
}
