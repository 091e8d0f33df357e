/*
 * Deletes one message from the local database in the background. When the deleted position is the
 * last index of the activity's list, it also rewrites the conversation summary from the message
 * now at that position, or clears it when the list is empty. The message comes in through the
 * constructor and its list position as the first execute argument; the activity's list is read
 * here but not changed.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NativeChatNoReplyDetailActivity$5 extends AsyncTask<Integer, Integer, String> {

    final NativeChatNoReplyDetailActivity activity;

    final YmtMessage message;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$5(NativeChatNoReplyDetailActivity activity, YmtMessage message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public String doInBackground(Integer ... indexes) {
        // Only the first element of indexes is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return this.deleteMessageInDb(indexes);
    }

    public String deleteMessageInDb(Integer[] indexes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{indexes}, this, changeQuickRedirect, false, 24448, new Class[]{Integer[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The row is removed by message id before the summary logic runs, whatever happens below.
        YmtChatDbManager.getInstance().getMessageDao().delMessageByMsgId(this.message.getMsgId());
        // A delete at position 0 arrives as -1 and is clamped to 0 unless the list is now empty.
        if (indexes[0] < 0 && this.activity.messages.size() > 0) {
            indexes[0] = 0;
        }
        // Summary work happens only when the position equals the last index. With 5 messages only
        // position 4 qualifies. With an empty list the -1 is not clamped and matches 0 - 1, which
        // leads to the clearing branch.
        if (indexes[0] == this.activity.messages.size() - 1) {
            try {
                if (this.activity.messages.size() > 0) {
                    if (this.activity.conversation != null) {
                        this.activity.conversation.setSummary(this.activity.messages.get(indexes[0]).getContent());
                    }
                    YmtChatDbManager.getInstance().getConversionDao().updateConversion(this.activity.messages.get(indexes[0]));
                } else if (this.activity.messages.size() == 0) {
                    // With no message left, the deleted message itself, with its content blanked,
                    // is what updateConversion receives.
                    this.message.setContent("");
                    if (this.activity.conversation != null) {
                        this.activity.conversation.setSummary("");
                    }
                    YmtChatDbManager.getInstance().getConversionDao().updateConversion(this.message);
                }
            }
            catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$5");
            }
        }
        return null;
    }
}
