package com.cyrotec.app.sdk.chat.support.provider;

/**
 * Supplies the id of the user who is currently signed in.
 */
public interface IUserInfoProvider {

    String getUserId();
}
