/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.adapter;

public final class ChatAdapterStubH {
}
