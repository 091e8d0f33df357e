/*
 * Shows a subsidy-detail screen with three tabs, each backed by its own CashBackListFragment
 * inside a ViewPager. Tapping a radio button pages the pager to the matching index, and each page
 * change checks the matching button and records the shown fragment, so the buttons and pager stay
 * in step. A static tab index, set through setCurrentFragment before the activity starts, decides
 * which page opens first. getIntent2Me builds the launching Intent.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.HomeFragmentPagerAdapter;
import com.cyrotec.app.mass.fragment.CashBackListFragment;

import java.util.ArrayList;

@PageName("补贴明细页面|补贴明细页面")
public class CashBackListActivity extends YMTFragmentActivity {

    /**
     * Static, so the value outlives any one activity instance and stays until setCurrentFragment
     * is called again. It is read only in initCurrentFragment during onCreate.
     */
    private static int currenFragmentId;
    private int currIndex = 0;
    private static final int TAB_COUNT = 3;
    private int textColorLiteDark;
    private int textColorGray;
    /**
     * Tab indexes shared by the click listeners, the pager pages and the onPageSelected switch;
     * they match the order fragments are added to fragmentsList.
     */
    public final static int ALL = 0;
    public final static int REBATE = 1;
    public final static int CASH_BACK = 2;

    private RadioButton rb_all;
    private RadioButton rb_rebate;
    private RadioButton rb_cash_back;
    /**
     * Set in onPageSelected whenever a page is selected, so it tracks the pager rather than the
     * buttons.
     */
    private Fragment currentFragment;//当前选中的fragment
    private CashBackListFragment allFragment;
    private CashBackListFragment rebateFragment;
    private CashBackListFragment cashFragment;

    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;

    /**
     * Any value other than 0, 1 or 2 matches no branch, so the pager stays on the page chosen in
     * onCreate just before this call.
     */
    private void initCurrentFragment() {
        if (currenFragmentId == 0) {
            mPager.setCurrentItem(0);
        } else if (currenFragmentId == 1) {
            mPager.setCurrentItem(1);
        } else if (currenFragmentId == 2) {
            mPager.setCurrentItem(2);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_back_list);

        fragmentsList = new ArrayList<>();

        allFragment = new CashBackListFragment();
        rebateFragment = new CashBackListFragment();
        cashFragment = new CashBackListFragment();

        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        // Each fragment gets a different type value before any of them is attached to the pager.
        allFragment.setType(5);
        rebateFragment.setType(4);
        cashFragment.setType(2);
        // Adding order fixes the page indexes: all is 0, rebate is 1, cash back is 2, matching
        // ALL, REBATE and CASH_BACK.
        fragmentsList.add(allFragment);
        fragmentsList.add(rebateFragment);
        fragmentsList.add(cashFragment);

        // InitTextView runs first so the radio button fields are assigned before any page change
        // reaches onPageSelected, which calls setChecked on them.
        InitTextView();
        // Assigns mPager, so it must run before the setCurrentItem calls below.
        InitViewPager();

        textColorLiteDark = getResources().getColor(R.color.refund_bg);
        textColorGray = getResources().getColor(R.color.textBgGrey);
        mPager.setCurrentItem(0, true);
        // Runs after the default jump to page 0, so a stored index of 1 or 2 overrides it; for
        // example setCurrentFragment(2) before launch opens the cash back page.
        initCurrentFragment();
    }

    private RadioGroup rg_title;

    /**
     * 初始化顶部菜单
     */
    private void InitTextView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.activity_cash_back_title));
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_all.setText(YMTApp.getApp().getMutableString(R.string.activity_cash_back_title_all));

        rb_rebate = (RadioButton) findViewById(R.id.rb_rebate);
        rb_rebate.setText(YMTApp.getApp().getMutableString(R.string.activity_cash_back_title_rebate));

        rb_cash_back = (RadioButton) findViewById(R.id.rb_cash_back);
        rb_cash_back.setText(YMTApp.getApp().getMutableString(R.string.activity_cash_back_title_cash_back));

        rb_rebate.setOnClickListener(new MyOnClickListener(REBATE));
        rb_cash_back.setOnClickListener(new MyOnClickListener(CASH_BACK));
        rb_all.setOnClickListener(new MyOnClickListener(ALL));

    }

    /**
     * 初始化碎片
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mPager.setAdapter(adapter);
        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        mPager.setOnPageChangeListener(listener);
    }

    /**
     * 判断是哪一个碎片
     */
    public static void setCurrentFragment(int position) {
        currenFragmentId = position;
    }

    /**
     * 静态调取该活动的方法
     */
    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CashBackListActivity.class);
        return intent;
    }


    /**
     * 该类实现ViewPager的选择改变事件,选中相应的按钮
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        //这在从一个页面滑至另一个页面的过程调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        /**
         * 当前选择的页面
         */
        @Override
        public void onPageSelected(int page) {

            // Keeps the top buttons in step with swipes: checking a button here does not page the
            // pager, because only clicks are routed to setCurrentItem.
            switch (page) {
                case 0:
                    rb_all.setChecked(true);
                    currentFragment = allFragment;
                    break;
                case 1:
                    rb_rebate.setChecked(true);
                    currentFragment = rebateFragment;
                    break;
                case 2:
                    rb_cash_back.setChecked(true);
                    currentFragment = cashFragment;
                    break;
                default:
                    break;
            }
            currIndex = page;
        }

    }

    /**
     * 顶部菜单的点击事件,同时也将ViewPager设置成相应的页面
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The page change that follows goes through MyOnPageChangeListener, which checks this
            // button and updates currentFragment.
            mPager.setCurrentItem(index, true);
        }

    }
}
