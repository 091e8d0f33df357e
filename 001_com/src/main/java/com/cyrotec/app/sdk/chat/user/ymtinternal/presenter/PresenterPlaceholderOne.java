/*
 * Empty final class with no members, declared in the presenter package.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

public final class PresenterPlaceholderOne {
}
