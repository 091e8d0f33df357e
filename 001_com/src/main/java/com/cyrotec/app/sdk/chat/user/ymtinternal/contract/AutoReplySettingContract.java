/*
 * Defines the view and presenter roles for an auto-reply settings screen. The presenter loads
 * auto-reply items and deletes, updates, moves or enables them. It reports back through view
 * callbacks for the item lists, total count, secondary loading state and error codes.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyItem;

import java.util.List;

public interface AutoReplySettingContract {
    interface View extends IView {
        /**
         * The view gets a replyType back only for the initial load and for moves. Deletes and
         * saves return items without one.
         */
        void showReplyItems(List<AutoReplyItem> items, int replyType);

        void showDeletedItems(List<AutoReplyItem> items);

        void showSavedItems(List<AutoReplyItem> items);

        void showMovedItems(List<AutoReplyItem> items, int replyType);

        void showTotalCount(int count);

        void showLoading2();

        void hideLoading2();

        void showErrorCode(int code);

        IStagPage getCurrentStagPage();
    }

    interface Presenter extends IPresenter<View> {
        void loadReplyItems();

        void deleteReplyItems(List<AutoReplyItem> items);

        /**
         * Update and move both take a target replyType. Delete and enable take only the items.
         */
        void updateReplyItems(List<AutoReplyItem> items, int replyType);

        void moveReplyItems(List<AutoReplyItem> items, int replyType);

        void enableReplyItems(List<AutoReplyItem> items);
    }
}
