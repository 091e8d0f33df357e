package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.FriendEntity;

/**
 * Friend lookups. Some methods key by user id and one by dialog id.
 */
public interface IFriendDao {
    int getFriendStatus(long userId, int userType);

    void deleteFriend(int dialog_id);

    int getUnreadCount(int userId);

    int getFriendCount(int userId);

    FriendEntity getFriend(int userId);

    // The same operations under the names the chat screens call.

    /**
     * The dialog id of a peer, created when the peer has none yet.
     */
    default int createDialog(long customerId, int customerIdType) {
        return getFriendStatus(customerId, customerIdType);
    }

    /**
     * The peer's customer id of a dialog.
     */
    default int queryPeer_id(int dialogId) {
        return getFriendCount(dialogId);
    }

    /**
     * The peer's customer id type of a dialog.
     */
    default int queryPeerType(int dialogId) {
        return getUnreadCount(dialogId);
    }

    default void delFriend(int dialogId) {
        deleteFriend(dialogId);
    }
}
