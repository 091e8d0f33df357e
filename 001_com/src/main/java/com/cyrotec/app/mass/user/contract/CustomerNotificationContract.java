/*
 * Groups the presenter and view interfaces for the customer notification screen. The presenter
 * covers showing, loading, marking and clearing notifications, two lifecycle hooks, and sending
 * media with a message, while the view declares no methods.
 */
package com.cyrotec.app.mass.user.contract;

import com.cyrotec.app.sdk.chat.user.apiEntity.CustomerManagerBusinessPushMeta;

import java.util.List;

public class CustomerNotificationContract {
    public interface Presenter {
        void showNotification(CustomerManagerBusinessPushMeta notification);
        void loadNotifications();
        void markAsRead(long key);
        void clearNotifications();
        void onResume();
        void onDestroy();
        void sendMedia(List<CustomerManagerBusinessPushMeta.MediaEntity> result, String msg);

    }

    public interface View {
    }
}
