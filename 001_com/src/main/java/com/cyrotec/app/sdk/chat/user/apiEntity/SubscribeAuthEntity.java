/*
 * Holds integer auth and display flags plus two title, content and subtitle blocks named off and
 * on.
 */
package com.cyrotec.app.sdk.chat.user.apiEntity;

public class SubscribeAuthEntity {

    public int authStatus;
    public int isRealTimeAcc;
    public int showArea;
    public SubscribeEntity off;
    public SubscribeEntity on;

    public class SubscribeEntity {

        public String title;
        public String content;
        public String subTitle;
    }
}
