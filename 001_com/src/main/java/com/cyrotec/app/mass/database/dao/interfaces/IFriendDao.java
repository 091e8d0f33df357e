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
}
