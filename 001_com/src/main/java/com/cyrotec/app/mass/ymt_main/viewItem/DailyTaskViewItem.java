/*
 * Displays the seller daily-task grid. initView inflates the area and attaches one
 * DailyTaskAdapter. initData sets the column count and hands the node's child nodes to that
 * adapter. Each cell shows a task's image and title, a red dot whose return is timed from the last
 * click stored in RxPrefrences, and a short count text. A click opens the task URL, going through
 * SMS login first when needed, and stores the click time. Guide tips are timed the same way and
 * posted as events with a screen position, but never for preloaded data.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerDailyTask;
import com.cyrotec.app.mass.ymt_main.entity.TipsLocation;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class DailyTaskViewItem extends LinearLayout {

    private RecyclerView rv_daily_task;
    /**
     * Created in initView, which every constructor calls.
     */
    @Nullable
    private DailyTaskAdapter adapter;


    public DailyTaskViewItem(Context context) {
        super(context);
        initView(context);
    }
    public DailyTaskViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public void initData(Node entity, int defaultSpan,boolean isPreLoadData) {
        // A span of zero or less falls back to five columns. Each call installs a new layout
        // manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), defaultSpan <= 0 ? 5 : defaultSpan);
        rv_daily_task.setLayoutManager(gridLayoutManager);
        if (null != adapter) {
            // The cache flag is set before the data is handed over, so later binds see it.
            adapter.setCache(isPreLoadData);
            adapter.updateData(entity.getNodes());
        }
    }
    public void initView(Context context) {
        View.inflate(getContext(), R.layout.layout_seller_main_daily_task_area, this);
        rv_daily_task = findViewById(R.id.rv_daily_task);
        adapter = new DailyTaskAdapter(context);
        rv_daily_task.setAdapter(adapter);
    }

    /**
     * Accepts an optional sign followed by digits. The digit part may be empty, so "", "+" and "-"
     * also match. For example, "120" and "-5" match but "9a" does not.
     */
    public boolean isInteger(String tipsNum) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(tipsNum).matches();
    }
    @NBSInstrumented
    private class DailyTaskAdapter extends CommonRecyclerAdapter {

        private boolean isCache = false;//是否是预加载数据
        public DailyTaskAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.seller_main_daily_task_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            Node entity = (Node) getItem(position);
            // The cast assumes every child node of this area carries a SellerDailyTask payload.
            final SellerDailyTask dailyTask = (SellerDailyTask) entity.getDisplayDesc();
            RelativeLayout container = (RelativeLayout) holder.getView(R.id.container);
            ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
            TextView red_num = (TextView) holder.getView(R.id.red_num);
            ImageView redDot = (ImageView) holder.getView(R.id.red_dot);
            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
            ImageLoadManager.loadImage(DailyTaskViewItem.this.getContext(), dailyTask.getImg(), iv_icon);
            tv_title.setText(dailyTask.getTitle());
            // The task is stored as the dot's tag so the asynchronous read below can tell whether
            // this holder has since been bound to another task.
            redDot.setTag(dailyTask);
            // _type_drop with a positive interval shows the dot depending on the stored click
            // time. _type_drop without an interval always shows it, and any other content hides
            // it. The key joins red content, URL and title, the same key the click handler writes.
            if (dailyTask.getRed_content().equals("_type_drop") && dailyTask.getRed_interval() > 0) {
                RxPrefrences.create(DailyTaskViewItem.this.getContext())
                        .getLong(dailyTask.getRed_content() + dailyTask.getUrl() + dailyTask.getTitle(), 0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(lastTime -> {
                            // Drops results that arrive after the recycled view was bound to a
                            // different task.
                            if (redDot.getTag() != dailyTask) {
                                return;
                            }
                            //第一次点击时候未存储时间 显示dot 点击之后消失
                            if (lastTime == 0) {
                                redDot.setVisibility(View.VISIBLE);
                            } else {
                                redDot.setVisibility(TimeUtil.checkNaturalSecond(lastTime, dailyTask.getRed_interval()) ? View.VISIBLE : View.GONE);
                            }
                        });
            } else if (dailyTask.getRed_content().equals("_type_drop")) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
            // Any non-empty content other than _type_drop becomes badge text. Numbers are cut to
            // three characters ("1234" becomes "123"), the dot strings and "99+" stay as they are,
            // and other text is cut to two characters ("new" becomes "ne").
            if (!TextUtils.isEmpty(dailyTask.getRed_content()) &&!dailyTask.getRed_content().equals("_type_drop")) {
                red_num.setVisibility(View.VISIBLE);
                if (isInteger(dailyTask.getRed_content())) {
                    if (dailyTask.getRed_content().length() > 3) {
                        red_num.setText(dailyTask.getRed_content().substring(0, 3));
                    } else {
                        red_num.setText(dailyTask.getRed_content());
                    }
                } else {
                    if (dailyTask.getRed_content().equals("...") || dailyTask.getRed_content().equals("···")) {
                        red_num.setText(dailyTask.getRed_content());
                    } else if (dailyTask.getRed_content().equals("99+")) {
                        red_num.setText(dailyTask.getRed_content());
                    } else {
                        if (dailyTask.getRed_content().length() > 2) {
                            red_num.setText(dailyTask.getRed_content().substring(0, 2));
                        } else {
                            red_num.setText(dailyTask.getRed_content());
                        }
                    }
                }
            } else {
                red_num.setVisibility(View.GONE);
            }

            container.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                // A task with login 1, for a user without a bound phone, first records its title
                // as the login way. It then goes to SMS login with the task URL encoded as
                // targetUrl.
                if (dailyTask.getLogin() == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay(dailyTask.getTitle());
                    PluginWorkHelper.jump("sms_login?targetUrl=" + URLEncoder.encode(dailyTask.getUrl()));
                } else {
                    PluginWorkHelper.jump(dailyTask.getUrl());
                }
                // Hiding the dot and storing the click time under the key the bind reads makes the
                // next bind take the stored-time branch instead of the lastTime == 0 one.
                redDot.setVisibility(View.GONE);
                RxPrefrences.create(DailyTaskViewItem.this.getContext()).put(dailyTask.getRed_content() + dailyTask.getUrl() + dailyTask.getTitle(), System.currentTimeMillis());
                StatServiceUtil.trackEventWithValidation("daily_task_area", "function", dailyTask.getTitle());
                NBSActionInstrumentation.onClickEventExit();
            });
            String tipsContent = dailyTask.getGuide_content();
            if (tipsContent != null && !TextUtils.isEmpty(tipsContent) && !isCache) {//缓存数据不显示提示语
                // Posting defers the read to a later main-thread message, after this bind returns,
                // when the container's size and position are more likely set.
                container.post(() -> {
                    RxPrefrences.create(DailyTaskViewItem.this.getContext())
                            .getLong(dailyTask.getUrl()+ dailyTask.getTitle() + dailyTask.getGuide_content(), 0L)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(lastTime -> {
                                // A tip is built when its key has no stored time or when
                                // checkNaturalSecond returns true for the guide interval. The key
                                // joins URL, title and guide text and is sent along as
                                // tipsLocation.key.
                                if (TimeUtil.checkNaturalSecond(lastTime, dailyTask.getGuide_interval()) || lastTime == 0) {
                                    TipsLocation tipsLocation = new TipsLocation();
                                    tipsLocation.tips = dailyTask.getGuide_content();
                                    int location[] = new int[2];
                                    container.getLocationInWindow(location);
                                    container.getLocationOnScreen(location);
                                    // If either coordinate is zero, the top-left of the
                                    // container's visible rect is used instead.
                                    if (location[0] == 0 || location[1] == 0) {
                                        Rect viewRect = new Rect();
                                        container.getGlobalVisibleRect(viewRect);
                                        location[0] = viewRect.left;
                                        location[1] = viewRect.top;
                                    }
                                    // x is the container's horizontal center. A cell in the lower
                                    // half of the screen gets y at its top plus px_12 with is_up
                                    // false, and any other cell gets y at its bottom edge with
                                    // is_up true. For example, on a 2000-pixel screen a cell with
                                    // top 1500 takes the first case.
                                    tipsLocation.x = location[0] + container.getWidth() / 2;
                                    if (location[1] > DisplayUtil.getScreenHeight() / 2) {
                                        tipsLocation.y = location[1] + DailyTaskViewItem.this.getContext().getResources().getDimensionPixelSize(R.dimen.px_12);
                                        tipsLocation.is_up = false;
                                    } else {
                                        tipsLocation.y = location[1] + container.getHeight();
                                        tipsLocation.is_up = true;
                                    }
                                    tipsLocation.key = dailyTask.getUrl()+ dailyTask.getTitle() + dailyTask.getGuide_content();
                                    // An x of zero or less gives no usable position, so no tip
                                    // event is posted.
                                    if (tipsLocation.x > 0) {
                                        RxEvents.getInstance().post("action_display_tips", tipsLocation);
                                    }
                                }
                            });
                });
            }
        }
        /**
         * Set from initData's isPreLoadData flag, and only guide tips depend on it.
         */
        public void setCache(boolean cache) {
            isCache = cache;
        }
    }
}
