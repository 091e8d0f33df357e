/*
 * Unchecked exception carrying a message; as a NullPointerException, handlers for that type also
 * catch it.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

public class ItemProviderException extends NullPointerException{
    
    public ItemProviderException(String detailMessage) {
        super(detailMessage);
    }
}
