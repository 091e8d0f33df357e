package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * The card management screen: the title bar and the list of bound cards.
 */
public class BankcardManageView extends SdkLayout {
    public BankcardManageView(Context context) {
        super(context);
        addView(new TitleBar2(context));
        ListView list = new ListView(context);
        list.setId(ViewIds.viewId100501);
        addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }
}
