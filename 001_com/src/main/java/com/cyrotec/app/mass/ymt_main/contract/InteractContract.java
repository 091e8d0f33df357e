/*
 * Defines the interact tab screen's contract: a presenter that loads the tab list and a view that
 * shows the resulting entity.
 */
package com.cyrotec.app.mass.ymt_main.contract;

import com.cyrotec.app.mass.ymt_main.apiEntity.InteractTabListEntity;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;

public interface InteractContract {

    interface Presenter extends IPresenter<View> {
        void loadTabList();
    }

    interface View extends IView {
        void showTabList(InteractTabListEntity entity);
    }
}
