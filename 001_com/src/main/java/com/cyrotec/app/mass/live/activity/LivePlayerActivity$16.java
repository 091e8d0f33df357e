/*
 * Dismiss listener that, once the protocol has been accepted, parses a pushed message's JSON
 * content as an invite-link response. It hands that response to the activity's handleInviteLink,
 * the same method the event binder calls for invites that arrive as events.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.mass.live.TxVideoPreferences;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;

public class LivePlayerActivity$16 implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    final PushEntity entity;

    LivePlayerActivity$16(LivePlayerActivity activity, PushEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1732, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the protocol has not been accepted, the pushed invite is dropped without any reply.
        if (TxVideoPreferences.getInstance().isProtocolAccept()) {
            Gson gson = new Gson();
            String content = entity.content;
            // A freshly built Gson is always an instance of Gson, so the NBSGsonInstrumentation
            // branch does the parsing, with the same content and target class.
            LiveApi.ReponseInviteLinkResponse response = (LiveApi.ReponseInviteLinkResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(content, LiveApi.ReponseInviteLinkResponse.class)
                    : NBSGsonInstrumentation.fromJson((Gson) gson, content, LiveApi.ReponseInviteLinkResponse.class));
            activity.handleInviteLink(response);
        }
    }
}
