/*
 * Declares the request and response pair used to fetch a popup for one category. The request
 * carries only a categoryId and is posted to the path in its @Post annotation. Its type parameter
 * ties it to a response whose result holds the popup.
 */
package com.cyrotec.app.mass.weex.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.weex.entity.NewSupplyMediaPopup;

/**
 * Description: 通用api
 */
public class WeexApi {

    /**
     * 获得提问
     */
    public static class NewSupplyMediaPopupResponse extends YmtResponse{

        /**
         * The annotation allows a null result, so callers must check it before reading the popup.
         */
        @Nullable
        public NewSupplyMediaPopup result;
    }

    @Post(value = "/crm-square-core/question/getPop")
    public static class NewSupplyMediaPopupRequest extends YmtRequest<NewSupplyMediaPopupResponse>{

        public int categoryId;

        public NewSupplyMediaPopupRequest(int categoryId){
            this.categoryId = categoryId;
        }
    }
}
