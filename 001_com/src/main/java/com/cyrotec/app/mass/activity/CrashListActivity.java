/*
 * Lists crash logs in three swipeable tabs, one CrashListFragment per tab, and puts the app
 * version in the title. initView builds the tab strip and a ViewPager backed by MyListAdapter.
 * onResume then jumps to the tab whose index equals the app's release type.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.fragment.CrashListFragment;
import com.cyrotec.app.plugin.common.view.PagerSlidingTabStrip;

@PageName("异常日志查看|异常日志列表页面")
public class CrashListActivity extends YMTFragmentActivity implements View.OnClickListener {

    private ViewPager vp_client;
    private PagerSlidingTabStrip ps_tab;//viewPager指示器
    private MyListAdapter adapter;
    /**
     * Fragments recorded by position as the adapter creates them.
     */
    private SparseArray<CrashListFragment> fragments = new SparseArray<>();
    /**
     * The title count fixes the page count; the tab at index i gets a fragment created with i + 1.
     */
    private String[] titles = {"开发", "测试", "线上"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_list);
        initView();
    }

    private void initView() {
        String curVersion = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // If the lookup throws, curVersion stays "" and the title shows only the label.
            curVersion = pinfo.versionName;
        } catch (Exception e) {

        }
        setTitleText("异常日志 " + curVersion);
        ps_tab = (PagerSlidingTabStrip) findViewById(R.id.ps_tab);
        ps_tab.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_32));
        ps_tab.setTextColorResource(R.color.color_black_2);
        ps_tab.setTabSelectTextColor(getResources().getColor(R.color.cgn));
        ps_tab.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.px_1));
        vp_client = (ViewPager) findViewById(R.id.vp_client);
        adapter = new MyListAdapter(getSupportFragmentManager());
        vp_client.setAdapter(adapter);
        // A limit of 3 is at least the page count minus one, so all three pages stay alive once
        // created.
        vp_client.setOffscreenPageLimit(3);
        // Attached after the adapter is set, so the strip can read the page titles from it.
        ps_tab.setViewPager(vp_client);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The release type is used directly as the page index; for example, 0 selects the first
        // tab. This runs on every resume, so returning to the screen resets the tab.
        vp_client.setCurrentItem(YMTApp.getApp().getReleaseType());
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // No view id is handled here, so every click only gets traced.
        switch (v.getId()) {
            default:
                break;
        }
    }

    public static Intent getIntent2Me(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, CrashListActivity.class);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private class MyListAdapter extends FragmentPagerAdapter {
        public MyListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CrashListFragment fragment = null;
            // Positions 0, 1 and 2 map to fragment arguments 1, 2 and 3.
            fragment = CrashListFragment.newInstance(position + 1);
            // If a fragment is created again for a position already recorded, SparseArray.append
            // replaces the older entry.
            fragments.append(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private String getStr(int res) {
        return YMTApp.getApp().getMutableString(res);
    }
}
