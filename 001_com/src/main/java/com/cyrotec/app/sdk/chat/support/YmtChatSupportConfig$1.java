package com.cyrotec.app.sdk.chat.support;

/* synthetic */ class YmtChatSupportConfig$1 {
}
