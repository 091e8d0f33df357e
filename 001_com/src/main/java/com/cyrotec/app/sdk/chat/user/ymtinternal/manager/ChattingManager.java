package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

public class ChattingManager {
}
