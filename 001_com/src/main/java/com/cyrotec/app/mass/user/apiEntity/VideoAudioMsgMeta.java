/*
 * Adds a text msg and two int fields, both defaulting to 0, to the YmtMessage.YmtMessageMeta it
 * extends.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.YmtMessage;

public class VideoAudioMsgMeta extends YmtMessage.YmtMessageMeta{

    @Nullable
    public String msg;
    public int chatType;
    public int chatStaus;
}
