/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyrotec.app.sdk.chat.user.action;

public class MessageActionImpl {
}
