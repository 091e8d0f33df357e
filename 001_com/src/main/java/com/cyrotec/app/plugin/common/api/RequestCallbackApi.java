package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.PublicPraiseEntity;

import java.util.ArrayList;

/**
 * 弹窗回调、口碑续费与口碑弹窗的接口。
 */
public class RequestCallbackApi {

    /**
     * 弹窗按钮点击后回调服务端。
     */
    @Post("popup/v1/callback")
    public static class RequestCallbackRequest extends YmtRequest<RequestCallbackResponse> {
        public String popup_id;
        public String callback_action;
        public String sub_action;

        public RequestCallbackRequest(String popupId, String callbackAction, String subAction) {
            this.popup_id = popupId;
            this.callback_action = callbackAction;
            this.sub_action = subAction;
        }
    }

    public static class RequestCallbackResponse extends YmtResponse {
    }

    /**
     * 口碑续费：按所选标签取支付页地址。
     */
    @Post("public_praise/v1/pay_short")
    public static class getPayShortRequest extends YmtRequest<PayShortResponse> {
        public long category_id;
        public String type_code;
        public ArrayList<String> recommend_tags;
        public ArrayList<String> selected_tags;
        public String source;

        public getPayShortRequest(long categoryId, String typeCode, ArrayList<String> recommendTags, ArrayList<String> selectedTags, String source) {
            this.category_id = categoryId;
            this.type_code = typeCode;
            this.recommend_tags = recommendTags;
            this.selected_tags = selectedTags;
            this.source = source;
        }
    }

    public static class PayShortResponse extends YmtResponse {
        public PayShortEntity data;
    }

    public static class PayShortEntity {
        public String target_url;
    }

    /**
     * 口碑弹窗：是否弹出及弹窗内容。
     */
    @Post("public_praise/v1/popup")
    public static class PublicPraiseRequest extends YmtRequest<PublicPraiseResponse> {
        public String pid;
        public long from;

        public PublicPraiseRequest(String pid, long from) {
            this.pid = pid;
            this.from = from;
        }
    }

    public static class PublicPraiseResponse extends YmtResponse {
        public PublicPraiseEntity data;
    }
}
