/*
 * Describes chat tool configuration: a call-button flag, two tool lists, and an optional popup
 * card. Tools, its Icon and WeChatPop are non-static inner classes, so each needs an enclosing
 * instance.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatToolsEntity {

        public @Nullable int showCall;
        /**
         * A separate list from tools; either may be null.
         */
        public @Nullable List<Tools> quick_tools;

        public @Nullable WeChatPop  weChatPop;

        public @Nullable List<Tools> tools;

        public class Tools  {
            public @Nullable String type;
            public @Nullable String name;
            public @Nullable String target_url;
            public @Nullable String bubbles;
            public @Nullable String labTargetUrl;

            public @Nullable String iconTargetUrl;
            /**
             * Icon is nested inside Tools, so it needs an enclosing Tools instance.
             */
            public @Nullable Icon icon;

            public class Icon {
                public @Nullable String url;
                /**
                 * width and height default to 0 when absent.
                 */
                public int width;
                public int height;
            }
        }

        //弹窗信息
    public class WeChatPop{
        public String title;
        public String subTitle;//定向徐会
        public String weChatCode;
        public String targetUrl;//去哪里
        public String avatar;//头像
        public String companyName;//公司名
        public String position;//身份
        public String button;//按钮
        public ArrayList<TagViewEntity> tags;
    }


}
