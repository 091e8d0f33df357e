/*
 * Declares request and response types for the client-collection endpoints: listing clients, client
 * types and new calls, listing clients to add, adding clients by id array, and creating or
 * removing one client by key. The types are plain field holders built on the plugin-connector
 * YmtRequest and YmtResponse, and they carry no JSON handling code of their own.
 * BatchAddClientResponse and CreateClientResponse add no fields.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntity.MyClinet;
import com.cyrotec.app.mass.apiEntity.MyNewCall;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

public class ClientApi {
    @Post("uc/collect/appinfo/my_list.json")
    public static class MyListRequest extends YmtRequest<MyListResponse> {

        /**
         * type is a String here, while MyNewCallRequest takes an int type; start and page_size are
         * stored without checks.
         */
        public MyListRequest(String type, int start, int page_size) {
            this.type = type;
            this.start = start;
            this.page_size = page_size;
        }

        public String type;
        public int start;
        public int page_size;
    }

    //MyList
    public static class MyListResponse extends YmtResponse {

        /**
         * num_call and call_info sit beside the client list in the same reply, so one call returns
         * both the list and the call summary.
         */
        public int num_call;
        public CallInfoEntity call_info;
        public List<MyClinet> result;
    }

    @Post("uc/collect/appinfo/client_type.json")
    public static class ClientTypeRequest extends YmtRequest<ClientTypeResponse> {
    }

    public static class ClientTypeResponse extends YmtResponse {
        public int num_call;
        public List<ClinetType> result;

        public static class ClinetType {
            public int pos;
            public String name;
            public int type_id;
        }
    }

    @Post("uc/collect/appinfo/my_new_call.json")
    public static class MyNewCallRequest extends YmtRequest<MyNewCallResponse> {

        public MyNewCallRequest(int type, int start, int page_size) {
            this.type = type;
            this.start = start;
            this.page_size = page_size;
        }

        public int type;
        public int start;
        public int page_size;
    }

    //MyNewCall
    public static class MyNewCallResponse extends YmtResponse {

        public int num_call;
        public CallInfoEntity call_info;
        public int num_all;
        public List<MyNewCall> result;
    }

    //ListAddRequest
    public static class ListAddRequest extends YmtRequest {

        /**
         * This request names its size field pagesize, unlike page_size in MyListRequest and
         * MyNewCallRequest.
         */
        public ListAddRequest(int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
        }

        public int start;
        public int pagesize;
    }

    //ListAddResponse
    public static class ListAddResponse extends YmtResponse {

        public List<MyClinet> to_add_clients;
        public List<MyClinet> added_clients;
    }

    public static class BatchAddClientRequest extends YmtRequest {

        /**
         * The array reference is kept as passed, so later changes the caller makes to the array
         * show up in this request.
         */
        public int[] client_ids;

        public BatchAddClientRequest(int[] client_ids) {
            this.client_ids = client_ids;
        }

    }

    public static class BatchAddClientResponse extends YmtResponse {

    }

    @Post(value = "uc/collect/appinfo/create.json", background = false)
    public static class CreateClientRequest extends YmtRequest<CreateClientResponse> {

        public CreateClientRequest(String key) {
            this.key = key;
        }

        /**
         * Every new instance starts with type gzuser; the constructor sets only key.
         */
        public String type = "gzuser";
        public String key;

    }

    public static class CreateClientResponse extends YmtResponse {

    }

    @Post(value = "uc/collect/appinfo/remove.json", background = false)
    public static class RemoveClientRequest extends YmtRequest<YmtResponse> {

        public RemoveClientRequest(String key) {
            this.key = key;
        }

        /**
         * Uses the same fixed type as CreateClientRequest, so create and remove both identify an
         * entry by key under that type.
         */
        public String type = "gzuser";
        public String key;

    }


}
