/*
 * Shows three fragment pages, titled recently searched, browse history and my favourites, in a
 * ViewPager whose position is mirrored by three radio buttons. onCreate reads the starting tab
 * from the "tab_id" extra, then creates a BrowseHistoryPresenter and calls initFragments.
 * showFragments, the presenter's view callback, installs the adapter and wires page changes back
 * to the buttons. In both directions of syncing, uncheckTabs clears every button before one is
 * checked. Lifecycle, touch and key methods wrap the inherited handling in NBS instrumentation
 * calls.
 */
package com.cyrotec.app.mass.supply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.presenter.BrowseHistoryPresenter;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.YmtFragmentPagerAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
@Router(path= "browse_history")
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-最近看过的供应信息", pageSubtitle = "")
public class BrowseHistoryActivity extends SupplyActivity  implements BrowseHistoryPresenter.IView {
    @Nullable
    private ViewPager viewPager;
    /**
     * Slot i holds the button for page i; slots stay null until initViews fills them, and
     * uncheckTabs touches every slot.
     */
    private RadioButton[] tabButtons = new RadioButton[3];
    private BrowseHistoryPresenter presenter;

    private void uncheckTabs() {
        for (RadioButton tab_button : tabButtons) {
            tab_button.setChecked(false);
        }
    }

    /**
     * Starting page, 0 unless tab_id parses. It indexes tabButtons in showFragments, so only 0 to
     * 2 are valid; for example, "1" opens browse history.
     */
    private int tabIndex;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes each touch to the NBS gesture hook before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showFragments(List<Fragment> fragments) {
        viewPager.setAdapter(new YmtFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at three to match tabButtons, so the list from the presenter needs at
                // least three fragments or getItem throws.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "最近找过";
                    case 1:
                        return "浏览历史";
                    case 2:
                        return "我的收藏";
                    default:
                        return "";
                }
            }
        });
        // Applies tabIndex to both the buttons and the pager once the adapter exists, since
        // setCurrentItem has no effect without the adapter set above.
        uncheckTabs();
        tabButtons[tabIndex].setChecked(true);
        viewPager.setCurrentItem(tabIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the buttons. Checking a button also runs its listener from
                // initViews, which requests the page already shown.
                uncheckTabs();
                tabButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabButtons[0] = findViewById(R.id.tab1_btn);
        tabButtons[1] = findViewById(R.id.tab2_btn);
        tabButtons[2] = findViewById(R.id.tab3_btn);
        // When it becomes checked, each button clears all buttons, re-checks itself and moves the
        // pager to its page. Uncheck events are ignored, so clearing the other buttons does not
        // move the pager.
        tabButtons[0].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckTabs();
                    buttonView.setChecked(true);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        tabButtons[1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckTabs();
                    buttonView.setChecked(true);
                    viewPager.setCurrentItem(1);
                }
            }
        });
        tabButtons[2].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckTabs();
                    buttonView.setChecked(true);
                    viewPager.setCurrentItem(2);
                }
            }
        });
        setTitleText(getString(R.string.i_have_browsed));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the third fragment, the favourites page, receives activity results, so
        // presenter.fragments must hold at least three entries by then.
        presenter.fragments.get(2).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_history);
        try {
            // parseInt throws NumberFormatException for a missing or non-numeric extra; the
            // exception is logged and tabIndex keeps its default of 0.
            tabIndex = Integer.parseInt(getIntent().getStringExtra("tab_id"));
        }catch (NumberFormatException e){
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/BrowseHistoryActivity");
        }
        // Created after the layout is set, and detached again in onDestroy.
        presenter = new BrowseHistoryPresenter(this);
        presenter.initFragments();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null if onCreate stopped before creating it.
        if (presenter != null) {
            presenter.detachView();
        }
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
