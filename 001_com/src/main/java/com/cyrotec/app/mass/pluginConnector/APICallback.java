package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.internet.API;
import com.google.gson.Gson;
import com.cyrotec.app.internet.entity.ClientError;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

/**
 * Base for API callbacks. Its subclasses answer completedResponse and failedResponse as the
 * host's APICallback hands them, or onData, which completedResponse hands the data on to;
 * handleResponse decides between onData and onFailure.
 */
public abstract class APICallback<T extends IAPIResponse> extends com.cyrotec.app.internet.api.APICallback<T> {
    Header[] headers;
    IAPIRequest request;
    private DataResponse dataResponse;

    @SuppressWarnings("unchecked")
    public final void handleResponse(IAPIRequest request, DataResponse response) {
        this.request = request;
        this.dataResponse = response;

        if (dataResponse == null) {
            // A missing response is reported with code 0 and no headers.
            onFailure(0, "Response data is null!", null);
            return;
        }

        Object dataOb = this.dataResponse.data;
        if (this.dataResponse.success && dataOb != null) {
            try {
                // A ClassCastException here, from the unchecked cast or from onData itself, leads
                // to a JSON round trip and one more onData call.
                onData(request, (T) dataOb);
            } catch (ClassCastException cce) {
                LocalLog.log(cce);
                cce.printStackTrace();
                // rebuild the data through JSON and try again
                try {
                    Gson sb = new Gson();
                    String jsonString = sb.toJson(dataOb);
                    // Anything thrown by this retry is logged here, because the sibling Throwable
                    // catch does not cover this block.
                    Class clazz = Class.forName(dataOb.getClass().getName());
                    T responseNew = (T) sb.fromJson(jsonString, clazz);
                    onData(request, responseNew);
                } catch (Throwable e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            } catch (Throwable throwable) {
                LocalLog.log(throwable);
                throwable.printStackTrace();
            }
        } else {
            ClientError clientError = this.dataResponse.clientError;
            // The message is null when the response has no ClientError.
            onFailure(this.dataResponse.code, clientError == null ? null : clientError.message, this.headers);
        }
    }

    public void onAfterResponse(IAPIRequest request, DataResponse response) {

    }

    /**
     * The data of a successful response; subclasses override this or completedResponse.
     */
    public void onData(IAPIRequest request, T response) {
        onSuccess(response);
    }

    @Override
    public void completedResponse(IAPIRequest request, T response) {
        onData(request, response);
    }

    public String getResponseField(String fieldName) {
        // Null until a response has been handled.
        return dataResponse == null ? null : dataResponse.getHeader(fieldName);
    }

    public void onFailure(int code, String message, Header[] headers) {
        failedResponse(code, message, headers);
    }

    public void execute() {
        API.fetch(request, this, "");
    }

    // The form older callers override: onSuccess gets the parsed response (through onData),
    // onFailed any failed or empty response.
    public void onSuccess(T response) {
    }

    public void onFailed(YmtRequest request, Exception e) {
    }

    @Override
    public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
        onFailed(this.request instanceof YmtRequest ? (YmtRequest) this.request : null, new Exception(errMsg));
    }
}
