/*
 * Holds a time value and a list of quote items, each with message text, product and breed names
 * and a price content object.
 */
package com.cyrotec.app.sdk.chat.user.apiEntity;

import com.cyrotec.app.plugin.common.apiEntity.PriceEntityEntity;

import java.util.List;

public class ChatPopupQuotesEntity{
    public long time;
    public List<ChatPopupIdentifyQuoteEntity> list;
    public class ChatPopupIdentifyQuoteEntity{
        public String sendMessage;
        public String productName;
        public String breedName;
        public PriceEntityEntity content;
    }
}
