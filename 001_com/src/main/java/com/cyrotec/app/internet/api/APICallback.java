/*
 * Turns raw DataResponse results into typed callbacks. completedResponse(request, DataResponse)
 * sends null or failed responses to failedResponse. Otherwise it casts the payload to T and passes
 * it to the abstract typed completedResponse. The request and response are stored so that tryAgain
 * can resend the request and getHeaders can read from the latest response.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

/**
 * Callback 抽象类, 泛型T 为响应数据的类型
 */
public abstract class APICallback<T extends IAPIResponse> implements IAPICallback<T> {
    /**
     * Overwritten on every completedResponse call, so both fields always describe the most recent
     * response this callback received.
     */
    IAPIRequest mRequest;
    private DataResponse mDataResponse;
    Header[] mHeaders;

    /**
     * Exceptions from the typed handler are logged and swallowed here, so failedResponse is not
     * called for them. A ClassCastException gets one more attempt through a Gson round trip.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void completedResponse(IAPIRequest request, final DataResponse dataResponse) {
        this.mRequest = request;
        this.mDataResponse = dataResponse;
        Object result = null;
        if (dataResponse == null) {
            failedResponse(0, "Response data is null!", null);
            return;
        }
        result = dataResponse.responseData;
        // A response counts as failed when success is false or there is no payload. The message
        // passed on is null when the response carries no client error.
        if (!dataResponse.success || result == null) {
            ClientError clientError = dataResponse.clientError;
            failedResponse(dataResponse.httpStatusCode, clientError != null ? clientError.message : null, mHeaders);
            return;
        }
        try {
            completedResponse(request, (T) result);

        } catch (ClassCastException e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APICallback");
            e.printStackTrace();
            try {
                // 通过 Gson 重新序列化/反序列化为响应数据的类
                Gson gson = new Gson();
                // Serializes the payload to JSON and parses it back into an instance of the
                // payload's own runtime class, then calls the typed handler again.
                completedResponse(request, gson.fromJson(gson.toJson(result), (Class<T>) Class.forName(result.getClass().getName())));
            } catch (Throwable e1) {
                LocalLog.log(e1, "com/ymt360/app/internet/api/APICallback");
                e1.printStackTrace();
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/internet/api/APICallback");
            e.printStackTrace();
        }
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {

    }

    public void test(IAPIRequest request, DataResponse dataResponse) {

    }

    public abstract void completedResponse(IAPIRequest request, T t);

    public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {

    }

    /**
     * Resends mRequest with this same callback, so completedResponse must have run at least once
     * for there to be a request.
     */
    public void tryAgain() {
        API.fetchWithCallback(mRequest, this, "");
    }

    public String getHeaders(String name) {
        if (mDataResponse == null) {
            return null;
        }
        return null != mDataResponse ? mDataResponse.getHeader(name) : null;

    }
}
