/*
 * Defines a full search-result list whose view declares no methods of its own. The presenter
 * returns BaseFtsEntity lists for a text query or a from/to range, and converts snippet lists into
 * that shape.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.sdk.chat.dao.entity.BaseFtsEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;

import java.util.List;

public interface ChatHistorySearchFullListContract {
    interface View extends IView {
    }

    interface Presenter extends IPresenter<View> {
        List<BaseFtsEntity> searchFullList(String text);

        /**
         * The bounds are Strings, so their format depends on the implementation.
         */
        List<BaseFtsEntity> searchFullListInRange(String from, String to);

        List<BaseFtsEntity> buildFullList(List<FtsSnippetEntity> all);
    }
}
