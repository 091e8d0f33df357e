package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

public class MoreContactsChatSettingsPresenter {
}
