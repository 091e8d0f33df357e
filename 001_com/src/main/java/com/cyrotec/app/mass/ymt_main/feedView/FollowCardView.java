/*
 * Shows a titled, horizontally scrolling row of recommended customers to follow, plus a "more"
 * link and an advert frame. setUpView copies the card's recommend_follow_list into the adapter's
 * customers list. It then either resets the scroll to the start or restores the position recorded
 * by a scroll listener that it reinstalls on each call. While its window is visible the view
 * subscribes to the phone-book add-result event through RxEvents, and a successful result marks
 * the adapter's last-clicked customer as followed. initView runs from the constructor and must
 * precede setUpView, because it creates the adapter and the layout manager.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.FollowCustomerAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class FollowCardView extends LinearLayout {
    @Nullable
    private UnBinder rxBinder;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * setUpView clears and refills this same instance instead of reassigning it, because this is
     * the list handed to the adapter in initView.
     */
    private List<FollowCustomerInfoEntity> customers = new ArrayList<>();
    private FollowCustomerAdapter adapter;
    UserFollowCardEntity cardEntity;
    private TextView moreView;
    public AdvertFrameLayout advertView;
    private boolean hideWhenEmpty = false;
    private TextView tipView;

    // first visible item's left edge and position, used to restore the horizontal scroll
    int scrollOffset = 0;
    int scrollPosition = 0;
    @Nullable
    private RecyclerView.OnScrollListener scrollListener;

    public FollowCardView(Context context) {
        this(context, null);
    }

    public FollowCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binds at most once: a new binding is made only while rxBinder is null, and unbinding resets
     * it to null so the next visible transition can bind again.
     */
    private void toggleRxBinding(boolean bind) {
        if (bind) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }

    /**
     * The binder delivers this tag on the Android main thread, so the adapter update here runs on
     * the UI thread. isSuccess is unboxed, so a null event value throws.
     */
    @Receive(tag = "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT", thread = 1)
    public void doAddUserFromPhoneBook(Boolean isSuccess) {
        if (isSuccess) {
            // The customer at the adapter's recorded click position gets focus = 1, and only that
            // row is rebound.
            customers.get(adapter.getClickedPosition()).focus = 1;
            adapter.notifyItemChanged(adapter.getClickedPosition());
        } else {
            ToastUtil.show("关注失败");
        }
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.hc_follow_card, this);
        advertView = (AdvertFrameLayout) findViewById(R.id.advert_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        moreView = (TextView) findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);


        // Horizontal orientation turns the customers into a side-scrolling row; the same layout
        // manager is also handed to the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FollowCustomerAdapter(context, layoutManager);
        adapter.updateData(customers);
        recyclerView.setAdapter(adapter);
        // Binds immediately so events are received before the first window-visibility callback;
        // toggleRxBinding then skips rebinding while rxBinder is non-null.
        rxBinder = RxEvents.getInstance().binding(this);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a rapid repeat tap, keyed by this listener's hashCode, so the jump does
                // not fire twice.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowCardView$1");
                // Navigates only once a card has been set and it carries a non-empty
                // more_target_url.
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.more_target_url)) {
                    PluginWorkHelper.jump(cardEntity.more_target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Taps on the card itself pass only through the repeat-tap guard and logging; no
        // navigation happens.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowCardView$2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, releases the subscription.
        toggleRxBinding(visibility == View.VISIBLE);
    }

    /**
     * cardEntity must be non-null. A non-empty list shows the advert frame and refills the row. A
     * null or empty list only hides the advert frame and leaves the previous customers in place.
     */
    public void setUpView(UserFollowCardEntity cardEntity, boolean isRefresh) {
        if (cardEntity.recommend_follow_list != null && cardEntity.recommend_follow_list.size() > 0) {
            advertView.setVisibility(View.VISIBLE);
            advertView.setData(cardEntity, 1001);
            titleView.setText(cardEntity.title);
            customers.clear();
            customers.addAll(cardEntity.recommend_follow_list);
            adapter.notifyDataSetChanged();
            LogUtil.logDebug("FollowCardView",isRefresh+"--");
            // On a refresh with rows already laid out, the list jumps back to the start; otherwise
            // the last recorded position is restored with its pixel offset. Example: if item 3 was
            // first with its left edge at -40px, the row returns to item 3 shifted 40px left. A
            // recorded position of 0 is not restored, so a partial offset of the first item is
            // lost.
            if (isRefresh && recyclerView.getChildCount() > 0) {
                recyclerView.scrollToPosition(0);
            } else {
                if (scrollPosition > 0) {
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        // The cast relies on the LinearLayoutManager installed in initView.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
                    }
                }
            }
        } else {
            advertView.setVisibility(View.GONE);
        }
        // Stored here so the more-link click handler reads the latest card.
        this.cardEntity = cardEntity;
        if (this.cardEntity.recommend_follow_list != null) {
            // An empty list is hidden only when hideWhenEmpty is set; with its default of false,
            // the row stays visible.
            if (hideWhenEmpty && this.cardEntity.recommend_follow_list.size() < 1) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        // Records the first attached child's position and left edge on every scroll, for the next
        // non-refresh setUpView to restore.
        if (scrollListener != null) {
            // Removing the previous listener keeps one tracker attached no matter how often
            // setUpView is called.
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The first attached child may be partly scrolled off, so its left edge can be
                    // negative.
                    View view = layoutManager.getChildAt(0);
                    if (view != null) {
                        scrollOffset = view.getLeft();
                        scrollPosition = layoutManager.getPosition(view);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
}
