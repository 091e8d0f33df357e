/*
 * Hosts the favourite-supply list fragment declared in the layout under the title "关心货源", forwards
 * activity results to it, and adds a menu item that returns to the home page. onCreate must run
 * before onActivityResult, because onCreate is where the fragment is looked up. Lifecycle, touch
 * and key methods wrap the inherited handling in NBS instrumentation calls.
 */
package com.cyrotec.app.mass.supply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.fragment.MyFavSupplyListFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.MenuWindow;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@Router(path= "favor_supply")
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-我的供应收藏", pageSubtitle = "")
public class MyFavorSupplyListActivity extends SupplyActivity {
    private MyFavSupplyListFragment favSupplyFragment;

    /**
     * Builds the intent that opens this activity through YmtPluginActivity.newIntent, from the
     * class alone.
     */
    public static Intent getIntent2Me(Context context) {
        return YmtPluginActivity.newIntent(MyFavorSupplyListActivity.class);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes each touch to the NBS gesture hook before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // favSupplyFragment is found in onCreate. If the layout holds no fragment with
        // fm_fav_supply_list, it is null and this call throws.
        favSupplyFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favor_supply);
        setTitleText("关心货源");
        // The lookup works only after setContentView has inflated the layout, and the cast assumes
        // that id holds a MyFavSupplyListFragment.
        favSupplyFragment = (MyFavSupplyListFragment) getSupportFragmentManager().findFragmentById(R.id.fm_fav_supply_list);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public List<MenuWindow.MenuItem> onCreateMenu() {
        List<MenuWindow.MenuItem> menuItems = new ArrayList<>();
        // The only menu entry; it shows the home icon and returns to the main page.
        menuItems.add(MenuWindow.newMenu(R.drawable.icon_navigation_home, "回到首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unqualified hashCode here is the anonymous listener's own, so together with the
                // view it keys the double-tap guard, and a rapid second tap is ignored.
                if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/activity/MyFavorSupplyListActivity$1");
                    PluginWorkHelper.goMain("");
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        }));
        return menuItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override 
 	public void onRestart() { 
 	    NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();
 	    NBSAppInstrumentation.activityRestartEndIns();
 	}

    @Override 
 	public void onResume() { 
 	    NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
 	    NBSAppInstrumentation.activityResumeEndIns();
 	}

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

	@Override public void onStop() { 
 	   NBSAppInstrumentation.activityStop(this);

        super.onStop();
 	}

	
}
