package com.cyrotec.app.sdk.chat.main.ymtinternal.adapter;

public class MessageDialogsV2Adapter {
}
