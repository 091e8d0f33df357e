/*
 * Declares request and response shapes for three server calls: adding a WeChat contact, checking
 * the follow state of a user, and fetching an official account's settings. Each request class
 * carries its endpoint in its @Post annotation and its parameters as fields set by the
 * constructor. Each response extends YmtResponse and exposes the parsed payload as nullable public
 * fields.
 */
package com.cyrotec.app.mass.user.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

public class CommonApi {
    @Post(value = "/cml-cattle-runner/cml/xiaotian/toker/sj/wechat/addWechat")
    public static class AddWechatRequest extends YmtRequest<YmtResponse> {


        long toCid;
        @Nullable
        String rightSource;

        public AddWechatRequest(long toCid, String rightSource) {
            this.toCid = toCid;
            this.rightSource = rightSource;
        }
    }

    @Post(value = "uc/collect/appinfo/Checkcollect.json", background = false)
    public static class CheckCollectSupplyShopRequest extends YmtRequest<CheckCollectSupplyShopResponse> {
        /**
         * Fixed for every instance; only key and value change between calls.
         */
        String type = "gzuser";//资源类型

        long key;
        @Nullable
        String value;

        public CheckCollectSupplyShopRequest(long key, @Nullable String value) {
            this.key = key;
            this.value = value;
        }

    }

    public static class CheckCollectSupplyShopResponse extends YmtResponse {

        /**
         * Marked nullable, so callers must check it before reading follow or the profile fields.
         */
        @Nullable
        public CollectResultEntity result;
        @Nullable
        public CallInfoEntity call_info;   //联系其他人的方式

        public static class CollectResultEntity {
            @Nullable
            public String avatar_img;//供应商头像
            @Nullable
            public String depiction; //经营范围
            @Nullable
            public String remark;    //昵称
            public int follow;       //关注状态的值
        }
    }

    @Post("pub/v10/appim/official_account/get_official_detail.json")
    public static class GetOfficialAccountSettingDetailRequest
            extends YmtRequest<GetOfficialAccountSettingDetailResponse> {
        /**
         * dialog_id may be null, while official_id is a primitive and always has a value, 0 unless
         * set.
         */
        @Nullable
        String dialog_id;
        long official_id;

        public GetOfficialAccountSettingDetailRequest(@Nullable String dialog_id, long official_id) {
            this.dialog_id = dialog_id;
            this.official_id = official_id;
        }
    }

    public static class GetOfficialAccountSettingDetailResponse extends YmtResponse {
        @Nullable
        public OfficialAccountDetail result;

        public static class OfficialAccountDetail {
            public long official_account_id;
            @Nullable
            public String official_account_name;
            public int sticky_on_top_status;// 0:未置顶，1:置顶
            public int mute_status;//0:未勿扰，1:勿扰
            @Nullable
            public String portrait;//头像
            @Nullable
            public String summary;//描述
        }


    }


}
