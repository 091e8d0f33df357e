/*
 * Callbacks to set up a paid hot-search guide from its entity and to toggle whether it shows.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.plugin.common.entity.HotSearchGuideEntity;

public interface HotSearchPaidGuideListener {
    void initPaidGuide(HotSearchGuideEntity hotSearchGuideEntity);

    void isShowPaidGuid(boolean b);
}
