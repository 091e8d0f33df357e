package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

/**
 *  空的类标记
 */
public final class EmptyProviderMarker{}
