/*
 * Shows the news home screen: a horizontally scrolling strip of column titles above a ViewPager
 * with one NewsColumnListFragment per column, both built from NewsColumnManager's column list.
 * onCreate hands onCreateBody to EventHandler as a closure. The body sets colors and the layout,
 * then initNewsViews builds the titles, starts the strip's scroll-in, requests navigation pictures
 * and fills the pager. Title clicks and page changes both end in selectColumn, which moves the
 * highlight and slider from currentIndex to the new position and keeps the pager in step. Back
 * presses go first to the current column's fragment.
 */
package com.cyrotec.app.mass.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.YMTNewsActivity;
import com.cyrotec.app.mass.news.YMTNewsApp;
import com.cyrotec.app.mass.news.YMTNewsConstants;
import com.cyrotec.app.mass.news.adapter.HomeFragmetPagerAdapter;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.news.apiEntity.NewsColumnTitleEntity;
import com.cyrotec.app.mass.news.fragment.NewsColumnListFragment;
import com.cyrotec.app.mass.news.manager.NewsColumnManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("资讯首页|农贸资讯首页")
@PageID("page_news_main")
public class NewsActivity extends YMTNewsActivity {
    /**
     * Describes the onCreate execution join point; it is built once at class load and reused for
     * every onCreate call.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private ArrayList<TextView> columnTitleViews;
    private ArrayList<TextView> columnSliderViews;
    private ViewPager viewPager;
    /**
     * Index of the highlighted column, shared by columns, columnTitleViews, columnSliderViews,
     * fragments and the pager.
     */
    private int currentIndex;
    /**
     * Null or empty when NewsColumnManager has no columns; then no titles or fragments are built.
     */
    ArrayList<NewsColumnTitleEntity> columns;
    /**
     * Package-private, like the fields below it, so the NewsActivity$2 to $6 callback classes in
     * this package can reach them.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    LinearLayout columnTitlesLayout;
    HorizontalScrollView columnTitleScroll;
    private int selectedColor;//选中栏目文字颜色
    private int normalColor;//未选中栏目文字颜色

    static {
        // Runs at class load, so onCreateStaticPart exists before the first onCreate.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsActivity.java", NewsActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.news.activity.NewsActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 67);
    }

    //供同包的回调类选择栏目
    static void callSelectColumn(NewsActivity activity, int position) {
        activity.selectColumn(position);
    }

    /**
     * Order matters: colors and currentIndex must be set before initNewsViews, which paints the first
     * title with selectedColor at currentIndex.
     */
    static final void onCreateBody(NewsActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A static method cannot use super, so the superclass onCreate is reached through
        // callSuperOnCreate, and it runs before any view work.
        activity.callSuperOnCreate(savedInstanceState);
        // Must come before initNewsViews, whose findViewById calls need this layout.
        activity.setContentView(R.layout.activity_news);
        activity.selectedColor = activity.getResources().getColor(R.color.cgn);
        activity.normalColor = activity.getResources().getColor(R.color.color_black_3);
        activity.setTitleText(YMTNewsApp.getInstance().getString(R.string.news));
        activity.currentIndex = 0;
        activity.initNewsViews();

        StatServiceUtil.trackEventV5("ymt_news", YMTNewsConstants.actionKey, "main_page", "", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The body runs only if EventHandler.onPageEvent proceeds with the closure, which calls
        // back into onCreateBody through NewsActivity$AjcClosure1.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{this, savedInstanceState, joinPoint};
        handler.onPageEvent(new NewsActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    //初始化翻页，栏目标题等
    private void initNewsViews() {
        columnTitleScroll = (HorizontalScrollView) findViewById(R.id.hsv_column_title_section);
        viewPager = (ViewPager) findViewById(R.id.vp_news);
        columnTitlesLayout = (LinearLayout) findViewById(R.id.ll_column_titles);
        // Stays hidden until NewsActivity$4 runs 150 ms later, so the jump to the right end made
        // by NewsActivity$3 is never seen.
        columnTitlesLayout.setVisibility(View.INVISIBLE);

        TextView rightBtn = getRightBtn();
        rightBtn.setText(YMTNewsApp.getInstance().getString(R.string.search));
        rightBtn.setOnClickListener(new NewsActivity$1(this));
        // buildColumnTitles must run first: it assigns columns, which the fragment loop below
        // reads.
        buildColumnTitles();
        scrollColumnTitles();
        // The response handler adds a header to fragments.get(0), a list that is filled only by
        // the loop below.
        requestNavPics();

        if (columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                NewsColumnListFragment newsColumnListFragment = new NewsColumnListFragment();
                //是否是固定条数的栏目
                String name = columns.get(i).getName();
                // A null name counts as not fixed; only an exact match with the
                // fixed_item_num_column_name string marks a column as fixed.
                boolean isFixedItemColumn = name != null && name.equals(YMTNewsApp.getInstance().getString(R.string.fixed_item_num_column_name));
                newsColumnListFragment.setArguments(NewsColumnListFragment.createArguments(columns.get(i).getColumn_id(), isFixedItemColumn));
                // Fragment i belongs to column i, so pager position, title index and fragment
                // index all refer to the same column.
                fragments.add(newsColumnListFragment);
            }
            HomeFragmetPagerAdapter pagerAdapter = new HomeFragmetPagerAdapter(getSupportFragmentManager(), fragments);
            // Also runs for a non-null but empty column list, which gives the pager no pages.
            setPagerAdapter(pagerAdapter);
        }
    }
    //网络请求右图
    private void requestNavPics() {
        API.fetch(new NewsApi.NewsNavPicsRequest(), new NewsActivity$2(this));
    }

    @SuppressLint("NewApi")
    private void scrollColumnTitles() {
        // post delays the first scroll until the strip has been laid out. Both delays are counted
        // from now, so the reveal at 150 ms comes before the return to the left at 500 ms.
        columnTitleScroll.post(new NewsActivity$3(this));
        columnTitleScroll.postDelayed(new NewsActivity$4(this), 150);//一段时间后显示出来
        columnTitleScroll.postDelayed(new NewsActivity$5(this), 500);// 500毫秒后，再到最左边
    }

    /**
     * 栏目头部动态添加
     */
    private void buildColumnTitles() {
        // An early return here leaves columnTitleViews and columnSliderViews null.
        columns = NewsColumnManager.getInstance().getColumns();
        if (columns == null || columns.size() == 0)
            return;
        ArrayList<String> titles = new ArrayList<String>();//栏目名字列表
        for (NewsColumnTitleEntity entity : columns) {
            titles.add(entity.getName());
        }
        columnTitleViews = new ArrayList<TextView>();//所有栏目头部列表
        columnSliderViews = new ArrayList<TextView>();//所有栏目滑条列表

        int titleLayoutHeight = DisplayUtil.dip2px(40);
        final int dividerWidth = DisplayUtil.dip2px(1);//即分割线的像素大小，1dp
        final int dividerHeight = DisplayUtil.dip2px(24);//即分割线的像素大小，24dp

        // Each column adds two children to columnTitlesLayout: its title at 2i and a divider at
        // 2i+1. Three columns give six children, with a divider after the last title as well.
        for (int i = 0; i < columns.size(); i++) {
            //一个栏目头部布局，包括标题和栏目滑条
            RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_news_column_title, columnTitlesLayout, false);
            TextView titleTextView = (TextView) titleLayout.findViewById(R.id.tv_column_title);
            titleTextView.setText(titles.get(i));
            columnTitleViews.add(titleTextView);
            TextView sliderView = (TextView) titleLayout.findViewById(R.id.tv_column_title_slider);
            // Sliders start hidden; only the selected column's slider is shown, below and later in
            // selectColumn.
            sliderView.setVisibility(View.INVISIBLE);
            columnSliderViews.add(sliderView);

            final int index = i;//当前栏目
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, titleLayoutHeight);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = DisplayUtil.dip2px(-1);
            layoutParams.rightMargin = DisplayUtil.dip2px(-1);
            titleLayout.setLayoutParams(layoutParams);
            titleLayout.setBackgroundResource(R.color.white);
            // Each listener is built with its own index, so a click always selects the column
            // whose title it is.
            titleLayout.setOnClickListener(new ViewPagerTitleOnClickListener(index));
            columnTitlesLayout.addView(titleLayout);

            //分割线
            View dividerView = LayoutInflater.from(this).inflate(R.layout.view_space_line_vertical, null);
            layoutParams = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dividerView.setLayoutParams(layoutParams);
            columnTitlesLayout.addView(dividerView);
        }
        //默认选择第一个栏目
        columnTitleViews.get(currentIndex).setTextColor(selectedColor);
        columnSliderViews.get(currentIndex).setVisibility(View.VISIBLE);

    }

    /**
     * 首次加载默认为fragment0
     */
    private void setPagerAdapter(HomeFragmetPagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
        // setCurrentItem runs before the listener is attached, so showing the first page does not
        // call selectColumn.
        viewPager.setCurrentItem(currentIndex);//默认显示第一个栏目
        viewPager.setOnPageChangeListener(new NewsActivity$6(this));
    }

    /**
     * Set and cleared only in NewsActivity$6, so the strip pages once per crossing of the halfway
     * point.
     */
    boolean scrolledRight; //栏目标题是否已向右翻页

    //选择设置为position的栏目
    private void selectColumn(int position) {
        // Every selection, whether from a click or a swipe, is reported, with the position as text
        // (2 becomes "2").
        StatServiceUtil.trackEventV5("ymt_news", "select_column", "" + position, "", "");
        //当前栏目取消选择
        columnTitleViews.get(currentIndex).setTextColor(normalColor);
        //点击后设置为要选择的栏目
        columnTitleViews.get(position).setTextColor(selectedColor);
        // Hiding the old slider before showing the new one leaves exactly one slider visible; when
        // position equals currentIndex, the same slider ends up visible.
        columnSliderViews.get(currentIndex).setVisibility(View.INVISIBLE);
        columnSliderViews.get(position).setVisibility(View.VISIBLE);

        currentIndex = position;
        // After a title click this changes the page, so onPageSelected calls selectColumn again
        // with the same position; that second pass repaints the same title, and its setCurrentItem
        // changes nothing.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 栏目被点击时响应的监听器
     *
     */
    class ViewPagerTitleOnClickListener implements View.OnClickListener {
        /**
         * One join point description for onClick execution, shared by all title listeners.
         */
        private static JoinPoint.StaticPart onClickStaticPart;
        /**
         * Column index this title selects; it never changes after construction.
         */
        private int position = 0;

        static {
            // Runs once when the class loads, before any listener handles a click.
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("NewsActivity.java", ViewPagerTitleOnClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.activity.NewsActivity$ViewPagerTitleOnClickListener", "android.view.View", "v", "", "void"), 273);
        }

        public ViewPagerTitleOnClickListener(int position) {
            this.position = position;
        }

        static final void onClickAdvice(ViewPagerTitleOnClickListener listener, View v, JoinPoint joinPoint) {
            // outerActivity() is used because a static method has no NewsActivity.this.
            NewsActivity.callSelectColumn(listener.outerActivity(), listener.position);
        }

        static final void interactionAdvice(ViewPagerTitleOnClickListener listener, View v, JoinPoint joinPoint) {
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{listener, v, joinPoint};
            // When this advice proceeds, AjcClosure1 calls onClickAdvice, which does the actual
            // selection.
            handler.onInteractionEvent(new NewsActivity$ViewPagerTitleOnClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                EventHandler handler = EventHandler.aspectOf();
                Object[] state = new Object[]{this, v, joinPoint};
                // AjcClosure3 leads to interactionAdvice, so a click passes through logClick, then
                // onInteractionEvent, then the column selection, each step happening only if the
                // handler proceeds.
                handler.logClick(new NewsActivity$ViewPagerTitleOnClickListener$AjcClosure3(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        //原样抛出通知中的受检异常
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is erased, so the original Throwable leaves unchanged; the return type only
            // lets onClick write throw rethrow(...).
            throw (T) thrown;
        }

        private NewsActivity outerActivity() {
            return NewsActivity.this;
        }
    }

    public static Intent getIntent2Me(Context context) {
        return newIntent(NewsActivity.class);
    }

    @Override
    public void onBackPressed() {
        // With no columns there are no fragments, so back behaves as usual.
        if (fragments.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // Every entry in fragments is a NewsColumnListFragment built in initNewsViews, matched by
        // pager index.
        NewsColumnListFragment newsColumnListFragment = (NewsColumnListFragment) fragments.get(viewPager.getCurrentItem());
        // A true result from stopRefreshing uses up the press and the screen stays; a false result
        // lets the default back action run. For example, with the pager on page 2,
        // fragments.get(2) is asked first.
        if (newsColumnListFragment == null || newsColumnListFragment.stopRefreshing()) {
            //有正在刷新的fragment，暂停刷新
        } else if (newsColumnListFragment != null) {
            super.onBackPressed();
        }
    }

    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
