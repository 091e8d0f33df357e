/*
 * Shows a four-tab order list whose titles, tab types and pages depend on whether the mode is buy,
 * behavior "2", or supply. Lifecycle and click methods build an AspectJ join point, pack this, any
 * argument and the join point into a closure, and hand it to EventHandler; the real work sits in
 * static underscore methods that run only when a closure is proceeded. Tab buttons and the
 * ViewPager are kept in step through the page and checked-change listeners, and fragment responses
 * fill per-tab count badges.
 */
package com.cyrotec.app.mass.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.adapter.OrderListAdapter;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.OrderTabEntity;
import com.cyrotec.app.mass.order.fragment.TradingOrderListFragment;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 采购，供应订单列表
 */
@PageID("page_order_list")
@PageName("采购、供应订单列表|采购、供应订单列表页面")
public class TradingOrderListActivity extends YMTOrderActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TradingOrderListFragment.IOnOrderListResponseListener {
    /**
     * Built once by initStaticParts; each wrapper method pairs one with runtime arguments through
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart createStaticPart;
    private static JoinPoint.StaticPart makeDataStaticPart;
    private static JoinPoint.StaticPart startStaticPart;
    private static JoinPoint.StaticPart resumeStaticPart;
    private static JoinPoint.StaticPart refreshErrorStaticPart;
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        // Runs during static initialization, so every static part exists before any instance can
        // build a join point.
        initStaticParts();
    }

    private ViewPager viewPager;
    private CommonFragmentAdapter pagerAdapter;
    /**
     * Four tabs in page order: index i matches page i, the tab type at i and the title at i.
     */
    private RadioButton[] tabButtons;
    /**
     * Parallel to tabButtons; slot 0 is null, so the first tab never shows a count.
     */
    private TextView[] tabBadges;

    /**
     * Buy-mode tab type per page; onOrderListResponse maps a response tab_type to a page by its
     * index here, e.g. type 6 to page 2.
     */
    private final static Integer[] buyTabTypes = new Integer[]{1, 5, 6, 4};
    /**
     * Supply-mode counterpart; types 1 and 4 sit at the same pages in both modes.
     */
    private final static Integer[] supplyTabTypes = new Integer[]{1, 2, 3, 4};
    private final static String[] buyTabTitles = new String[]{"全部", "待付款", "待收货", "待评价"};
    private final static String[] supplyTabTitles = new String[]{"全部", "待确认", "待发货", "待评价"};

    /**
     * Mode string last resolved by isBuy and handed to every fragment by createFragments.
     */
    private String behavior;

    // Join point descriptions reported to EventHandler
    private static void initStaticParts() {
        // Modifier strings follow java.lang.reflect.Modifier: "1" is public for onCreate, onStart,
        // onResume and onClick, "4" is protected for makeData.
        Factory factory = new Factory("TradingOrderListActivity.java", TradingOrderListActivity.class);
        createStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.TradingOrderListActivity",
                        "android.os.Bundle", "bundle", "", "void"), 74);
        makeDataStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "makeData", "com.cyrotec.app.mass.order.activity.TradingOrderListActivity",
                        "", "", "", "void"), 118);
        startStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onStart", "com.cyrotec.app.mass.order.activity.TradingOrderListActivity", "",
                        "", "", "void"), 162);
        resumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.order.activity.TradingOrderListActivity",
                        "", "", "", "void"), 167);
        // Describes the catch clause in refreshData rather than a method execution.
        refreshErrorStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.TradingOrderListActivity",
                        "java.lang.Throwable", "<missing>"), 178);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.TradingOrderListActivity",
                        "android.view.View", "v", "", "void"), 261);
    }

    /**
     * Body of onCreate; calls the superclass onCreate through superOnCreate, since a static method
     * cannot use super, then inflates the layout.
     */
    static final void _createWithLayout(TradingOrderListActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_trading_order_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this is both caller and target, the saved state the argument; if the handler never
        // proceeds, neither super.onCreate nor setContentView runs.
        JoinPoint point = Factory.makeJP(createStaticPart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, savedInstanceState, point};
        handler.onPageEvent(new CreateClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void initViews() {
        // Order here fixes the tab index: tab1 is index 0, matching tab types, titles and fragment
        // pages.
        tabButtons = new RadioButton[]{
                (RadioButton) findViewById(R.id.rb_trading_order_list_tab1),
                (RadioButton) findViewById(R.id.rb_trading_order_list_tab2),
                (RadioButton) findViewById(R.id.rb_trading_order_list_tab3),
                (RadioButton) findViewById(R.id.rb_trading_order_list_tab4)
        };
        tabBadges = new TextView[]{
                null,
                (TextView) findViewById(R.id.tv_trading_order_list_tab2_num),
                (TextView) findViewById(R.id.tv_trading_order_list_tab3_num),
                (TextView) findViewById(R.id.tv_trading_order_list_tab4_num)
        };
        viewPager = (ViewPager) findViewById(R.id.vp_trading_order_list_page);
        // Page changes check the matching tab button and checked tabs move the pager; see
        // onPageSelected and onCheckedChanged.
        viewPager.setOnPageChangeListener(this);
        for (RadioButton tabButton : tabButtons) {
            tabButton.setOnCheckedChangeListener(this);
        }

        TextView tvRightTextView = getRightBtn();
        Drawable drawable = getResources().getDrawable(R.drawable.icon_change_label);
        tvRightTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvRightTextView.setTextColor(getResources().getColor(R.color.color_999999));
        tvRightTextView.setTextSize(DisplayUtil.getDimenPx(R.dimen.px_28));
        tvRightTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
        // Tapping this view switches mode through TradingOrderListActivity$1; its text is set
        // later in _setupTabs.
        tvRightTextView.setOnClickListener(new TradingOrderListActivity$1(this));
    }

    /**
     * Body of makeData; needs tabButtons and viewPager from initViews, or it throws
     * NullPointerException.
     */
    static final void _setupTabs(TradingOrderListActivity activity, JoinPoint point) {
        boolean isBuy = activity.isBuy();
        activity.setTitleText(isBuy ? activity.getString(R.string.buy_order_list) : activity.getString((R.string.supply_order_list)));
        // The right view names the opposite list because tapping it switches to that mode.
        activity.getRightBtn().setText(isBuy ? activity.getString(R.string.supply_order_list) : activity.getString(R.string.buy_order_list));

        // Static field, so the value applies class-wide to OrderListAdapter, not only to this
        // screen.
        OrderListAdapter.isSeller = isBuy;

        String[] tabTitles = isBuy ? buyTabTitles : supplyTabTitles;
        // Both title arrays hold four entries, the same count as tabButtons.
        for (int i = 0, len = activity.tabButtons.length; i < len; i++) {
            activity.tabButtons[i].setText(tabTitles[i]);
        }

        // Each call builds a new adapter and new fragments, so a later makeData, as after
        // onActivityResult, replaces all pages.
        activity.pagerAdapter = new CommonFragmentAdapter(activity.getSupportFragmentManager(), activity.createFragments());
        activity.viewPager.setAdapter(activity.pagerAdapter);
    }

    @Override
    protected void makeData() {
        // The closure state is {this, point}, the order MakeDataClosure.run casts in.
        JoinPoint point = Factory.makeJP(makeDataStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, point};
        handler.onPageEvent(new MakeDataClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Rereads the intent extra on every call and stores it in behavior; an empty or missing extra
     * falls back to the user's behavior as a string. Only the exact string "2" means buy mode,
     * e.g. "1" gives supply.
     */
    final boolean isBuy() {
        behavior = getIntent().getStringExtra("behavior");
        if (TextUtils.isEmpty(behavior)) {
            behavior = UserInfoManager.getInstance().getUserBehavior() + "";
        }
        return behavior != null && behavior.equals("2");
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // isBuy runs before the loop, so behavior is fresh when passed to each fragment.
        Integer[] tabTypes = isBuy() ? buyTabTypes : supplyTabTypes;
        for (Integer buyTabType : tabTypes) {
            // One fragment per tab type in tab order, so page i lists tabTypes[i].
            fragments.add(TradingOrderListFragment.newInstance(buyTabType, behavior));
        }
        return fragments;
    }

    /**
     * Body of onStart; only forwards to the superclass through superOnStart.
     */
    static final void _doOnStart(TradingOrderListActivity activity, JoinPoint point) {
        activity.superOnStart();
    }

    @Override
    public void onStart() {
        JoinPoint point = Factory.makeJP(startStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, point};
        handler.onPageEvent(new StartClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Cleared by the first proceeded onResume, so only later resumes refresh the visible page.
     */
    boolean isFirstResume = true;

    static final void _doOnResume(TradingOrderListActivity activity, JoinPoint point) {
        activity.superOnResume();
        // Superclass onResume runs first; the first resume skips the refresh, the second and later
        // ones refresh.
        if (!activity.isFirstResume) {
            activity.refreshData();
        }
        activity.isFirstResume = false;
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(resumeStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, point};
        handler.onPageEvent(new ResumeClosure(args).linkClosureAndJoinPoint(69648));
    }

    public void refreshData() {
        try {
            // Any throwable here, such as a NullPointerException before makeData has set
            // pagerAdapter, is caught and reported instead of propagating.
            TradingOrderListFragment listFragment = (TradingOrderListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            listFragment.onRefresh();
        } catch (Throwable e) {
            // No target and the caught throwable as argument, handed to beforeException.
            JoinPoint point = Factory.makeJP(refreshErrorStaticPart, this, null, e);
            EventHandler.aspectOf().beforeException(point);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code only an OK result carrying key_has_verified true rebuilds the
        // screen via makeData; every other result finishes the activity.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("key_has_verified", false)) {
                    makeData();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // If the button is already checked, setChecked does not fire its listener, so a tab tap
        // that moved the pager does not loop back.
        tabButtons[position].setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores unchecks, including those this loop triggers through setChecked(false), so only
        // the newly checked button drives the pager.
        if (isChecked) {
            for (int i = 0; i < tabButtons.length; i++) {
                // Buttons are matched by view id, so each tab needs a distinct id; the matching
                // index is the page to show.
                if (tabButtons[i].getId() == buttonView.getId()) {
                    viewPager.setCurrentItem(i, true);
                } else {
                    tabButtons[i].setChecked(false);
                }
            }
        }
    }

    @Override
    public void onOrderListResponse(TransactionOrderApi.OrderListResponse response) {
        // Badge slots follow the current mode's tab types, e.g. in supply mode a tab_type of 3
        // lands on index 2.
        List<Integer> tabTypeList = Arrays.asList(isBuy() ? buyTabTypes : supplyTabTypes);
        List<OrderTabEntity> orderNums = response.payload.getOrder_num();
        Resources resources = getResources();
        // Sizes are converted to sp because setTextSize reads a plain number as sp; shiftHeight
        // stays in pixels for padding.
        int normalTextSize = DisplayUtil.pxToSp(resources.getDimensionPixelSize(R.dimen.px_28));
        int smallTextSize = DisplayUtil.pxToSp(resources.getDimensionPixelSize(R.dimen.px_22));
        int shiftHeight = resources.getDimensionPixelSize(R.dimen.px_5);
        for (OrderTabEntity order : orderNums) {
            int tabIndex = tabTypeList.indexOf(order.tab_type);
            if (tabIndex < 0) {
                continue;
            }
            TextView tabBadge = tabBadges[tabIndex];
            // Index 0 has no badge, so its count and its tab_text are both skipped.
            if (tabIndex == -1 || tabBadge == null) {
                continue;
            }
            // Zero hides the badge; above 9, e.g. 12, uses the small size and no shift; 1 to 9,
            // e.g. 3, uses the normal size and is raised by a negative top padding of shiftHeight.
            if (order.oreder_num == 0) {
                tabBadge.setVisibility(View.GONE);
            } else {
                boolean isBig = order.oreder_num > 9;
                tabBadge.setPadding(0, isBig ? 0 : -shiftHeight, 0, 0);
                tabBadge.setVisibility(View.VISIBLE);
                tabBadge.setText(String.valueOf(order.oreder_num));
                tabBadge.setTextSize(isBig ? smallTextSize : normalTextSize);
            }
            // A non-empty tab_text replaces the title set in _setupTabs.
            if (!TextUtils.isEmpty(order.tab_text)) {
                tabButtons[tabIndex].setText(order.tab_text);
            }
        }
    }

    static final void _onClickBefore(TradingOrderListActivity activity, View v, JoinPoint point) {
    }

    /**
     * Wraps the click again in a ClickBeforeClosure for onInteractionEvent; proceeding it calls
     * _onClickBefore.
     */
    static final void _handle_onClick(TradingOrderListActivity activity, View v, JoinPoint point) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {activity, v, point};
        handler.onInteractionEvent(new ClickBeforeClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // The catch passes any throwable, checked ones included, on unchanged through rethrow,
            // since onClick cannot declare them.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, point};
            handler.logClick(new HandleClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the stored user behavior as the mode; isBuy treats "2" as buy.
     */
    public static Intent getIntent2Me(Context context) {
        return getIntent2Me(context, UserInfoManager.getInstance().getUserBehavior() + "");
    }

    public static Intent getIntent2Me(Context context, String behavior) {
        Intent intent = newIntent(TradingOrderListActivity.class);
        // The extra read back by isBuy; TradingOrderListActivity$1 passes "1" or "2" here when
        // switching.
        intent.putExtra("behavior", behavior);
        return intent;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original throwable leaves unchanged; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Instance bridges to the superclass lifecycle methods, needed because the static bodies
     * cannot call super on another object.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void superOnStart() {
        super.onStart();
    }

    private void superOnResume() {
        super.onResume();
    }
}
