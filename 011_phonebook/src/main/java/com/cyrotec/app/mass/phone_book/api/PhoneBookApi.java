/*
 * Pairs three paged request types with their response types: the filter request and the keyword
 * search request both read into PhoneBookUserListResponse, while the main-page request reads into
 * NationalCustomerMainResponse. Each request extends PhoneBookRequest with its response class as
 * type parameter and names its endpoint in @Post. Paging values and filters are set only through
 * the constructors, and no setters or getters exist for them.
 */
package com.cyrotec.app.mass.phone_book.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.phone_book.PhoneBookRequest;
import com.cyrotec.app.mass.phone_book.apiEntity.NationalCustomerChannelEntity;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserListFiltersEntity;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;

public class PhoneBookApi {

    @Post(value = "uc/identity/phone_book/appget_user_list.json")
    public static class PhoneBookUserListFilterRequest extends PhoneBookRequest<PhoneBookUserListResponse> {

        private int start;
        private int pagesize;
        private PhoneBookUserListFiltersEntity filters;

        /**
         * start and pagesize are stored as given, with no range check, and a null filters argument
         * is kept as null.
         */
        public PhoneBookUserListFilterRequest(int start, int pagesize, PhoneBookUserListFiltersEntity filters) {
            this.start = start;
            this.pagesize = pagesize;
            this.filters = filters;
        }
    }

    @Post(value = "jy/v12/customer/search")
    public static class PhoneBookUserListSearchRequest extends PhoneBookRequest<PhoneBookUserListResponse> {
        private int start;
        private int pagesize;
        private String key_word;
        private PhoneBookUserListFiltersEntity filters;

        public PhoneBookUserListSearchRequest(int start, int pagesize, PhoneBookUserListFiltersEntity filters, String key_word) {
            this.start = start;
            this.key_word = key_word;
            this.pagesize = pagesize;
            this.filters = filters;
            // A null keyword is replaced with an empty string, so a call with key_word null sends
            // "" rather than null.
            if(this.key_word == null){
                this.key_word = "";
            }
        }
    }

    /**
     * hint, result and filters are exposed only through getters, while show_keyword is a public
     * field; nothing in this class assigns any of them.
     */
    public static class PhoneBookUserListResponse extends YmtResponse {

        private String hint;

        private ArrayList<PhoneBookUserEntity> result;
        private PhoneBookUserListFiltersEntity filters;
        public String show_keyword;

        public String getHint() {
            return hint;
        }

        public ArrayList<PhoneBookUserEntity> getResult() {
            return result;
        }

        public PhoneBookUserListFiltersEntity getFilters() {
            return filters;
        }

    }

    @Post("jy/v12/customer/main_page")
    public static class NationalCustomerMainRequest extends PhoneBookRequest<NationalCustomerMainResponse> {

        private int start;
        private int pagesize;

        /**
         * Unlike the two list requests, the main-page request takes no filters, only the paging
         * window.
         */
        public NationalCustomerMainRequest(int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
        }
    }

    public static class NationalCustomerMainResponse extends YmtResponse {

        public String recommend_word;
        public PhoneBookUserListFiltersEntity recommend_filters;
        public ArrayList<PhoneBookUserEntity> result;
        public ArrayList<NationalCustomerChannelEntity> search_channel;
        public String identity_url;
        public String identity_content;
    }

}
