package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录搜索页的热门标签：第一组为产品标签，第二组为人物标签
 */
public class MsgSearchTagsEntity {
    @Nullable
    private List<MsgSearchTagsBean> msg_search_tags;

    public List<MsgSearchTagsBean> getMsg_search_tags() {
        return msg_search_tags != null ? msg_search_tags : new ArrayList<>();
    }

    public static class MsgSearchTagsBean {
        @Nullable
        private String tag_name;
        @Nullable
        private List<TagListBean> tag_list;

        @Nullable
        public String getTag_name() {
            return tag_name;
        }

        public List<TagListBean> getTag_list() {
            return tag_list != null ? tag_list : new ArrayList<>();
        }

        public static class TagListBean {
            @Nullable
            private String id;
            @Nullable
            private String value;

            @Nullable
            public String getId() {
                return id;
            }

            @Nullable
            public String getValue() {
                return value;
            }
        }
    }
}
