/*
 * Click handler for the hot-word chip at a fixed index. After logging an analytics event for the
 * host activity, it toggles that word as the view's selected searchId and tells callBack whether
 * the word was selected or cleared. It then rebuilds the hot-word row from the same list so the
 * chips show the new state.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class SquareAreaView$4 implements View.OnClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final SquareAreaView areaView;
    /**
     * List the chip was built from; position indexes into it, so it must keep at least position +
     * 1 entries while this listener is attached.
     */
    final ArrayList hotWords;
    final int position;

    @Override
    public void onClick(View aview)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(aview);
        if (PatchProxy.isSupport(new Object[] { aview }, this, changeQuickRedirect, false, 16632, new Class[] { View.class }, void.class)){        PatchProxy.accessDispatchVoid(new Object[]{aview}, this, changeQuickRedirect, false, 16632, new Class[]{View.class}, void.class);
        return;}        NBSActionInstrumentation.onClickEventEnter(aview, this);
        LocalLog.log(aview, "com/cyrotec/app/mass/ymt_main/view/SquareAreaView$4");
        if (areaView.getContext() instanceof SquareActivity)
            StatServiceUtil.trackEventWithValidation("square_2.0", "function", "\u70ed\u95e8\u52a8\u6001-\u641c\u7d22\u8bcd");
         else
        if (areaView.getContext() instanceof SellerMainActivity)
            StatServiceUtil.trackEventWithValidation("seller_main", "function", "\u5546\u5bb6\u52a8\u6001-\u641c\u7d22\u8bcd");
        // A null or empty list skips the toggle, but initHotWord below still runs. get(position)
        // is called here before the null test, so an index past the end throws.
        if (hotWords != null && hotWords.size() > 0 && hotWords.get(position) != null)
        {
            String s = ((HotWordsEntity)hotWords.get(position)).id;
            // Tapping the already selected word clears the selection
            if (s != null && !s.equals(areaView.searchId))
            {
                if (((SquareAreaView) (areaView)).callBack != null)
                    ((SquareAreaView) (areaView)).callBack.onHotWordSelected((HotWordsEntity)hotWords.get(position));
                areaView.searchId = ((HotWordsEntity)hotWords.get(position)).id;
            } else
            {
                // "-1" is the value this toggle stores when no word is selected, so the next tap
                // on any word with an id selects it.
                areaView.searchId = "-1";
                if (((SquareAreaView) (areaView)).callBack != null)
                    ((SquareAreaView) (areaView)).callBack.onHotWordCleared();
            }
        }
        // The row is rebuilt on every click, including when the list was null or empty.
        areaView.initHotWord(hotWords);
        NBSActionInstrumentation.onClickEventExit();
    }

    SquareAreaView$4(SquareAreaView view, ArrayList arraylist, int i)
    {
        areaView = view;
        hotWords = arraylist;
        position = i;
    }
}
