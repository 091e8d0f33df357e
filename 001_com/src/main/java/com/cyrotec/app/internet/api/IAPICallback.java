package com.cyrotec.app.internet.api;

/**
 * 请求回调接口
 */
public interface IAPICallback<T extends IAPIResponse> {
    /**
     * 请求发送成功回调
     *
     * @param request 请求实体
     */
    void completedResponse(IAPIRequest<T> request, DataResponse<T> response);

    /**
     * 请求返回回调
     *
     * @param response http相应实体
     *                 Callbacks that only want the completed response leave this out.
     */
    default void receivedResponse(IAPIRequest<T> request, DataResponse<T> response) {
    }
}
