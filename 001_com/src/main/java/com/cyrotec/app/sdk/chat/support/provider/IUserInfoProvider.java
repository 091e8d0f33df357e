package com.cyrotec.app.sdk.chat.support.provider;

/**
 * Supplies the id and avatar of the user who is currently signed in.
 */
public interface IUserInfoProvider {

    String getUserId();

    /**
     * The signed-in user's avatar URL; empty when none is known.
     */
    String getAvatarUrl();
}
