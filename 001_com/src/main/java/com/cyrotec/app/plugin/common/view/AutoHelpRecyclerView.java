/*
 * A vertically scrolling list of tips that drifts downward by itself and ignores the user's
 * touches. setTipList adds a trailing blank entry, installs a vertical LinearLayoutManager, hands
 * the list to the inner adapter and starts an RxJava interval timer. Each tick smooth-scrolls the
 * list a little way for as long as there is content below. Window visibility starts and stops the
 * timer. addItemMine inserts the current user's own message just after the last fully visible row.
 * The adapter's bind step and insert step share the showAvatar flag.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.ScrollViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AutoHelpRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Subscription subscription;
    /**
     * Holds the same list object the caller passed to setTipList, including the blank entry
     * appended there; the adapter receives this reference too.
     */
    private volatile List<ScrollViewEntity> tipList;
    private final AutoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true and is only ever set to false, during binding, so once cleared it stays cleared
     * for the life of the view.
     */
    private boolean showAvatar = true;

    public AutoHelpRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHelpRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHelpRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new AutoAdapter(context);
        setAdapter(adapter);
    }

    /**
     * 启动自动滚动定时器
     */
    public void start() {
        // Returns without running the body when PatchProxy reports the call as supported; the
        // other guarded methods below follow the same pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels any running timer first, so repeated calls from setTipList and visibility
        // changes never leave two timers scrolling at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The first tick fires immediately and then one follows every 100 ms; observeOn moves each
        // tick to the main thread because scrolling touches views.
        subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        scrollStep(aLong);

                    }
                });

    }

    /**
     * 每次定时触发时向下滚动一小段
     */
    private void scrollStep(Long aLong) {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 20354, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        // With 10 px per 100 ms tick this is about 100 px per second; once the bottom is reached
        // the timer keeps ticking but nothing moves.
        if (canScrollVertically(1)) {
            smoothScrollBy(0, 10);
        }
    }

    /**
     * 销毁定时器
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 20351, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the timer; INVISIBLE and VISIBLE both fall through to start, which
        // restarts it from scratch.
        if (visibility == GONE) {
            stop();
        } else {
            start();
        }
    }

    public void setTipList(List<ScrollViewEntity> tipList) {
        if (PatchProxy.proxy(new Object[]{tipList}, this, changeQuickRedirect, false, 20352, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends to the caller's list; getItemView renders this entry, which has no text, as the
        // empty placeholder row.
        tipList.add(new ScrollViewEntity());
        setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        this.tipList = tipList;
        if (adapter != null) {
            adapter.updateData(this.tipList);
        }
        start();
    }


    /**
     * Touches are never handled by this list or its rows; returning false leaves each event
     * unconsumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 在最后一个完全可见的条目之后插入自己的消息
     */

    public void addItemMine(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 20353, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            // Requires setTipList to have run first so that layoutManager exists; if no row is
            // fully visible, NO_POSITION (-1) plus one gives position 0.
            int location = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
            adapter.addMineItem(message, location);
        }
    }


    private class AutoAdapter extends CommonRecyclerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getLayouId() {
            return 2131493250;
        }

        @Override
        public void getItemView(RecyclerViewHolderUtil holderUtil, int pos) {
            if (PatchProxy.proxy(new Object[]{holderUtil, new Integer(pos)}, this, changeQuickRedirect, false, 20356, new Class[]{RecyclerViewHolderUtil.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ScrollViewEntity tipsEntity = (ScrollViewEntity) getItem(pos);
            // Rows without text show only the placeholder; the visibilities are set both ways
            // because recycled holders may carry state from an earlier row.
            if (tipsEntity == null || tipsEntity.text == null || TextUtils.isEmpty(tipsEntity.text)) {
                holderUtil.getView(R.id.vg_empty).setVisibility(View.VISIBLE);
                holderUtil.getView(R.id.iv_head).setVisibility(View.GONE);
                holderUtil.getView(R.id.tv_content).setVisibility(View.GONE);
                return;
            }

            ((TextView) holderUtil.getView(R.id.tv_content)).setText(Html.fromHtml(tipsEntity.text));
            holderUtil.getView(R.id.vg_empty).setVisibility(View.GONE);
            holderUtil.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            // The user's own messages get larger text and their own colour, and their avatar below
            // is drawn at px_60 rather than px_50.
            if (tipsEntity.isMine) {
                ((TextView) holderUtil.getView(R.id.tv_content)).setTextSize(DisplayUtil.getDimenDp(R.dimen.px_28));
                ((TextView) holderUtil.getView(R.id.tv_content)).setTextColor(Color.parseColor("#FDC123"));
            } else {
                ((TextView) holderUtil.getView(R.id.tv_content)).setTextSize(DisplayUtil.getDimenDp(R.dimen.px_26));
                ((TextView) holderUtil.getView(R.id.tv_content)).setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (tipsEntity.avatar_url == null || TextUtils.isEmpty(tipsEntity.avatar_url)) {
                // 一旦出现无头像的条目，之后自己的消息也不再显示头像
                showAvatar = false;
                holderUtil.getView(R.id.iv_head).setVisibility(View.GONE);
            } else {
                holderUtil.getView(R.id.iv_head).setVisibility(View.VISIBLE);
                if (tipsEntity.isMine) {
                    ViewUtil.setLayoutWidthAndHeight(holderUtil.getView(R.id.iv_head), getResources().getDimensionPixelSize(R.dimen.px_60), getResources().getDimensionPixelSize(R.dimen.px_60));
                } else {
                    ViewUtil.setLayoutWidthAndHeight(holderUtil.getView(R.id.iv_head), getResources().getDimensionPixelSize(R.dimen.px_50), getResources().getDimensionPixelSize(R.dimen.px_50));
                }
                ImageLoadManager.loadCircleImage(AutoHelpRecyclerView.this.getContext(), tipsEntity.avatar_url, (ImageView) holderUtil.getView(R.id.iv_head));
            }
        }


        public AutoAdapter(Context context) {
            super(context);
        }

        /**
         * 在指定位置插入自己的消息，位置超出列表长度时插入到开头
         */

        public void addMineItem(String message, int location) {
            if (PatchProxy.proxy(new Object[]{message, new Integer(location)}, this, changeQuickRedirect, false, 20355, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (dataItemList == null) {
                dataItemList = new ArrayList<>();
            }
            ScrollViewEntity mine = new ScrollViewEntity();
            String myName = UserInfoManager.getInstance().getNickname();
            // Names longer than five characters keep their first four plus an ellipsis, e.g.
            // "abcdefg" becomes "abcd…", while a five-character name is left as is.
            if (myName.length() > 5) {
                myName = myName.substring(0, 4) + "…";
            }
            mine.text = myName + message;
            mine.isMine = true;
            String url = UserInfoManager.getInstance().getAvatarUrl();
            if (url == null || TextUtils.isEmpty(url)) {
                url = "http://img.example/misc/5faa8038b827730a883ec667006a006a.png";
            }
            // After a row without an avatar has been bound, the user's messages are stored with an
            // empty URL, so they also render without an avatar.
            mine.avatar_url = showAvatar ? url : "";
            if (dataItemList != null) {
                // A location past the end falls back to the head of the list, while a location
                // equal to the size appends at the end. With 3 items, location 5 inserts at 0 and
                // location 3 inserts at 3.
                int index = location > dataItemList.size() ? 0 : location;
                dataItemList.add(index, mine);
                // True only when the item went at the end, e.g. 3 items and location 3 gives size
                // 4 and 3 == 3; a fresh blank entry then follows it again, and because two rows
                // changed the whole list is refreshed.
                if (location == (dataItemList.size() - 1)) {
                    dataItemList.add(new ScrollViewEntity());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemInserted(index);
                }
            }
        }
    }


}
