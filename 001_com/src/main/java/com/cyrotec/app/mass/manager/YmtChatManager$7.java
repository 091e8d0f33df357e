/*
 * Turns the phrase list reply into QuickMessageEntity objects, each holding the phrase id as a
 * string and the phrase text. The list is stored in app preferences, replacing what was there. A
 * null result stores an empty list; a status error stores nothing.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntityV5.QuickMessageEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;

import java.util.ArrayList;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class YmtChatManager$7 extends APICallback {
    final YmtChatManager manager;

    YmtChatManager$7(YmtChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if(!(response.isStatusError())){
            NativeChatUserApi.GetPhraseResponse rn = (NativeChatUserApi.GetPhraseResponse)response;
            // The phrases (常用语) are stored as the quick messages the chat screen lists.
            ArrayList<QuickMessageEntity> messages = new ArrayList<QuickMessageEntity>();
            if (rn.result != null) {
                for (PhraseEntity phrase : rn.result) {
                    QuickMessageEntity message = new QuickMessageEntity();
                    // Concatenating with "" converts the numeric id to its decimal string.
                    message.setMsg_id(phrase.id + "");
                    message.setContent(phrase.phrase);
                    messages.add(message);
                }
            }
            YMTApp.getApp().getAppPrefs().setChatQuickMessage(messages);
        }
    }
}
