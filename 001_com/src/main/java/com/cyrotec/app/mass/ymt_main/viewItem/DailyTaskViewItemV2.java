/*
 * Builds a horizontally scrolling strip of daily-task shortcuts from a Node tree and tracks how
 * far it has been scrolled. initSubFunctions takes the child list and shows or hides the view,
 * then layoutSubView turns each child that has its own children into one horizontal row of
 * fixed-width item views inside ll_box. A progress bar mirrors the scroll window: primary progress
 * is the left edge and secondary progress is the right edge, both as percentages of the box width.
 * Each item shows an icon, a title, a dot badge and a text badge. It stores its last click time in
 * RxPrefrences and posts a tip-location event on the RxEvents bus when its guide text is due.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDailyTask;
import com.cyrotec.app.mass.ymt_main.entity.TipsLocation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.view.ObservableScrollView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class DailyTaskViewItemV2 extends LinearLayout {

    /**
     * Shows the visible slice of ll_box: progress is the left edge and secondary progress is the
     * right edge, each as a percentage of the box width.
     */
    private ProgressBar progressBar;

    private LinearLayout ll_box;
    private View bottom_divider;
    @Nullable
    private List<Node> subFunctions = new ArrayList<>();
    private final Context context;
    /**
     * Only the two-argument constructor sets this; when it is null, scroll changes still update
     * the bar but no callback fires.
     */
    private ScrollBack scrollBack;

    public DailyTaskViewItemV2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DailyTaskViewItemV2(Context context, ScrollBack scrollBack) {
        super(context);
        this.context = context;
        this.scrollBack = scrollBack;
        initView();
    }

    public DailyTaskViewItemV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.daily_task_v2, this);
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.hscr_scroll);
        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Example: box width 2000, screen width 1000, scroll x 500 gives progress 25 and secondary
        // progress 75.
        scrollView.setScrollViewListener((ObservableScrollView view, int x, int y, int oldx, int oldy) -> {
            progressBar.setProgress((int) ((x * 1.0f / ll_box.getWidth()) * 100));
            progressBar.setSecondaryProgress((int) (((DisplayUtil.getScreenWidth() + x) * 1.0f / ll_box.getWidth()) * 100));
            if (scrollBack != null) {
                scrollBack.scrollLisitener();
            }
        });
        // After 32 ms the bar is reset to the unscrolled state, with the secondary mark at the
        // screen's share of the box width at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress((int) ((DisplayUtil.getScreenWidth()*1.0f / ll_box.getWidth())*100));
            }
        }, 32);
    }

    private void layoutSubView() {
        if (subFunctions != null) {
            // Five items fit across one screen: the screen width minus px_64 is split five ways,
            // so a 1080 px screen with a 64 px dimen gives 203 px per item.
            int itemWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_64)) / 5;

            // Clearing first means each call rebuilds the rows instead of appending to the
            // previous ones.
            ll_box.removeAllViews();

            for (int i = 0; i < subFunctions.size(); i++) {
                Node temp = subFunctions.get(i);
                // Children without a child list of their own produce no row at all.
                if (temp == null || temp.getNodes() == null) {
                    continue;
                }
                LinearLayout hor = new LinearLayout(getContext());
                hor.setOrientation(HORIZONTAL);
                hor.setPadding(getResources().getDimensionPixelSize(R.dimen.px_16),0,0,0);
                for (int j = 0; j < temp.getNodes().size(); j++) {
                    Node node = temp.getNodes().get(j);
                    // j is the item's index within its row; only indexes below 5 are allowed to
                    // show a guide tip.
                    MainPageSubFunctionItemView subFunctionItemView = new MainPageSubFunctionItemView(getContext(), node, itemWidth,j);
                    hor.addView(subFunctionItemView);
                }
                ll_box.addView(hor);
            }
        }
        // After 32 ms the bar is hidden when the whole box fits within the screen width, because
        // there is then nothing to scroll.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DisplayUtil.getScreenWidth() >= ll_box.getWidth()) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                }
            }
        }, 32);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/viewItem/DailyTaskViewItemV2");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/viewItem/DailyTaskViewItemV2");
            e.printStackTrace();
        }
    }


    /**
     * Called on every scroll change of the horizontal scroll view, after the progress bar has been
     * updated.
     */
    public interface ScrollBack {
        void scrollLisitener();
    }

    /**
     * Looks up a dimen resource id by its field name through reflection on R.dimen, and returns 0
     * when no such field exists or it cannot be read.
     */
    public int getResource(String id) {
        int result = 0;
        try {
            Field field = R.dimen.class.getField(id);
            int temp = field.getInt(id);
            result = temp;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/viewItem/DailyTaskViewItemV2");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/viewItem/DailyTaskViewItemV2");
        }
        return result;
    }

    /**
     * nodes must not be null. A null or empty child list hides the whole view and skips the
     * layout, so rows built by an earlier call stay in ll_box.
     */
    public void initSubFunctions(Node nodes) {
        subFunctions = nodes.getNodes();
        if (subFunctions == null || subFunctions.size() == 0) {
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
        }

        layoutSubView();
    }

    /**
     * Accepts an optional leading + or - followed only by digits, so "12" and "-3" match but "99+"
     * does not.
     */
    public boolean isInteger(String input) {
        Matcher mer = Pattern.compile("^[-\\+]?[\\d]*$").matcher(input);
        return mer.matches();
    }

    /**
     * 首页的子菜单
     */
    @NBSInstrumented
    private class MainPageSubFunctionItemView extends LinearLayout {

        private RelativeLayout rl_item;
        private ImageView iv_icon;
        private ImageView iv_loop_red;
        private TextView tv_red_num;
        private TextView tv_desc;
        /**
         * px_width is the fixed item width computed by the parent. position is the index within
         * the row and drives the guide-tip limit.
         */
        public int px_width;
        public int position;

        public MainPageSubFunctionItemView(Context context, Node node, int itemWidth, int position) {
            super(context);
            this.px_width = itemWidth;
            this.position = position;
            // The fields must be set before init, which reads px_width and position, and init must
            // run before setDate, which uses the views init finds.
            init();
            setDate(node);
        }

        public void init() {
            inflate(getContext(), R.layout.item_main_page_sub_function_v2, this);
            rl_item = (RelativeLayout) findViewById(R.id.rl_item);
            iv_icon = (ImageView) findViewById(R.id.iv_icon);
            tv_desc = (TextView) findViewById(R.id.tv_desc);
            tv_red_num = (TextView) findViewById(R.id.tv_red_num);
            iv_loop_red = (ImageView) findViewById(R.id.iv_loop_red);
            // Each item gets a fixed width and wraps its content in height, so every row is laid
            // out as equal columns.
            LinearLayout.LayoutParams lp = new LayoutParams(px_width, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                rl_item.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_24));
            } else {
                rl_item.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_24));
            }

            setLayoutParams(lp);
        }

        public void setDate(final Node node) {
            if (node == null) {
                return;
            }
            // The display descriptor is cast to SellerDailyTask. Its red content is compared with
            // equals throughout, so it must not be null.
            final SellerDailyTask dailyTask = (SellerDailyTask) node.getDisplayDesc();
            ImageLoadManager.loadImage(getContext(), dailyTask.getImg(), iv_icon);
            tv_desc.setText(dailyTask.getTitle());
            // The dot badge covers three cases: with the drop literal and a positive interval,
            // visibility depends on the stored click time; with the drop literal alone, the dot is
            // always shown; otherwise it is hidden.
            if (dailyTask.getRed_content().equals("_type_drop")
                    && dailyTask.getRed_interval() > 0) {
                // The key is red content + url + title, the same key the click handler writes. A
                // stored value of 0 means the item was never clicked, so the dot shows; otherwise
                // TimeUtil.checkNaturalSecond against the interval decides.
                RxPrefrences.create(getContext()).getLong(dailyTask.getRed_content()
                                + dailyTask.getUrl() + dailyTask.getTitle(), 0L).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe((value) -> {
                            if (value == 0) {
                                iv_loop_red.setVisibility(VISIBLE);
                            } else {
                                if (TimeUtil.checkNaturalSecond(value, dailyTask.getRed_interval())){
                                    iv_loop_red.setVisibility(VISIBLE);
                                }else {
                                    iv_loop_red.setVisibility(GONE);
                                }
                            }
                        });
            } else if (dailyTask.getRed_content().equals("_type_drop")) {
                iv_loop_red.setVisibility(VISIBLE);
            } else {
                iv_loop_red.setVisibility(GONE);
            }

            // The text badge is hidden when the red content is empty or is the drop literal, since
            // that literal is used only by the dot badge.
            if (TextUtils.isEmpty(dailyTask.getRed_content()) || dailyTask.getRed_content().equals("_type_drop")) {
                tv_red_num.setVisibility(GONE);
            } else {
                tv_red_num.setVisibility(VISIBLE);
                // Whole numbers are cut to three characters ("1234" becomes "123"). The ellipsis
                // forms and "99+" are shown as they are, and any other text is cut to two
                // characters ("new" becomes "ne").
                if (isInteger(dailyTask.getRed_content())) {
                    if (dailyTask.getRed_content().length() > 3) {
                        tv_red_num.setText(dailyTask.getRed_content().substring(0, 3));
                    } else {
                        tv_red_num.setText(dailyTask.getRed_content());
                    }
                } else if (dailyTask.getRed_content().equals("...") || dailyTask.getRed_content().equals("···")) {
                    tv_red_num.setText(dailyTask.getRed_content());
                } else if (dailyTask.getRed_content().equals("99+")){
                    tv_red_num.setText(dailyTask.getRed_content());
                }else {
                    if (dailyTask.getRed_content().length() > 2) {
                        tv_red_num.setText(dailyTask.getRed_content().substring(0, 2));
                    } else {
                        tv_red_num.setText(dailyTask.getRed_content());
                    }
                }
            }
            // If login is required and no phone number is bound, the click routes to sms_login
            // with the URL-encoded target; otherwise it jumps straight to the URL. In both cases
            // it then hides the dot, stores the click time under the badge key and tracks the
            // event.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dailyTask.getLogin() == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().setLoginWay(dailyTask.getTitle());
                        PluginWorkHelper.jump(String.format("sms_login?targetUrl=%s", URLEncoder
                                .encode(dailyTask.getUrl())));
                    } else {
                        PluginWorkHelper.jump(dailyTask.getUrl());
                    }
                    iv_loop_red.setVisibility(GONE);
                    RxPrefrences.create(getContext())
                            .put(dailyTask.getRed_content() + dailyTask.getUrl() + dailyTask.getTitle(),
                                    System.currentTimeMillis());
                    StatServiceUtil.trackEventWithValidation("daily_task_area","function",dailyTask.getTitle());
                }
            });

            // Guide tips are considered only for the first five items of a row and only when guide
            // content is present.
            String text = dailyTask.getGuide_content();
            if (text!=null && !TextUtils.isEmpty(text) && position<5){
                // Posted to rl_item so that its position and size are read after layout.
                rl_item.post(new Runnable() {
                    @Override
                    public void run() {
                        // The guide key is url + title + guide content, kept apart from the badge
                        // key. tip.key carries the same string.
                        RxPrefrences.create(getContext()).getLong(dailyTask.getUrl()
                                + dailyTask.getTitle() + dailyTask.getGuide_content(), 0L)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Long times) -> {
                                    // The tip is due when nothing has been stored yet (0) or when
                                    // checkNaturalSecond reports that the guide interval has
                                    // passed.
                                    if (TimeUtil.checkNaturalSecond(times, dailyTask.getGuide_interval()) || times==0){
                                        TipsLocation tip = new TipsLocation();
                                        tip.tips = dailyTask.getGuide_content();
                                        int[] location = new int[2];
                                        rl_item.getLocationInWindow(location);
                                        rl_item.getLocationOnScreen(location);
                                        // The location array ends up holding screen coordinates;
                                        // if either one is 0, the global visible rect's top-left
                                        // corner is used instead.
                                        if (location[0] == 0 || location[1] == 0) {
                                            Rect rect = new Rect();
                                            rl_item.getGlobalVisibleRect(rect);
                                            location[0] = rect.left;
                                            location[1] = rect.top;
                                        }
                                        // x is the item's horizontal centre: a left edge of 200
                                        // and a width of 203 give 200 + 101 = 301, since the
                                        // halving is integer division.
                                        tip.x = (int) (Float.valueOf(location[0]) + rl_item.getWidth() / 2);
                                        int midY = DisplayUtil.getScreenHeight()/2;
                                        // Items in the lower half of the screen get the tip
                                        // anchored near their top plus px_12 with is_up false.
                                        // Items in the upper half get it at their bottom edge with
                                        // is_up true.
                                        if (location[1]>midY){
                                            tip.y = location[1]+ getContext().getResources().getDimensionPixelSize(R.dimen.px_12);
                                            tip.is_up = false;
                                        }else {
                                            tip.y = location[1] + rl_item.getHeight();
                                            tip.is_up = true;
                                        }

                                        tip.key = dailyTask.getUrl() + dailyTask.getTitle() + dailyTask.getGuide_content();
                                        // A tip is posted only when x is positive, so items whose
                                        // left edge stayed at 0 after the fallback send nothing.
                                        if (tip.x > 0) {
                                            RxEvents.getInstance().post("action_display_tips", tip);
                                        }
                                    }
                                });
                    }
                });
            }
        }
    }

}
