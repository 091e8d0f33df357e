/*
 * Base LinearLayout for plugin popup panels. It gives subclasses the app-wide layout inflater and,
 * after each layout pass in which its height equals the screen height, makes the v_user_card_white
 * view visible.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.plugin.common.util.DisplayUtil;

public class PluginPopView extends LinearLayout{
    public PluginPopView(Context context) {
        super(context);
    }

    public PluginPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LayoutInflater getInflater() {
        return ShopApp.getInstance().getLayouInflater();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the subclass layout has no view with that id, findViewById returns null and the
        // resulting exception is swallowed.
        if(getHeight() == DisplayUtil.getScreenHeight()){
            try {
                findViewById(R.id.v_user_card_white).setVisibility(VISIBLE);
            } catch (Exception e) {
            }
        }
    }
}
