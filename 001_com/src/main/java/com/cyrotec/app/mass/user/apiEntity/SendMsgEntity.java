/*
 * Message send request: source, type and service_source codes, plus nullable meta and content
 * strings.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class SendMsgEntity {
    public int source;
    @Nullable
    public String meta;
    public int type;
    public int service_source;
    @Nullable
    public String content;
}
